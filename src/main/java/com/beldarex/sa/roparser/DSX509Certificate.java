/*
 * Holds one X.509 certificate as a Base64String, not decoded here.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSX509Certificate
{
   private Base64String cert = null;
   
   public DSX509Certificate(Base64String cert)
   {
	   this.cert = cert;
   }
   
   public Base64String get()
   {
	   return cert;
   }
}
