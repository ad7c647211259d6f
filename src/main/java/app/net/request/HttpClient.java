/*
 * The abstract client type of this package. It binds the shared client API to HttpRequest and
 * HttpResponse and narrows every builder method's return type to HttpClient.Builder. Concrete
 * clients supply the call creation and the builder settings, while the request and response
 * builders are provided here.
 */
package app.net.request;

import app.common.core.api.HttpClientApi;
import http.tls.DnsResolver;
import java.net.CookieHandler;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class HttpClient implements HttpClientApi<HttpRequest,HttpResponse> {

    @Override
    public abstract HttpClient.Builder newBuilder();

    @Override
    public abstract Call newCall(final HttpRequest request);

    @Override
    public HttpRequest.RequestBuilder requestBuilder() {
        // Returns a new, independent request builder on every call.
        return new HttpRequest.RequestBuilder();
    }

    @Override
    public HttpResponse.ResponseBuilder multipartBuilder() {
        // Returns a new HttpResponse.ResponseBuilder on every call.
        return new HttpResponse.ResponseBuilder();
    }

    /**
     * Each setter overrides the shared API with a covariant return type, so chained calls stay
     * typed as HttpClient.Builder up to build().
     */
    static public abstract class Builder implements HttpClientApi.Builder<HttpRequest,HttpResponse> {

        @Override
        public abstract HttpClient.Builder dns(DnsResolver dnsFilter);

        /**
         * Takes the shared core Interceptor type, so interceptors such as GzipInterceptor from
         * this package can also be passed in.
         */
        @Override
        public abstract HttpClient.Builder addInterceptor(app.common.core.api.Interceptor<HttpRequest, HttpResponse> interceptor);

        @Override
        public abstract HttpClient.Builder connectTimeout(long timeout);

        @Override
        public abstract HttpClient.Builder cookieHandler(CookieHandler cookieHandler);

        @Override
        public abstract HttpClient.Builder proxy(Proxy proxy);

        @Override
        public abstract HttpClient.Builder dispatcher(ExecutorService dispatcher);

        @Override
        public abstract HttpClient.Builder socketFactory(SocketFactory socketFactory);

        @Override
        public abstract HttpClient.Builder hostnameVerifier(HostnameVerifier hostnameVerifier);

        @Override
        public abstract HttpClient.Builder sslSocketFactory(SSLSocketFactory sslSocketFactory);

        @Override
        public abstract HttpClient.Builder protocols(String... protocols);

        @Override
        public abstract HttpClient.Builder readTimeout(long timeout);

        @Override
        public abstract HttpClient.Builder writeTimeout(long timeout);

        @Override
        public abstract HttpClient build();
    }
}
