/*
 * Holds a reference's digest as a Base64String; this class keeps it as given and does no decoding.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSDigestValue
{
    private Base64String digest = null;

    public DSDigestValue(Base64String digest)
    {
    	this.digest = digest;
    }
    
    public Base64String get()
    {
    	return digest;
    }
}
