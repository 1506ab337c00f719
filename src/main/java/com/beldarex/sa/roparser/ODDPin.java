/*
 * Holds a PIN string as given; the constructor overwrites the empty default, even with null.
 */
package com.beldarex.sa.roparser;

public class ODDPin
{
	private String pin = "";

    public ODDPin(String id)
    {
    	pin = id;
    }
    
    public String get()
    {
    	return pin;
    }
}
