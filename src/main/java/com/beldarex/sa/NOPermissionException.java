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
}
