/*
 * Wraps one string read from XML, unchanged and possibly null.
 */
package com.beldarex.sa.roparser;

public class URIValue {
	private String val = null;

	public URIValue(String uri) {
		val = uri;
	}
	
	public String get() {
		return val;
	}
}
