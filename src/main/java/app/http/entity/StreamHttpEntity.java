/*
 * Wraps a single caller-supplied input stream. getContent, close and writeTo all act on that same
 * stream, so the body can be consumed only once. It defaults to the binary type with no name, and
 * its length is only what the stream reports as available.
 */
package app.http.entity;

import http.tls.ContentType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamHttpEntity extends BaseHttpEntity {
    public final InputStream stream;

    public StreamHttpEntity(InputStream is) {
        this(is, ContentType.DEFAULT_BINARY);
    }

    public StreamHttpEntity(InputStream is, ContentType contentType) {
        this(is, contentType, null);
    }

    public StreamHttpEntity(InputStream is, ContentType contentType,
            String name) {
        super(contentType, name);
        this.stream = is;
    }

    public InputStream getStream() {
        return this.stream;
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public InputStream getContent() {
        // Returns the same stream object every time, so a second reader sees only the bytes the
        // first one left.
        return this.stream;
    }

    @Override
    public long getContentLength() {
        long available;
        try {
            // available() counts only the bytes readable without blocking, which can be fewer than
            // the full body. A stream reporting 0 shows as length 0, and an IOException gives -1.
            available = this.stream.available();
        } catch (IOException x) {
            available = -1;
        }
        return available;
    }


    @Override
    public String getTransferEncoding() {
        return BINARY;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            // Copies in 4096-byte chunks until read returns -1, then flushes. The stream is closed
            // in the finally block even if writing fails, and errors are rethrown unchecked.
            byte[] buffer = new byte[4096];

            try {
                while (true) {
                    int read = this.stream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                this.stream.close();
            }

        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
