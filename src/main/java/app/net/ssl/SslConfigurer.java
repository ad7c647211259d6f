/*
 * Chooses the TLS socket factory and trust manager for an HttpClient builder from
 * NetConfigProvider. The default pair is used unless the toggle named by certificateToggleKey is
 * enabled, in which case the alternate pair is used. Both come from the same branch, so within one
 * call the factory and trust manager match. The same builder is returned for chaining.
 */
package app.net.ssl;

import app.net.request.HttpClient;
import app.netconfig.NetConfigProvider;
import app.toggle.ToggleManager;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfigurer {

    public static final String certificateToggleKey = "disable_certificate_encryption_toggle";

    public static HttpClient.Builder applySslConfig(HttpClient.Builder builder) {
        NetConfigProvider provider = NetConfigProvider.getInstance();

        SSLSocketFactory socketFactory;
        X509TrustManager trustManager;

        if (!ToggleManager.getToggle(certificateToggleKey).isEnabled()) {
            socketFactory = provider.getDefaultSocketFactory();
            trustManager = provider.getDefaultTrustManager();
        } else {
            socketFactory = provider.getAlternateSocketFactory();
            trustManager = provider.getAlternateTrustManager();
        }
        builder.sslSocketFactory(socketFactory, trustManager);

        return builder;
    }
}
