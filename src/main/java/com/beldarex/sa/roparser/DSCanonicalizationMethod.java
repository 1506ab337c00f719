/*
 * Records the canonicalization algorithm as a URIValue, returned exactly as given.
 */
package com.beldarex.sa.roparser;

public class DSCanonicalizationMethod
{
    private URIValue algo = null;

    public DSCanonicalizationMethod(URIValue algo)
    {
    	this.algo = algo;
    }
    
    public URIValue getAlgorithm()
    {
    	return algo;
    }
}
