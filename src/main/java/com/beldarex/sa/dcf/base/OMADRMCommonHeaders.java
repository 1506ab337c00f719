/*
 * Parses the "ohdr" full box that records how a content object is encrypted and padded, its
 * plaintext length and three length-prefixed strings. The constructor reads every field in stream
 * order and rejects unsupported method or padding codes and negative values. It then seeks to the
 * box's end so the stream sits on the next box. OMADRMDiscreteHeaders builds it, and
 * OMADRMContainer passes getEncryptionMethod on to OMADRMContentObject.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 * The common header box include some common data for a DRM Content Object such as
 * the encryption method, padding scheme etc.
 *
 */
public class OMADRMCommonHeaders extends FullBox {
	
	/**
	 * Encryption method codes and padding codes are separate code spaces, so NULL and NONE share
	 * the value 0 but are checked against different fields.
	 */
	public static final int NULL = 0;
	public static final int AES_128_CBC =  1;
	public static final int AES_128_CTR =  2;
	public static final int AES_256_CBC  =  3;
	public static final int NONE = 0;
	public static final int RFC_2630 = 1;
	
	private int mEncryptionMethod;
	private int mPaddingScheme;
	private long mPlaintextLength;
	private int mContentIDLength;
	private int mRightsIssuerURLLength;
	private int mTextualHeadersLength;
	private String mContentID;
	private String mRightsIssuerURL;
	private String mTextualHeaders;
	
	Box[] mExtendedHeaders;
	
	/**
	 * constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public OMADRMCommonHeaders(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);
		// The FullBox header has already been consumed, so the box start lies that many bytes
		// back. For a plain 32-bit size the header is 8 plus 4 version and flag bytes, so the
		// start is the pointer minus 12. The final seek depends on this value.
		long boxStart = dcf.getFilePointer() - super.getBoxHeaderSize();
		
		mEncryptionMethod = 0;
		mPaddingScheme = 0;
		mPlaintextLength = 0;
		mContentIDLength = 0;
		mRightsIssuerURLLength = 0;
		mTextualHeadersLength = 0;
		mContentID = "";
		mRightsIssuerURL = "";
		mTextualHeaders = "";
		mExtendedHeaders = null;
		
		if(super.getBoxType().compareTo("ohdr") != 0){
			throw new IOException("invalid box type");
		}
		
		// Single-byte reads give the method and padding codes, and any negative result is treated
		// as a failed read.
		mEncryptionMethod = dcf.read();
		if(mEncryptionMethod < 0 )
		{
			throw new IOException("read encryption method fail");
		}
		// AES_128_CTR is rejected.
		if(mEncryptionMethod != NULL && mEncryptionMethod != AES_128_CBC && mEncryptionMethod != AES_256_CBC){
			throw new IOException("invalid encryption method");
		}
		
		mPaddingScheme = dcf.read();
		if(mPaddingScheme < 0)
		{
			throw new IOException("read padding scheme fail");
		}
		if(mPaddingScheme != NONE && mPaddingScheme != RFC_2630){
			throw new IOException("invalid padding scheme");
		}
		
		mPlaintextLength = dcf.readLong();
		if(mPlaintextLength < 0)
		{
			throw new IOException("read plain text length fail");
		}
		
		// The three string lengths all come before any string bytes, and any negative value is
		// rejected before an array is sized from it.
		mContentIDLength = dcf.readShort();
		if(mContentIDLength < 0)
		{
			throw new IOException("read content id length fail");
		}
		
		mRightsIssuerURLLength = dcf.readShort();
		if(mRightsIssuerURLLength < 0)
		{
			throw new IOException("read rights issuer url length fail");
		}
		
		mTextualHeadersLength = dcf.readShort();
		if(mTextualHeadersLength < 0)
		{
			throw new IOException("read textual headers length fail");
		}
		
		// The strings follow in the order content ID, rights issuer URL, textual headers, and each
		// must be read in full or the constructor throws.
		byte[] contentID = new byte[mContentIDLength];
		if(dcf.read(contentID) != mContentIDLength)
		{
			throw new IOException("read content id fail");
		}
		mContentID = new String(contentID);
		
		byte[] rightsIssuerURL = new byte[mRightsIssuerURLLength];
		if(dcf.read(rightsIssuerURL) != mRightsIssuerURLLength){
			throw new IOException("read rights issuer url fail");
		}
		mRightsIssuerURL = new String(rightsIssuerURL);
		
		byte[] textualHeaders = new byte[mTextualHeadersLength]; 
		if( dcf.read(textualHeaders) != mTextualHeadersLength){
			throw new IOException("read textual header fail");
		}
		// Only the textual headers are decoded as UTF-8; the content ID and URL use the platform
		// default charset.
		mTextualHeaders = new String(textualHeaders,0,mTextualHeadersLength,"UTF-8");
		
		// The extended header boxes are not read; move past them to the end of the box.
		dcf.seek(boxStart + super.getBoxSize());
	}
	
	public int getEncryptionMethod(){
		return mEncryptionMethod;
	}
	
	public int getPaddingScheme(){
		return mPaddingScheme;
	}
	
	public long getPlaintextLength(){
		return mPlaintextLength;
	}
	
	public String getContentID(){
		return mContentID;
	}
	
	public String getRightsIssuerURL(){
		return mRightsIssuerURL;
	}
	
	public String getTextualHeaders(){
		return mTextualHeaders;
	}

}
