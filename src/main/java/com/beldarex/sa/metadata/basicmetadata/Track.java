/*
 * Wraps one audio entry; the audio is null when its element was absent or failed to parse.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Track
{
	private Audio mAudio = null;
	
	public Track(Audio audio)
	{
		mAudio = audio;
	}
	
	public Audio getAudio()
	{
		return mAudio;
	}
}
