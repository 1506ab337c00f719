package com.beldarex.sa;

import com.beldarex.sa.common.BasicException;

/**
 * Thrown when encrypted content comes with no usable PKCS#12 key file
 * @see com.beldarex.sa.io.contentstream.ContentInputStream
 */
public class IllegalP12FileException extends BasicException {
	/**
	 * Constructor
	 */
	public IllegalP12FileException(){
		super();
	}

	/**
	 * Constructor
	 * @param msg - exception message
	 * @param where - function
	 */
	public IllegalP12FileException(String msg, String where){
		super(msg,where);
	}
}
