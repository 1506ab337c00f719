/*
 * Holds the start date string as given; this class does not parse it.
 */
package com.beldarex.sa.roparser;

public class ODDStart
{
	private String date = "";

    public ODDStart(String date)
    {
    	this.date = date;
    }
    
    public String get()
    {
    	return date;
    }
}
