/*
 * Turns a parsed XML tree into RootAlbum, Track and Audio objects, going from the root to each
 * track's audio element and its three numeric children. Each private helper returns null for a
 * missing element or for any exception while reading, so one bad value leaves a null field instead
 * of failing the whole parse.
 */
package com.beldarex.sa.metadata.parser;

import com.beldarex.sa.metadata.basicmetadata.Audio;
import com.beldarex.sa.metadata.basicmetadata.ContainerIndex;
import com.beldarex.sa.metadata.basicmetadata.FileLength;
import com.beldarex.sa.metadata.basicmetadata.PlainLength;
import com.beldarex.sa.metadata.basicmetadata.RootAlbum;
import com.beldarex.sa.metadata.basicmetadata.Track;
import com.beldarex.sa.metadata.basicmetadata.Type;
import com.beldarex.sa.xml.XMLElement;

import java.util.Vector;

public class MetaDataParser
{
	public static RootAlbum parseRootAlbum(XMLElement xml)
	{
		if(xml == null)return null;
		
		Vector<Track> tracks = new Vector<Track>();
		// Every direct track child is parsed in document order; an album with none still gets an
		// empty vector, not null.
		Vector<XMLElement> xmls = xml.getChildElementsByName("track");
		for(int i = 0; i < xmls.size();i++)
		{
			Track track = parseTrack(xmls.get(i));
			if(track != null)
			   tracks.add(track);
		}
		// The type may be null, but a RootAlbum is still returned.
		return new RootAlbum(parseType(xml.getChildElement("type")), tracks);
	}
	
	private static Type parseType(XMLElement xml)
	{
		if(xml == null)return null;
		try
		{
		  return new Type(xml.getStrValue());
		}catch(Exception e)
		{
			return null;
		}
	}
	
	private static Track parseTrack(XMLElement xml)
	{
		if(xml == null)return null;
		return new Track(parseAudio(xml.getChildElement("audio")));
	}
	
	private static Audio parseAudio(XMLElement xml)
	{
		if(xml == null)return null;
		try
		{
			// A missing child gives a null argument rather than a null Audio; only an exception
			// here makes the whole Audio null.
			return new Audio(parseContainerIndex(xml.getChildElement("container_index")), parsePlainLength(xml.getChildElement("plain_length")), parseFileLength(xml.getChildElement("file_length")));
		}catch(Exception e)
		{
			return null;
		}
	}
	
	private static ContainerIndex parseContainerIndex(XMLElement xml)
	{
		if(xml == null)return null;
		try
		{
		  return new ContainerIndex(xml.getIntValue());
		}catch(Exception e)
		{
			return null;
		}
	}
	
	private static PlainLength parsePlainLength(XMLElement xml)
	{
		if(xml == null)return null;
		try
		{
		  return new PlainLength(xml.getIntValue());
		}catch(Exception e)
		{
			return null;
		}
	}
	
	private static FileLength parseFileLength(XMLElement xml)
	{
		if(xml == null)return null;
		try
		{
		  return new FileLength(xml.getLongValue());
		}catch(Exception e)
		{
			return null;
		}
	}
	
}
