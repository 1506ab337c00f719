package com.beldarex.sa.roparser;

/**
 * OEXPermissionConstraint for OEXPermission
 *
 */
public class OEXPermissionConstraint 
{
	/**
	 * Either may be null; OEXConstraint then treats that PIN or time check as not met.
	 */
	private ODDPin mPin = null;
	private ODDDateTime mTime = null;
	
	/**
	 * create OEXPermissionConstraint object
	 * @param pin [in] ODDPin object
	 * @param time [in] ODDDateTime object
	 */
	public OEXPermissionConstraint( ODDPin pin , ODDDateTime time ){
		this.mPin = pin;
		this.mTime = time;
	}
	
	/**
	 * get ODDPin object
	 * @return ODDPin object
	 */
	public ODDPin getPin(){
		return mPin;
	}
	
	/**
	 * get ODDDateTime object
	 * @return ODDDateTime object
	 */
	public ODDDateTime getDateTime(){
		return mTime;
	}
}
