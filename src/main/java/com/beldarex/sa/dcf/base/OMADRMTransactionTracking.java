package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 * create this container when user want to trace the usage status of a content
 * 
 */
public class OMADRMTransactionTracking extends FullBox {

	private byte[] mTransactionID;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public OMADRMTransactionTracking(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);
		
		// Allocated before the type check, but a wrong type still throws before any ID is read.
		mTransactionID = new byte[16];
		
		if(super.getBoxType().compareTo("odtt") != 0){
			throw new IOException("invalid box type");
		}
		
		if(dcf.read(mTransactionID)!=16){
			throw new IOException("read transaction id fail");
		}
	}
	
	public byte[] getTransactionID(){
		return mTransactionID;
	}

}
