package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 * The Basic DCF Box, 
 * DCF file consists of arbitrary accessible boxes
 * 
 */

public class Box {

	private long mBoxSize;
	private int mHeaderSize;
	private String mBoxType;
	private byte[] mExtendedType;
	
	/**
	 * Constructor
	 * @param dcf 
	 * @throws IOException When read dcf data fail
	 */
	public Box(DCFRandomAccessFile dcf) throws IOException{
		mBoxSize = 0;
		mHeaderSize = 0;
		mBoxType = "";
		mExtendedType = null;
		
		if(dcf==null){
			throw new NullPointerException();
		}
		
		mBoxSize = dcf.readInt();
		mBoxType = dcf.readType();
		
		parseBox(dcf);
	}
	
	/**
	 * Constructor with specify length and Type
	 * @param boxSize box size
	 * @param boxType box Type
	 * @param dcf The stream contain content
	 * @throws IOException
	 */
	public Box(int boxSize, String boxType, DCFRandomAccessFile dcf) throws IOException{
		mBoxSize = boxSize;
		mBoxType = boxType;
		
		parseBox(dcf);
	}
	
	/**
	 * A private method, so subclasses' own parseBox methods do not replace it. Each class level
	 * parses its own fields in constructor order.
	 */
	private void parseBox(DCFRandomAccessFile dcf) throws IOException{
		
		mHeaderSize = 8;
		// Size 1 means a 64-bit size follows, which makes the header 16 bytes instead of 8.
		if(mBoxSize == 1){
			mBoxSize = dcf.readLong();
			mHeaderSize += 8;
		}else if(mBoxSize == 0){
			// size 0: box extends to the end of the file, from its start 8 bytes back
			mBoxSize = dcf.length() - dcf.getFilePointer() + 8;
		}
		
		if(mBoxType.compareTo("uuid") == 0){
			mExtendedType = new byte[16];
			if(dcf.read(mExtendedType) != 16){
				throw new IOException("read extended type fail");
			}
		}
		
	}
	
	public long getBoxSize(){
		return mBoxSize;
	}
	
	public int getBoxHeaderSize(){
		return mHeaderSize;
	}
	
	public String getBoxType(){
		return mBoxType;
	}
	
	public byte[] getExtendedType(){
		return mExtendedType;
	}

}
