package com.beldarex.sa;

import com.beldarex.sa.common.BasicException;

/**
 * Thrown when the rights object does not grant the requested permission
 * @see com.beldarex.sa.io.contentstream.ContentInputStream
 */
public class NOPermissionException extends BasicException {
	/**
	 * Constructor
	 */
	public NOPermissionException(){
		super();
	}

	/**
	 * Constructor
	 * @param msg - exception message
	 * @param where - function
	 */
	public NOPermissionException(String msg, String where){
		super(msg,where);
	}

	/**
	 * Constructor
	 * @param msg - exception message
	 */
	public NOPermissionException(String msg){
		super(msg);
	}
}
