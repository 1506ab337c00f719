/*
 * OEXContext subtype for the ids of a display permission; adds nothing of its own.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DisPlayOEXContext extends OEXContext
{
    public DisPlayOEXContext(Vector<ODDUID> ids)
    {
	  super(ids);
    }
}
