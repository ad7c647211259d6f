/*
 * Builds a TLS socket factory whose trust store holds one certificate, given directly or parsed
 * from a file, stream or byte array. The file, stream and byte constructors parse the certificate
 * with loadCertificate of the given type, then delegate to the Certificate constructor. That
 * constructor puts the certificate alone into an empty in-memory key store, derives trust managers
 * from it and initialises a TLS context with them. The getters then expose the first trust manager
 * and the resulting SSL socket factory, while plain sockets come from the JVM default and no
 * hostname verifier is supplied.
 */
package http.tls;

import http.converter.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 
 * 
 * TLS configuration that trusts a single given certificate.
 * 
 */
public abstract class SslConfig implements TlsConfig {
    public static final String BEGIN_CERT_MARKER = "-----BEGIN CERTIFICATE-----\n";
    public static final String END_CERT_MARKER = "\n-----END CERTIFICATE-----";

    /**
     * All trust managers the factory derived from the one-certificate store; getTrustManager
     * exposes only the first.
     */
    public final TrustManager[] trustManagers;

    public final SSLSocketFactory socketFactory;

    public SslConfig(String certType, File pem) throws IOException,
            KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        this(loadCertificate(certType, pem));
    }

    public SslConfig(String certType, InputStream is) throws IOException,
            KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        this(loadCertificate(certType, is));
    }

    public SslConfig(String certType, byte[] pem) throws IOException,
            KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        this(loadCertificate(certType, pem));
    }

    public SslConfig(Certificate cert) throws IOException,
            KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store; a key store must be loaded before any
        // entry can be set.
        keyStore.load(null, null);
        // The certificate is added as a trusted entry, not a key entry, so it is only used to
        // verify the server.
        keyStore.setCertificateEntry("ca", cert);

        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());

        tmf.init(keyStore);

        trustManagers = tmf.getTrustManagers();

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null random source lets the
        // platform pick its default.
        context.init(null, trustManagers, null);

        socketFactory = context.getSocketFactory();
    }

    /**
     * The file is closed whether parsing succeeds or fails, and errors from closing are ignored.
     */
    public static Certificate loadCertificate(String certType, File f)
            throws FileNotFoundException, CertificateException {
        FileInputStream fis = new FileInputStream(f);

        try {
            return loadCertificate(certType, fis);
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    public static Certificate loadCertificate(String certType, InputStream in)
            throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance(certType);
        // Reads one certificate from the current stream position; for X.509 both DER and PEM text
        // with the begin and end markers are accepted.
        return cf.generateCertificate(in);
    }

    public static Certificate loadCertificate(String certType, byte[] pem)
            throws CertificateException {
        return loadCertificate(certType, new ByteArrayInputStream(pem));
    }

    @Override
    public SocketFactory getSocketFactory() {
        // Unencrypted sockets come from the JVM default factory and are unaffected by the trusted
        // certificate.
        return SocketFactory.getDefault();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public TrustManager getTrustManager() {
        // Returns null when the factory produced no trust managers, otherwise the first one.
        return null == trustManagers || trustManagers.length <= 0 ? null
                : trustManagers[0];
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return socketFactory;
    }
}
