/*
 * Holds one id string; the OEX contexts and ODDHardware keep vectors of these.
 */
package com.beldarex.sa.roparser;

public class ODDUID
{
	private String id = null;
	
    public ODDUID(String id)
    {
    	this.id = id;
    }
    
    public String get()
    {
    	return id;
    }
}
