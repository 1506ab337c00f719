/*
 * Builds a tree of rights-object model objects from an already parsed XML element tree, using one
 * static method per element type. ParseRightObject is the entry point: it descends through
 * drcs:data to o-ex:rights, asset and offer, and through ds:Signature to signed info, signature
 * value and key info. Each method looks up named children and hands them to the next parser. Leaf
 * methods read element text or an Algorithm attribute, wrapping base64 content in Base64String.
 * Read errors are logged through SALogger at level 3 and become null, so failures show up as null
 * fields in the tree rather than as thrown exceptions. No state is kept between calls, so call
 * order does not matter.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.BasicException;
import com.beldarex.sa.logger.SALogger;
import com.beldarex.sa.xml.XMLAttribute;
import com.beldarex.sa.xml.XMLElement;
import com.beldarex.sa.xml.XMLException;

import java.util.Vector;

public class ROParser {
	/**
	 * Leaf parser: the element's text becomes the ODDUID. A null element gives null, and so does a
	 * failed getStrValue, which is also logged under the tag ROParser@ParseODDUID. The other text
	 * leaf parsers below follow this same shape.
	 */
	public static ODDUID ParseODDUID(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ODDUID(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseODDUID");
		}
		return null;
	}
	
	public static DSDigestValue ParseDSDigestValue(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			// The digest text is wrapped as a Base64String before being stored; the encrypted key,
			// crypto binaries, certificate and signature value below are handled the same way.
			return new DSDigestValue(new Base64String(xml.getStrValue()));
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseDSDigestValue");
		}
		
		return null;
	}
	
	public static OEXDigest ParseOEXDigest(XMLElement xml) {
		if (xml == null)
			return null;
		// If ParseDSDigestValue yields null, an OEXDigest is still built around that null;
		// composite parsers throughout this class keep partial results this way instead of
		// failing.
		return new OEXDigest(ParseDSDigestValue(xml.getChildElement("o-ds:digestValue")));
	}
	
	public static ROEncryptedKey ParseROEncryptedKey(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ROEncryptedKey(new Base64String(xml.getStrValue()));
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseROEncryptedKey");
		}
		return null;
	}
	
	public static ROEncryptedKeyName ParseROEncryptedKeyName(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ROEncryptedKeyName(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseROEncryptedKeyName");
		}
		return null;
	}
	
	/**
	 * Turns each o-ds:keyInfo element into one AssetDSKeyInfo that pairs its o-ds:keyName and
	 * o-ds:encryptedKey children, in input order. The vector and its entries must be non-null,
	 * since both are dereferenced directly. An empty vector gives an empty result.
	 */
	public static Vector<AssetDSKeyInfo> ParseAssetDSKeyInfo(Vector<XMLElement> xml) {
		Vector<AssetDSKeyInfo> keyinfos = new Vector<AssetDSKeyInfo>();
		for (int i=0;i<xml.size();i++) {
			keyinfos.addElement(new AssetDSKeyInfo(ParseROEncryptedKeyName(xml.get(i).getChildElement("o-ds:keyName")),
					ParseROEncryptedKey(xml.get(i).getChildElement("o-ds:encryptedKey"))));
		}
		return keyinfos;
	}
	
	/**
	 * Collects every o-dd:uid child into the context, or returns null when there are none, so an
	 * empty context is never built. A uid whose text cannot be read still adds a null entry: three
	 * uid children with one bad one give a list of size three. The Export, Print, Execute, DisPlay
	 * and Play context parsers below repeat this logic for their own types.
	 */
	public static AssetOEXContext ParseAssetOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new AssetOEXContext(uids);
	}
	
	public static ExportOEXContext ParseExportOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new ExportOEXContext(uids);
	}
	
	public static PrintOEXContext ParsePrintOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new PrintOEXContext(uids);
	}
	
	public static ExecuteOEXContext ParseExecuteOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new ExecuteOEXContext(uids);
	}
	
	public static DisPlayOEXContext ParseDisPlayOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new DisPlayOEXContext(uids);
	}
	
	public static PlayOEXContext ParsePlayOEXContext(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> elems = xml.getChildElementsByName("o-dd:uid");
		if (elems.size() == 0)
			return null;
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<elems.size();i++) {
			uids.addElement(ParseODDUID(elems.get(i)));
		}
		return new PlayOEXContext(uids);
	}
	
	public static ODDStart ParseODDStart(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ODDStart(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseODDStart");
		}
		return null;
	}
	
	public static ODDEnd ParseODDEnd(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ODDEnd(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseODDEnd");
		}
		
		return null;
	}
	
	public static ODDDateTime ParseODDDateTime(XMLElement xml) {
		if (xml == null)
			return null;
		// Start and end are parsed independently, so a null start or end element leaves that bound
		// null while the ODDDateTime is still created.
		return new ODDDateTime(ParseODDStart(xml.getChildElement("o-dd:start")),
				ParseODDEnd(xml.getChildElement("o-dd:end")));
	}
	
	public static ODDPin ParseODDPin(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new ODDPin(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseODDPin");
		}
		
		return null;
	}
	
	public static OEXPermissionConstraint ParseOEXPermissionConstraint(XMLElement xml) {
		if (xml == null)
			return null;
		// The pin and datetime children are parsed separately, so either may be null inside the
		// constraint.
		return new OEXPermissionConstraint(ParseODDPin(xml.getChildElement("o-dd:pin")),
				ParseODDDateTime(xml.getChildElement("o-dd:datetime")));
	}
	
	/**
	 * Each permission parser from here to play pairs an o-ex:context child with an o-ex:constraint
	 * child; only the context type they build differs.
	 */
	public static ODDExportPermission ParseODDExportPermission(XMLElement xml) {
		if (xml == null)
			return null;
		return new ODDExportPermission(ParseExportOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	public static ODDPrintPermission ParseODDPrintPermission(XMLElement xml) {
		if (xml == null)
			return null;
		return new ODDPrintPermission(ParsePrintOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	public static ODDExecutePermission ParseODDExecutePermission(XMLElement xml) {
		if (xml == null)
			return null;
		return new ODDExecutePermission(ParseExecuteOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	public static ODDDisPlayPermission ParseODDDisplayPermission(XMLElement xml) {
		if (xml == null)
			return null;
		return new ODDDisPlayPermission(ParseDisPlayOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	public static ODDPlayPermission ParseODDPlayPermission(XMLElement xml) {
		if (xml == null)
			return null;
		return new ODDPlayPermission(ParsePlayOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	public static OEXPermission ParseOEXPermission(XMLElement xml) {
		if (xml == null)
			return null;
		// Reads up to five permission kinds by child name. Each null child yields a null
		// permission, so callers must null-check each one rather than expect all five.
		return new OEXPermission(ParseODDPlayPermission(xml.getChildElement("o-dd:play")),
				ParseODDDisplayPermission(xml.getChildElement("o-dd:display")),
				ParseODDExecutePermission(xml.getChildElement("o-dd:execute")),
				ParseODDPrintPermission(xml.getChildElement("o-dd:print")),
				ParseODDExportPermission(xml.getChildElement("o-dd:export")));
	}
	
	/**
	 * Unlike the context parsers, this returns an ODDHardware even when the list is empty, and it
	 * drops bad uids instead of storing nulls. Null entries are skipped, and a uid whose text
	 * fails is discarded without logging. For three uid children where the second fails, the
	 * result holds two uids.
	 */
	public static ODDHardware ParseODDHardware(XMLElement xml) {
		if (xml == null)
			return null;
		Vector<XMLElement> xmls = xml.getChildElementsByName("o-dd:uid");
		Vector<ODDUID> uids = new Vector<ODDUID>();
		for (int i=0;i<xmls.size();i++) {
			if (xmls.get(i)== null)
				continue;
			try {
				uids.add(new ODDUID(xmls.get(i).getStrValue()));
			} catch (XMLException e) {
			}
		}
		return new ODDHardware(uids);
	}
	
	public static OEXConstraint ParseOEXConstraint(XMLElement xml) {
		if (xml == null)
			return null;
		// The hardware binding and the permission set form one constraint; ParseOEXOffer reads
		// nothing but this constraint.
		return new OEXConstraint(ParseODDHardware(xml.getChildElement("o-dd:hardware")),
				ParseOEXPermission(xml.getChildElement("o-ex:permission")));
	}
	
	public static OEXOffer ParseOEXOffer(XMLElement xml) {
		if (xml == null)
			return null;
		return new OEXOffer(ParseOEXConstraint(xml.getChildElement("o-ex:constraint")));
	}
	
	
	public static OEXAsset ParseOEXAsset(XMLElement xml) {
		if (xml == null)
			return null;
		
		// Context, key infos and digest all come from the same asset element. Key infos are taken
		// from every o-ds:keyInfo child, so one asset can carry several.
		return new OEXAsset(ParseAssetOEXContext(xml.getChildElement("o-ex:context")),
				ParseAssetDSKeyInfo(xml.getChildElementsByName("o-ds:keyInfo")),
					ParseOEXDigest(xml.getChildElement("o-ex:digest")));
	}
	
	public static OEXRights ParseOEXRights(XMLElement xml) {
		if (xml == null)
			return null;
		// Asset and offer are parsed independently, so either may be null in the rights object.
		return new OEXRights(ParseOEXAsset(xml.getChildElement("o-ex:asset")),
				ParseOEXOffer(xml.getChildElement("o-ex:offer")));
	}
	
	/**
	 * The element form reads text. The attribute overload below reads the Algorithm attributes of
	 * the digest, transform, signature and canonicalization methods. Both log under the same tag,
	 * so a log line does not show which overload failed.
	 */
	public static URIValue ParseURIValue(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new URIValue(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseURIValue");
		}
		return null;
	}
	
	public static URIValue ParseURIValue(XMLAttribute xml) {
		if (xml == null)
			return null;
		try {
			return new URIValue(xml.getStrValue());
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseURIValue");
		}
		return null;
	}
	
	public static DSDigestMethod ParseDSDigestMethod(XMLElement xml) {
		if (xml == null)
			return null;
		return new DSDigestMethod(ParseURIValue(xml.getChildAttribute("", "Algorithm")));
	}
	
	/**
	 * Builds one DSTransform per element, each holding its Algorithm attribute value. The vector
	 * and its entries must be non-null.
	 */
	public static Vector<DSTransform> ParseDSTransform(Vector<XMLElement> xmls) {
		Vector<DSTransform> trans = new Vector<DSTransform>();
		for (int i=0;i< xmls.size();i++)
			trans.addElement(new DSTransform(ParseURIValue(xmls.get(i).getChildAttribute("", "Algorithm"))));
		return trans;
	}
	
	public static DSTransforms ParseDSTransforms(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			// When getOneOrMoreChildElementsByName throws, the error is logged and the whole
			// transforms block becomes null, not an empty list.
			return new DSTransforms(ParseDSTransform(xml.getOneOrMoreChildElementsByName("ds:Transform")));
		} catch (XMLException ex) {
			SALogger.updateLog(3, "XMLException : " + ex.getMessage(), "ROParser@ParseDSTransforms");
			return null;
		}
	}
	
	public static Vector<DSReference> ParseDSReferences(Vector<XMLElement> xmls) {
		Vector<DSReference> refs = new Vector<DSReference>();
		for (int i=0;i<xmls.size();i++) {
			// Each ds:Reference yields one DSReference built from its transforms, digest method
			// and digest value, kept in input order. Entries must be non-null.
			refs.addElement(new DSReference(ParseDSTransforms(xmls.get(i).getChildElement("ds:Transforms")),
					ParseDSDigestMethod(xmls.get(i).getChildElement("ds:DigestMethod")),
					ParseDSDigestValue(xmls.get(i).getChildElement("ds:DigestValue"))));
		}
		return refs;
	}
	
	public static DSSignatureMethod ParseDSSignatureMethod(XMLElement xml) {
		if (xml == null)
			return null;
		return new DSSignatureMethod(ParseURIValue(xml.getChildAttribute("", "Algorithm")));
	}
	
	public static DSCanonicalizationMethod ParseDSCanonicalizationMethod(XMLElement xml) {
		if (xml == null)
			return null;
		return new DSCanonicalizationMethod(ParseURIValue(xml.getChildAttribute("", "Algorithm")));
	}
	
	public static DSCryptoBinary ParseDSCryptoBinary(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new DSCryptoBinary(new Base64String(xml.getStrValue()));
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseDSCryptoBinary");
		}
		return null;
	}
	
	public static DSRSAKeyValue ParseDSRSAKeyValue(XMLElement xml) {
		if (xml == null)
			return null;
		// Modulus and exponent both go through ParseDSCryptoBinary, so either may be null
		// independently.
		return new DSRSAKeyValue(ParseDSCryptoBinary(xml.getChildElement("ds:Modulus")),
				ParseDSCryptoBinary(xml.getChildElement("ds:Exponent")));
	}
	
	public static DSKeyValue ParseDSKeyValue(XMLElement xml) {
		if (xml == null)
			return null;
		return new DSKeyValue(ParseDSRSAKeyValue(xml.getChildElement("ds:RSAKeyValue")));
	}
	
	public static DSX509Certificate ParseDSX509Certificate(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new DSX509Certificate(new Base64String(xml.getStrValue()));
		} catch (BasicException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseDSX509Certificate");
		}
		return null;
	}
	
	public static DSX509Data ParseDSX509Data(XMLElement xml) {
		if (xml == null)
			return null;
		return new DSX509Data(ParseDSX509Certificate(xml.getChildElement("ds:X509Certificate")));
	}
	
	public static DSKeyInfo ParseDSKeyInfo(XMLElement xml) {
		if (xml == null)
			return null;
		// The certificate data and the key value are parsed side by side; either, both or neither
		// may end up non-null.
		return new DSKeyInfo(ParseDSX509Data(xml.getChildElement("ds:X509Data")),
				ParseDSKeyValue(xml.getChildElement("ds:KeyValue")));
	}
	
	public static DSSignatureValue ParseDSSignatureValue(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new DSSignatureValue(new Base64String(xml.getStrValue()));
		} catch (XMLException e) {
			SALogger.updateLog(3, "XMLException : " + e.getMessage(), "ROParser@ParseDSSignatureValue");
		}
		return null;
	}
	
	public static DSSignedInfo ParseDSSignedInfo(XMLElement xml) {
		if (xml == null)
			return null;
		try {
			return new DSSignedInfo(ParseDSCanonicalizationMethod(xml.getChildElement("ds:CanonicalizationMethod")),
					ParseDSSignatureMethod(xml.getChildElement("ds:SignatureMethod")),
					ParseDSReferences(xml.getChildElementsByName("ds:Reference")));
		} catch (ROException ex) {
			SALogger.updateLog(3, "ROException : " + ex.getMessage(), "ROParser@ParseDSSignedInfo");
		}
		return null;
	}
	
	public static DSSignature ParseDSSignature(XMLElement xml) {
		if (xml == null)
			return null;
		// The signature is assembled from three sibling children, and a failure in any one leaves
		// only that part null.
		return new DSSignature(ParseDSSignedInfo(xml.getChildElement("ds:SignedInfo")),
				ParseDSSignatureValue(xml.getChildElement("ds:SignatureValue")),
					ParseDSKeyInfo(xml.getChildElement("ds:KeyInfo")));
	}
	
	public static DRCSData ParseDRCSData(XMLElement xml) {
		if (xml == null)
			return null;
		return new DRCSData(ParseOEXRights(xml.getChildElement("o-ex:rights")));
	}

	/**
	 * Expects the element whose children are drcs:data and ds:Signature. The two are parsed
	 * independently, so the result can hold one without the other. Nothing here checks the
	 * signature against the data.
	 */
	public static RightObject ParseRightObject(XMLElement xml) {
		if (xml == null)
			return null;
		return new RightObject(ParseDRCSData(xml.getChildElement("drcs:data")),
				ParseDSSignature(xml.getChildElement("ds:Signature")));
	}
}
