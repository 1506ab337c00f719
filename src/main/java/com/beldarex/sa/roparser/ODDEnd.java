/*
 * Holds the end date string as given; this class does not parse it.
 */
package com.beldarex.sa.roparser;

public class ODDEnd
{
	private String date = "";

    public ODDEnd(String date)
    {
    	this.date = date;
    }
    
    public String get()
    {
    	return date;
    }
}
