/*
 * Wraps one Base64String binary value, used for the RSA modulus and exponent.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSCryptoBinary
{
	private Base64String val = null;
	
	public DSCryptoBinary(Base64String val)
	{
		this.val = val;
	}
	
	public Base64String get()
	{
		return val;
	}
}
