/*
 * Forms the abstract InputStream base for protected content. The constructor checks its arguments
 * and calls checkContentPermission, which records the content's encryption mode in the static
 * ContentMode holder and decides whether access is allowed. Subclasses then read ContentMode and
 * call getDecryptor to build a CBC decryptor from the key held in the rights object. ContentMode
 * is static and shared by every instance, so the mode a subclass sees is the one set by the most
 * recent permission check. Single-byte and whole-array reads are routed to the abstract ranged
 * read.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.dcf.base.OMADRMCommonHeaders;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.keystore.IKeyFile;

import java.io.IOException;
import java.io.InputStream;

public abstract class ContentInputStream extends InputStream
{
	static class ContentMode
	{
		public static int PLAIN = 0;
		public static int ENCRYPTION = 1;
		public static int MIXED = 2;
		public static int UNKNOWN = 3;
		/**
		 * Starts as UNKNOWN and is overwritten by each permission check.
		 */
		private static int mMode = UNKNOWN;
		/**
		 * Holds the encryption method from the headers. getDecryptor passes it to the key file.
		 */
		private static int mEncryptionMethod = 0;
		
		public static void setMode( int mode, int method )
		{
			// Modes outside PLAIN..UNKNOWN are ignored, and the previous mode and method are kept.
			if ( ( mode < PLAIN ) || ( mode > UNKNOWN ) )
			{
				return;
			}

			mMode = mode;
			mEncryptionMethod = method;
		}
		
		/**
		 * This form changes only the mode and leaves the stored encryption method as it was.
		 */
		public static void setMode( int mode )
		{
			if ( ( mode < PLAIN ) || ( mode > UNKNOWN ) )
			{
				return;
			}

			mMode = mode;
		}
		
		public static int getMode()
		{
			return mMode;
		}
		
		public static int getEncryptionMethod()
		{
			return mEncryptionMethod;
		}
	}
	
	public ContentInputStream( OMADRMContainer container, RO ro, int permission, IKeyFile keyfile ) throws IllegalP12FileException, NOPermissionException
	{
		if ( container == null )
		{
			throw new NullPointerException();
		}
		else if ( ( permission < 0 ) || ( permission > 4 ) )
		{
			throw new IndexOutOfBoundsException( "unknown permission" );
		}
		
		if ( checkContentPermission( ro, container.getContentHeaders().getCommonHeaders(), permission, keyfile ) == false )
		{
			// Encrypted content with no key file raises IllegalP12FileException. Every other
			// denial raises NOPermissionException: an unknown method, a missing RO, or rights
			// refused. Plain content never reaches this branch.
			if ( ( ContentMode.getMode() == ContentMode.ENCRYPTION ) && ( keyfile == null ) )
			{
				throw new IllegalP12FileException();
			}
			else
			{
				throw new NOPermissionException();
			}
		}
	}
	
	public boolean checkContentPermission( RO ro, OMADRMCommonHeaders commonHeaders, int permission, IKeyFile keyfile )
	{
		boolean ret = false;

		// Plain content is always allowed. AES-CBC content needs rights. Any other method is
		// marked UNKNOWN and denied.
		int encryptMethod = commonHeaders.getEncryptionMethod();
		if ( encryptMethod == OMADRMCommonHeaders.NULL )
		{
			ContentMode.setMode( ContentMode.PLAIN, encryptMethod );
			ret = true;
		}
		else if ( ( encryptMethod == OMADRMCommonHeaders.AES_128_CBC ) ||
				  ( encryptMethod == OMADRMCommonHeaders.AES_256_CBC ) )
		{
			ContentMode.setMode( ContentMode.ENCRYPTION, encryptMethod );
			
			// If either the key file or the RO is null, the mode has already been set to
			// ENCRYPTION but ret stays false.
			if ( ( keyfile != null ) && ( ro != null ) )
			{
        		String contentID = commonHeaders.getContentID();
        		
        		// A failed context check returns the same false as any other denial.
        		if ( ro.allowContext( contentID ) == false )
        		{
        			return false;
        		}
        		
        		// Access needs two things: the permission granted for this content ID, and storage
        		// allowed for the key file's device ID.
        		if ( ro.allow( contentID, permission ) && ro.allowStorage( keyfile.getDeviceID() ) )
        		{
        			ret = true;
        		}
        	}
		}
		else
		{
			ContentMode.setMode( ContentMode.UNKNOWN, encryptMethod );
		}
		
		return ret;
	}
	
	public ICBCModeDecryptor getDecryptor( String contentUID, OMADRMContentObject contentObject, RO ro, IKeyFile keyfile )
	{
		if ( ( ro == null ) || ( keyfile == null ) )
		{
			return null;
		}
		
		ICBCModeDecryptor decryptor = null;
		
		String keyname = "DRCS-Media-Encrypted-Key:" + contentUID;
    	// A missing key, a failed decode or a missing IV each leads to a null return.
    	// EPubInputStream turns that null into an IOException.
    	Base64String b64CEKKey = ro.getKey( keyname );
    	if ( b64CEKKey != null )
    	{
            byte[] wrappedCEKKey = b64CEKKey.decode();
            if ( wrappedCEKKey != null )
            {
            	byte[] iv = contentObject.getIV();
            	if ( iv != null )
            	{
            		// The method is read from the shared ContentMode, so this call must follow a
            		// checkContentPermission on the same headers.
            		decryptor = keyfile.getDecryptor( wrappedCEKKey, iv, ContentMode.getEncryptionMethod() );
            	}
            }
    	}

    	return decryptor;
	}
	
	@Override
	public abstract int available() throws IOException;
    
	@Override
	public abstract void close() throws IOException;
    
	@Override
	public abstract void mark( int readlimit );
	
	@Override
    public boolean markSupported()
    {
    	// Returns true; the mark and reset logic itself lives in the subclasses.
    	return true;
    }
	
	@Override
    public int read() throws IOException
    {
    	// The call goes through read(byte[]) to the subclass's ranged read with length 1.
    	byte[] b = new byte[1];

        if ( this.read( b ) < 0 )
        {
            return -1;
        }

        return ( 0xff & b[0] );
    }

	@Override
    public abstract int read( byte[] b, int off, int len ) throws IOException;
    
    @Override
    public int read( byte[] buffer ) throws IOException
    {
    	return this.read( buffer, 0, buffer.length );
    }
    
    public abstract long size();

    @Override
    public abstract void reset() throws IOException;

    @Override
    public abstract long skip( long byteCount ) throws IOException;
    
    public abstract int decryptEPUBData( byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset );
    
    public abstract byte[] updateEPUBData( byte[] input, int inputOffset, int inputLength );
    
    public abstract byte[] doFinal( byte[] output, int outputOffset, int outputLength );
}
