/*
 * Wraps the RSA key value, the only key form this class can hold.
 */
package com.beldarex.sa.roparser;

public class DSKeyValue
{
   private DSRSAKeyValue keyval = null;

   public DSKeyValue(DSRSAKeyValue val)
   {
	   this.keyval = val;
   }
   
   public DSRSAKeyValue getKeyValue()
   {
	  return keyval;
   }
}
