/*
 * Parses XML from a file URI or a stream into a DOM Document once, inside the constructor, and
 * returns the root wrapped as an XMLElement, which builds the whole element tree at once. Both
 * constructors create a fresh default DocumentBuilderFactory and install the same entity resolver.
 * They rewrap parser-configuration, SAX and I/O errors as XMLException, using the cause's toString
 * as the message.
 */
package com.beldarex.sa.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDocument {
	// Resolves every external entity to empty content so parsing never loads outside resources
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	private DocumentBuilderFactory docbf	= null;
	private DocumentBuilder docb			= null;
	private Document		xmldoc			= null;
	
	public XMLDocument(String xmlfile) throws XMLException
	{
		docbf = DocumentBuilderFactory.newInstance();
		try {
			docb = docbf.newDocumentBuilder();
			// The resolver must be installed before parse runs, or external entities would already
			// have been fetched.
			docb.setEntityResolver(NO_EXTERNAL_ENTITIES);
			// DocumentBuilder.parse(String) treats the argument as a URI, so a plain file path
			// must also be a valid URI.
			xmldoc = docb.parse(xmlfile);
		}
		catch(ParserConfigurationException pce) {
			throw new XMLException(pce.toString(), "XMLDocument::XMLDocument");
		}
		catch (SAXException se) {
			throw new XMLException(se.toString(), "XMLDocument::XMLDocument");
		}
		catch (IOException ioe) {
			throw new XMLException(ioe.toString(), "XMLDocument::XMLDocument");
		}
	}
	
	public XMLDocument(InputStream is) throws XMLException
	{
		docbf = DocumentBuilderFactory.newInstance();
		try {
			docb = docbf.newDocumentBuilder();
			docb.setEntityResolver(NO_EXTERNAL_ENTITIES);
			xmldoc = docb.parse(is);
		}
		catch(ParserConfigurationException pce) {
			throw new XMLException(pce.toString(), "XMLDocument::XMLDocument");
		}
		catch (SAXException se) {
			throw new XMLException(se.toString(), "XMLDocument::XMLDocument");
		}
		catch (IOException ioe) {
			throw new XMLException(ioe.toString(), "XMLDocument::XMLDocument");
		}
	}
	
	public XMLElement getRootElement() throws XMLException
	{
		if(this.xmldoc == null)
			return null;
		// Each call builds a new XMLElement tree from the root, so repeated calls return distinct
		// wrappers and repeat the full traversal.
		return new XMLElement(this.xmldoc.getDocumentElement());
	}
}
