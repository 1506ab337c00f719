/*
 * Builds test inputs in memory: box-structured container bytes, AES-encrypted content, and signed
 * rights-object XML that carries an RSA-wrapped content key. The box helpers nest: fullBox
 * prefixes flags and hands off to box, container and commonHeaders are made of fullBoxes, and
 * write concatenates finished boxes into a file. Signing, wrapping and the certificate text all go
 * through deviceKey. deviceKey reads the PKCS12 store at p12Path on first use and keeps the entry
 * in a static field. That store must hold an entry under alias DEVICE, protected by PASSWORD.
 */
package com.beldarex.sa;

import com.beldarex.util.BytesConvert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes the DCF files and rights objects that the tests read, signed and wrapped for the device
 * key file src/test/resources/device.p12 (made once with keytool).
 */
public final class TestFiles {
	/**
	 * Used both as the key store alias and as the hardware uid written into rights objects.
	 */
	public static final String DEVICE = "device-0001";
	public static final String PASSWORD = "device-pass";
	public static final String CID = "cid:book-1@beldarex";
	/**
	 * Sixteen ASCII bytes, one AES block, reused for every 512-byte segment in encrypt.
	 */
	public static final byte[] IV = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

	public static String p12Path() {
		return new File("src/test/resources/device.p12").getAbsolutePath();
	}

	private static KeyStore.PrivateKeyEntry deviceKey;

