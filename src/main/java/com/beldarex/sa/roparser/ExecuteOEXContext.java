/*
 * OEXContext subtype for the ids of an execute permission; adds nothing of its own.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class ExecuteOEXContext extends OEXContext
{

    public ExecuteOEXContext(Vector<ODDUID> ids)
    {
	  super(ids);
    }
}
