/*
 * Holds a key as a Base64String and returns the same reference from getKey.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class ROEncryptedKey 
{
	private Base64String b64Key = null;
	
	public ROEncryptedKey( Base64String key ){
		this.b64Key = key;
	}
	
	public Base64String getKey(){
		return this.b64Key;
	}
}
