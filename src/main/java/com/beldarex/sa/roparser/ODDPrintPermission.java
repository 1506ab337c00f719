/*
 * Pairs a print context with its permission constraint. The constructor accepts only
 * PrintOEXContext, so the context type marks which permission this is, while
 * OEXPermissionConstraint is shared with the play, display, execute and export permissions.
 */
package com.beldarex.sa.roparser;

public class ODDPrintPermission
{
    private PrintOEXContext context = null;
    private OEXPermissionConstraint constraint = null;

    public ODDPrintPermission(PrintOEXContext context, OEXPermissionConstraint constraint)
    {
    	this.context = context;
    	this.constraint = constraint;
    }
    
    public PrintOEXContext getContext()
    {
    	return context;
    }
    
    public OEXPermissionConstraint getConstraint()
    {
    	return constraint;
    }
}
