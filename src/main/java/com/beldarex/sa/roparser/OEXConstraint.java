/*
 * Answers access checks for a rights object from a device UID list and per-action permissions. The
 * coded checks take an action code and pick the matching permission from the OEXPermission. They
 * then read that permission's constraint (date-time bounds or a PIN flag) or its context (a list
 * of allowed UIDs). The device check uses only the hardware list. Each check returns false when
 * the object it reads is null.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.UTCTime;
import com.beldarex.sa.common.UTCTimeException;

import java.util.Vector;

public class OEXConstraint 
{
	/**
	 * Source of the device UIDs matched by allow(String); when null, that check returns false.
	 */
	private ODDHardware hardware = null;
	/**
	 * Per-action permissions read by all four coded checks; when null, each of them returns false
	 * at once.
	 */
	private OEXPermission oexpermission = null;
	
	public OEXConstraint( ODDHardware hardware , OEXPermission permission){
		this.hardware = hardware;
		this.oexpermission = permission;
	}

	public ODDHardware getHardware(){
		return this.hardware;
	}
	
	public OEXPermission getPermission(){
		return this.oexpermission;
	}
	
	/**
	 * Returns true when the action's constraint holds a start or end time that parses as a
	 * UTCTime; a bound that fails to parse counts as absent.
	 */
	public boolean needVerifyDateTime(int permission){
		if( this.oexpermission == null ){
			return false;
		}
		
		boolean ret = false;
		
		OEXPermissionConstraint cons = null;
		
		// 0 = display, 1 = play, 2 = execute, 3 = print, 4 = export
		switch( permission ){
			case 0:
				if( this.oexpermission.getDisPlayPermission() != null )
					cons = this.oexpermission.getDisPlayPermission().getConstraint();
				break;
			case 1:
				if( this.oexpermission.getPlayPermission() != null )
					cons = this.oexpermission.getPlayPermission().getConstraint();
				break;
			case 2:
				if( this.oexpermission.getExecutePermission() != null )
					cons = this.oexpermission.getExecutePermission().getConstraint();
				break;
			case 3:
				if( this.oexpermission.getPrintPermission() != null )
					cons = this.oexpermission.getPrintPermission().getConstraint();
				break;
			case 4:
				if( this.oexpermission.getExportPermission() != null )
					cons = this.oexpermission.getExportPermission().getConstraint();
				break;
		}
		
		// A missing constraint or date-time leaves ret false.
		if( cons != null ){
			ODDDateTime time = cons.getDateTime();
			if( time != null ){
				ODDStart stime = time.getStartTime();
				ODDEnd etime = time.getEndTime();
				
				if( stime != null ){
					try {
						new UTCTime( stime.get() );
						ret = true;
					} catch (UTCTimeException e) {
					}
				}
				
				// Either bound that parses is enough: an unparseable start with a valid end still
				// gives true.
				if( etime != null ){
					try {
						new UTCTime( etime.get() );
						ret = true;
					} catch( UTCTimeException e ){
					}
				}
			}
		}
				
		return ret;
	}
	
	/**
	 * True only when the action's constraint has a PIN whose value is exactly ON; the match is
	 * case-sensitive, so "on" gives false.
	 */
	public boolean needVerifyPin( int permission ){
		if( this.oexpermission == null )
			return false;
		
		boolean ret = false;
		
		OEXPermissionConstraint cons = null;
		
		// Uses the same action codes as needVerifyDateTime, and unknown codes also leave cons
		// null.
		switch( permission ){
			case 0:
				if( this.oexpermission.getDisPlayPermission() != null )
					cons = this.oexpermission.getDisPlayPermission().getConstraint();
				break;
			case 1:
				if( this.oexpermission.getPlayPermission() != null )
					cons = this.oexpermission.getPlayPermission().getConstraint();
				break;
			case 2:
				if( this.oexpermission.getExecutePermission() != null )
					cons = this.oexpermission.getExecutePermission().getConstraint();
				break;
			case 3:
				if( this.oexpermission.getPrintPermission() != null )
					cons = this.oexpermission.getPrintPermission().getConstraint();
				break;
			case 4:
				if( this.oexpermission.getExportPermission() != null )
					cons = this.oexpermission.getExportPermission().getConstraint();
				break;
		}
		
		if( cons != null ){
			ODDPin pin = cons.getPin();
			if( pin != null ){ 
				if( pin.get().compareTo("ON") == 0 )
					ret = true;
			}
		}
		
		return ret;
	}
	
	public boolean allow( String hardwareUID )
	{		
		// Upper-cases both sides, so the match ignores case, and it returns at the first non-null
		// UID that matches.
		if( this.hardware != null ){
			Vector<ODDUID> uids = this.hardware.getHardwareUIDs();
			
			for( int i = 0; i < uids.size(); i++ ){
				if( uids.get(i) != null ){
					String ori_id = uids.get(i).get();
					if( ori_id != null ){
						if( ori_id.toUpperCase().compareTo(hardwareUID.toUpperCase()) == 0 ){
							return true;
						}
					}
				}
			}			
			// An empty UID list, or one with no match, ends here with false.
			return false;			
		}else
			return false;
	}
	

	/**
	 * Checks utctime against the window, with both bounds inclusive. A bound that cannot be parsed
	 * is skipped, and the result is true only if at least one bound parsed and passed. For
	 * example, with start 10:00 and end 12:00, 09:59 fails the start test and 11:00 passes both.
	 * 12:00 also passes, since only later times fail.
	 */
	private boolean checkTime( UTCTime utctime , ODDDateTime oddtime ){
		ODDStart stime = oddtime.getStartTime();
		ODDEnd etime = oddtime.getEndTime();
		
		boolean ret = false;
		
		if( stime != null ){
			try {
				// A time equal to the start compares as 0, so the start instant itself is allowed.
				if( utctime.compareTo( new UTCTime( stime.get() ) ) < 0 )
					return false;
				ret = true;
			} catch (UTCTimeException e) {				
			}			
		}

		// This runs even when the start was missing, so an end-only window still limits the time.
		try {
			if( etime != null ){
				if( utctime.compareTo( new UTCTime( etime.get() ) ) > 0 )
					return false;
				ret = true;
			}
		} catch (UTCTimeException e) {
		}
		
		return ret;
	}

	/**
	 * True only when the action has a date-time constraint and checkTime accepts the time. An
	 * action without one is refused rather than allowed by default.
	 */
	public boolean allow( UTCTime time , int permission ){
		if( this.oexpermission == null )
			return false;
		
		boolean ret = false;
		
		// Codes outside 0 to 4 match no case and leave ret false.
		switch( permission ){
		case 0:
			if( this.oexpermission.getDisPlayPermission() != null ){
				OEXPermissionConstraint constraint = this.oexpermission.getDisPlayPermission().getConstraint();
				if( constraint != null ){
					ODDDateTime oddtime = constraint.getDateTime();
					if( oddtime != null ){						
						// With both bounds unparseable, checkTime gives false, so the time is
						// refused.
						ret = checkTime( time , oddtime );
					}
				}
			}
			break;
		case 1:
			if( this.oexpermission.getPlayPermission() != null ){
				OEXPermissionConstraint constraint = this.oexpermission.getPlayPermission().getConstraint();
				if( constraint != null ){
					ODDDateTime oddtime = constraint.getDateTime();
					if( oddtime != null ){
						ret = checkTime( time , oddtime );
					}
				}
			}
			break;
		case 2:
			if( this.oexpermission.getExecutePermission() != null ){
				OEXPermissionConstraint constraint = this.oexpermission.getExecutePermission().getConstraint();
				if( constraint != null ){
					ODDDateTime oddtime = constraint.getDateTime();
					if( oddtime != null ){
						ret = checkTime( time , oddtime );
					}
				}
			}
			break;
		case 3:
			if( this.oexpermission.getPrintPermission() != null ){
				OEXPermissionConstraint constraint = this.oexpermission.getPrintPermission().getConstraint();
				if( constraint != null ){
					ODDDateTime oddtime = constraint.getDateTime();
					if( oddtime != null ){
						ret = checkTime( time , oddtime );
					}
				}
			}
			break;
		case 4:
			if( this.oexpermission.getExportPermission() != null ){
				OEXPermissionConstraint constraint = this.oexpermission.getExportPermission().getConstraint();
				if( constraint != null ){
					ODDDateTime oddtime = constraint.getDateTime();
					if( oddtime != null ){
						ret = checkTime( time , oddtime );
					}
				}
			}
			break;
		}
		
		return ret;
	}
	
	/**
	 * Unlike the hardware check, this UID match is exact and case-sensitive. Null UIDs are skipped.
	 * A missing permission or context gives false, and so does an empty UID list.
	 */
	public boolean allow( String uid , int permission ){
		if( this.oexpermission == null )
			return false;
		
		Vector<ODDUID> uids = null;
		int i;
		
		// Each case searches only that action's own context; a UID listed under another action
		// does not count.
		switch( permission ){
			case 0:
				if( this.oexpermission.getDisPlayPermission() == null )
					return false;
				if( this.oexpermission.getDisPlayPermission().getContext() == null )
					return false;
				uids = this.oexpermission.getDisPlayPermission().getContext().getUIDs();
				// Loops until the first exact match; null entries and entries with a null value
				// are passed over.
				for( i = 0; i < uids.size(); i++ ){
					if( uids.get(i) != null && uids.get(i).get() != null ){
						if( uids.get(i).get().compareTo(uid) == 0 )
							return true;
					}
				}
				break;
			case 1:
				if( this.oexpermission.getPlayPermission() == null )
					return false;
				if( this.oexpermission.getPlayPermission().getContext() == null )
					return false;
				uids = this.oexpermission.getPlayPermission().getContext().getUIDs();
				for( i = 0; i < uids.size(); i++ ){
					if( uids.get(i) != null && uids.get(i).get() != null ){
						if( uids.get(i).get().compareTo(uid) == 0 )
							return true;
					}
				}
				break;
			case 2:
				if( this.oexpermission.getExecutePermission() == null )
					return false;
				if( this.oexpermission.getExecutePermission().getContext() == null )
					return false;
				uids = this.oexpermission.getExecutePermission().getContext().getUIDs();
				for( i = 0; i < uids.size(); i++ ){
					if( uids.get(i) != null && uids.get(i).get() != null ){
						if( uids.get(i).get().compareTo(uid) == 0 )
							return true;
					}
				}
				break;
			case 3:
				if( this.oexpermission.getPrintPermission() == null )
					return false;
				if( this.oexpermission.getPrintPermission().getContext() == null )
					return false;
				uids = this.oexpermission.getPrintPermission().getContext().getUIDs();
				for( i = 0; i < uids.size(); i++ ){
					if( uids.get(i) != null && uids.get(i).get() != null ){
						if( uids.get(i).get().compareTo(uid) == 0 )
							return true;
					}
				}
				break;
			case 4:
				if( this.oexpermission.getExportPermission() == null )
					return false;
				if( this.oexpermission.getExportPermission().getContext() == null )
					return false;
				uids = this.oexpermission.getExportPermission().getContext().getUIDs();
				for( i = 0; i < uids.size(); i++ ){
					if( uids.get(i) != null && uids.get(i).get() != null ){
						if( uids.get(i).get().compareTo(uid) == 0 )
							return true;
					}
				}				
				break;
		}
		
		// Reached when no UID matched or the code was outside 0 to 4.
		return false;
	}
}
