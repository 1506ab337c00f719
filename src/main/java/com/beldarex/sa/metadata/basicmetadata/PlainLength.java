/*
 * Int wrapper typed as the plain length in bytes, read back through IntData.get().
 */
package com.beldarex.sa.metadata.basicmetadata;

/**
 *平文の長さ（バイト）
 */
public class PlainLength extends IntData
{
    public PlainLength(int length)
    {
	    super(length);		
    }
}
