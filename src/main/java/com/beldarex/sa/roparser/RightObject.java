/*
 * Holds the parsed data and signature of one rights object, set only at construction.
 */
package com.beldarex.sa.roparser;

public class RightObject {
	private DRCSData drcsdata = null;
	private DSSignature signature = null;
	
	public RightObject(DRCSData drcs, DSSignature sign) {
		drcsdata = drcs;
		signature = sign;
	}
	
	public DRCSData getDRCSData() {
		return drcsdata;
	}
	
	public DSSignature getSignature() {
		return signature;
	}
}
