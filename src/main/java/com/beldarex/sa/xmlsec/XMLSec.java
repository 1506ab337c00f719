package com.beldarex.sa.xmlsec;

import android.util.Log;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.Utility;
import com.beldarex.sa.roparser.DSReference;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLException;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

import org.bouncycastle.util.encoders.Base64;

public class XMLSec {
	private Base64String mDigest = null;
	private Base64String mSignature = null;
	private final String SIGNEDINFO_NORMALIZED = " xmlns=\"http://mithra.com/ds#\" xmlns:drcs=\"http://www.BeldaRex.org/ns/#drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"";

	/**
	 * XML RO의 Signature를 검증한다.
	 * 
	 * @param bRO - RO 원본(byte 형태)
	 * @param signature - RO로부터 얻은 구조체 중 signature 값 (base64)
	 * @param digest - RO로부터 얻은 구조체 중 digest 값 (base64)
	 * @param strBase64CertKey - base64로 encoded 된 인증서 키
	 * @return 서명 검증이 성공하면 true, 실패하면 false를 반환한다.
	 */
	public boolean verifySignature(byte[] bRO, 
									Base64String signature, 
									Base64String digest,
									String strBase64CertKey) {
		if(strBase64CertKey == null)
			return false;

		mDigest = digest;
		mSignature = signature;
		if (!this.checkDigest(bRO))
			return false;
		return this.verify(strBase64CertKey, bRO);
	}	
	
	/**
	 * XML RO의 Signature를 검증한다.
	 * @param bRO - RO 원본 (XML byte)
	 * @param strCertKey - 인증서 키 (Base64 encoded)
	 * @return 서명 검증이 성공하면 true, 실패하면 false를 반환한다.
	 */
	public boolean verifySignature(byte[] bRO, String strCertKey) {
		// 1. signature, digest value 추출
		if (!this.getDigestAndSignature(bRO))
			return false;
		
		// 2. digest 체크
		if (!this.checkDigest(bRO))
			return false;

		// 3. 서명 검증
		return this.verify(strCertKey, bRO);
	}

	/**
	 * Canonical XML 생성을 위한 XML 문서 내에 Signed Info 내용을 추출한다.
	 * 
	 * @param ro - RO 원본(byte array)
	 * @return canonical 수행된 SignedInfo 문자열을 반환한다. 오류 발생시 null 값이 반환된다.
	 */
	private String getCanonicalSignedInfo(byte[] ro) {
		String signedInfo = new String(ro);
		int startPos = signedInfo.indexOf("<ds:SignedInfo");

		if (startPos == -1)
			return null;
		startPos += 14;

		if (signedInfo.indexOf("</ds:SignedInfo>") == -1)
			return null;

		int endPos = signedInfo.indexOf("</ds:SignedInfo>") + 16;
		if (endPos > signedInfo.length())
			return null;

		signedInfo = "<ds:SignedInfo" + SIGNEDINFO_NORMALIZED + (signedInfo.substring(startPos, endPos));
		return canonicalizer(signedInfo);
	}

	/**
	 * Canonical XML 생성을 위한 XML 문서 내에 DRCS Data 내용을 추출한다.
	 * 
	 * @param ro - RO 원본(byte array)
	 * @return canonical 수행된 DRCS Data 문자열을 반환한다. 오류 발생시 null 값이 반환된다.
	 */
	private String getCanonicalDRCSData(byte[] ro) {
		String strRo = new String(ro);

		int startPos = strRo.indexOf("<RootElement");
		if (startPos == -1)
			return null;

		int endPos = strRo.indexOf("</drcs:data>");
		if (endPos == -1)
			return null;
		endPos += 12;

		strRo = strRo.substring(startPos, endPos);

		strRo = strRo + "</RootElement>";

		return canonicalizer(strRo);
	}

	/**
	 * XML RO의 Digest를 검증한다.
	 * 
	 * @param ro - RO 원본(byte array)
	 * @return Digest 검증이 성공하면 true, 실패하면 false를 반환한다.
	 */
	private boolean checkDigest(byte[] ro) {
		if (mDigest == null)
			return false;

		String canDRCS = getCanonicalDRCSData(ro);
		if (canDRCS == null)
			return false;

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA");
			byte[] data = canDRCS.getBytes();
			md.update(data, 0, data.length);
			byte[] digest = md.digest();
			if (Utility.compare2ByteArray(digest, mDigest.decode()))
				return true;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * XML RO의 Signature를 검증한다.
	 * 
	 * @param strCertKey - base64로 encoded 된 인증서 키
	 * @param ro - RO 원본(byte array)
	 * @return signature 검증이 성공하면 true, 실패하면 false를 반환한다.
	 */
	private boolean verify(String strCertKey, byte[] ro) {
		if(mSignature == null)
			return false;

		Signature signature;
		try {
			// base64 decoding
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate x509 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64
					.decode(strCertKey)));

			// Public Key
			RSAPublicKey pkey = (RSAPublicKey) x509.getPublicKey();

			signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(pkey);

			// Signing data
			String canSignedInfo = getCanonicalSignedInfo(ro);
			if (canSignedInfo == null)
				return false;
			signature.update(canSignedInfo.getBytes());

			// Signature verify
			byte[] sign = mSignature.decode();
			return signature.verify(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("XMLSec", String.valueOf(e.getMessage()));
		}
		return false;
	}

	/**
	 * XML의 코노니컬 형식을 위해 공백이나 엔터를 제거한다.
	 * 
	 * @param xml - XML 문자열
	 * @return 변환된 XML 문자열
	 */
	private String canonicalizer(String xml) {
		String canonxml = "";
		for (int i = 0; i < xml.length(); i++) {

			// 1. ><간 제거
			if (xml.charAt(i) == '>') {
				canonxml += xml.charAt(i);
				for (int j = i + 1; j < xml.length(); j++) {
					if (xml.charAt(j) == '\n' 
						|| xml.charAt(j) == '\r'
						|| xml.charAt(j) == ' '){
						i++;
					} 
					else break;
				}
				continue;
			}
			// 2. 그냥 복사
			canonxml += xml.charAt(i);
		}
		return canonxml;
	}

	/**
	 * XML에서 Digest 값과 Signature 값을 얻어낸다.
	 * 
	 * @param bRO
	 *            - RO 원본(byte array)
	 * @return 조건이 만족하면 true, 아니면 false
	 */
	private boolean getDigestAndSignature(byte[] bRO) {
		try {
			XMLDocument xml = new XMLDocument(new ByteArrayInputStream(bRO));
			RightObject ro = ROParser.ParseRightObject(xml.getRootElement());
			if (ro != null) {
				if(ro.getSignature() != null){
					
					if (ro.getSignature().getSignedInfo() != null) {
						Vector<DSReference> refs = ro.getSignature()
								.getSignedInfo().getReferences();
						if (refs.size() == 1 
							&& refs.get(0) != null
							&& refs.get(0).getDigestValue() != null) {	
							mDigest = refs.get(0).getDigestValue().get();
						}
					}
					
					if(ro.getSignature().getSignatureVal() != null){
						mSignature = ro.getSignature().getSignatureVal().get();
					}
				}
			}
		} catch (XMLException e) {
		}
		
		return (mDigest != null && mSignature != null);
	}

}
