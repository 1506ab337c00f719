/*
 * Records the signature algorithm of the signed info as a URIValue.
 */
package com.beldarex.sa.roparser;

public class DSSignatureMethod
{
   private URIValue algo = null;	
	
   public DSSignatureMethod(URIValue algo)
   {
		this.algo = algo;
   }
   
   public URIValue getAlgorithm()
   {
		return algo;
   }
}
