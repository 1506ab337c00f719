/*
 * Holds the digest algorithm of one reference as a URIValue.
 */
package com.beldarex.sa.roparser;

public class DSDigestMethod
{
   private URIValue val = null;
   
   public DSDigestMethod(URIValue alg)
   {
	   this.val = alg;
   }
   
   public URIValue getAlgorithm()
   {
	   return val;
   }
}
