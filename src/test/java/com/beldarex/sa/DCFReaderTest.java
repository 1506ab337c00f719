/*
 * Tests DCFReader on DCF files assembled box by box with TestFiles. It covers header and container
 * fields, the bounded streams over each container's data and the rights object, a DCF starting at
 * an offset inside a file, and the IOExceptions thrown for malformed files.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldarex.sa.dcf.DCFReader;
import com.beldarex.sa.dcf.base.OMADRMCommonHeaders;
import com.beldarex.sa.dcf.base.OMADRMDiscreteHeaders;
import com.beldarex.sa.dcf.base.OMADRMTransactionTracking;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCFReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] readAll(DCFRandomAccessFile in) throws IOException {
		byte[] b = new byte[(int) in.length()];
		// One read must return the whole part and the next read() -1, so each stream ends where
		// its own part ends.
		assertEquals(b.length, in.read(b));
		assertEquals(-1, in.read());
		return b;
	}

	@Test
	public void readsHeadersContentAndRightsObject() throws Exception {
		byte[] content = "%PDF-1.4 plain".getBytes();
		String ro = "<RootElement/>";
		File f = TestFiles.write(tmp.newFile(), TestFiles.header(),
				TestFiles.container("application/pdf", 0, content.length, "user".getBytes(), null, content),
				TestFiles.mutableInfo(ro));
		DCFReader reader = new DCFReader(new DCFRandomAccessFile(f.getPath()));

		assertEquals(1, reader.getContainersSize());
		OMADRMDiscreteHeaders headers = reader.getContainerHeaders(0);
		OMADRMCommonHeaders common = headers.getCommonHeaders();
		assertEquals("application/pdf", headers.getContentType());
		assertEquals(TestFiles.CID, common.getContentID());
		assertEquals("http://ri.example/ro", common.getRightsIssuerURL());
		assertEquals("Title:Sample", common.getTextualHeaders());
		// Method 0 reads back as OMADRMCommonHeaders.NULL.
		assertEquals(OMADRMCommonHeaders.NULL, common.getEncryptionMethod());
		assertEquals(content.length, common.getPlaintextLength());
		assertArrayEquals("user".getBytes(), headers.getUserData().getUserData());
		assertArrayEquals(content, readAll(reader.getContainerStream(0)));
		assertArrayEquals(ro.getBytes(StandardCharsets.UTF_8), readAll(reader.getROStream()));
		// Index 1 is past the only container and gives null rather than an exception.
		assertNull(reader.getContainer(1));
	}

	@Test
	public void readsContainersWithTransactionTrackingBox() throws Exception {
		byte[] id = "transaction-0001".getBytes();
		byte[] odtt = TestFiles.fullBox("odtt", 0, id);
		// The odtt box ends the first container, and the reader must still find the second
		// container after it.
		byte[] first = TestFiles.container("text/plain", 0, 3, null, null, "one".getBytes(), odtt);
		File f = TestFiles.write(tmp.newFile(), TestFiles.header(), first,
				TestFiles.container("text/plain", 0, 3, null, null, "two".getBytes()));
		DCFReader reader = new DCFReader(new DCFRandomAccessFile(f.getPath()));

		assertEquals(2, reader.getContainersSize());
		assertNull(reader.getContainerHeaders(0).getUserData());
		assertArrayEquals("two".getBytes(), readAll(reader.getContainerStream(1)));
		// With no mutable-information box the rights-object stream is null.
		assertNull(reader.getROStream());

		// odtt is the first container's last bytes, so it starts at the header length plus that
		// container's length minus its own.
		int odttStart = TestFiles.header().length + first.length - odtt.length;
		OMADRMTransactionTracking tracking = new OMADRMTransactionTracking(new DCFRandomAccessFile(f.getPath(), odttStart));
		assertArrayEquals(id, tracking.getTransactionID());
	}

	@Test
	public void readsDcfAtAnOffsetWithExtendedHeadersAndALastBoxOfSizeZero() throws Exception {
		byte[] content = "content".getBytes();
		// The 10 equals the length of text/plain. The common headers carry an xhdr box, and a udta
		// box follows them.
		byte[] odhe = TestFiles.fullBox("odhe", 1, new byte[] { 10 }, "text/plain".getBytes(),
				TestFiles.commonHeaders(0, content.length, TestFiles.box("xhdr", "extended".getBytes())),
				TestFiles.fullBox("udta", 0, "user".getBytes()));
		// The odda box holds the data length as 8 bytes, then the data.
		byte[] container = TestFiles.fullBox("odrm", 0, odhe, TestFiles.fullBox("odda", 0, TestFiles.long8(content.length), content));
		byte[] mdri = TestFiles.mutableInfo("<RootElement/>");
		// Zeroing the 4-byte size field of the last box makes it run to the end of the file.
		Arrays.fill(mdri, 0, 4, (byte) 0);
		byte[] before = "another file's bytes".getBytes();
		File f = TestFiles.write(tmp.newFile(), before, TestFiles.header(), container, mdri);
		// Opened at before.length, so box offsets count from the DCF's own start.
		DCFReader reader = new DCFReader(new DCFRandomAccessFile(f.getPath(), before.length));

		assertEquals("Title:Sample", reader.getContainerHeaders(0).getCommonHeaders().getTextualHeaders());
		assertArrayEquals("user".getBytes(), reader.getContainerHeaders(0).getUserData().getUserData());
		assertArrayEquals(content, readAll(reader.getContainerStream(0)));
		assertArrayEquals("<RootElement/>".getBytes(), readAll(reader.getROStream()));
	}

	@Test
	public void refusesUnknownBoxAndMissingParts() throws Exception {
		byte[] container = TestFiles.container("text/plain", 0, 1, null, null, "x".getBytes());
		// An unknown trailing box, a container with no header, a header with no container, and
		// encryption method 2.
		byte[][][] files = {
				{ TestFiles.header(), container, TestFiles.box("free", new byte[4]) },
				{ container },
				{ TestFiles.header() },
				{ TestFiles.header(), TestFiles.container("text/plain", 2, 1, null, null, "x".getBytes()) },
		};
		for (byte[][] boxes : files) {
			File f = TestFiles.write(tmp.newFile(), boxes);
			try {
				new DCFReader(new DCFRandomAccessFile(f.getPath()));
				fail("accepted a bad file");
			} catch (IOException e) {
				// Only the message is checked, so any of the three phrases passes for any case.
				assertTrue(e.getMessage(), e.getMessage().contains("unknown box type") || e.getMessage().contains("dcf file format error")
						|| e.getMessage().contains("invalid encryption method"));
			}
		}
	}
}
