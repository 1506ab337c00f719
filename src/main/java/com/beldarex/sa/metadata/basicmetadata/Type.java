/*
 * String wrapper for the album type; StrData.get() returns an empty string when the name is null.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Type extends StrData
{
   public Type(String name)
   {
	   super(name);
   }
}
