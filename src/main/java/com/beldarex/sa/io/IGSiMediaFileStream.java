package com.beldarex.sa.io;

import java.io.IOException;

/**
 * Defines interface of BeldaRex file stream.
 */
public interface IGSiMediaFileStream
{
	/**
	 * Reads up to len bytes of data from this stream into b starting at off.
	 * @param b
	 * @param off
	 * @param len
	 * @return the number of bytes actually read, -1 at the end of the stream.
	 * @throws IOException
	 */
	public int read( byte b[], int off, int len ) throws IOException;

	/**
	 * Reads one byte, -1 at the end of the stream.
	 * @throws IOException
	 */
	public int read() throws IOException;

	/**
	 * Reads up to b.length bytes of data from this stream into b.
	 * @param b
	 * @throws IOException
	 */
	public int read( byte b[] ) throws IOException;

	/**
	 * Moves the file pointer to pos.
	 * @param pos
	 * @throws IOException
	 */
	public void seek( long pos ) throws IOException;

	/**
	 * Return the length of the stream in bytes.
	 */
	public long length();

	/**
	 * Return the current file pointer.
	 * @throws IOException
	 */
	public long getFilePointer() throws IOException;

	/**
	 * Closes the stream.
	 */
	public void close();
}
