package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

/**
 *  The container which contains rights objects, usually locate in the tail area
 * 
 */
public class MutableDRMInformation extends Box {

	private OMADRMRightsObject mRightsObject = null;
	
	/**
	 * Constructor
	 * @param dcf stream contain dcf data
	 * @throws IOException
	 */
	public MutableDRMInformation(DCFRandomAccessFile dcf) throws IOException {
		super(dcf);
		
		if(super.getBoxType().compareTo("mdri") != 0){
			throw new IOException("invalid box type");
		}
		
		mRightsObject = new OMADRMRightsObject(dcf);
	}
	

	/**
	 * Constructor with specify length and Type
	 * @param size box size
	 * @param type box Type
	 * @param dcf The stream contain content
	 * @throws IOException When parse box fail
	 */
	public MutableDRMInformation(int size, String type, DCFRandomAccessFile dcf) throws IOException{
		super(size,type,dcf);
		
		if(super.getBoxType().compareTo("mdri") != 0){
			throw new IOException("invalid box type");
		}
		
		// Unlike the other constructor, a rights object that fails to parse is dropped and left
		// null instead of failing the whole file.
		try{
			mRightsObject = new OMADRMRightsObject(dcf);
		}catch(IOException e)
		{
			mRightsObject = null;
		}
	}
	
	public OMADRMRightsObject getRightsObject(){
		return mRightsObject;
	}

}
