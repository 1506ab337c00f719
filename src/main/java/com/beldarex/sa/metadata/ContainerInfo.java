package com.beldarex.sa.metadata;

import com.beldarex.sa.metadata.basicmetadata.Audio;

/**
 * What a content stream needs to know of one container, taken from a track's audio metadata.
 */
public class ContainerInfo
{
	private int mPlainLength = 0;
	
	/**
	 * A missing audio or plain length leaves no plain part.
	 */
	public ContainerInfo(Audio audio)
	{
		if(audio != null && audio.getPlainLength() != null)
			mPlainLength = audio.getPlainLength().get();
	}
	
	//平文の長さ（バイト）
	public int getPlainLength()
	{
		return mPlainLength;
	}
}
