/*
 * Tests small helpers. It covers Base64, hex and byte-order conversions, UTF-8 checking and
 * UTCTime ordering, ROParser's DEBUG log of an unreadable value captured by Robolectric's
 * ShadowLog, and album metadata feeding ContainerInfo.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.UTCTime;
import com.beldarex.sa.common.UTCTimeException;
import com.beldarex.sa.common.Utility;
import com.beldarex.sa.metadata.ContainerInfo;
import com.beldarex.sa.metadata.basicmetadata.RootAlbum;
import com.beldarex.sa.metadata.parser.MetaDataParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.utfstring.utility;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.util.BytesConvert;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	@Test
	public void encodingsAndConversions() {
		// The space inside is skipped, and bad input gives null instead of throwing.
		assertArrayEquals("hello".getBytes(), new Base64String("aGVs bG8=").decode());
		assertNull(new Base64String("!!").decode());
		// Each byte becomes two lower-case hex digits, -1 as ff; StrToDegist reverses this.
		assertEquals("00ff7f0a", Utility.DigestToString(new byte[] { 0, -1, 127, 10 }));
		assertArrayEquals(new byte[] { 0, -1, 127, 10 }, Utility.StrToDegist("00ff7f0a"));
		assertEquals("616263", Utility.AsciiStrToHexStr("abc"));
		// Big-endian: 258 = 0x0102 gives {1, 2}.
		assertArrayEquals(new byte[] { 1, 2 }, BytesConvert.toShortSizeBytesArray(258));
		assertEquals(0x01020304, BytesConvert.sizeByteArrayToInt(new byte[] { 1, 2, 3, 4 }));
		// Bytes are taken unsigned, so 0x0f then four 0xff give 0xfffffffff.
		assertEquals(0xfffffffffL, BytesConvert.sizeByteArrayToLong(new byte[] { 0, 0, 0, 0xf, -1, -1, -1, -1 }));
		// A 3-byte array is not a valid size and gives -1.
		assertEquals(-1, BytesConvert.sizeByteArrayToInt(new byte[3]));
		assertTrue(utility.isValidUtf8("한글".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		// 0xc3 starts a two-byte sequence, but 0x28 is not a continuation byte.
		assertFalse(utility.isValidUtf8(new byte[] { (byte) 0xc3, 0x28 }));
	}

	@Test
	public void utcTimeOrdersAndRefusesBadFormat() throws Exception {
		// Ordering holds across the day boundary from 23:59:59 to 00:00:00.
		assertTrue(new UTCTime("2001-01-01T23:59:59").compareTo(new UTCTime("2001-01-02T00:00:00")) < 0);
		assertEquals(0, new UTCTime("2001-01-01T01:02:03").compareTo(new UTCTime("2001-01-01T01:02:03")));
		// Neither matches the yyyy-MM-dd'T'HH:mm:ss form: one has no time, the other has slashes.
		for (String bad : new String[] { "2001-01-01", "2001/01/01T01:02:03" }) {
			try {
				new UTCTime(bad);
				fail(bad);
			} catch (UTCTimeException e) {
			}
		}
	}

	@Test
	public void unreadableValueIsLogged() throws Exception {
		// Cleared first so that logs from earlier tests don't count.
		ShadowLog.clear();
		String xml = "<RootElement><drcs:data><o-ex:rights><o-ex:asset><o-ex:context><o-dd:uid/></o-ex:context></o-ex:asset></o-ex:rights></drcs:data></RootElement>";
		RightObject ro = ROParser.ParseRightObject(new XMLDocument(new ByteArrayInputStream(xml.getBytes())).getRootElement());
		// The empty UID is kept as a null entry, which RO.allowContext skips.
		assertNull(ro.getDRCSData().getRights().getAsset().getContext().getUIDs().get(0));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ROParser@ParseODDUID");
		// Exactly one DEBUG line, tagged with the parsing method.
		assertEquals(1, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertTrue(logs.get(0).msg.startsWith("XMLException : "));
	}

	@Test
	public void albumMetadataGivesContainerInfo() throws Exception {
		String xml = "<album><type>voice</type><track><audio><container_index>0</container_index><plain_length>1024</plain_length>"
				+ "<file_length>5000</file_length></audio></track><track><audio><plain_length>x</plain_length></audio></track><track/></album>";
		RootAlbum album = MetaDataParser.parseRootAlbum(new XMLDocument(new ByteArrayInputStream(xml.getBytes())).getRootElement());
		assertEquals("voice", album.getType().get());
		assertEquals(3, album.getTracks().size());
		assertEquals(5000L, album.getTracks().get(0).getAudio().getFileLength().get());
		assertEquals(1024, new ContainerInfo(album.getTracks().get(0).getAudio()).getPlainLength());
		// plain_length x is not a number, so ContainerInfo keeps 0; the third track has no audio
		// and also gives 0.
		assertEquals(0, new ContainerInfo(album.getTracks().get(1).getAudio()).getPlainLength());
		assertEquals(0, new ContainerInfo(album.getTracks().get(2).getAudio()).getPlainLength());
	}
}
