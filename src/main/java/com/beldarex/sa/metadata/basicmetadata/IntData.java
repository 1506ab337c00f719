package com.beldarex.sa.metadata.basicmetadata;

/**
 *整数値
 */
public class IntData 
{
	/**
	 * Immutable: the value is set once in the constructor and has no setter.
	 */
	private int mVal = 0;
	
	/**
	 *整数値
	 *
	 * @param val 値
	 */
	public IntData(int val)
	{
		mVal = val;
	}
	
	/**
	* @return 値
	*/
	public int get()
	{
		return mVal;
	}
}
