/*
 * Top of the signature tree: the signed info with its references and methods, the signature value,
 * and the key info used to check it. All three parts are stored as passed, with no checks.
 */
package com.beldarex.sa.roparser;

public class DSSignature
{
    private DSSignedInfo signinfo = null;
    private DSSignatureValue signval = null;
    private DSKeyInfo keyinfo = null;

    public DSSignature(DSSignedInfo info, DSSignatureValue val, DSKeyInfo keyinfo)
    {
    	signinfo = info;
    	signval = val;
    	this.keyinfo = keyinfo;
    }
    
    public DSSignedInfo getSignedInfo()
    {
    	return signinfo;
    }
    
    public DSSignatureValue getSignatureVal()
    {
    	return signval;
    }
    
    public DSKeyInfo getKeyInfo()
    {
    	return keyinfo;
    }
}
