/*
 * Holds an album type and its tracks as MetaDataParser assembles them from the root element.
 */
package com.beldarex.sa.metadata.basicmetadata;

import java.util.Vector;

public class RootAlbum
{
	private Type mType = null;
	/**
	 * The constructor replaces this empty vector with the caller's, which getTracks returns as is.
	 */
	private Vector<Track> mTracks = new Vector<Track>();
	
	public RootAlbum(Type type, Vector<Track> tracks)
	{
		mType = type;
		mTracks = tracks;
	}
	
	public Type getType()
	{
		return mType;
	}
	
	public Vector<Track> getTracks()
	{
		return mTracks;
	}
}
