/*
 * Synchronous byte-level HTTP GET and POST over a shared client. init must run first to build the
 * static service client. Each request then derives a new client from it with the SSL configuration
 * applied. It then executes the call, blocking the caller until the response entity has been read
 * fully into a byte array.
 */
package app.navi.util;

import android.content.Context;

import http.tls.ContentType;
import app.http.entity.AbstractHttpEntity;
import app.http.entity.HttpMethod;
import http.converter.ByteArrayConverter;
import app.net.request.HttpClient;
import app.net.request.HttpRequest;
import app.common.core.api.HttpApiBuilder;
import app.net.ssl.SslConfigurer;

import java.io.IOException;

public class HttpHelper {
    public static HttpClient service;

    public static void init(Context context) {
        service = (HttpClient) new HttpApiBuilder(context).create("http");
    }

    public static byte[] get(String url) throws IOException {
        HttpRequest.RequestBuilder rb = new HttpRequest.RequestBuilder();
        rb.url(url).method(HttpMethod.GET, null);
        return new ByteArrayConverter().read(SslConfigurer.applySslConfig(service.newBuilder()).build().newCall(rb.build()).execute().getEntity().getContent());
    }

    public static byte[] post(String url, byte[] postBody) throws IOException {
        HttpRequest.RequestBuilder b = new HttpRequest.RequestBuilder();
        // The body is sent unchanged with the binary content type.
        b.url(url).method(HttpMethod.POST, AbstractHttpEntity.fromBytes(ContentType.BINARY, postBody));
        return new ByteArrayConverter().read(SslConfigurer.applySslConfig(service.newBuilder()).build().newCall(b.build()).execute().getEntity().getContent());
    }
}
