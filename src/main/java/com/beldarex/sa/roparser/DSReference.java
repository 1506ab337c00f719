/*
 * Describes one signed reference: the transforms applied, the digest algorithm and the expected
 * digest value. DSSignedInfo keeps a list of these and requires at least one.
 */
package com.beldarex.sa.roparser;

public class DSReference
{
    private DSTransforms trans = null;
    private DSDigestMethod method = null;
    private DSDigestValue val = null;

    public DSReference(DSTransforms trans, DSDigestMethod meth, DSDigestValue val)
    {
    	this.trans = trans;
    	this.method = meth;
    	this.val = val;
    }
    
    public DSTransforms getTransforms()
    {
    	return trans;
    }
    
    public DSDigestMethod getDigestMethod()
    {
    	return method;
    }
    
    public DSDigestValue getDigestValue()
    {
    	return val;
    }
}
