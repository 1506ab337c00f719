/*
 * Wraps the single X.509 certificate held in a signature's key info.
 */
package com.beldarex.sa.roparser;

public class DSX509Data
{
    private DSX509Certificate x509cert = null;

    public DSX509Data(DSX509Certificate x509cert)
    {
    	this.x509cert = x509cert;
    }
    
    public DSX509Certificate getCertificate()
    {
    	return x509cert;
    }
}
