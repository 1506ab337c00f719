/*
 * Pairs a digest value with a digest method that the constructor always sets to a SHA-1 URI,
 * whatever value is passed.
 */
package com.beldarex.sa.roparser;

public class OEXDigest 
{
	private DSDigestValue val = null;
	private DSDigestMethod method = null;
	
	public OEXDigest( DSDigestValue value ){
		val = value;
		method = new DSDigestMethod( new URIValue("http://www.w3.org/2000/09/xmldsig#sha1") );
	}
	
	public DSDigestValue getValue(){
		return val;
	}
	
	public DSDigestMethod getMethod(){
		return method;
	}
}
