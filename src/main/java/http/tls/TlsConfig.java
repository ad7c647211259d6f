package http.tls;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 
 * Simple component returning SSL configuration settings: the
 * {@link SocketFactory}, the {@link HostnameVerifier}, the
 * {@link TrustManager} and the {@link SSLSocketFactory}.
 * 
 */
public interface TlsConfig {
    /**
     * 
     * Returns the {@link SocketFactory}.
     * 
     * @return the SocketFactory
     */
    public SocketFactory getSocketFactory();

    /**
     * 
     * @return The {@link HostnameVerifier} instance
     */
    public HostnameVerifier getHostnameVerifier();

    /**
     * 
     * Returns the TrustManager in the case of containing certificates.
     * 
     * @return the TrustManager
     */
    public TrustManager getTrustManager();

    /**
     * 
     * @return The {@link SSLSocketFactory} instance
     */
    public SSLSocketFactory getSslSocketFactory();
}
