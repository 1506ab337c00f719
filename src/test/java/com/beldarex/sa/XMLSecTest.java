/*
 * Checks XMLSec signature verification against a rights object from TestFiles, using both the form
 * that reads signature and digest from the XML and the form that takes them as arguments. Editing
 * the rights data or passing no certificate must make both forms fail.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xmlsec.XMLSec;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLSecTest {
	@Test
	public void signatureHoldsUntilRightsDataIsAltered() throws Exception {
		String ro = TestFiles.rightsObject(TestFiles.DEVICE, TestFiles.permission("display", ""), null);
		String cert = TestFiles.certificate();
		assertTrue(new XMLSec().verifySignature(ro.getBytes(), cert));
		// A device id containing a space must still verify, so whitespace inside element text has
		// to survive digesting.
		String spaced = TestFiles.rightsObject("a device", TestFiles.permission("display", ""), null);
		assertTrue(new XMLSec().verifySignature(spaced.getBytes(), cert));

		RightObject parsed = ROParser.ParseRightObject(new XMLDocument(new ByteArrayInputStream(ro.getBytes())).getRootElement());
		Base64String signature = parsed.getSignature().getSignatureVal().get();
		Base64String digest = parsed.getSignature().getSignedInfo().getReferences().get(0).getDigestValue().get();
		// The signature and digest are read from the parsed tree and passed in separately.
		assertTrue(new XMLSec().verifySignature(ro.getBytes(), signature, digest, cert));

		// Renaming the element changes the digested bytes, while the signature values stay the
		// ones from the unaltered object.
		byte[] altered = ro.replace("o-dd:display", "o-dd:print").getBytes();
		assertFalse(new XMLSec().verifySignature(altered, cert));
		assertFalse(new XMLSec().verifySignature(altered, signature, digest, cert));
		// A null certificate yields false rather than an exception.
		assertFalse(new XMLSec().verifySignature(ro.getBytes(), signature, digest, null));
	}
}
