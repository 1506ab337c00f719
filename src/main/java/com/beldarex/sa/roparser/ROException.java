/*
 * Adds nothing to BasicException; the message and where arguments pass straight to its
 * constructors.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.BasicException;

public class ROException extends BasicException 
{
	public ROException(){
	}
	
	public ROException( String msg, String where ){
		super( msg , where );
	}
	
	public ROException( String msg ){
		super( msg );
	}
}
