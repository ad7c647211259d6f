/*
 * Builds HTTP entities from a file, a string, a ByteBuffer or a byte range through static
 * factories that return anonymous subclasses. The overloads that take a String MIME type parse it
 * with ContentType.parse and then call the ContentType versions. The base class supplies shared
 * defaults: an unknown length of -1, no transfer encoding, a charset taken from the content type
 * with UTF-8 as the fallback, a writeTo that copies getContent to the output, and a readWith that
 * passes getContent to a converter.
 */
package app.http.entity;

import http.converter.IoUtils;
import http.converter.ResponseConverter;
import http.tls.ContentType;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class AbstractHttpEntity implements HttpEntity {
    public static AbstractHttpEntity fromFile(final ContentType contentType,
            final File file) {
        return new AbstractHttpEntity() {
            // Holds the stream most recently opened by getContent so that close can release it.
            // Each getContent call opens a new FileInputStream and overwrites this field, so close
            // only closes the latest one.
            public FileInputStream stream;

            public void close() throws IOException {
                if (this.stream != null) {
                    this.stream.close();
                    this.stream = null;
                }
            }

            public ContentType getContentType() {
                return contentType;
            }

            public InputStream getContent() {
                try {
                    this.stream = new FileInputStream(file);
                    return this.stream;
                } catch (Throwable th) {
                    // getContent declares no checked exceptions, so a FileNotFoundException is
                    // passed on unchecked instead of being wrapped.
                    throw sneakyThrow(th);
                }
            }

            public long getContentLength() {
                // File.length reports 0 for a file that does not exist, so a missing file shows as
                // empty rather than failing here.
                return file.length();
            }

            // Rethrows any throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
    }

    public static AbstractHttpEntity fromString(ContentType contentType,
            String content) {
        // A null content type encodes as UTF-8 and stays null. A type without a charset also
        // encodes as UTF-8, and it is re-parsed with "; charset=utf-8" appended so the declared
        // type matches the encoded bytes.
        Charset charset = Encodings.UTF_8;
        if (contentType != null) {
            charset = contentType.getCharset();
            if (charset == null) {
                charset = Encodings.UTF_8;
                contentType = ContentType.parse(contentType + "; charset=utf-8");
            }
        }
        // A null content string fails here with a NullPointerException.
        return fromBytes(contentType, content.getBytes(charset));
    }

    public static AbstractHttpEntity fromBuffer(ContentType contentType,
            ByteBuffer byteBuffer) {
        // Uses the bytes of the backing array from position to limit. A buffer with
        // limit 4 over a 16-byte array yields 4 bytes. Read-only or array-less buffers throw.
        return fromByteRange(contentType, byteBuffer.array(),
                byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
    }

    public static AbstractHttpEntity fromBytes(ContentType contentType,
            byte[] bytes) {
        return fromByteRange(contentType, bytes, 0, bytes.length);
    }

    public static AbstractHttpEntity fromByteRange(
            final ContentType contentType, final byte[] bytes, final int offset,
            final int length) {
        return new AbstractHttpEntity() {
            public InputStream getContent() {
                // Each call returns a fresh stream over the same range, so the content can be read
                // repeatedly. The array is referenced, not copied, so later writes to it show up
                // in the content.
                return new ByteArrayInputStream(bytes, offset, length);
            }

            public long getContentLength() {
                return length;
            }

            public ContentType getContentType() {
                return contentType;
            }

            // In-memory content holds nothing to release.
            public void close() {
            }
        };
    }

    public static AbstractHttpEntity fromFile(String mimeType, File file) {
        return fromFile(ContentType.parse(mimeType), file);
    }

    public static AbstractHttpEntity fromString(String mimeType, String content) {
        return fromString(ContentType.parse(mimeType), content);
    }

    public static AbstractHttpEntity fromBuffer(String mimeType,
            ByteBuffer byteBuffer) {
        // Uses the same position-to-limit range as the ContentType overload, but the MIME string
        // is parsed inside fromByteRange.
        return fromByteRange(mimeType, byteBuffer.array(),
                byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
    }

    public static AbstractHttpEntity fromBytes(String mimeType, byte[] bytes) {
        return fromByteRange(mimeType, bytes, 0, bytes.length);
    }

    public static AbstractHttpEntity fromByteRange(String mimeType, byte[] bytes,
            int offset, int length) {
        return fromByteRange(ContentType.parse(mimeType), bytes, offset, length);
    }

    public <T> T readWith(ResponseConverter<T> responseConverter)
            throws IOException {
        // Hands the converter a new stream from getContent. The stream is not closed here.
        return responseConverter.read(getContent());
    }

    public long getContentLength() {
        // -1 signals that the length is unknown. Subclasses that know their size override this.
        return -1L;
    }

    public String getTransferEncoding() {
        return null;
    }

    public Charset getCharset() {
        ContentType contentType = getContentType();
        // A missing content type, or one without a charset, yields UTF-8.
        return contentType == null ? Encodings.UTF_8
                : contentType.getCharsetOrDefault(Encodings.UTF_8);
    }

    public void writeTo(OutputStream outputStream) {
        InputStream content = getContent();
        IoUtils.copy(content, outputStream);
        // Closing here also releases the file stream that the fromFile entity keeps in its field,
        // because it is the same object.
        IoUtils.closeQuietly((Closeable) content);
    }
}
