/*
 * Contract for an HTTP message body: its content as a stream or written to an output, its length,
 * content type, transfer encoding and charset. Closeable lets an implementation release any stream
 * it opened.
 */
package app.http.entity;

import http.tls.ContentType;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public interface HttpEntity extends Closeable {
    InputStream getContent();

    long getContentLength();

    ContentType getContentType();

    String getTransferEncoding();

    Charset getCharset();

    void writeTo(OutputStream outputStream);
}
