/*
 * Pairs a play context with its permission constraint. The constructor accepts only
 * PlayOEXContext, so the context type marks which permission this is, while
 * OEXPermissionConstraint is shared with the print, display, execute and export permissions.
 */
package com.beldarex.sa.roparser;

public class ODDPlayPermission
{
    private PlayOEXContext context = null;
    private OEXPermissionConstraint constraint = null;

    public ODDPlayPermission(PlayOEXContext context, OEXPermissionConstraint constraint)
    {
    	this.context = context;
    	this.constraint = constraint;
    }
    
    public PlayOEXContext getContext()
    {
    	return context;
    }
    
    public OEXPermissionConstraint getConstraint()
    {
    	return constraint;
    }
}
