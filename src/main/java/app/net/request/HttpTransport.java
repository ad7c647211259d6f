/*
 * Turns an HttpRequest into an okhttp request, runs it synchronously and copies the status,
 * headers, protocol and whole body into an HttpResponse. For each call, InterceptorCall builds a
 * chain of the client's interceptors followed by a last step that calls send, and RealChain walks
 * that chain by index. An IOException is wrapped in UncheckedIOException while it passes through
 * the chain and unwrapped in execute, so callers see the original IOException. enqueue runs the
 * same execute on the client's executor and reports through the callback.
 */
package app.net.request;

import app.common.core.api.Interceptor;
import app.http.entity.BasicHeader;
import app.http.entity.ByteArrayHttpEntity;
import app.http.entity.Header;
import app.http.entity.HttpEntity;
import http.tls.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * Sends an HttpRequest with okhttp and reads the whole reply into an HttpResponse.
 */
public final class HttpTransport {

    private HttpTransport() {
    }

    static HttpResponse send(HttpClientImpl client, HttpRequest request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Headers are added, not set, so repeated names in the request are all sent.
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        String method = request.getMethod().name();
        HttpEntity entity = request.getEntity();
        RequestBody body = null;
        // The entity is buffered whole in memory before sending. okhttp also refuses a body on GET
        // or HEAD, so an entity there makes method() throw.
        if (entity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            ContentType contentType = entity.getContentType();
            // A null content type gives a body with no media type, as does a string that
            // MediaType.parse cannot read.
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType.toString()), out.toByteArray());
        } else if (HttpMethod.requiresRequestBody(method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(method, body);

        // try-with-resources closes the response and releases the connection, after the body has
        // been read in full.
        try (Response response = client.okHttpClient.newCall(builder.build()).execute()) {
            HttpResponse.Builder result = new HttpResponse.Builder()
                    .setStatusCode(response.code())
                    .reason(response.message())
                    .setRequest(request)
                    .setProtocol(protocol(response.protocol()));
            for (int i = 0; i < response.headers().size(); i++) {
                result.addHeader(response.headers().name(i), response.headers().value(i));
            }
            String type = response.header("Content-Type");
            // The whole body is read into memory, and a missing body becomes zero bytes.
            byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
            // Without a Content-Type header the entity is marked as generic binary.
            result.setBody(new ByteArrayHttpEntity(bytes, type == null ? ContentType.DEFAULT_BINARY : ContentType.parse(type)));
            return result.build();
        }
    }

    /**
     * HTTP_2 and prior-knowledge h2 both become HTTP_2. Every other value, HTTP_1_1 included,
     * falls to HTTP_1_1.
     */
    private static app.common.core.api.Protocol protocol(okhttp3.Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return app.common.core.api.Protocol.HTTP_1_0;
            case HTTP_2:
            case H2_PRIOR_KNOWLEDGE:
                return app.common.core.api.Protocol.HTTP_2;
            default:
                return app.common.core.api.Protocol.HTTP_1_1;
        }
    }

    /**
     * A call that runs the client's interceptors in order and okhttp last.
     */
    public static class InterceptorCall implements Call {
        public final HttpClientImpl client;
        public final HttpRequest request;

        public InterceptorCall(HttpClientImpl client, HttpRequest request) {
            this.client = client;
            this.request = request;
        }

        @Override
        public HttpRequest getRequest() {
            return request;
        }

        @Override
        public HttpResponse execute() throws IOException {
            // A new list for each execute, so the last step can be appended without touching the
            // client's list. That lambda is the end of the chain and never proceeds.
            List<Interceptor<HttpRequest, HttpResponse>> chain = new ArrayList<>(client.interceptors);
            chain.add(c -> send(client, c.request()));
            try {
                // Each proceed builds the next RealChain with index plus one, so send is reached
                // only if every interceptor proceeds. Example: two interceptors make a list of
                // three, and index 2 is send.
                return new RealChain(chain, 0, request).proceed(request);
            } catch (UncheckedIOException e) {
                // Unwraps the IOException that RealChain or proceed(Factory) wrapped, so callers
                // see the original exception.
                throw e.getCause();
            }
        }

        @Override
        public void enqueue(final app.common.core.api.Call.Callback<HttpRequest, HttpResponse> callback) {
            // Only IOException reaches onFailure; any other exception ends the task without a
            // callback.
            client.dispatcher.execute(() -> {
                HttpResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                // Called outside the try, so an exception thrown by the callback is not routed to
                // onFailure.
                callback.onSuccess(request, response);
            });
        }

        /**
         * Sends this call's request with the calls that the given factory makes instead.
         */
        @Override
        public Object proceed(Call.Factory factory) {
            // The factory's call runs the same request. Its IOException is wrapped so it can leave
            // this method, and an enclosing execute unwraps it.
            try {
                return factory.newCall(request).execute();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * One position in the interceptor list: request() is what this link received, and proceed
     * hands the next request to the interceptor at index.
     */
    static final class RealChain implements Interceptor.Chain<HttpRequest, HttpResponse> {
        private final List<Interceptor<HttpRequest, HttpResponse>> interceptors;
        private final int index;
        private final HttpRequest request;

        RealChain(List<Interceptor<HttpRequest, HttpResponse>> interceptors, int index, HttpRequest request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public HttpRequest request() {
            return request;
        }

        @Override
        public HttpResponse proceed(HttpRequest next) {
            try {
                // Going past the end would throw IndexOutOfBoundsException; from execute that
                // cannot happen, because the last element, send, never proceeds.
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, next));
            } catch (IOException e) {
                // Wrapped because this proceed declares no checked exception;
                // InterceptorCall.execute unwraps it.
                throw new UncheckedIOException(e);
            }
        }
    }
}
