/*
 * Groups the canonicalization method, signature method and reference list that a signature covers.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DSSignedInfo
{
    private DSCanonicalizationMethod canonMethod = null;
    private DSSignatureMethod sigMethod = null;
    private Vector<DSReference> refs = null;

    public DSSignedInfo(DSCanonicalizationMethod can, DSSignatureMethod sig, Vector<DSReference> refs) throws ROException
    {
    	// An empty list raises ROException before any field is set, and a null list throws
    	// NullPointerException at size(), so every object starts with one or more references.
    	if(refs.size() < 1)throw new ROException("references size is too small", "DSSignedInfo::DSSignedInfo");
    	
    	canonMethod = can;
    	sigMethod = sig;
    	this.refs = refs;
    }
    
    public DSCanonicalizationMethod getCanonMethod()
    {
    	return canonMethod;
    }
    
    public DSSignatureMethod getSignatureMethod()
    {
    	return sigMethod;
    }
    
    public Vector<DSReference> getReferences()
    {
    	return refs;
    }
}
