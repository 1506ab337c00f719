/*
 * Holds one transform algorithm as a URIValue.
 */
package com.beldarex.sa.roparser;

public class DSTransform
{
	private URIValue val = null;
	
	public DSTransform(URIValue urival)
	{
		val = urival;
	}
	
	public URIValue getAlgorithm()
	{
		return val;
	}
}
