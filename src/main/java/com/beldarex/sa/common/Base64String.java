package com.beldarex.sa.common;

import org.bouncycastle.util.encoders.Base64;

/**
 * For Base64 String operation
 * @see com.beldarex.sa.common
 */
public class Base64String{
	/**
	 * Holds the input with every space character removed; other whitespace such as tabs or line
	 * breaks is kept.
	 */
	private String b64String = "";	
	
	/**
	 * Constructor
	 * @param b64Str - input B64 string
	 */
	public Base64String(String b64Str){
		for(int i=0; i<b64Str.length(); i++){
			if(b64Str.charAt(i) != ' '){
				b64String += b64Str.charAt(i);
			}
		}
	}
	/**
	 * Decode the B64 String
	 * @return The plain data after decode
	 */
	public byte[] decode(){
		// Any decoding failure becomes a null return, so callers must check for null rather than
		// catch an exception.
		try{
			return Base64.decode(b64String);
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * get B64 String length
	 * @return
	 */
	public int length(){
		return b64String.length();
	}
	/**
	 * get B64 String
	 * @return
	 */
	public String getBase64Str(){
		return b64String;
	}
 	/**
 	 * compare the B64 String with input B64 String
 	 * @param b64
 	 * @return - true if this String and the input B64 String are the same , otherwise false
 	 */
 	public boolean compareTo(Base64String b64){
 		return b64String.compareTo(b64.getBase64Str()) == 0;
 	}
 	
}
