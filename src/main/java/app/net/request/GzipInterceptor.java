/*
 * A request interceptor that gzips any request body not already carrying Content-Encoding. The
 * whole body is compressed into an in-memory Okio buffer, which is wrapped in a new entity that
 * reports the compressed length and keeps the original content type. The rewritten request then
 * continues down the chain.
 */
package app.net.request;

import http.tls.ContentType;
import app.http.entity.AbstractHttpEntity;
import app.http.entity.HttpEntity;
import java.io.IOException;
import java.io.InputStream;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor implements Interceptor {

    public static HttpEntity gzip(final HttpEntity entity) throws IOException {
        Buffer buffer = new Buffer();
        BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
        entity.writeTo(gzipSink.outputStream());
        // Closing flushes the deflater and writes the gzip trailer. Before this, the buffer is
        // incomplete and its size would be wrong.
        gzipSink.close();
        final Buffer finalBuffer = buffer;
        // The length is taken after close, so it counts the full compressed output, trailer
        // included.
        final long length = buffer.size();
        return new AbstractHttpEntity() {

            @Override
            public InputStream getContent() {
                return finalBuffer.inputStream();
            }

            @Override
            public long getContentLength() {
                return length;
            }

            @Override
            public ContentType getContentType() {
                // Keeps the original media type. The compression is signalled only by the
                // Content-Encoding header.
                return entity.getContentType();
            }

            @Override
            public void close() {
                finalBuffer.close();
            }
        };
    }

    @Override
    public HttpResponse intercept(Chain<HttpRequest, HttpResponse> chain) throws IOException {
        HttpRequest request = chain.request();
        // Requests with no body pass through unchanged, and so does any request that already
        // declares a Content-Encoding, which avoids compressing twice.
        if(null != request.getEntity() && null == request.getHeader("Content-Encoding")) {
            HttpRequest gzipRequest = request.newBuilder()
                    .addHeader("Content-Encoding", "gzip")
                    .method(request.getMethod(), gzip(request.getEntity()))
                    .build();
            return chain.proceed(gzipRequest);
        }

        return chain.proceed(request);
    }

}
