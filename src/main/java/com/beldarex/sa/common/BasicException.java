package com.beldarex.sa.common;

/**
 * Define Basic Exception class for the framework
 * @see com.beldarex.sa.common - package
 *
 */
public class BasicException extends Exception {
	
	/**
	 * The constructor
	 */
	public BasicException(){
		super();
	}
	
	/**
	 * The constructor
	 * @param msg - exception message
	 * @param where - function
	 */
	public BasicException(String msg, String where){
		// The message reads "where - msg", for example "UTCTime@UTCTime - invalid format".
		super(where + " - " + msg);
	}
	
	/**
	 * The constructor
	 * @param msg exception message
	 */
	public BasicException(String msg){
		super(msg);
	}
}
