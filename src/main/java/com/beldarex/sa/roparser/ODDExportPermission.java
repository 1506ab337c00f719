/*
 * Pairs an export context with its permission constraint. The constructor accepts only
 * ExportOEXContext, so the context type marks which permission this is, while
 * OEXPermissionConstraint is shared with the play, print, display and execute permissions.
 */
package com.beldarex.sa.roparser;

public class ODDExportPermission
{
    private ExportOEXContext context = null;
    private OEXPermissionConstraint constraint = null;

    public ODDExportPermission(ExportOEXContext context, OEXPermissionConstraint constraint)
    {
    	this.context = context;
    	this.constraint = constraint;
    }
    
    public ExportOEXContext getContext()
    {
    	return context;
    }
    
    public OEXPermissionConstraint getConstraint()
    {
    	return constraint;
    }
}
