/*
 * Wraps one DOM attribute node and reads its value as text, a strict boolean or an int, turning
 * DOM read errors into XMLException.
 */
package com.beldarex.sa.xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class XMLAttribute {
	private Node xmlatt;
	public XMLAttribute (Node att) throws XMLException
	{
		if(att == null)
			throw new XMLException("attribute is null", "XMLAttribute::XMLAttribute");
		this.xmlatt = att;
	}
	public String getName()
	{
		return this.xmlatt.getNodeName();
	}
	public String getStrValue() throws XMLException
	{
		try {
			return this.xmlatt.getNodeValue();
		} catch (DOMException e) {
			throw new XMLException(e.toString(), "XMLAttribute::getStrValue");
		}
	}
	public boolean getBoolValue() throws XMLException
	{
		// Only the exact lowercase strings "true" and "false" pass, so "TRUE" or " true" throw.
		if(this.getStrValue().compareTo("true") != 0 && this.getStrValue().compareTo("false") != 0)
			throw new XMLException("value isn't correct", "XMLAttribute::getBoolValue");
		return this.getStrValue().compareTo("true") == 0;
	}
	public int getIntValue() throws XMLException
	{
		// Non-numeric text such as "12a" makes Integer.parseInt throw NumberFormatException rather
		// than XMLException.
		return Integer.parseInt(getStrValue());
	}
}
