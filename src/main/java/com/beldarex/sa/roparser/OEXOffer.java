package com.beldarex.sa.roparser;

public class OEXOffer 
{
	/**
	 * The constraint is stored as given; it may be null.
	 */
	private OEXConstraint constraint = null;
	
	/**
	 * create an OEXOffer object
	 * @param constraint [in] Constraint field
	 */
	public OEXOffer( OEXConstraint constraint ){
		this.constraint = constraint;
	}
	
	/**
	 * get Constraint field
	 * @return Constraint field
	 */
	public OEXConstraint getConstraint(){
		return this.constraint;
	}
}
