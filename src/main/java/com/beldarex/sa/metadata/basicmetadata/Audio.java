/*
 * Bundles the container index, plain length and file length of one audio entry; MetaDataParser
 * builds it, and any of the three may be null when its element was missing or unreadable.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Audio
{
	private PlainLength mPlainLength = null;
	private FileLength mFileLength = null;
	private ContainerIndex mContainerIndex = null;
	
	public Audio(ContainerIndex containerIndex, PlainLength plainlen, FileLength filelen)
	{
		mPlainLength = plainlen;
		mFileLength = filelen;
		mContainerIndex = containerIndex;
	}

	//コンテナーインデックス
	public ContainerIndex getContainerIndex() 
	{
		return mContainerIndex;
	}
	
	//平文の長さ（バイト）
	public PlainLength getPlainLength()
	{
		return mPlainLength;
	}
	
	//ファイルの長さ（バイト）
	public FileLength getFileLength()
	{
		return mFileLength;
	}
}
