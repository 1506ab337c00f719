package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 *   The DCF File Header Box
 *
 */
public class FileHeaderBox extends Box {
	
	private String mBrand;
	private int mVersion;
	private String mCompatibleBrand;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public FileHeaderBox(DCFRandomAccessFile dcf)throws IOException{
		super(dcf);
		mBrand = "";
		mVersion = 0;
		mCompatibleBrand = "";

		// Runs after Box has consumed the header, so the stream sits at the brand bytes.
		parseBox(dcf);
	}
	
	/**
	 * Constructor with specify length and Type
	 * @param size box size
	 * @param type box Type
	 * @param dcf The stream contain content
	 * @throws IOException When parse box fail
	 */
	public FileHeaderBox(int size, String type, DCFRandomAccessFile dcf) throws IOException{
		super(size,type,dcf);
		mBrand = "";
		mVersion = 0;
		mCompatibleBrand = "";
		
		parseBox(dcf);
	}
	
	private void parseBox(DCFRandomAccessFile dcf) throws IOException{

		if(super.getBoxType().compareTo("twmb") != 0){
			throw new IOException("invalid box type");
		}
		
		byte[] brand = new byte[4];
		if(dcf.read(brand) != 4){
			throw new IOException("read brand fail");
		}
		mVersion = dcf.readInt();
		byte[] compatibleBrand = new byte[4];
		if(dcf.read(compatibleBrand) != 4){
			throw new IOException("read compatible brand fail");
		}
		
		// Brand bytes are decoded with the platform default charset.
		mBrand = new String(brand,0,4);
		mCompatibleBrand = new String(compatibleBrand,0,4);
	}
	
	public String getBrand(){
		return mBrand;
	}
	
	public int getVersion(){
		return mVersion;
	}
	
	public String getCompatibleBrand(){
		return mCompatibleBrand;
	}

}
