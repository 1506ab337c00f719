/*
 * OEXContext subtype for the ids of an export permission; adds nothing of its own.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ExportOEXContext extends OEXContext
{
    public ExportOEXContext(Vector<ODDUID> ids)
    {
	  super(ids);
    }
}
