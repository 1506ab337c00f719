package com.beldarex.sa.metadata.basicmetadata;

/**
 *整数値
 */
public class LongData 
{
	/**
	 * Immutable long holder; the value is fixed at construction and never checked.
	 */
	private long mVal = 0;
	
	/**
	 *整数値
	 *
	 * @param val 値
	 */
	public LongData(long val)
	{
		mVal = val;
	}
	
	/**
	* @return 値
	*/
	public long get()
	{
		return mVal;
	}
}
