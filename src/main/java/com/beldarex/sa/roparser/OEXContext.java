/*
 * Wraps a UID list; allow(String, int) searches a permission's context through getUIDs.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class OEXContext
{
	private Vector<ODDUID> ids = null;
	
	public OEXContext( Vector<ODDUID> ids ){
		this.ids = ids;
	}
	
	public Vector<ODDUID> getUIDs(){
		return this.ids;
	}

}