	/** The device key file's entry, loaded once. */
	public static KeyStore.PrivateKeyEntry deviceKey() throws Exception {
		if (deviceKey == null) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(p12Path())) {
				store.load(in, PASSWORD.toCharArray());
			}
			// The entry is opened with the same password as the store, under the DEVICE alias.
			deviceKey = (KeyStore.PrivateKeyEntry) store.getEntry(DEVICE, new KeyStore.PasswordProtection(PASSWORD.toCharArray()));
		}
		return deviceKey;
	}

	public static String certificate() throws Exception {
		return Base64.getEncoder().encodeToString(deviceKey().getCertificate().getEncoded());
	}

	/** A box: 4-byte size, type, then the parts. */
	public static byte[] box(String type, byte[]... parts) {
		byte[] body = concat(parts);
		// The size counts the 4-byte size field and the 4-byte type along with the body, so the
		// type must be four ASCII characters; a 10-byte body gives size 18.
		return concat(BytesConvert.toIntSizeByteArray(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
	}

	/** A full box: version 0 and 24-bit flags before the parts. */
	public static byte[] fullBox(String type, int flags, byte[]... parts) {
		byte[][] all = new byte[parts.length + 1][];
		// Flags go in a 4-byte field whose top byte is the version, so they must fit in 24 bits;
		// flags 1 gives the bytes 00 00 00 01.
		all[0] = BytesConvert.toIntSizeByteArray(flags);
		System.arraycopy(parts, 0, all, 1, parts.length);
		return box(type, all);
	}

	public static byte[] header() {
		return box("twmb", "odcf".getBytes(), BytesConvert.toIntSizeByteArray(2), "odcf".getBytes());
	}

	/**
	 * A container: headers (with a user data box when userData isn't null), the content object
	 * holding iv (unless null) and data, then the extension boxes.
	 */
	public static byte[] container(String contentType, int method, long plainLength, byte[] userData,
			byte[] iv, byte[] data, byte[]... extensions) {
		// The content type's length takes one byte, so it must stay below 256; flag 1 tells a
		// reader that the user data box is present.
		byte[] odhe = fullBox("odhe", userData == null ? 0 : 1, new byte[] { (byte) contentType.length() }, contentType.getBytes(),
				commonHeaders(method, plainLength), userData == null ? new byte[0] : fullBox("udta", 0, userData));
		// The IV sits directly before the data, and the 8-byte length that follows counts IV plus
		// data.
		byte[] payload = iv == null ? data : concat(iv, data);
		byte[] odda = fullBox("odda", 0, long8(payload.length), payload);
		return fullBox("odrm", 0, odhe, odda, concat(extensions));
	}

	/** The common headers box, with the extended header boxes after the textual headers. */
	public static byte[] commonHeaders(int method, long plainLength, byte[]... extended) {
		byte[] cid = CID.getBytes(), url = "http://ri.example/ro".getBytes(), text = "Title:Sample".getBytes(StandardCharsets.UTF_8);
		// The three 2-byte lengths come before the three strings, in the same order as the
		// strings, and any extended boxes come after the text.
		return fullBox("ohdr", 0, new byte[] { (byte) method, (byte) (method == 0 ? 0 : 1) },
				long8(plainLength), BytesConvert.toShortSizeBytesArray(cid.length),
				BytesConvert.toShortSizeBytesArray(url.length), BytesConvert.toShortSizeBytesArray(text.length), cid, url, text,
				concat(extended));
	}

	public static byte[] mutableInfo(String ro) {
		// The rights XML goes in as UTF-8, wrapped in an odrb full box inside an mdri box.
		return box("mdri", fullBox("odrb", 0, ro.getBytes(StandardCharsets.UTF_8)));
	}

	public static File write(File file, byte[]... boxes) throws Exception {
		Files.write(file.toPath(), concat(boxes));
		return file;
	}

	public static byte[] long8(long v) {
		// The high 32 bits are written first, then the low 32; for 0x100000002 the first word is 1
		// and the second is 2.
		return concat(BytesConvert.toIntSizeByteArray((int) (v >>> 32)), BytesConvert.toIntSizeByteArray((int) v));
	}

	public static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.writeBytes(p);
		}
		return out.toByteArray();
	}

	/** AES-CBC from IV, restarted every 512 bytes, with RFC 2630 padding at the end. */
	public static byte[] encrypt(byte[] key, byte[] plain) throws Exception {
		// The pad is always 1 to 16, so a length that is a multiple of 16 gains a whole block; 20
		// bytes get 12 bytes of value 12, for 32 in all.
		int pad = 16 - plain.length % 16;
		byte[] padded = Arrays.copyOf(plain, plain.length + pad);
		Arrays.fill(padded, plain.length, padded.length, (byte) pad);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The cipher is re-initialised with the same IV for each 512-byte segment, so segments
		// encrypt independently; 1000 plain bytes pad to 1008 and split into 512 and 496.
		for (int off = 0; off < padded.length; off += 512) {
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
			out.writeBytes(cipher.doFinal(padded, off, Math.min(512, padded.length - off)));
		}
		return out.toByteArray();
	}

	/** The content key wrapped for the device key file. */
	public static String wrap(byte[] key) throws Exception {
		// The output length of PKCS#1 v1.5 equals the modulus size, whatever the key length.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deviceKey().getCertificate().getPublicKey());
		return Base64.getEncoder().encodeToString(cipher.doFinal(key));
	}

	public static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			// The i/256 term keeps each 256-byte run from repeating the one before; byte 0 is 0,
			// while byte 256 is (1792 + 1) mod 256 = 1.
			b[i] = (byte) (i * 7 + i / 256);
		}
		return b;
	}

	/** A permission element granting CID, with constraint XML inside (may be empty). */
	public static String permission(String name, String constraint) {
		// An empty constraint leaves out the o-ex:constraint element entirely.
		return "<o-dd:" + name + "><o-ex:context><o-dd:uid>" + CID + "</o-dd:uid></o-ex:context>"
				+ (constraint.isEmpty() ? "" : "<o-ex:constraint>" + constraint + "</o-ex:constraint>") + "</o-dd:" + name + ">";
	}

	/** A signed rights object for CID on the given device, with the content key (may be null). */
	public static String rightsObject(String device, String permissions, byte[] key) throws Exception {
		// A null key omits the whole keyInfo element, so getKey finds nothing for CID.
		String data = "<drcs:data><o-ex:rights><o-ex:asset><o-ex:context><o-dd:uid>" + CID + "</o-dd:uid></o-ex:context>"
				+ (key == null ? "" : "<o-ds:keyInfo><o-ds:keyName>DRCS-Media-Encrypted-Key:" + CID
						+ "</o-ds:keyName><o-ds:encryptedKey>" + wrap(key) + "</o-ds:encryptedKey></o-ds:keyInfo>")
				+ "</o-ex:asset><o-ex:offer><o-ex:constraint><o-dd:hardware><o-dd:uid>" + device
				+ "</o-dd:uid></o-dd:hardware><o-ex:permission>" + permissions
				+ "</o-ex:permission></o-ex:constraint></o-ex:offer></o-ex:rights></drcs:data>";
		String root = "<RootElement xmlns:drcs=\"http://www.BeldaRex.org/ns/#drcs\">";
		// The digest is SHA-1 over the raw UTF-8 of the document without its signature, so a
		// verifier must rebuild exactly these bytes.
		String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
				.digest((root + data + "</RootElement>").getBytes(StandardCharsets.UTF_8)));
		// The string begins with ">" so it can close either start tag: the signed one that carries
		// three namespace declarations, or the bare one that is emitted.
		String signedInfo = "><ds:CanonicalizationMethod Algorithm=\"http://www.w3.org/2001/10/xml-exc-c14n#\"/>"
				+ "<ds:SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"/><ds:Reference>"
				+ "<ds:DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"/><ds:DigestValue>" + digest
				+ "</ds:DigestValue></ds:Reference></ds:SignedInfo>";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(deviceKey().getPrivateKey());
		signer.update(("<ds:SignedInfo xmlns=\"http://mithra.com/ds#\" xmlns:drcs=\"http://www.BeldaRex.org/ns/#drcs\""
				+ " xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"" + signedInfo).getBytes(StandardCharsets.UTF_8));
		// The output's SignedInfo lacks the declarations that were signed, so verification has to
		// restore them before checking the signature.
		return root + data + "<ds:Signature><ds:SignedInfo" + signedInfo + "<ds:SignatureValue>"
				+ Base64.getEncoder().encodeToString(signer.sign()) + "</ds:SignatureValue><ds:KeyInfo><ds:X509Data><ds:X509Certificate>"
				+ certificate() + "</ds:X509Certificate></ds:X509Data></ds:KeyInfo></ds:Signature></RootElement>";
	}
}
