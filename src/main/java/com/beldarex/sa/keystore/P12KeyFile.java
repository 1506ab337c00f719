package com.beldarex.sa.keystore;

import com.beldarex.icipher.AESCBCModeDecryptor;
import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.dcf.base.OMADRMCommonHeaders;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;

import javax.crypto.Cipher;

/**
 * The device key file, a PKCS#12 file whose key entry is named by the device ID
 * @see com.beldarex.sa.keystore.IKeyFile
 */
public class P12KeyFile implements IKeyFile
{
	private String mDeviceID = null;
	private PrivateKey mPrivateKey = null;
	
	/**
	 * Constructor
	 * @param filePath path of the PKCS#12 file
	 * @param password password of the file and its key
	 * @throws IllegalP12FileException when the file can't be read or opened
	 */
	public P12KeyFile( String filePath, String password ) throws IllegalP12FileException
	{
		try ( FileInputStream in = new FileInputStream( filePath ) )
		{
			KeyStore store = KeyStore.getInstance( "PKCS12" );
			store.load( in, password.toCharArray() );
			Enumeration<String> aliases = store.aliases();
			while ( aliases.hasMoreElements() && ( mPrivateKey == null ) )
			{
				String alias = aliases.nextElement();
				if ( store.isKeyEntry( alias ) )
				{
					mDeviceID = alias;
					mPrivateKey = (PrivateKey)store.getKey( alias, password.toCharArray() );
				}
			}
		}
		catch ( Exception e )
		{
			throw new IllegalP12FileException( e.toString(), "P12KeyFile::P12KeyFile" );
		}
		
		if ( mPrivateKey == null )
		{
			throw new IllegalP12FileException( "no key entry", "P12KeyFile::P12KeyFile" );
		}
	}

	@Override
	public String getDeviceID()
	{
		return mDeviceID;
	}

	@Override
	public ICBCModeDecryptor getDecryptor( byte[] wrappedKey, byte[] iv, int encryptionMethod )
	{
		int keyLength = 0;
		if ( encryptionMethod == OMADRMCommonHeaders.AES_128_CBC )
		{
			keyLength = 16;
		}
		else if ( encryptionMethod == OMADRMCommonHeaders.AES_256_CBC )
		{
			keyLength = 32;
		}
		else
		{
			return null;
		}
		
		try
		{
			Cipher cipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
			cipher.init( Cipher.DECRYPT_MODE, mPrivateKey );
			byte[] key = cipher.doFinal( wrappedKey );
			if ( key.length != keyLength )
			{
				return null;
			}
			return new AESCBCModeDecryptor( key, iv );
		}
		catch ( Exception e )
		{
			return null;
		}
	}
}
