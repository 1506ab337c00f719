package com.beldarex.icipher;

import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryptor in CBC mode, with RFC 2630 padding removed from the last block
 * @see com.beldarex.icipher.ICBCModeDecryptor
 */
public class AESCBCModeDecryptor implements ICBCModeDecryptor
{
	private static final int BLOCK_SIZE = 16;
	
	private Cipher mCipher = null;
	private SecretKeySpec mKey = null;
	private IvParameterSpec mIV = null;
	
	/**
	 * Constructor
	 * @param key content key, 16 or 32 bytes
	 * @param iv initial vector, 16 bytes
	 * @throws GeneralSecurityException when the key or the initial vector is refused
	 */
	public AESCBCModeDecryptor( byte[] key, byte[] iv ) throws GeneralSecurityException
	{
		mKey = new SecretKeySpec( key, "AES" );
		mIV = new IvParameterSpec( iv );
		mCipher = Cipher.getInstance( "AES/CBC/NoPadding" );
		mCipher.init( Cipher.DECRYPT_MODE, mKey, mIV );
	}

	@Override
	public int getBlockSize()
	{
		return BLOCK_SIZE;
	}

	@Override
	public void reset()
	{
		try
		{
			mCipher.init( Cipher.DECRYPT_MODE, mKey, mIV );
		}
		catch ( GeneralSecurityException e )
		{
			// The key and the initial vector were taken by the constructor already.
			throw new IllegalStateException( e );
		}
	}

	@Override
	public int decrypt( byte[] in, int inOff, int inLen, byte[] out, int outOff, boolean isLast ) throws GeneralSecurityException
	{
		if ( !isLast )
		{
			// Only whole blocks; the caller keeps the rest.
			return mCipher.update( in, inOff, inLen - ( inLen % BLOCK_SIZE ), out, outOff );
		}
		
		int len = mCipher.doFinal( in, inOff, inLen, out, outOff );
		// RFC 2630: the last block ends with n bytes of value n, 1 <= n <= block size.
		int pad = ( len > 0 ) ? ( out[outOff + len - 1] & 0xff ) : 0;
		if ( ( pad < 1 ) || ( pad > BLOCK_SIZE ) || ( pad > len ) )
		{
			throw new BadPaddingException( "invalid padding" );
		}
		for ( int i = len - pad; i < len; i++ )
		{
			if ( ( out[outOff + i] & 0xff ) != pad )
			{
				throw new BadPaddingException( "invalid padding" );
			}
		}
		return len - pad;
	}
}
