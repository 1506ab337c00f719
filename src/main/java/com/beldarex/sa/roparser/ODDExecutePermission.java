/*
 * Pairs an execute context with its permission constraint. The constructor accepts only
 * ExecuteOEXContext, so the context type marks which permission this is, while
 * OEXPermissionConstraint is shared with the play, print, display and export permissions.
 */
package com.beldarex.sa.roparser;

public class ODDExecutePermission
{
    private ExecuteOEXContext context = null;
    private OEXPermissionConstraint constraint = null;

    public ODDExecutePermission(ExecuteOEXContext context, OEXPermissionConstraint constraint)
    {
    	this.context = context;
    	this.constraint = constraint;
    }
    
    public ExecuteOEXContext getContext()
    {
    	return context;
    }
    
    public OEXPermissionConstraint getConstraint()
    {
    	return constraint;
    }
}
