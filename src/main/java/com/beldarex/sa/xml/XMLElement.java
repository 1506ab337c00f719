/*
 * Wraps a DOM element, and its constructor recursively wraps every attribute and every child
 * element. The whole subtree is therefore built up front, and later lookups only scan cached
 * vectors. Child elements keep document order and are chained through a sibling link. Name lookups
 * come in three strictness levels: plain (an empty result is allowed), one-or-more (throws when
 * none match) and at-most-one (throws on duplicates). Dotted paths such as "a.b.c" must match
 * exactly one child at each step, and the typed getters parse the element's first text node.
 */
package com.beldarex.sa.xml;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLElement {

	private Element				xmlElem		= null;
	/**
	 * Next element under the same parent. The parent's constructor sets it when it wraps the
	 * following child; it stays null for the last child and for the root.
	 */
	private XMLElement			sibElem		= null;
	private Vector<XMLAttribute>		attVector	= new Vector<XMLAttribute>();
	/**
	 * Element children only, in document order; text, comment and other node types are skipped.
	 */
	private Vector<XMLElement>	elemVector	= new Vector<XMLElement>();

	public XMLElement(Element elem) throws XMLException {
		if (elem == null) {
			throw new XMLException("element is null", "XMLElement::XMLElement");
		}
		this.xmlElem = elem;

		// 1. Attributes processing
		NamedNodeMap attMap = this.xmlElem.getAttributes();
		if (attMap != null) {
			int len = attMap.getLength();
			for (int i = 0; i < len; i++) {
				Node attItem = attMap.item(i);
				if (attItem != null) {
					this.attVector.addElement(new XMLAttribute(attItem));
				}
			}
		}

		// 2. child elements process
		Node child;
		NodeList list = this.xmlElem.getChildNodes();
		int len = list.getLength();

		for (int i = 0; i < len; i++) {
			child = list.item(i);
			if (child == null) {
				continue;
			}
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Recursion wraps the child's entire subtree first, so stack depth grows with the
				// nesting depth of the document.
				XMLElement childElem = new XMLElement((Element) child);
				// Links the previous child to the new one before appending it. For example,
				// children a, b, c give a→b, b→c and leave c's link null.
				if (this.elemVector.size() > 0)
					this.elemVector.lastElement().sibElem = childElem;
				this.elemVector.addElement(childElem);
			}
		}
	}

	public String getName() {
		return this.xmlElem.getNodeName();
	}
	
	public String getStrValue() throws XMLException {
		try {
			return this.getValueNode().getNodeValue();
		} catch (DOMException dome) {
			throw new XMLException(dome.toString(), "XMLElement::getStrValue");
		}
	}

	public boolean getBoolValue() throws XMLException {
		// Re-reads the text for each comparison; surrounding whitespace makes both comparisons
		// fail and throws.
		if (this.getStrValue().compareTo("true") != 0	
		 && this.getStrValue().compareTo("false") != 0) {		
			throw new XMLException("not boolean value",	"XMLAttribute::getBoolValue");
		}
		return this.getStrValue().compareTo("true") == 0;
	}

	public int getIntValue() throws XMLException {
		return Integer.parseInt(this.getStrValue());
	}
	
	public long getLongValue() throws XMLException {
		return Long.parseLong(this.getStrValue());
	}

	/**
	 * Uses an exact, case-sensitive match and returns a new vector, which is empty when nothing
	 * matches.
	 */
	public Vector<XMLAttribute> getAttributes(String name) {
		Vector<XMLAttribute> att = new Vector<XMLAttribute>();
		for (int i = 0; i < this.attVector.size(); i++) {
			if (this.attVector.get(i).getName().compareTo(name) == 0) {
				att.addElement(this.attVector.get(i));
			}
		}
		return att;
	}

	public XMLElement getFirstChild() {
		if (this.elemVector.size() > 0) {
			return this.elemVector.get(0);
		}
		return null;
	}
	
	public XMLElement getFirstSibling() {
		return this.sibElem;
	}

	/**
	 * Returns the internal vector itself, so a caller that modifies it changes this element's
	 * children.
	 */
	public Vector<XMLElement> getAllChildElements() {
		return this.elemVector;
	}

	public Vector<XMLElement> getOneOrMoreChildElements() throws XMLException {
		Vector<XMLElement> elems = this.getAllChildElements();
		if (elems.size() == 0) {
			throw new XMLException("no more element", "XMLElement::getOneOrMoreChildElements");
		}
		return elems;
	}

	public Vector<XMLElement> getChildElementsByName(String name) {
		Vector<XMLElement> elems = this.getAllChildElements();
		Vector<XMLElement> ret = new Vector<XMLElement>();
		for (int i = 0; i < elems.size(); i++) {
			if (elems.get(i).getName().compareTo(name) == 0) {
				ret.addElement(elems.get(i));
			}
		}
		return ret;
	}

	public Vector<XMLElement> getOneOrMoreChildElementsByName(String name) throws XMLException {
		Vector<XMLElement> elems = this.getChildElementsByName(name);
		if (elems.size() == 0) {
			throw new XMLException("no more element", "XMLElement::getOneOrMoreChildElementsByName");
		}
		return elems;
	}

	/**
	 * Returns null when no child matches and throws for two or more.
	 */
	public XMLElement getAtMostOneChildElementByName(String name) throws XMLException {
		Vector<XMLElement> elems = this.getChildElementsByName(name);
		if (elems.size() > 1) {
			throw new XMLException("more than one element", "XMLElement::getAtMostOneChildElementByName");
		}
		if (elems.size() == 0) {
			return null;
		}
		return elems.get(0);
	}

	/**
	 * Resolves a dot-separated path one segment at a time. Each segment must match exactly one
	 * child, otherwise the result is null. For example, "a.b" finds the single child a and then
	 * calls getChildElement("b") on it. An empty path returns this element.
	 */
	public XMLElement getChildElement(String path) {
		if (path.matches("")) {
			return this;
		}
		// A dot at index 0 does not split the path, so ".a" is looked up whole as one name.
		if (path.indexOf(".") > 0) {
			int index = path.indexOf(".");
			String name = path.substring(0, index);
			Vector<XMLElement> elems = this.getChildElementsByName(name);
			if (elems.size() == 0 || elems.size() > 1) {
				return null;
			}
			// A trailing dot leaves an empty rest, so "a." resolves to a itself.
			return elems.get(0).getChildElement(path.substring(index + 1, path.length()));
		} 
		else {
			Vector<XMLElement> elems = this.getChildElementsByName(path);
			if (elems.size() == 0 || elems.size() > 1) {
				return null;
			}
			return elems.get(0);
		}
	}

	/**
	 * Throws when the path does not resolve to exactly one element, including on ambiguity.
	 */
	public String getChildStrValue(String path) throws XMLException {
		XMLElement elem = this.getChildElement(path);
		if (elem == null) {
			throw new XMLException("no child element", "XMLElement::getChildStrValues");
		}
		return elem.getStrValue();
	}

	public boolean getChildBoolValue(String path) throws XMLException {
		XMLElement elem = this.getChildElement(path);
		if (elem == null) {
			throw new XMLException("no child element", "XMLElement::getChildStrValues");
		}
		return elem.getBoolValue();
	}

	public int getChildIntValue(String path) throws XMLException {
		XMLElement elem = this.getChildElement(path);
		if (elem == null) {
			throw new XMLException("no child element", "XMLElement::getChildIntValue");
		}
		return elem.getIntValue();
	}

	/**
	 * Returns null unless the path resolves and that element has exactly one attribute with this
	 * name.
	 */
	public XMLAttribute getChildAttribute(String path, String name) {
		XMLElement elem = this.getChildElement(path);
		if (elem == null) {
			return null;
		}
		Vector<XMLAttribute> atts = elem.getAttributes(name);
		if (atts.size() == 0 || atts.size() > 1) {
			return null;
		}
		return atts.get(0);
	}

	public String getChildAttrStrValue(String path, String name) throws XMLException {
		XMLAttribute att = this.getChildAttribute(path, name);
		if (att == null) {
			throw new XMLException("no child attribute", "XMLAttribute::getChildAttrStrValue");
		}
		return att.getStrValue();
	}

	public boolean getChildAttrBoolValue(String path, String name) throws XMLException {
		XMLAttribute att = this.getChildAttribute(path, name);
		if (att == null) {
			throw new XMLException("no child attribute", "XMLAttribute::getChildAttrBoolValue");
		}
		return att.getBoolValue();
	}

	public int getChildAttrIntValue(String path, String name) throws XMLException {
		XMLAttribute att = this.getChildAttribute(path, name);
		if (att == null) {
			throw new XMLException("no child attribute", "XMLAttribute::getChildAttrIntValue");
		}
		return att.getIntValue();
	}
	
	/**
	 * Reads only the element's first DOM child. <v>12</v> yields "12", while <v/> and
	 * <v><x/>12</v> throw. A CDATA section is not a TEXT_NODE, so <v><![CDATA[1]]></v> throws.
	 * <v>a<!--c-->b</v> yields "a".
	 */
	protected Node getValueNode() throws XMLException {
		Node child = this.xmlElem.getFirstChild();
		if (child == null) {
			throw new XMLException("first child node is null", "XMLElement::getValueNode");
		}
		if (child.getNodeType() != Node.TEXT_NODE) {
			throw new XMLException("not text node", "XMLElement::getValueNode");
		}
		return child;
	}		
}
