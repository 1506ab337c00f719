/*
 * Tests the content streams on DCF files built in a temporary folder. Each test writes one
 * container with a rights object, reads it through PDFInputStream, EPubInputStream or
 * VoiceBookInputStream and compares the result with the plaintext. The open helpers leave the
 * reader and parsed RO in fields, so open must run before ro is read.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.beldarex.sa.dcf.DCFReader;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.contentstream.ContentInputStream;
import com.beldarex.sa.io.contentstream.EPubInputStream;
import com.beldarex.sa.io.contentstream.PDFInputStream;
import com.beldarex.sa.io.contentstream.VoiceBookInputStream;
import com.beldarex.sa.keystore.P12KeyFile;
import com.beldarex.sa.metadata.ContainerInfo;
import com.beldarex.sa.metadata.parser.MetaDataParser;
import com.beldarex.sa.xml.XMLDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentStreamTest {
	private static final byte[] KEY128 = "0123456789ABCDEF".getBytes();
	private static final byte[] KEY256 = "0123456789ABCDEF0123456789abcdef".getBytes();
	/**
	 * 1300 = 81 × 16 + 4, so the last 16-byte block holds only 4 bytes.
	 */
	private static final byte[] PLAIN = TestFiles.bytes(1300);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DCFReader reader;
	private RO ro;

	/** A DCF whose one container holds plainPart in the clear, then the rest encrypted with key. */
	private OMADRMContainer open(int method, byte[] key, byte[] content, int plainPart, String device, String permissions) throws Exception {
		// Method 0 stores content unchanged and writes no IV. Any other method keeps the first
		// plainPart bytes clear and encrypts only the rest with key.
		byte[] data = method == 0 ? content : TestFiles.concat(Arrays.copyOf(content, plainPart),
				TestFiles.encrypt(key, Arrays.copyOfRange(content, plainPart, content.length)));
		reader = new DCFReader(new DCFRandomAccessFile(TestFiles.write(tmp.newFile(), TestFiles.header(),
				TestFiles.container("application/pdf", method, content.length, null, method == 0 ? null : TestFiles.IV, data),
				TestFiles.mutableInfo(TestFiles.rightsObject(device, permissions, key))).getPath()));
		DCFRandomAccessFile roStream = reader.getROStream();
		byte[] roBytes = new byte[(int) roStream.length()];
		roStream.read(roBytes);
		ro = new RO(roBytes);
		return reader.getContainer(0);
	}

	private OMADRMContainer open(int method, byte[] key) throws Exception {
		// All of PLAIN is encrypted, for the test device, with only display granted.
		return open(method, key, PLAIN, 0, TestFiles.DEVICE, TestFiles.permission("display", ""));
	}

	private static P12KeyFile keyFile() throws Exception {
		return new P12KeyFile(TestFiles.p12Path(), TestFiles.PASSWORD);
	}

	private static byte[] read(InputStream in, int chunk) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[chunk];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] readN(InputStream in, int n) throws Exception {
		byte[] buf = new byte[n];
		// One read must fill all n bytes, so the streams have to read across block and
		// clear/encrypted boundaries in a single call.
		assertEquals(n, in.read(buf));
		return buf;
	}

	/** Marks at PLAIN[at], reads 300 bytes, resets and reads the same 300 again. */
	private static void assertMarkResetRereads(InputStream in, int at) throws Exception {
		// A read limit of 0 is passed though 300 bytes follow, so the streams are expected to
		// reset regardless of it.
		in.mark(0);
		byte[] marked = readN(in, 300);
		assertArrayEquals(Arrays.copyOfRange(PLAIN, at, at + 300), marked);
		in.reset();
		assertArrayEquals(marked, readN(in, 300));
	}

	@Test
	public void pdfPlainContent() throws Exception {
		// Plain content needs neither rights object nor key file.
		PDFInputStream in = new PDFInputStream(open(0, null), null, 0, null);
		assertEquals(PLAIN.length, in.size());
		assertArrayEquals(PLAIN, read(in, 4096));
	}

	@Test
	public void pdfEncryptedContentReadWholeOrInSmallReads() throws Exception {
		OMADRMContainer container = open(1, KEY128);
		assertArrayEquals(PLAIN, read(new PDFInputStream(container, ro, 0, keyFile()), 4096));
		// 100 = 6 × 16 + 4, so most reads end mid-block and decrypted bytes left from one call
		// have to come out in the next.
		assertArrayEquals(PLAIN, read(new PDFInputStream(container, ro, 0, keyFile()), 100));
		// Arguments run left to right, so open replaces ro before it is passed; this file uses
		// method 3 with the 32-byte key.
		assertArrayEquals(PLAIN, read(new PDFInputStream(open(3, KEY256), ro, 0, keyFile()), 4096));
	}

	@Test
	public void encryptedEndGivesThePlainBytesForEveryReadSizeAndSkip() throws Exception {
		// 512 and 2000 fill their last block, while 1000, 1004 and 1300 leave 8, 12 and 4 bytes in
		// it.
		for (int length : new int[] {512, 1000, 1004, 1300, 2000}) {
			byte[] plain = TestFiles.bytes(length);
			OMADRMContainer container = open(1, KEY128, plain, 0, TestFiles.DEVICE, TestFiles.permission("display", ""));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			PDFInputStream in = new PDFInputStream(container, ro, 0, keyFile());
			for (int c; (c = in.read()) >= 0;) {
				bytes.write(c);
			}
			assertArrayEquals(length + " by read()", plain, bytes.toByteArray());
			for (int chunk : new int[] {7, 100, 333, 4096}) {
				in = new PDFInputStream(container, ro, 0, keyFile());
				assertArrayEquals(length + " by " + chunk, plain, read(in, chunk));
				// After the end, an array read has to give -1, not 0.
				assertEquals(-1, in.read(new byte[chunk]));
			}
			// at walks every offset of the last plaintext block; for 1000, 999 / 16 × 16 = 992, so
			// at runs 992 to 999.
			for (int at = (length - 1) / 16 * 16; at < length; at++) {
				in = new PDFInputStream(container, ro, 0, keyFile());
				assertEquals(at, in.skip(at));
				assertEquals(length - at, in.available());
				in.mark(0);
				byte[] rest = read(in, 4096);
				assertArrayEquals(length + " from " + at, Arrays.copyOfRange(plain, at, length), rest);
				in.reset();
				assertArrayEquals(rest, read(in, 4096));
			}
		}
	}

	@Test
	public void pdfSkipMarkResetAvailableSize() throws Exception {
		PDFInputStream in = new PDFInputStream(open(1, KEY128), ro, 0, keyFile());
		assertEquals(PLAIN.length, in.size());
		assertEquals(PLAIN.length, in.available());
		assertEquals(600, in.skip(600));
		assertArrayEquals(Arrays.copyOfRange(PLAIN, 600, 650), readN(in, 50));
		assertMarkResetRereads(in, 650);
		// 600 skipped, 50 read and 300 read after the reset put the position at 950, leaving 350.
		assertEquals(PLAIN.length - 950, in.available());
		// skip is limited to the 350 bytes left and returns that count.
		assertEquals(PLAIN.length - 950, in.skip(10000));
		assertEquals(-1, in.read());
	}

	@Test
	public void pdfRefusals() throws Exception {
		try {
			// Index 3 is print, which this rights object doesn't grant.
			new PDFInputStream(open(1, KEY128), ro, 3, keyFile());
			fail("print was not granted");
		} catch (NOPermissionException e) {
		}
		try {
			// Encrypted content with no key file gives IllegalP12FileException, not
			// NOPermissionException.
			new PDFInputStream(open(1, KEY128), ro, 0, null);
			fail("no key file");
		} catch (IllegalP12FileException e) {
		}
		try {
			// The rights object names device-0002 while the key file holds TestFiles.DEVICE.
			new PDFInputStream(open(1, KEY128, PLAIN, 0, "device-0002", TestFiles.permission("display", "")), ro, 0, keyFile());
			fail("key file of another device");
		} catch (NOPermissionException e) {
		}
	}

	@Test
	public void epubReadsStoredBytesAndDecrypts() throws Exception {
		byte[] plain = Arrays.copyOf(PLAIN, 100);
		byte[] stored = TestFiles.encrypt(KEY128, plain);
		ContentInputStream in = new EPubInputStream(open(1, KEY128, plain, 0, TestFiles.DEVICE, TestFiles.permission("display", "")), ro, 0, keyFile());
		// EPubInputStream hands out the stored, still-encrypted bytes; decryption is left to the
		// calls below.
		assertArrayEquals(stored, read(in, 4096));

		byte[] out = new byte[stored.length];
		assertEquals(plain.length, in.decryptEPUBData(stored, 0, stored.length, out, 0));
		assertArrayEquals(plain, Arrays.copyOf(out, plain.length));

		// 50 is not a whole number of blocks, so an update may hold bytes back. Only the three
		// pieces joined must equal the plaintext, with doFinal taking the stored bytes after 100.
		byte[] first = in.updateEPUBData(stored, 0, 50);
		byte[] second = in.updateEPUBData(stored, 50, 50);
		byte[] last = in.doFinal(stored, 100, stored.length - 100);
		assertArrayEquals(plain, TestFiles.concat(first, second, last));
	}

	@Test
	public void voiceBookPlainThenEncryptedPart() throws Exception {
		// plain_length 600 matches the 600 clear bytes that open writes below.
		String album = "<album><track><audio><container_index>0</container_index><plain_length>600</plain_length></audio></track></album>";
		ContainerInfo info = new ContainerInfo(MetaDataParser.parseRootAlbum(new XMLDocument(
				new ByteArrayInputStream(album.getBytes())).getRootElement()).getTracks().get(0).getAudio());
		OMADRMContainer container = open(1, KEY128, PLAIN, 600, TestFiles.DEVICE, TestFiles.permission("play", ""));

		// Permission 1 is play, the one granted here.
		VoiceBookInputStream in = new VoiceBookInputStream(container, info, ro, 1, keyFile());
		assertEquals(PLAIN.length, in.size());
		assertArrayEquals(PLAIN, read(in, 4096));

		in = new VoiceBookInputStream(container, info, ro, 1, keyFile());
		assertArrayEquals(Arrays.copyOf(PLAIN, 100), readN(in, 100));
		in.mark(0);
		// One call reads 100 to 699, crossing from the clear part into the encrypted part at 600.
		assertArrayEquals(Arrays.copyOfRange(PLAIN, 100, 700), readN(in, 600));
		// Marks again at 700, replacing the mark at 100.
		assertMarkResetRereads(in, 700);
	}

	@Test
	public void keyFileGivesDeviceAndRefusesWrongPassword() throws Exception {
		assertEquals(TestFiles.DEVICE, keyFile().getDeviceID());
		try {
			new P12KeyFile(TestFiles.p12Path(), "wrong");
			fail("wrong password");
		} catch (IllegalP12FileException e) {
		}
	}
}
