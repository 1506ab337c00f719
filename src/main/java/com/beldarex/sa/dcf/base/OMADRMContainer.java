package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;
import java.util.Vector;

/**
 * The data container includes all the headers and content object,
 * usually multiple instances of this can be found in one dcf file.
 * basically a dcf file can be separate into multiple normal files by detecting
 * this containers.
 *
 */
public class OMADRMContainer extends FullBox {

	private OMADRMDiscreteHeaders mContentHeaders = null;
	private OMADRMContentObject mContentObject = null;
	private Vector<Box> mExtensions = null;

	public OMADRMContainer(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);

		// Must exist before parseBox, which adds extension boxes to it.
		mExtensions = new Vector<Box>();
		
		parseBox(dcf);
	}
	
	/**
	 * Constructor with specify length and Type
	 * @param size box size
	 * @param type box Type
	 * @param dcf The stream contain content
	 * @throws IOException When parse box fail
	 */
	public OMADRMContainer(int size, String type, DCFRandomAccessFile dcf) throws IOException {
		super(size,type,dcf);

		mExtensions = new Vector<Box>();
		
		parseBox(dcf);
	}
	
	private void parseBox(DCFRandomAccessFile dcf) throws IOException{
		if(super.getBoxType().compareTo("odrm") != 0){
			throw new IOException("invalid box type");
		}
		
		long boxsize = super.getBoxSize();
		long pos;
		long curPos;
		
		// Remaining bytes = box size minus header minus what the headers and content consumed. For
		// example, 1000 - 12 - 900 leaves 88 bytes for extensions.
		boxsize -= super.getBoxHeaderSize();
		pos = dcf.getFilePointer();
		
		mContentHeaders = new OMADRMDiscreteHeaders(dcf);
		
		// The content object needs the encryption method to know whether an IV comes first, so the
		// headers must be parsed before it.
		mContentObject = new OMADRMContentObject(dcf,mContentHeaders.getCommonHeaders().getEncryptionMethod());
		
		curPos = dcf.getFilePointer();
		boxsize -= (curPos - pos); 
		
		while(boxsize>0){
			long boxStart = dcf.getFilePointer();
			Box box = new Box(dcf);
			mExtensions.add(box);
			// Box gives a size-0 box its size to the end of the file.
			long extSize = box.getBoxSize();
			// Requiring each size to be at least its header size (8 or more) makes boxsize shrink
			// on every pass, so the loop ends.
			if(extSize < box.getBoxHeaderSize()){
				throw new IOException("invalid box size");
			}
			// Box reads only the header; move past the rest of the extension box.
			dcf.seek(boxStart + extSize);
			boxsize -= extSize;
		}
	
	}
	
	public OMADRMDiscreteHeaders getContentHeaders(){
		return mContentHeaders;
	}
	
	public OMADRMContentObject getContentObject(){
		return mContentObject;
	}

}
