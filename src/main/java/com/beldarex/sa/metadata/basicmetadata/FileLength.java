/*
 * Long wrapper typed as a file length in bytes, so lengths past the int range fit.
 */
package com.beldarex.sa.metadata.basicmetadata;

/**
 *ファイル長
 */
public class FileLength extends LongData
{
    public FileLength(long length)
    {
	    super(length);
    }
}
