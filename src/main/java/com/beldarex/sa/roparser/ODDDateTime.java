/*
 * Holds the start and end of a date-time constraint as separate ODDStart and ODDEnd wrappers;
 * either may be null, and their strings are neither parsed nor compared here.
 */
package com.beldarex.sa.roparser;

public class ODDDateTime
{
	private ODDStart start = null;
	private ODDEnd end = null;

    public ODDDateTime(ODDStart start, ODDEnd end)
    {
    	this.start = start;
    	this.end  = end;
    }
    
    public ODDStart getStartTime()
    {
    	return start;
    }
    
    public ODDEnd getEndTime()
    {
    	return end;
    }
}
