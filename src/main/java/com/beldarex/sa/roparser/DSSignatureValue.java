/*
 * Holds the signature value as a Base64String, stored exactly as passed in.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSSignatureValue
{
    private Base64String val = null;
    
    public DSSignatureValue(Base64String sig)
    {
    	val = sig;
    }
    
    public Base64String get()
    {
    	return val;
    }
}
