package com.beldarex.sa.common;

/**
 * UTCTime data type
 * @see com.beldarex.sa.common
 */
public class UTCTime {
	/**
	 * String of UTC Time
	 */
	private String mTime = "";
	
	/**
	 *Constructor
	 * @param val UTC Time Object of UTC Time String
	 * @throws UTCTimeException The parameter value must be like "2001-01-01T01:02:03"
	 */
	public UTCTime(String val)throws UTCTimeException{
		if(val.length()!=19){
			throw new UTCTimeException("value length error", "UTCTime@UTCTime");
		}
		if(val.charAt(4) != '-' || val.charAt(7)!='-' || val.charAt(10)!='T' ||
		   val.charAt(13) != ':' || val.charAt(16)!=':'){
			throw new UTCTimeException("invalid format", "UTCTime@UTCTime");
		}
		mTime = val;
	}
	
	/**
	 * To compare UTC time
	 * @param time - compare UTC time Object
	 * @return negative if this UTCTime is before the specified UTCTime, positive if after, 0 if equal
	 */
	public int compareTo(UTCTime time){
		// Plain string comparison orders correctly because every field is zero-padded and
		// fixed-width, most significant first. For example, "2001-01-01T23:59:59" sorts before
		// "2001-01-02T00:00:00".
		return mTime.compareTo(time.getTime());
	}
	
	/**
	 * to get UTC time String
	 * @return UTC time
	 */
	public String getTime(){
	    return mTime;
	}

}
