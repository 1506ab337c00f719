/*
 * Parses the "odhe" box: a one-byte content type length, the content type string, then the nested
 * common headers box and an optional user data box. The fields must be read in this order because
 * the stream is consumed sequentially.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 * the headers of a Container
 * 
 */
public class OMADRMDiscreteHeaders extends FullBox {

	private int mContentTypeLength;
	private String mContentType;
	private OMADRMCommonHeaders mCommonHeaders;
	private UserDataBox mUserData;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public OMADRMDiscreteHeaders(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);
		mContentTypeLength = 0;
		mContentType = null;
		mCommonHeaders = null;
		mUserData = null;
		
		if(super.getBoxType().compareTo("odhe") != 0){
			throw new IOException("invalid box type");
		}
		
		// A single read() gives the length byte, and a negative result means the read failed.
		mContentTypeLength = dcf.read();
		if( mContentTypeLength <0 ){
			throw new IOException("read content type length fail");
		}

		byte[] contentType = new byte[mContentTypeLength];
		if(dcf.read(contentType) != mContentTypeLength){
			throw new IOException("read content type fail");
		}
		mContentType = new String(contentType);
		
		mCommonHeaders = new OMADRMCommonHeaders(dcf);
		
		// The user data box is parsed only when the flags equal exactly 1. Otherwise getUserData
		// returns null.
		if(super.getFlags() == 1){
			mUserData = new UserDataBox(dcf);
		}
	}
	
	public String getContentType(){
		return mContentType;
	}
	
	public UserDataBox getUserData(){
		return mUserData;
	}
	
	public OMADRMCommonHeaders getCommonHeaders(){
		return mCommonHeaders;
	}

}
