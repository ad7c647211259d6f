/*
 * Supplies TLS settings through TlsConfig. Plain sockets come from the JVM default SocketFactory.
 * The trust manager and SSL socket factory switch between NetConfigProvider's default and
 * alternate pairs by the same toggle key that SslConfigurer uses. Each getter reads the toggle on
 * its own call, so each choice follows the toggle's state at that moment.
 */
package app.net.ssl;

import app.netconfig.NetConfigProvider;
import app.toggle.ToggleManager;
import http.tls.TlsConfig;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactoryProvider implements TlsConfig {

    @Override
    public SocketFactory getSocketFactory() {
        return SocketFactory.getDefault();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public TrustManager getTrustManager() {
        TrustManager mgr;
        // This literal must stay equal to SslConfigurer.certificateToggleKey for both classes to
        // pick the same pair.
        if (!ToggleManager.getToggle("disable_certificate_encryption_toggle").isEnabled()) {
            mgr = NetConfigProvider.getInstance().getDefaultTrustManager();
        } else {
            mgr = NetConfigProvider.getInstance().getAlternateTrustManager();
        }
        return mgr;
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory factory;
        if (!ToggleManager.getToggle("disable_certificate_encryption_toggle").isEnabled()) {
            factory = NetConfigProvider.getInstance().getDefaultSocketFactory();
        } else {
            factory = NetConfigProvider.getInstance().getAlternateSocketFactory();
        }
        return factory;
    }
}
