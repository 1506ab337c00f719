package com.beldarex.sa.keystore;

import com.beldarex.icipher.ICBCModeDecryptor;

/**
 * Defines interface of the device key file.
 */
public interface IKeyFile
{
	/**
	 * Return the device ID that the key file holds.
	 */
	public String getDeviceID();

	/**
	 * Unwraps the content key and makes its decryptor.
	 * @param wrappedKey the content key wrapped for this device
	 * @param iv the initial vector
	 * @param encryptionMethod encryption method of the content
	 * @return the decryptor, or null when the key can't be unwrapped or the method isn't supported.
	 */
	public ICBCModeDecryptor getDecryptor( byte[] wrappedKey, byte[] iv, int encryptionMethod );
}
