/*
 * Builds an HttpClient on okhttp3. The Builder forwards timeouts, DNS, proxy, TLS, cookie and
 * protocol settings into an OkHttpClient.Builder, and keeps the app context, its own interceptor
 * list and an executor beside it. build() turns these into a client whose newCall wraps each
 * request in an InterceptorCall, which runs the interceptors and then HttpTransport.send.
 * newBuilder copies a client back into a Builder, so a derived client starts from the same okhttp
 * settings and executor but has its own interceptor list.
 */
package app.net.request;

import android.content.Context;

import config.ClientConfig;
import http.tls.DnsResolver;

import java.net.CookieHandler;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * The HTTP client over okhttp3: a call runs the client's interceptors in order, then okhttp sends
 * the request. Asynchronous calls run on the dispatcher.
 */
public class HttpClientImpl extends HttpClient {
    /**
     * Shared by every client built without dispatcher(); a cached pool starts threads as needed
     * and reuses idle ones.
     */
    private static final ExecutorService DEFAULT_DISPATCHER = Executors.newCachedThreadPool();

    public final Context appContext;
    public final List<app.common.core.api.Interceptor<HttpRequest, HttpResponse>> interceptors;
    public final ExecutorService dispatcher;
    public final OkHttpClient okHttpClient;

    HttpClientImpl(Builder builder) {
        this.appContext = builder.appContext;
        // A copy, so interceptors added to the builder after build() never reach this client.
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.dispatcher = builder.dispatcher;
        // Each build() makes a new OkHttpClient from the builder's settings at that moment.
        this.okHttpClient = builder.ok.build();
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public Call newCall(HttpRequest request) {
        // Every call gets a new InterceptorCall, and nothing is sent until execute or enqueue
        // runs.
        return new HttpTransport.InterceptorCall(this, request);
    }

    public static class Builder extends HttpClient.Builder {
        Context appContext;
        final List<app.common.core.api.Interceptor<HttpRequest, HttpResponse>> interceptors = new ArrayList<>();
        /**
         * The executor that InterceptorCall.enqueue runs on. okhttp's own dispatcher is replaced
         * only when dispatcher() is called.
         */
        ExecutorService dispatcher = DEFAULT_DISPATCHER;
        final OkHttpClient.Builder ok;

        public Builder() {
            this.ok = new OkHttpClient.Builder();
        }

        /**
         * Only positive timeouts are applied, so 0 or a negative value in config leaves okhttp's
         * default. The values go to the setters below, which take milliseconds.
         */
        public Builder(ClientConfig config) {
            this();
            if (config.connectTimeout > 0) {
                connectTimeout(config.connectTimeout);
            }
            if (config.readTimeout > 0) {
                readTimeout(config.readTimeout);
            }
            if (config.writeTimeout > 0) {
                writeTimeout(config.writeTimeout);
            }
        }

        /**
         * Starts from the client's okhttp builder so its connection settings carry over, and
         * copies the interceptors into this builder's own list.
         */
        Builder(HttpClientImpl client) {
            this.ok = client.okHttpClient.newBuilder();
            this.appContext = client.appContext;
            this.interceptors.addAll(client.interceptors);
            this.dispatcher = client.dispatcher;
        }

        public Builder appContext(Context context) {
            this.appContext = context;
            return this;
        }

        @Override
        public Builder dns(DnsResolver dns) {
            // The method reference adapts DnsResolver.lookup to okhttp's Dns interface, so its
            // signature must fit Dns.lookup.
            ok.dns(dns::lookup);
            return this;
        }

        @Override
        public Builder addInterceptor(app.common.core.api.Interceptor<HttpRequest, HttpResponse> interceptor) {
            // Interceptors run in the order they are added, the first added running first.
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public Builder connectTimeout(long timeout) {
            // The value is in milliseconds.
            ok.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder cookieHandler(CookieHandler cookieHandler) {
            // okhttp then reads and stores cookies through the given java.net handler.
            ok.cookieJar(new JavaNetCookieJar(cookieHandler));
            return this;
        }

        @Override
        public Builder proxy(Proxy proxy) {
            ok.proxy(proxy);
            return this;
        }

        @Override
        public Builder dispatcher(ExecutorService dispatcher) {
            // Sets both the executor that enqueue uses and okhttp's dispatcher, so both draw on
            // one pool.
            this.dispatcher = dispatcher;
            ok.dispatcher(new Dispatcher(dispatcher));
            return this;
        }

        @Override
        public Builder socketFactory(SocketFactory socketFactory) {
            ok.socketFactory(socketFactory);
            return this;
        }

        @Override
        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            ok.hostnameVerifier(hostnameVerifier);
            return this;
        }

        @Override
        @SuppressWarnings("deprecation")
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            // The one-argument okhttp overload is deprecated, hence the suppression; the
            // two-argument form below also passes a trust manager.
            ok.sslSocketFactory(sslSocketFactory);
            return this;
        }

        @Override
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            ok.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        /**
         * Names as okhttp knows them: "http/1.1", "h2".
         */
        @Override
        public Builder protocols(String... protocols) {
            List<okhttp3.Protocol> list = new ArrayList<>();
            for (String name : protocols) {
                try {
                    // Protocol.get throws IOException for a name okhttp does not know. That is
                    // rethrown unchecked, so a bad name fails here when the builder is set up, not
                    // when a call is made. Example: "h2" maps to HTTP_2.
                    list.add(okhttp3.Protocol.get(name));
                } catch (java.io.IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            ok.protocols(list);
            return this;
        }

        @Override
        public Builder readTimeout(long timeout) {
            ok.readTimeout(timeout, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder writeTimeout(long timeout) {
            ok.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public HttpClientImpl build() {
            // May be called more than once; each call yields a separate client with its own
            // OkHttpClient.
            return new HttpClientImpl(this);
        }
    }
}
