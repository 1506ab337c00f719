package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 *   The tag of rights object is "odrb" which contain all data to describe the usage rights to
 *   a content.
 */
public class OMADRMRightsObject extends FullBox {

	private String mFilePath;
	private long mDataStartPos;
	private long mDataSize;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public OMADRMRightsObject(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);
		
		mDataSize = 0;
		mFilePath = "";
		mDataStartPos = 0;
		
		if(super.getBoxType().compareTo("odrb") != 0){
			throw new IOException("invalid box type");
		}
		
		// For example, a 520-byte box with a 12-byte header gives 508 data bytes.
		mDataSize = super.getBoxSize() - super.getBoxHeaderSize();
		mDataStartPos = dcf.getStartPos() + dcf.getFilePointer();
		mFilePath = dcf.getFilePath();
		// Stores the count actually skipped, so a short file gives a smaller size and the stream
		// covers only what exists.
		mDataSize = dcf.skipBytes((int)mDataSize);
	}

	public long getDataSize(){
		return mDataSize;
	}
	
	public DCFRandomAccessFile getDataStream() throws IOException{
		return new DCFRandomAccessFile(mFilePath,mDataStartPos,mDataStartPos+mDataSize);
	}
}
