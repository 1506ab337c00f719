package com.beldarex.sa.utfstring;

import java.io.UnsupportedEncodingException;

public class utility {
	/**
	 * byte 배열이 올바른 UTF-8 인코딩인지 체크하는 함수
	 * @param b - byte array.
	 * @return true;  사용가능 그외;   사용불가능
	*/
	public static boolean isValidUtf8(byte[] b) {
		try {
			String utfstr = new String(b, "UTF-8");
			byte[] utf = utfstr.getBytes("UTF-8");

			if (utf.length == b.length) {
				for (int i = 0; i < utf.length; i++) {
					if (utf[i] != b[i])
						return false;
				}
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return false;
	}
	
	/**
	 * 문자열의 UTF-8 인코딩이 기본 인코딩과 같은지 체크하는 함수
	 * @param str - 문자열
	 * @return 두 인코딩 결과가 같으면 true; 그렇지 않으면 false
	 */
	public static boolean isValidUtf8(String str) {
		try {
			byte[] utf = str.getBytes("UTF-8");
			byte[] def = str.getBytes();

			if (utf.length == def.length) {
				for (int i = 0; i < utf.length; i++) {
					if (utf[i] != def[i])
						return false;
				}
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return false;
	}
}
