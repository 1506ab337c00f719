/*
 * Pairs an encrypted key name with its encrypted key for one entry of an OEXAsset's key info list;
 * both are stored as passed and may be null.
 */
package com.beldarex.sa.roparser;

public class AssetDSKeyInfo
{
	private ROEncryptedKeyName keyname = null;
	private ROEncryptedKey key = null;
    
	public AssetDSKeyInfo(ROEncryptedKeyName name, ROEncryptedKey key)
	{
		this.keyname = name;
		this.key = key;
	}
	
	public ROEncryptedKeyName getEncKeyName()
	{
		return keyname;
	}
	
	public ROEncryptedKey getEncKey()
	{
		return key;
	}
}
