/*
 * Groups the certificate data and the key value of a signature's key information; either may be
 * null, since the constructor checks neither.
 */
package com.beldarex.sa.roparser;

public class DSKeyInfo
{
    private DSX509Data x509 = null;
    private DSKeyValue keyval = null;
    
    public DSKeyInfo(DSX509Data x509, DSKeyValue val)
    {
    	this.x509 = x509;
    	this.keyval = val;
    }
    
    public DSX509Data getX509Data()
    {
    	return x509;
    }
    
    public DSKeyValue getKeyVal()
    {
    	return keyval;
    }
}
