/*
 * Pairs a display context with its permission constraint. The constructor accepts only
 * DisPlayOEXContext, so the context type marks which permission this is, while
 * OEXPermissionConstraint is shared with the play, print, execute and export permissions.
 */
package com.beldarex.sa.roparser;

public class ODDDisPlayPermission
{
    private DisPlayOEXContext context = null;
    private OEXPermissionConstraint constraint = null;

    public ODDDisPlayPermission(DisPlayOEXContext context, OEXPermissionConstraint constraint)
    {
    	this.context = context;
    	this.constraint = constraint;
    }
    
    public DisPlayOEXContext getContext()
    {
    	return context;
    }
    
    public OEXPermissionConstraint getConstraint()
    {
    	return constraint;
    }
}
