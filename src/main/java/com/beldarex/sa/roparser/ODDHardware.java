/*
 * Lists the hardware ids; the constructor's vector replaces the initial empty one and is returned
 * without copying.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ODDHardware
{
	private Vector<ODDUID> uids = new Vector<ODDUID>();
	
	public ODDHardware(Vector<ODDUID> uids)
	{
		this.uids = uids;
	}
	
    public Vector<ODDUID> getHardwareUIDs()
    {
    	return uids;
    }
}
