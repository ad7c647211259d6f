/*
 * An in-memory entity over a byte array, defaulting to DEFAULT_BINARY and no file name. Its length
 * is the array length, and its transfer encoding is "binary".
 */
package app.http.entity;

import http.tls.ContentType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayHttpEntity extends BaseHttpEntity {
    /**
     * Kept by reference: changes to the caller's array after construction change the entity's
     * content.
     */
    public final byte[] bytes;

    public ByteArrayHttpEntity(byte[] ba) {
        this(ba, ContentType.DEFAULT_BINARY);
    }

    public ByteArrayHttpEntity(byte[] ba, ContentType contentType) {
        this(ba, contentType, null);
    }

    public ByteArrayHttpEntity(byte[] ba, ContentType contentType, String name) {
        super(contentType, name);
        this.bytes = ba;
    }

    public ByteArrayHttpEntity(byte[] ba, String name) {
        this(ba, ContentType.DEFAULT_BINARY, name);
    }

    @Override
    public void close() {
    }

    @Override
    public InputStream getContent() {
        // A new stream is created on each call, so the body can be read or sent more than once.
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public long getContentLength() {
        return this.bytes.length;
    }

    @Override
    public String getTransferEncoding() {
        return BINARY;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            // Writes the whole array in one call without an intermediate stream. An IOException is
            // rethrown unchecked.
            outputStream.write(this.bytes);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
