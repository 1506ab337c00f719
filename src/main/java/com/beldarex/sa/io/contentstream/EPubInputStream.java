/*
 * Serves EPUB containers. Sequential reads, mark, reset and skip go straight to a PlainInputStream
 * over the container's data stream, so those paths return the stored bytes as they are. Decryption
 * is offered separately: decryptEPUBData handles one-shot decryption, and updateEPUBData followed
 * by doFinal handles chunked decryption. In encryption mode the constructor builds the decryptor
 * and a one-block carry buffer. During chunked use, bytes the decryptor has not yet consumed stay
 * in mBuf and are placed before the next chunk; doFinal flushes them and resets the decryptor.
 */
package com.beldarex.sa.io.contentstream;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.keystore.IKeyFile;

import java.io.IOException;

public class EPubInputStream extends ContentInputStream
{
	PlainInputStream mStream = null;
	private ICBCModeDecryptor mDecryptor = null;
	/**
	 * This buffer is one cipher block long. mBufOff counts how many carried bytes it holds.
	 */
	private byte[] mBuf = null;
	private int mBufOff = 0;
	
	public EPubInputStream( OMADRMContainer container, RO ro, int permission, IKeyFile keyfile ) throws IllegalP12FileException, NOPermissionException, IOException
	{
		super( container, ro, permission, keyfile );
		
		mStream = new PlainInputStream( container.getContentObject().getDataStream() );
		
		// This relies on the mode that the super constructor's permission check has just stored.
		if ( ContentMode.getMode() == ContentMode.ENCRYPTION )
		{		
			mDecryptor = super.getDecryptor( container.getContentHeaders().getCommonHeaders().getContentID(), container.getContentObject(), ro, keyfile );
			if ( mDecryptor == null )
			{
				throw new IOException( "get decryptor fail" );
			}
			
			mBuf = new byte[mDecryptor.getBlockSize()];
		}
	}
	
	@Override
	public synchronized int available() throws IOException
	{
		return mStream.available();
	}

	@Override
	public synchronized void close() throws IOException
	{
		mStream.close();
	}

	@Override
	public synchronized void mark( int readlimit )
	{
		mStream.mark( readlimit );
	}
	
	@Override
	public synchronized int read( byte[] b, int offset, int length ) throws IOException
	{
		return mStream.read( b, offset, length );
	}

	@Override
	public synchronized void reset() throws IOException
	{
		mStream.reset( false );
	}

	@Override
	public synchronized long skip( long byteCount ) throws IOException
	{
		return mStream.skip( byteCount );
	}
	
	@Override
	public synchronized int decryptEPUBData( byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset )
	{
		int decLen = 0;

		try
		{
			// The reset keeps any pending chained state from affecting this one-shot call. On any
			// exception the error is printed and 0 is returned.
			mDecryptor.reset();
			decLen = mDecryptor.decrypt( input, inputOffset, inputLength, output, outputOffset, true );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		return decLen;
	}

	@Override
	public synchronized byte[] updateEPUBData( byte[] input, int inputOffset, int inputLength )
	{
		if ( input == null )
		{
			throw new NullPointerException();
		}
		else if ( ( inputOffset < 0 ) || ( inputOffset + inputLength > input.length ) )
		{
			throw new IndexOutOfBoundsException();
		}
		
		try
		{
			byte[] out = null;
			
			// Carried bytes go in front of the new chunk. For example, 5 carried bytes and 20
			// input bytes make a 25-byte array.
			if ( mBufOff > 0 )
			{
				out = new byte[inputLength + mBufOff];
				System.arraycopy( mBuf, 0, out, 0, mBufOff );
				System.arraycopy( input, inputOffset, out, mBufOff, inputLength );
				mBufOff = 0;
			}
			else
			{
				out = new byte[inputLength];
				System.arraycopy( input, inputOffset, out, 0, inputLength );
			}
			
			// Decryption is done in place with final set to false. decLen is the number of output
			// bytes produced.
			int decLen = mDecryptor.decrypt( out, 0, out.length, out, 0, false );
			if ( decLen >= out.length )
			{
				return out;
			}
			
			// The leftover tail is carried over. For example, with out of 25 bytes and decLen 16,
			// 9 bytes move to mBuf, so the decryptor must leave fewer bytes than one block.
			mBufOff = out.length - decLen;
			System.arraycopy( out, decLen, mBuf, 0, mBufOff );
			byte[] newout = new byte[decLen];
			System.arraycopy( out, 0, newout, 0, decLen );

			return newout;
		}
		catch ( Exception e )
		{
			return null;
		}
	}
	
	@Override
	public synchronized byte[] doFinal( byte[] output, int outputOffset, int outputLength )
	{
		if ( output == null )
		{
			throw new NullPointerException();
		}
		else if ( ( outputOffset < 0 ) || ( outputOffset + outputLength > output.length ) )
		{
			throw new IndexOutOfBoundsException();
		}

		byte[] out = null;
		
		// The bytes read from output at outputOffset are treated as the last input chunk and
		// placed after any carried bytes.
		if ( mBufOff > 0 )
		{
			out = new byte[outputLength + mBufOff];
			System.arraycopy( mBuf, 0, out, 0, mBufOff );
			System.arraycopy( output, outputOffset, out, mBufOff, outputLength );
			mBufOff = 0;
		}
		else
		{
			out = new byte[outputLength];
			System.arraycopy( output, outputOffset, out, 0, outputLength );
		}
		
		try
		{
			// Decryption runs with final set to true, and the result is trimmed to decLen. The
			// decryptor is then reset and the carry cleared, so the next updateEPUBData call
			// starts a new chain.
			int decLen = mDecryptor.decrypt( out, 0, out.length, out, 0, true );
			byte[] newout = new byte[decLen];
			System.arraycopy( out, 0, newout, 0, decLen );
			mDecryptor.reset();
			mBufOff = 0;

			return newout;
		}
		catch ( Exception e )
		{
			// A failed final step also ends the chain, so the next update call starts anew.
			if ( mDecryptor != null )
			{
				mDecryptor.reset();
			}
			return null;
		}
	}

	@Override
	public long size()
	{
		// Returns the size of the underlying stream.
		return mStream.size();
	}
}
