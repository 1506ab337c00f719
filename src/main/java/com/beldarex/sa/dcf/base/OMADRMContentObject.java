/*
 * Parses the "odda" box that holds a content object's data, recording where that data lies in the
 * file instead of loading it. The caller supplies the encryption method from the common headers,
 * because it decides whether an IV precedes the data. The constructor skips past the data so the
 * stream ends at the next box.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 *  The data field of type "odda" include the content data of an encrypto media object 
 *  like a picture or audio clip
 * 
 */
public class OMADRMContentObject extends FullBox {
	
	private long mDataLength;
	private String mFilePath;
	/**
	 * Absolute offset in the file: the stream's own start position plus its pointer. For example,
	 * with a start of 100 and a pointer of 40, the data starts at 140. getDataStream opens a new
	 * range over this offset.
	 */
	private long mDataStartPos;
	private byte[] mIV;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @param encryptionMethod encryption method
	 * @throws IOException
	 */
	public OMADRMContentObject(DCFRandomAccessFile dcf, int encryptionMethod) throws IOException {
		super(dcf);
		mDataLength = 0;
		mFilePath = "";
		mDataStartPos = 0;
		mIV = null;
		
		if(super.getBoxType().compareTo("odda") != 0){
			throw new IOException("invalid box type");
		}
		
		mDataLength = dcf.readLong();
		mFilePath = dcf.getFilePath();
		
		if(encryptionMethod == OMADRMCommonHeaders.NULL){
			mDataStartPos = dcf.getStartPos() + dcf.getFilePointer();
		}else if(encryptionMethod == OMADRMCommonHeaders.AES_128_CBC || encryptionMethod == OMADRMCommonHeaders.AES_256_CBC){
			mIV = new byte[16];
			if(dcf.read(mIV) != 16){
				throw new IOException("read initial vector fail");
			}
			mDataStartPos = dcf.getStartPos() + dcf.getFilePointer();
			// For CBC the declared length includes the 16-byte IV read just before, so 1040
			// declared bytes leave 1024 bytes of data.
			mDataLength -= 16;
		}else{
			throw new IOException("unknown encryption method");
		}
		
		// The length is cast to int for skipBytes, and a short skip throws.
		if(dcf.skipBytes((int)mDataLength) != mDataLength){
			throw new IOException("skip content object data fail");
		}
	}
	
	public long getDataLength(){
		return mDataLength;
	}
	
	public DCFRandomAccessFile getDataStream() throws IOException{
		return new DCFRandomAccessFile(mFilePath,mDataStartPos,mDataStartPos+mDataLength);
	}
	
	public byte[] getIV(){
		return mIV;
	}
	
	public String getDataFilePath(){
		return mFilePath;
	}
	
	public long getDataStartPos(){
		return mDataStartPos;
	}
	
	public long getDataEndPos(){
		return mDataStartPos+mDataLength;
	}

}
