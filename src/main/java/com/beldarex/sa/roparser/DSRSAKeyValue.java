/*
 * Holds an RSA public key as two Base64 binaries, modulus then exponent in the constructor's
 * argument order; neither is checked or decoded here.
 */
package com.beldarex.sa.roparser;

public class DSRSAKeyValue
{
    private DSCryptoBinary mod = null;
    private DSCryptoBinary exp = null;

    public DSRSAKeyValue(DSCryptoBinary modparam, DSCryptoBinary expparam)
    {
    	mod = modparam;
    	exp = expparam;
    }
    
    public DSCryptoBinary getModulus()
    {
    	return mod;
    }
    
    public DSCryptoBinary getExponent()
    {
    	return exp;
    }
}
