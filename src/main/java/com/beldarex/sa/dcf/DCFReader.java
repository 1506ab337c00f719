package com.beldarex.sa.dcf;

import com.beldarex.sa.dcf.base.FileHeaderBox;
import com.beldarex.sa.dcf.base.MutableDRMInformation;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.dcf.base.OMADRMDiscreteHeaders;
import com.beldarex.sa.dcf.base.OMADRMRightsObject;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.util.BytesConvert;

import java.io.IOException;
import java.util.Vector;

/**
 *  The DCF file reader
 *
 */
public class DCFReader {

	private Vector<OMADRMContainer> mContainers = null;
	private FileHeaderBox mHeaderBox = null;
	private MutableDRMInformation mMutableInfo = null;
	
	/**
	 * Constructor
	 * @param dcf the stream contain dcf data
	 * @throws IOException when parse dcf fail
	 */
	public DCFReader(DCFRandomAccessFile dcf) throws IOException {
		// Fields are reset before the null check, so a failed construction never leaves partly set
		// state visible.
		mContainers = new Vector<OMADRMContainer>();
		mHeaderBox = null;
		mMutableInfo = null;
		
		if(dcf == null){
			throw new IOException("dcf stream is null");
		}
		
		byte[] sizeBytes = new byte[4];
		int size = 0;
		String type = null;
		
		// Each pass reads the 4-byte size and then the type. Every box constructor must leave the
		// stream at the start of the next box, or the next size is read from the wrong place.
		while( dcf.read(sizeBytes) > 0){
			size = BytesConvert.sizeByteArrayToInt(sizeBytes);
			type = dcf.readType();
			if( type.compareTo("twmb") == 0){
				if(mHeaderBox != null){
					throw new IOException("too many header box");
				}
				mHeaderBox = new FileHeaderBox(size,type,dcf);
			}else if(type.compareTo("odrm") == 0){
				mContainers.add(new OMADRMContainer(size, type, dcf));
			}else if(type.compareTo("mdri") == 0){
				if(mMutableInfo != null){
					throw new IOException("too many mutable information box");
				}
				mMutableInfo = new MutableDRMInformation(size,type,dcf);
				// Nothing after the mutable information box is read; it is treated as the last
				// box.
				break;
			}else{
				// Any top-level type other than these three rejects the whole file.
				throw new IOException("unknown box type");
			}
		}
		
		if( mHeaderBox == null || mContainers.size() == 0){
			throw new IOException("dcf file format error");
		}
	}
	
	/**
	 * Retrieve the containers
	 * @return The containers
	 */
	public Vector<OMADRMContainer> getContainers(){
		return mContainers;
	}
	
	/**
	 * Retrieve the containers' size
	 * @return  The containers' size
	 */
	public int getContainersSize(){
		return mContainers.size();
	}
	
	/**
	 * Retrieve the containers with specified index from DCF
	 * @param index index of container
	 * @return The containers specify by index
	 */
	public OMADRMContainer getContainer(int index){
		if(index < 0 || index > mContainers.size()-1){
			return null;
		}else{
			return mContainers.get(index);
		}
	}
	
	/**
	 * Retrieve the Containers Stream with specify index
	 * @param index index of container
	 * @return The containers Stream
	 */
	public DCFRandomAccessFile getContainerStream(int index){
		OMADRMContainer container = getContainer(index);
		if(container == null){
			return null;
		}else{
			OMADRMContentObject contentObject = container.getContentObject();
			try {
				return contentObject.getDataStream();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Retrieve the Containers header of the specify index
	 * @param index index of container
	 * @return The container headers of this container
	 */
	public OMADRMDiscreteHeaders getContainerHeaders(int index){
		OMADRMContainer container = getContainer(index);
		if(container == null){
			return null;
		}else{
			return container.getContentHeaders();
		}
	}
	
	/**
	 * Retrieve the Rights Object stream from DCF
	 * @return The Rights Object stream
	 */
	public DCFRandomAccessFile getROStream(){
		if(mMutableInfo == null){
			return null;
		}else{
			OMADRMRightsObject ro = mMutableInfo.getRightsObject();
			if(ro == null){
				return null;
			}else{
				try{
					return ro.getDataStream();
				}catch(IOException e){
					e.printStackTrace();
					return null;
				}
			}
		}
	}
}
