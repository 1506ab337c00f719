package com.beldarex.sa.io;

import java.io.IOException;

/**
 * Defines interface of BeldaRex input stream. 
 */
public interface IGSiMediaInputStream
{
	/**
	 * Returns an estimated number of bytes this stream can read without blocking.
	 * @throws IOException
	 */
	public int available() throws IOException;
	
	/**
	 * Closes the stream.
	 * @throws IOException
	 */
	public void close() throws IOException;
	
	/**
	 * Sets a mark position in this stream.
	 * @param readlimit
	 */
	public void mark( int readlimit );
	
	/**
	 * Return true if marked, otherwise return false.
	 */
	public boolean isMarked();
	
	/**
	 * Reads up to length bytes of data from this stream and stores them into buffer b starting at offset.
	 * @param b
	 * @param offset
	 * @param length
	 * @return the number of bytes actually read.
	 * @throws IOException
	 */
	public int read( byte[] b, int offset, int length ) throws IOException;
	
	/**
	 * Return the total size of the content in bytes.
	 */
	public long size();
	
	/**
	 * Resets this stream to the last marked location.
	 * @param toLast
	 * @throws IOException
	 */
	public void reset( boolean toLast ) throws IOException;
	
	/**
	 * Skips byteCount number of bytes in this stream.
	 * @param byteCount
	 * @return the number of bytes actually skipped.
	 * @throws IOException
	 */
	public long skip( long byteCount ) throws IOException;
}
