/*
 * Pairs an asset with its offer; the offer's OEXConstraint carries the access checks.
 */
package com.beldarex.sa.roparser;

public class OEXRights 
{
	private OEXAsset asset = null;
	private OEXOffer offer = null;
	
	public OEXRights( OEXAsset asset , OEXOffer offer ){
		this.asset = asset;
		this.offer = offer;
	}
	
	public OEXAsset getAsset(){
		return this.asset;
	}
	
	public OEXOffer getOffer(){
		return this.offer;
	}
}
