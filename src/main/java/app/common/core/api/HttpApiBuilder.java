/*
 * Builds proxies for BaseModel interfaces that turn each method call into an HTTP request. One
 * shared client is loaded lazily through ServiceLoader. Each create(Class, String) derives its own
 * client from that shared client, adding the interceptors and TLS settings that the interface's
 * annotations name. Each proxied call builds a request from the method and its arguments. It then
 * either runs the request on the calling thread and returns the read reply, or, when the last
 * argument is an HttpCallback, queues it and delivers the outcome through Delivery on the main
 * looper or the client's own thread.
 */
package app.common.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.net.core.api.annotation.Callback;
import app.net.core.api.annotation.CallbackDispatcher;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Dispatch;
import app.net.core.api.annotation.Domain;
import app.net.core.api.annotation.Executor;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Interceptors;
import app.net.core.api.annotation.SSL;
import app.net.core.api.annotation.SslProvider;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.Transform;
import app.net.request.HttpClient;
import app.net.request.HttpRequest;
import app.net.request.HttpResponse;
import http.tls.TlsConfig;
import lib.base.core.service.ServiceLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.net.ssl.X509TrustManager;

/**
 * Turns a server interface (a BaseModel declared with the request annotations) into an object
 * whose every call sends its HTTP request and hands the reply, read into the callback's type, to
 * the callback's onSuccess, or the failure to onFailure, on the thread the annotations name (the
 * main looper unless WORKER).
 */
public class HttpApiBuilder {
    private final Context context;
    /**
     * Set once by client() and shared by every proxy built here; the per-interface clients are
     * derived from it with newBuilder.
     */
    private HttpClient client;

    public HttpApiBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls load only one client; the factory's result must
     * be an HttpClient, or the cast throws ClassCastException.
     */
    private synchronized HttpClient client() {
        if (client == null) {
            client = (HttpClient) ServiceLoader.load(ClientFactoryApi.class).get().createClient(context);
        }
        return client;
    }

    /**
     * The client for a protocol ("http", "https") or a URL on one; null for any other.
     */
    public HttpClientApi<?, ?> create(String protocolOrUrl) {
        String scheme = protocolOrUrl == null ? "" : protocolOrUrl.split(":", 2)[0];
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? client() : null;
    }

    public HttpClientApi<?, ?> getTask(String protocolOrUrl) {
        return create(protocolOrUrl);
    }

    public HttpClientApi<?, ?> getHttpApi(String protocolOrUrl) {
        return create(protocolOrUrl);
    }

    public <T extends BaseModel> T createModel(Class<T> cls, String baseUrl) {
        return create(cls, baseUrl);
    }

    public <T extends BaseModel> T newModel(Class<T> cls, String baseUrl) {
        return create(cls, baseUrl);
    }

