/*
 * Error type thrown by the XML wrappers, built from a message and optionally a location string.
 */
package com.beldarex.sa.xml;

import com.beldarex.sa.common.BasicException;

public class XMLException extends BasicException {
	public XMLException(){}
	public XMLException(String msg, String where)
	{
		super(msg, where);
	}
	public XMLException(String msg)
	{
		super(msg);
	}
}
