/*
 * Exercises the rights-object layer on input built by TestFiles: the tree ROParser builds, the RO
 * wrapper's context, permission, storage and key queries, and OEXConstraint's time, PIN and
 * date-time checks. Each test either parses the signed XML into the tree or hands its UTF-8 bytes
 * to RO. The tests also check that missing parts are refused and that malformed XML throws. The
 * assertions treat display as permission 0, play as 1 and print as 3.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldarex.sa.common.UTCTime;
import com.beldarex.sa.roparser.DisPlayOEXContext;
import com.beldarex.sa.roparser.ODDDisPlayPermission;
import com.beldarex.sa.roparser.ODDUID;
import com.beldarex.sa.roparser.OEXAsset;
import com.beldarex.sa.roparser.OEXConstraint;
import com.beldarex.sa.roparser.OEXPermission;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ROTest {
	/**
	 * Sixteen bytes used as the content key, which TestFiles RSA-wraps with the device
	 * certificate's public key.
	 */
	private static final byte[] KEY = "0123456789ABCDEF".getBytes();
	/**
	 * Covers all of 2020, and the later asserts show both bounds are inclusive; the window is
	 * past, so checks against the present time treat it as ended.
	 */
	private static final String WINDOW = "<o-dd:datetime><o-dd:start>2020-01-01T00:00:00</o-dd:start><o-dd:end>2020-12-31T23:59:59</o-dd:end></o-dd:datetime>";

	/**
	 * Skips RO and returns the parsed tree, so tests can call constraint methods with a time they
	 * choose instead of the clock.
	 */
	private static RightObject parse(String xml) throws XMLException {
		return ROParser.ParseRightObject(new XMLDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getRootElement());
	}

	@Test
	public void parsesRightsObjectTree() throws Exception {
		// Display carries a PIN and the 2020 window, and play has no constraint; print is never
		// written, so its permission reads back as null further down.
		RightObject ro = parse(TestFiles.rightsObject(TestFiles.DEVICE,
				TestFiles.permission("display", "<o-dd:pin>ON</o-dd:pin>" + WINDOW) + TestFiles.permission("play", ""), KEY));

		OEXAsset asset = ro.getDRCSData().getRights().getAsset();
		assertEquals(TestFiles.CID, asset.getContext().getUIDs().get(0).get());
		// The key name is the fixed prefix plus CID, the same text rightsObject writes into
		// keyName.
		assertEquals("DRCS-Media-Encrypted-Key:" + TestFiles.CID, asset.getKeyInfos().get(0).getEncKeyName().getKeyName());
		OEXConstraint constraint = ro.getDRCSData().getRights().getOffer().getConstraint();
		assertEquals(TestFiles.DEVICE, constraint.getHardware().getHardwareUIDs().get(0).get());
		assertEquals("ON", constraint.getPermission().getDisPlayPermission().getConstraint().getPin().get());
		assertEquals("2020-12-31T23:59:59", constraint.getPermission().getDisPlayPermission().getConstraint().getDateTime().getEndTime().get());
		assertEquals(TestFiles.CID, constraint.getPermission().getPlayPermission().getContext().getUIDs().get(0).get());
		assertNull(constraint.getPermission().getPrintPermission());
		// rightsObject writes exactly one Reference, so the list has one entry.
		assertEquals(1, ro.getSignature().getSignedInfo().getReferences().size());
		assertEquals(TestFiles.certificate(), ro.getSignature().getKeyInfo().getX509Data().getCertificate().get().getBase64Str());
	}

	@Test
	public void roAnswersContextPermissionDeviceAndKey() throws Exception {
		// No print permission is granted, so number 3 is the only permission among 0 to 4 that is
		// refused.
		RO ro = new RO(TestFiles.rightsObject(TestFiles.DEVICE,
				TestFiles.permission("display", "") + TestFiles.permission("play", "") + TestFiles.permission("execute", "")
				+ TestFiles.permission("export", ""), KEY).getBytes(StandardCharsets.UTF_8));

		assertTrue(ro.allowContext(TestFiles.CID));
		assertFalse(ro.allowContext("cid:other"));
		for (int permission : new int[] { 0, 1, 2, 4 }) {
			assertTrue("permission " + permission, ro.allow(TestFiles.CID, permission));
		}
		assertFalse(ro.allow(TestFiles.CID, 3));
		assertFalse(ro.allow("cid:other", 0));
		// A number outside the granted set is refused rather than raising an error.
		assertFalse(ro.allow(TestFiles.CID, 5));
		// The stored id is lower case, so this passes only if the hardware match ignores case.
		assertTrue(ro.allowStorage(TestFiles.DEVICE.toUpperCase()));
		assertFalse(ro.allowStorage("device-0002"));
		// decode yields the RSA-wrapped bytes, not the 16-byte key; PKCS#1 output is as long as
		// the modulus, so 256 bytes means a 2048-bit device key.
		assertEquals(256, ro.getKey("DRCS-Media-Encrypted-Key:" + TestFiles.CID).decode().length);
		// An unknown key name gives null instead of an exception.
		assertNull(ro.getKey("DRCS-Media-Encrypted-Key:cid:other"));
	}

	@Test
	public void timeWindowHoldsOrHasEnded() throws Exception {
		// An end in 2999 keeps display's window open whenever the test runs, while play keeps the
		// ended 2020 window.
		String open = "<o-dd:datetime><o-dd:start>2020-01-01T00:00:00</o-dd:start><o-dd:end>2999-12-31T23:59:59</o-dd:end></o-dd:datetime>";
		RO ro = new RO(TestFiles.rightsObject(TestFiles.DEVICE,
				TestFiles.permission("display", open) + TestFiles.permission("play", WINDOW), null).getBytes(StandardCharsets.UTF_8));
		assertTrue(ro.allow(TestFiles.CID, 0));
		assertFalse(ro.allow(TestFiles.CID, 1));

		OEXConstraint constraint = parse(TestFiles.rightsObject(TestFiles.DEVICE, TestFiles.permission("play", WINDOW), null))
				.getDRCSData().getRights().getOffer().getConstraint();
		// The first and last seconds of the window pass, and one second either side fails, so both
		// ends are inclusive.
		assertTrue(constraint.allow(new UTCTime("2020-01-01T00:00:00"), 1));
		assertTrue(constraint.allow(new UTCTime("2020-12-31T23:59:59"), 1));
		assertFalse(constraint.allow(new UTCTime("2019-12-31T23:59:59"), 1));
		assertFalse(constraint.allow(new UTCTime("2021-01-01T00:00:00"), 1));
		// Display is refused inside the window because this constraint grants play only.
		assertFalse(constraint.allow(new UTCTime("2020-06-01T00:00:00"), 0));
	}

	@Test
	public void pinAndDateTimeNeeds() throws Exception {
		// Display's PIN is "ON" and play's is "on"; print gets the full window and export a window
		// with only a date-only end.
		OEXConstraint constraint = parse(TestFiles.rightsObject(TestFiles.DEVICE,
				TestFiles.permission("display", "<o-dd:pin>ON</o-dd:pin>") + TestFiles.permission("play", "<o-dd:pin>on</o-dd:pin>")
				+ TestFiles.permission("print", WINDOW)
				+ TestFiles.permission("export", "<o-dd:datetime><o-dd:end>2020-12-31</o-dd:end></o-dd:datetime>"), null))
				.getDRCSData().getRights().getOffer().getConstraint();
		assertTrue(constraint.needVerifyPin(0));
		// Lower-case "on" is not treated as requiring a PIN, so only the exact value "ON" does.
		assertFalse(constraint.needVerifyPin(1));
		assertFalse(constraint.needVerifyPin(3));
		assertTrue(constraint.needVerifyDateTime(3));
		assertFalse(constraint.needVerifyDateTime(0));
		// Export's datetime has an end but no start, and the test expects it not to count as a
		// date-time check.
		assertFalse(constraint.needVerifyDateTime(4));
	}

	@Test
	public void missingPartsRefuseAndBadXmlThrows() throws Exception {
		// Rights without asset, offer or signature: every query refuses or returns null rather
		// than throwing.
		RO empty = new RO("<RootElement><drcs:data><o-ex:rights/></drcs:data></RootElement>".getBytes());
		assertFalse(empty.allowContext(TestFiles.CID));
		assertFalse(empty.allow(TestFiles.CID, 0));
		assertFalse(empty.allowStorage(TestFiles.DEVICE));
		assertNull(empty.getKey("DRCS-Media-Encrypted-Key:" + TestFiles.CID));
		// Removing the empty permission element leaves a constraint that holds only the hardware
		// uid.
		String noPermissionXml = TestFiles.rightsObject(TestFiles.DEVICE, "", null).replace("<o-ex:permission></o-ex:permission>", "");
		assertFalse(new RO(noPermissionXml.getBytes()).allow(TestFiles.CID, 0));
		OEXConstraint noPermissionConstraint = parse(noPermissionXml).getDRCSData().getRights().getOffer().getConstraint();
		assertFalse(noPermissionConstraint.allow(new UTCTime("2020-06-01T00:00:00"), 0));
		assertFalse(noPermissionConstraint.allow(TestFiles.CID, 0));
		// A null uid comes first, so the match must skip it and still find CID in the next entry.
		Vector<ODDUID> uids = new Vector<ODDUID>(Arrays.asList(new ODDUID(null), new ODDUID(TestFiles.CID)));
		OEXConstraint nullUID = new OEXConstraint(null, new OEXPermission(null, new ODDDisPlayPermission(new DisPlayOEXContext(uids), null), null, null, null));
		assertTrue(nullUID.allow(TestFiles.CID, 0));
		// An unclosed root element must fail in the XMLDocument constructor with XMLException.
		try {
			new RO("<RootElement>".getBytes());
			fail("accepted broken XML");
		} catch (XMLException e) {
		}
	}
}