    /**
     * Every call goes to baseUrl plus the interface's and the method's paths, through the
     * interceptors and with the TLS settings that the interface names.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseModel> T create(final Class<T> cls, final String baseUrl) {
        // A fresh builder per interface, so the interceptors and TLS settings added here reach
        // neither the shared client nor other interfaces.
        HttpClient.Builder builder = client().newBuilder();
        // Any one of the four annotation types may carry the interceptor list; each listed class
        // needs a no-argument constructor, and the interceptors are added in the listed order.
        Class<?>[] interceptors = (Class<?>[]) HttpRequest.Builder.annotationValue(cls.getAnnotations(),
                Interceptors.class, Interception.class, Transform.class, Domain.class);
        if (interceptors != null) {
            for (Class<?> type : interceptors) {
                builder.addInterceptor((Interceptor<HttpRequest, HttpResponse>) newInstance(type));
            }
        }
        Class<?> tlsType = (Class<?>) HttpRequest.Builder.annotationValue(cls.getAnnotations(), SslProvider.class, SSL.class);
        if (tlsType != null) {
            TlsConfig tls = (TlsConfig) newInstance(tlsType);
            // The socket factory is applied only together with an X509 trust manager; with any
            // other trust manager, the TLS config's SSL socket factory is not applied.
            if (tls.getSslSocketFactory() != null && tls.getTrustManager() instanceof X509TrustManager) {
                builder.sslSocketFactory(tls.getSslSocketFactory(), (X509TrustManager) tls.getTrustManager());
            }
            if (tls.getHostnameVerifier() != null) {
                builder.hostnameVerifier(tls.getHostnameVerifier());
            }
            if (tls.getSocketFactory() != null) {
                builder.socketFactory(tls.getSocketFactory());
            }
        }
        final HttpClient modelClient = builder.build();
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString are answered by the handler object itself, without
                // any request.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Proxy passes null args for a method without parameters; an empty array keeps the
                // last-argument check below simple.
                Object[] arguments = args == null ? new Object[0] : args;
                // A new request for every call: setUrl gives the base URL, then parseMethod adds
                // the interface's and the method's paths, parameters and headers from the
                // arguments.
                HttpRequest request = modelClient.requestBuilder().setUrl(baseUrl).setCallAdapter(modelClient)
                        .parseMethod(cls, method, arguments).build();
                app.net.request.Call call = modelClient.newCall(request);
                // Only the last parameter is examined, so a callback placed anywhere else is sent
                // as an ordinary argument and the call runs synchronously.
                Object last = arguments.length > 0 ? arguments[arguments.length - 1] : null;
                if (!(last instanceof BaseModel.HttpCallback)) {
                    // Without a callback the call runs here and answers the method's return type.
                    Object result = read(call.execute());
                    // A void method still waits for the reply and still throws on failure; only
                    // its result is dropped.
                    return void.class.equals(method.getReturnType()) ? null : result;
                }
                // The callback's index, arguments.length - 1, is the position whose parameter
                // annotations onMain reads.
                call.enqueue(new Delivery((BaseModel.HttpCallback<Object>) last, onMain(method, arguments.length - 1)));
                // The call is returned only when the method's declared return type can hold it;
                // any other return type gets null.
                return method.getReturnType().isInstance(call) ? call : null;
            }
        };
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, handler);
    }

    /**
     * Both the synchronous path and Delivery read through here, so every failure surfaces as
     * IOException. An unsuccessful response is closed and reported with its status, reason and
     * URL, and a runtime error while reading the content is wrapped.
     */
    private static Object read(HttpResponse response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.getStatusCode() + " " + response.getReason() + ": " + response.getUrl());
        }
        try {
            return response.getContent();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    /**
     * The callback runs on the main looper unless the callback parameter or the method names WORKER.
     */
    private static boolean onMain(Method method, int callbackIndex) {
        // Parameter annotations win over method annotations; for example, a method marked WORKER
        // whose callback parameter names another mode still delivers on the main looper.
        Annotation[] annotations = method.getParameterAnnotations()[callbackIndex];
        Object mode = HttpRequest.Builder.annotationValue(annotations, Callback.class, CallbackOn.class,
                CallbackDispatcher.class, TargetThread.class, Executor.class, Dispatch.class);
        if (mode == null) {
            mode = HttpRequest.Builder.annotationValue(method.getAnnotations(), Callback.class, CallbackOn.class,
                    CallbackDispatcher.class, TargetThread.class, Executor.class, Dispatch.class);
        }
        // Only the enum constant's name is compared, so any enum with a constant named WORKER
        // selects the client's thread.
        return mode == null || !"WORKER".equals(((Enum<?>) mode).name());
    }

    /**
     * Used for interceptors and TLS configs; a missing or inaccessible no-argument constructor
     * makes create throw IllegalArgumentException.
     */
    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final class Delivery implements Call.Callback<HttpRequest, HttpResponse> {
        private final BaseModel.HttpCallback<Object> callback;
        private final boolean onMain;

        Delivery(BaseModel.HttpCallback<Object> callback, boolean onMain) {
            this.callback = callback;
            this.onMain = onMain;
        }

        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            Object content;
            try {
                // The reply is read on the thread the client calls back on, before any hop to the
                // main looper; a read failure is routed to onFailure instead of onSuccess.
                content = read(response);
            } catch (IOException e) {
                onFailure(request, e);
                return;
            }
            run(() -> callback.onSuccess(content));
        }

        @Override
        public void onFailure(HttpRequest request, IOException e) {
            run(() -> callback.onFailure(e));
        }

        private void run(Runnable runnable) {
            if (onMain) {
                // Posting to the main looper runs the callback after the current main-thread work,
                // in posting order; without onMain, the callback runs directly on the client's
                // thread.
                new Handler(Looper.getMainLooper()).post(runnable);
            } else {
                runnable.run();
            }
        }
    }
}
