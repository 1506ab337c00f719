/*
 * Describes one asset: its context ids, its pairs of key name and key, and its digest.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class OEXAsset
{
	/**
	 * Typed as the base OEXContext, but the constructor only accepts AssetOEXContext, so
	 * getContext returns an asset context or null.
	 */
	private OEXContext context = null;
	private Vector<AssetDSKeyInfo> keyinfos = null;
	private OEXDigest digest = null;
    
	public OEXAsset(AssetOEXContext context, Vector<AssetDSKeyInfo> keyinfos, OEXDigest digest)
	{
		this.context = context;
		this.keyinfos = keyinfos;
		this.digest = digest;
	}
	
	public OEXContext getContext()
	{
		return context;
	}
	
	public Vector<AssetDSKeyInfo> getKeyInfos()
	{
		return keyinfos;
	}
	
	public OEXDigest getDigest()
	{
		return digest;
	}
}
