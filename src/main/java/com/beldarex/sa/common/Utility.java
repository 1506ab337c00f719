package com.beldarex.sa.common;

/**
 * A Utility class
 * @see com.beldarex.sa.common
 */
public class Utility {
	public Utility(){
	}
	/**
	 * Set byte array with specify bytes 
	 * @param data The byte array
	 * @param offset  override position into byte array
	 * @param len override length
	 * @param value  override value
	 */
	public static void setArrayData(byte[] data, int offset, int len, byte value){
		if(offset+len > data.length){
			return;
		}
		for(int i=0; i<len; i++){
			data[i+offset] = value;
		}
	}
	
	/**
	 * override the byte array
	 * @param data byte array to override
	 * @param value override value
	 */
	public static void setArrayData(byte[] data, byte value){
		for(int i=0; i<data.length; i++){
			data[i] = value;
		}
	}
	
	/**
	 * a simple function to compare the two byte array
	 * @param a - byte array
	 * @param aoffset - offset into array a
	 * @param b - byte array
	 * @param boffset - offset into array b
	 * @param len - length of bytes
	 * @return true if the subarray's of a and b are a same, false otherwise
	 */
	public static boolean compare2ByteArray(byte[] a, int aoffset, byte[] b, int boffset, int len){
		if(aoffset+len > a.length){
			return false;
		}
		if(boffset+len > b.length){
			return false;
		}
		for(int i=0; i<len; i++){
			if(a[aoffset+i] != b[boffset+i]){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * a simple function to compare the two byte array
	 * @param a byte array 1
	 * @param b byte array 2
	 * @return true if array a and array b are same, false otherwise. the length of a and b must be same
	 */
	public static boolean compare2ByteArray(byte[] a, byte[] b){
		if(a.length != b.length){
			return false;
		}
		return compare2ByteArray(a,0,b,0,a.length);
	}
	
	/**
	 * Convert the byte array to string
	 * @param digest byte array to convert
	 * @return The string convert from the parameter
	 */
	public static String DigestToString(byte[] digest){
		if (digest == null) return "";
		int temp;
		byte tempb;
		StringBuffer cur = new StringBuffer();
		for (int i=0; i < digest.length; i++) {
			tempb = digest[i];
			// Gives the unsigned value 0..255 of the signed byte. For example, -1 becomes 0x7F +
			// 0x80 = 255, which prints as "ff".
			temp = (tempb&0x7F) + (tempb<0?0x80:0);
			// Pads to two digits, so 10 prints as "0a" and not "a".
			if (temp < 16) {
				cur.append("0");
			}
			cur.append(Integer.toHexString(temp));
		}
		return cur.toString();
	}
	
	/**
	 * To convert the sub byte array of the parameter to a hex string
	 * @param digest The byte array to convert
	 * @param offset offset in the digest
	 * @param len length of bytes in the digest to convert
	 * @return The string convert from the parameter
	 */
	public static String DigestToString(byte[] digest, int offset, int len){
		int temp;
		byte tempb;
		StringBuffer cur = new StringBuffer();
		for(int i=0; i<len; i++){
			tempb = digest[i+offset];
			temp = (tempb&0x7F) + (tempb<0?0x80:0);
			if (temp < 16) {
				cur.append("0");
			}
			cur.append(Integer.toHexString(temp));
		}
		return cur.toString();
	}
	
	/**
	 * Convert the HexString to byte array
	 * @param strText input String of Hex
	 * @return the byte array that convert from input strText
	 */
	public static byte[] StrToDegist(String strText){
		byte[] bDegist = new byte[strText.length()/2];
        for (int i=0; i<strText.length()/2; i++){
            bDegist[i] = (byte)Integer.parseInt(strText.substring(2*i, 2*(i+1)),16);
        }
        return bDegist;
	}
	
	/**
	 *  Convert the plain String to HexString
	 * @param asciiStr String to convert
	 * @return The HexString convert from the input String
	 */
	public static String AsciiStrToHexStr(String asciiStr){
		return DigestToString(asciiStr.getBytes());
	}

}
