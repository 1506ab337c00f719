/*
 * Holds the OEXRights given to its constructor and returns it unchanged.
 */
package com.beldarex.sa.roparser;

public class DRCSData
{
    private OEXRights oexright = null;

    public DRCSData(OEXRights right)
    {
	  this.oexright = right;	
    }
    
    public OEXRights getRights()
    {
    	return oexright;
    }
}
