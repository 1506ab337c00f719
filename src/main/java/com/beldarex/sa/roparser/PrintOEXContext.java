/*
 * Adds no state or behaviour; the constructor only passes the UID list to OEXContext.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class PrintOEXContext extends OEXContext 
{

	public PrintOEXContext(Vector<ODDUID> ids) {
		super(ids);
	}

}
