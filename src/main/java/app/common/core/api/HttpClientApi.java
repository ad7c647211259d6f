/*
 * Defines the client HttpApiBuilder works with. The client makes calls from requests and hands out
 * request and multipart builders. It can also be copied into a Builder that changes connection
 * settings and builds a new client.
 */
package app.common.core.api;

import http.tls.DnsResolver;

import java.net.CookieHandler;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A client that sends Req and answers Resp; HttpApiBuilder hands it the requests that the server
 * interfaces' calls build.
 */
public interface HttpClientApi<Req extends ModelParams, Resp extends ModelCallback> extends Call.Factory<Req, Resp> {

    /**
     * HttpApiBuilder starts each interface's client from this builder, adding interceptors and TLS
     * settings before build.
     */
    Builder<Req, Resp> newBuilder();

    /**
     * For every proxied call, HttpApiBuilder chains setUrl, setCallAdapter, parseMethod and build
     * on the builder returned here.
     */
    ModelParams.Builder requestBuilder();

    ModelCallback.Builder multipartBuilder();

    interface Builder<Req extends ModelParams, Resp extends ModelCallback> {
        Builder<Req, Resp> dns(DnsResolver dns);

        Builder<Req, Resp> addInterceptor(Interceptor<Req, Resp> interceptor);

        Builder<Req, Resp> connectTimeout(long timeout);

        Builder<Req, Resp> cookieHandler(CookieHandler cookieHandler);

        Builder<Req, Resp> proxy(Proxy proxy);

        Builder<Req, Resp> dispatcher(ExecutorService dispatcher);

        Builder<Req, Resp> socketFactory(SocketFactory socketFactory);

        Builder<Req, Resp> hostnameVerifier(HostnameVerifier hostnameVerifier);

        Builder<Req, Resp> sslSocketFactory(SSLSocketFactory sslSocketFactory);

        /**
         * HttpApiBuilder uses this form, pairing a TlsConfig's socket factory with its X509 trust
         * manager.
         */
        Builder<Req, Resp> sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager);

        Builder<Req, Resp> protocols(String... protocols);

        Builder<Req, Resp> readTimeout(long timeout);

        Builder<Req, Resp> writeTimeout(long timeout);

        HttpClientApi<Req, Resp> build();
    }
}
