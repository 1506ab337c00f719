package com.beldarex.sa.metadata.basicmetadata;

/**
 *文字列
 */
public class StrData 
{
	private String val = null;
	
	/**
	 *文字列
	 * @param str 文字列
	 */
	public StrData(String str)
	{
		val = str;
	}
	
	/**
	* @return 文字列
	*/
	public String get()
	{
		// A null string is returned as empty, so get never returns null.
		if(val != null)
		  return val;
		else return "";
	}
}
