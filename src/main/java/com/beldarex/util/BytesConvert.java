/*
 * Converts integers to and from big-endian byte arrays: encoders delegate to toSizeBytesArray, and
 * decoders check the array length and then delegate to sizeArrayToNumber.
 */
package com.beldarex.util;

public class BytesConvert {
	
	/**
	 * 获取data的长度（整型）的字节数组
	 */
	public static byte[] toIntSizeByteArray(int size){
		return toSizeBytesArray(size,4);
	}

	/**
	 * 将一个数值转换为2个字节的字节数组
	 * short 16 bit
	 */
	public static byte[] toShortSizeBytesArray(int size)
	{
		return toSizeBytesArray(size,2);
	}
	
	public static byte[] toSizeBytesArray(int size, int bytesCount){
		// Counts above 4 return null, since an int holds only four bytes.
		if (bytesCount > 4) return null;
		byte sizeBytes[] = new byte[bytesCount];
		int j = sizeBytes.length - 1;
		for (int i = 0; i < sizeBytes.length; i++){
			 // Filling from the last slot puts the most significant byte first, so 258 with 2
			 // bytes gives {1, 2}.
			 sizeBytes[j] = (byte) (size >> (i * 8));
			 j--;
		}
		return sizeBytes;	
	}
	
	public static long sizeArrayToNumber(byte sizeArray[]){
		long size = 0;
		int x = sizeArray.length - 1;
		for (int i = 0; i < sizeArray.length; i++){
			// Masking makes each byte unsigned, so 0xFF adds 255 instead of sign-extending.
			int data = sizeArray[i] & 0xFF;
			size = size + (((long) data) << (x * 8));
			x--;
		}
		return size;
	}
	
	public static int sizeByteArrayToInt(byte sizeArray[]){
		// A wrong length returns -1, which a caller cannot tell apart from a decoded -1.
		if (sizeArray.length != 4) return -1;
		return (int) sizeArrayToNumber(sizeArray);		
	}
	
	public static long sizeByteArrayToLong(byte sizeArray[]){
		if (sizeArray.length != 8) return -1;
		return sizeArrayToNumber(sizeArray);	

	}
	
	public static short sizeByteArrayToShort(byte sizeArray[]){
		if (sizeArray.length != 2) return -1;
		return (short)sizeArrayToNumber(sizeArray);		
	}

	public static int sizeByteArrayToInt24(byte sizeArray[]){
		if (sizeArray.length != 3) return -1;
		return (int) sizeArrayToNumber(sizeArray);	
	}
	
	public static char[] byteArrayToCharArray(byte b[]){
	    char c[] = new char[b.length];
	    for (int i = 0; i < b.length; i++){
	        c[i] = (char) (b[i] & 0XFF);
	    }
	    return c;
	}

}
