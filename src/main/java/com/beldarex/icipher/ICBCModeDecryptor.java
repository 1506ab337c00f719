package com.beldarex.icipher;

import java.security.GeneralSecurityException;

/**
 * Defines interface of a CBC mode decryptor, set up with its key and initial vector.
 */
public interface ICBCModeDecryptor
{
	/**
	 * Return the cipher block size in bytes.
	 */
	public int getBlockSize();

	/**
	 * Restarts the chain from the initial vector.
	 */
	public void reset();

	/**
	 * Decrypts inLen bytes of in from inOff into out from outOff; in and out may be the same array.
	 * Not last, only the whole blocks are decrypted and the caller keeps the rest. Last, all is
	 * decrypted and the padding removed.
	 * @param in
	 * @param inOff
	 * @param inLen
	 * @param out
	 * @param outOff
	 * @param isLast
	 * @return the number of bytes written to out.
	 * @throws GeneralSecurityException when decryption fails
	 */
	public int decrypt( byte[] in, int inOff, int inLen, byte[] out, int outOff, boolean isLast ) throws GeneralSecurityException;
}
