/*
 * Ordered list of transforms for a reference; the vector is shared with the caller, not copied.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DSTransforms
{
    Vector<DSTransform> trans = null;

    public DSTransforms(Vector<DSTransform> trans)
    {
    	this.trans = trans;
    }
    
    public Vector<DSTransform> getTransforms()
    {
    	return trans;
    }
}
