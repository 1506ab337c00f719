package com.beldarex.sa;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.UTCTime;
import com.beldarex.sa.common.UTCTimeException;
import com.beldarex.sa.roparser.AssetDSKeyInfo;
import com.beldarex.sa.roparser.ODDUID;
import com.beldarex.sa.roparser.OEXAsset;
import com.beldarex.sa.roparser.OEXConstraint;
import com.beldarex.sa.roparser.OEXRights;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLException;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The rights object that the content streams consult. Any part of the parsed tree may be null; a
 * missing part refuses, or gives null.
 */
public class RO {
	private RightObject mRightObject = null;
	
	/**
	 * Constructor
	 * @param ro the rights object's XML bytes
	 * @throws XMLException when the XML can't be parsed
	 */
	public RO(byte[] ro) throws XMLException{
		XMLDocument xml = new XMLDocument(new ByteArrayInputStream(ro));
		mRightObject = ROParser.ParseRightObject(xml.getRootElement());
	}
	
	private OEXRights getRights(){
		if(mRightObject == null || mRightObject.getDRCSData() == null){
			return null;
		}
		return mRightObject.getDRCSData().getRights();
	}
	
	private OEXAsset getAsset(){
		OEXRights rights = getRights();
		return rights == null ? null : rights.getAsset();
	}
	
	private OEXConstraint getConstraint(){
		OEXRights rights = getRights();
		if(rights == null || rights.getOffer() == null){
			return null;
		}
		return rights.getOffer().getConstraint();
	}
	
	/**
	 * @param contentID content ID
	 * @return true if the asset's context lists the content ID
	 */
	public boolean allowContext(String contentID){
		OEXAsset asset = getAsset();
		if(asset == null || asset.getContext() == null){
			return false;
		}
		Vector<ODDUID> uids = asset.getContext().getUIDs();
		for(int i=0; i<uids.size(); i++){
			if(uids.get(i) != null && contentID.equals(uids.get(i).get())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param contentID content ID
	 * @param permission 0 display, 1 play, 2 execute, 3 print, 4 export
	 * @return true if the offer allows the permission for the content ID now
	 */
	public boolean allow(String contentID, int permission){
		OEXConstraint constraint = getConstraint();
		if(constraint == null){
			return false;
		}
		if(!constraint.allow(contentID, permission)){
			return false;
		}
		if(!constraint.needVerifyDateTime(permission)){
			return true;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try{
			return constraint.allow(new UTCTime(format.format(new Date())), permission);
		}catch(UTCTimeException e){
			return false;
		}
	}
	
	/**
	 * @param deviceID device ID
	 * @return true if the offer's hardware list holds the device
	 */
	public boolean allowStorage(String deviceID){
		OEXConstraint constraint = getConstraint();
		return constraint != null && constraint.allow(deviceID);
	}
	
	/**
	 * @param keyName key name
	 * @return the asset key of that name, null if none
	 */
	public Base64String getKey(String keyName){
		OEXAsset asset = getAsset();
		if(asset == null || asset.getKeyInfos() == null){
			return null;
		}
		Vector<AssetDSKeyInfo> keyinfos = asset.getKeyInfos();
		for(int i=0; i<keyinfos.size(); i++){
			AssetDSKeyInfo keyinfo = keyinfos.get(i);
			if(keyinfo.getEncKeyName() != null && keyinfo.getEncKey() != null
					&& keyName.equals(keyinfo.getEncKeyName().getKeyName())){
				return keyinfo.getEncKey().getKey();
			}
		}
		return null;
	}
}
