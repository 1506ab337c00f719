package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.util.BytesConvert;

import java.io.IOException;

/**
 * Basic DCF Box extend from Box, field 'version' and 'flags' are added.
 * @see com.beldarex.sa.dcf.base.Box
 */
public class FullBox extends Box {
	private int mVersion = 0;
	private int mFlags = 0;
	
	/**
	 * Constructor
	 * @param dcf steam contain the dcf data
	 * @throws IOException
	 */
	public FullBox(DCFRandomAccessFile dcf) throws IOException{
		super(dcf);
		parseBox(dcf);
	}
	
	/**
	 * Constructor with specify length and Type
	 * @param boxSize box size
	 * @param boxType box Type
	 * @param dcf The stream contain content
	 * @throws IOException When parse box fail
	 */
	public FullBox(int boxSize, String boxType, DCFRandomAccessFile dcf) throws IOException{
		super(boxSize, boxType, dcf);
		parseBox(dcf);
	}
	
	@Override
	public int getBoxHeaderSize(){
		return super.getBoxHeaderSize()+4;
	}
	
	private void parseBox(DCFRandomAccessFile dcf) throws IOException{
		byte[] version = new byte[1];
		if(dcf.read(version) != 1){
			throw new IOException("read version fail");
		}
		byte[] flags = new byte[3];
		if(dcf.read(flags) != 3){
			throw new IOException("read flags fail");
		}
		// The byte is signed, so version bytes of 0x80 and above come out negative.
		mVersion = version[0];
		mFlags = BytesConvert.sizeByteArrayToInt24(flags);
	}
	
	public int getVersion(){
		return mVersion;
	}
	
	public int getFlags(){
		return mFlags;
	}
}
