/*
 * Builds, once per process, the TLS trust manager and socket factory that callers reach through
 * getInstance. The trust manager comes from the platform's default TrustManagerFactory initialised
 * with no key store, and the socket factory comes from a TLS SSLContext that holds only that trust
 * manager. The alternate getters return exactly the same two objects as the default getters.
 */
package app.netconfig;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the HTTP clients: by default the platform's trusted certificates; the
 * alternate pair, which disable_certificate_encryption_toggle selects, is that same pair.
 */
public class NetConfigProvider {
    /**
     * Created when the class is initialised, so a GeneralSecurityException in the constructor
     * surfaces as an ExceptionInInitializerError on the first use of the class, not from a later
     * getInstance call.
     */
    private static final NetConfigProvider INSTANCE = new NetConfigProvider();

    private final X509TrustManager defaultTrustManager;
    private final SSLSocketFactory defaultSocketFactory;
    private final X509TrustManager alternateTrustManager;
    private final SSLSocketFactory alternateSocketFactory;

    public static NetConfigProvider getInstance() {
        return INSTANCE;
    }

    private NetConfigProvider() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            defaultSocketFactory = socketFactory(defaultTrustManager);
            alternateTrustManager = defaultTrustManager;
            alternateSocketFactory = defaultSocketFactory;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory socketFactory(X509TrustManager trustManager) throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers and a null SecureRandom are passed, so the context presents no client
        // certificate and uses the default source of randomness.
        context.init(null, new TrustManager[]{trustManager}, null);
        return context.getSocketFactory();
    }

    public SSLSocketFactory getDefaultSocketFactory() {
        return defaultSocketFactory;
    }

    public X509TrustManager getDefaultTrustManager() {
        return defaultTrustManager;
    }

    public SSLSocketFactory getAlternateSocketFactory() {
        return alternateSocketFactory;
    }

    public X509TrustManager getAlternateTrustManager() {
        return alternateTrustManager;
    }
}
