package com.beldarex.sa.common;

/**
 * Exception class of UTCTime class
 * @see com.beldarex.sa.common.UTCTime
 *
 */
public class UTCTimeException extends BasicException{
	/**
	 * Constructor
	 */
	public UTCTimeException(){
		super();
	}
	
	/**
	 * Constructor
	 * @param msg - exception message
	 * @param where - function
	 */
	public UTCTimeException(String msg, String where){
		super(msg,where);
	}
	
	/**
	 * Constructor
	 * @param msg - exception message
	 */
	public UTCTimeException(String msg){
		super(msg);
	}

}
