/*
 * OEXContext subtype holding the ids for an asset; it adds no behaviour of its own.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class AssetOEXContext extends OEXContext
{
    public AssetOEXContext(Vector<ODDUID> ids)
    {
	  super(ids);
    }
}
