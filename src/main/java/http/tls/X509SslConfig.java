/*
 * Fixes the certificate type of SslConfig to X.509, so each constructor just forwards a file,
 * stream or byte array holding one certificate to the matching parent constructor.
 */
package http.tls;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * 
 * 
 * {@link SslConfig} for certificates in X.509 format.
 * 
 */
public class X509SslConfig extends SslConfig {
	public static final String CERT_TYPE = "X.509";
	
    /**
     * The file is opened, parsed and closed by SslConfig.loadCertificate.
     */
    public X509SslConfig(File pem) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        super(CERT_TYPE, pem);
    }
    
    /**
     * The stream is read but not closed here, so the caller still owns it and must close it.
     */
    public X509SslConfig(InputStream in) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        super(CERT_TYPE, in);
    }
    
    public X509SslConfig(byte[] pem) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        super(CERT_TYPE, pem);
    }
}
