package com.beldarex.sa.roparser;

/**
 * OEXPermission for RO specification
 *
 */
public class OEXPermission
{
	/**
	 * Any of these may be null. For a null permission, every OEXConstraint check on its code
	 * returns false.
	 */
	private ODDPlayPermission playp = null;
	private ODDDisPlayPermission displayp = null;
	private ODDExecutePermission executep = null;
	private ODDPrintPermission printp = null;
	private ODDExportPermission exportp = null;
	
	/**
	 * create OEXPermission object
	 * @param playp [in] ODDPlayPermission field
	 * @param displayp [in] ODDDisPlayPermission field
	 * @param executep [in] ODDExecutePermission field
	 * @param printp [in] ODDPrintPermission field
	 * @param exportp [in] ODDExportPermission field
	 */
	public OEXPermission( ODDPlayPermission playp ,
			              ODDDisPlayPermission displayp,
			              ODDExecutePermission executep,
			              ODDPrintPermission printp,
			              ODDExportPermission exportp ){
		// Arguments come in the order play, display, execute, print, export. This differs from the
		// OEXConstraint codes, where display is 0 and play is 1.
		this.playp = playp;
		this.displayp = displayp;
		this.executep = executep;
		this.printp = printp;
		this.exportp = exportp;
	}
	
	public ODDPlayPermission getPlayPermission(){
		return this.playp;
	}
	
	public ODDDisPlayPermission getDisPlayPermission(){
		return this.displayp;
	}
	
	public ODDExecutePermission getExecutePermission(){
		return this.executep;
	}
	
	public ODDPrintPermission getPrintPermission(){
		return this.printp;
	}
	
	public ODDExportPermission getExportPermission(){
		return this.exportp;
	}
}
