/*
 * Holds a key name string, returned unchanged by getKeyName; null is accepted.
 */
package com.beldarex.sa.roparser;

public class ROEncryptedKeyName 
{
	private String keyName = null;
	
	public ROEncryptedKeyName( String name ){
		this.keyName = name;
	}
	
	public String getKeyName(){
		return this.keyName;
	}
}
