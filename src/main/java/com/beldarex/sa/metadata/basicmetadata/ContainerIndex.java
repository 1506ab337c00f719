/*
 * Int wrapper typed as a container index; IntData.get() returns the stored value.
 */
package com.beldarex.sa.metadata.basicmetadata;

/**
 *コンテナーインデックス
 */
public class ContainerIndex extends IntData
{
	public ContainerIndex(int index)
	{
	  super(index);
	}
}
