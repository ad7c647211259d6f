/*
 * Serializes a Map or a bean into a multipart body in which every field becomes a gzip-compressed
 * part carrying a "Content-Encoding: gzip" header. serialize first turns the input into a map with
 * String keys. It then starts a body from the shared builder, adds one part per entry through
 * createPart, and returns the body's content stream. createPart picks a compression helper by the
 * value's runtime type. Most helpers compress eagerly into an okio Buffer, while FormFile values
 * are compressed lazily each time their content is requested.
 */
package app.http.entity;

import http.converter.AbstractRequestConverter;
import http.converter.IoUtils;
import http.tls.ContentType;
import app.common.core.util.BeanMapper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipSerializer extends AbstractRequestConverter<Object> {
    /**
     * serialize starts each body from this builder, and getBoundary reads the boundary from it.
     */
    public final MultipartBody.Builder builder = new MultipartBody.Builder();

    private MultipartBody.Part createPart(String key, Object val) {
        Header header =
                HeaderUtils.parseHeader("Content-Encoding: gzip");
        // Order matters: byte[], File and InputStream are checked before FormFile. Anything else
        // goes through String.valueOf, so the Integer 42 becomes the gzipped text "42" and null
        // becomes "null".
        if (val instanceof byte[]) {
            return new MultipartBody.Part(key, gzipBytes((byte[]) val), header);
        } else if (val instanceof File) {
            return new MultipartBody.Part(key, gzipFile((File) val), header);
        } else if (val instanceof InputStream) {
            return new MultipartBody.Part(key, gzipStream((InputStream) val), header);
        } else if (val instanceof FormFile) {
            return new MultipartBody.Part(key, gzipEntity((FormFile) val), header);
        }
        return new MultipartBody.Part(key, gzipObject(val), header);
    }

    /**
     * Wraps a FormFile so that each getContent call writes the entity through a GzipSink into a
     * new in-memory buffer. The length is -1 because the compressed size is not known in advance.
     * Name, type, charset and transfer encoding come from the wrapped entity.
     */
    private FormFile gzipEntity(final FormFile entity) {
        return new FormFile() {
            public void close() throws IOException {
                entity.close();
            }

            public InputStream getContent() {
                try {
                    Buffer buffer = new Buffer();
                    BufferedSink sink = Okio.buffer(new GzipSink(buffer));
                    entity.writeTo(sink.outputStream());
                    // Closing the sink writes the gzip trailer. Reading the buffer before this
                    // would give an incomplete gzip stream.
                    sink.close();
                    return buffer.inputStream();
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            public long getContentLength() {
                return -1;
            }

            public ContentType getContentType() {
                return entity.getContentType();
            }

            public String getFileName() {
                return entity.getFileName();
            }

            public String getTransferEncoding() {
                return entity.getTransferEncoding();
            }

            public Charset getCharset() {
                return entity.getCharset();
            }

            public void writeTo(OutputStream outputStream) {
                InputStream inputStream = getContent();
                try {
                    IoUtils.copy(inputStream, outputStream);
                } finally {
                    IoUtils.closeQuietly((Closeable) inputStream);
                }
            }
        };
    }

    /**
     * Compresses the whole file into memory once, up front. The returned entity keeps the file's
     * name and its forFile content type, but its content comes from the compressed buffer.
     */
    private FormFile gzipFile(final File file) {
        try {
            final Buffer buffer = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            FileInputStream fileInputStream = new FileInputStream(file);

            try {
                IoUtils.copy(fileInputStream, sink.outputStream());
                sink.close();
            } finally {
                IoUtils.closeQuietly((Closeable) fileInputStream);
            }

            return new FileHttpEntity(file) {
                public void close() {
                    buffer.close();
                }

                public InputStream getContent() {
                    // Reading an okio Buffer consumes its bytes, so the compressed content can be
                    // read only once across getContent and writeTo.
                    return buffer.inputStream();
                }

                public long getContentLength() {
                    return -1;
                }

                public void writeTo(OutputStream outputStream) {
                    IoUtils.copy(buffer.inputStream(), outputStream);
                }
            };
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private FormFile gzipObject(Object t) {
        try {
            Buffer buffer = new Buffer();
            // The text form of the value is encoded as UTF-8 before compression, and the part is
            // typed DEFAULT_TEXT.
            Okio.buffer(new GzipSink(buffer))
                    .writeUtf8(String.valueOf(t)).close();
            return new ByteArrayHttpEntity(
                    buffer.readByteArray(), ContentType.DEFAULT_TEXT);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private FormFile gzipBytes(byte[] ba) {
        try {
            Buffer buffer = new Buffer();
            Okio.buffer(new GzipSink(buffer))
                    .write(ba).close();
            // The compressed bytes get the default binary type and no file name.
            return new ByteArrayHttpEntity(buffer.readByteArray());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private FormFile gzipStream(InputStream inStream) {
        try {
            Buffer buffer = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            // Reads the whole input stream into memory before the part is built. The caller's
            // stream is left open.
            IoUtils.copy(inStream, sink.outputStream());
            sink.close();
            return new StreamHttpEntity(buffer.inputStream());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public String getBoundary() {
        return builder.getBoundary();
    }

    public InputStream serialize(Object dto) {
        Map fieldMap;

        // The copy keeps the source's kind of ordering: sorted for a TreeMap, insertion order for
        // a LinkedHashMap, and none otherwise. A TreeMap with its own comparator is copied into a
        // naturally ordered TreeMap.
        if (dto instanceof Map) {
            if (dto instanceof TreeMap) {
                fieldMap = new TreeMap();
            } else if (dto instanceof LinkedHashMap) {
                fieldMap = new LinkedHashMap();
            } else {
                fieldMap = new HashMap();
            }

            for (Map.Entry entry : ((Map<?, ?>) dto).entrySet()) {
                // Keys are stringified, so the distinct keys 1 and "1" both map to "1" and the one
                // iterated later wins.
                fieldMap.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            fieldMap = BeanMapper.toMap(dto, true);
        }

        // Building and then calling newBuilder gives a fresh builder per call, so parts from
        // earlier serialize calls are not carried over.
        MultipartBody.Builder bodyBuilder = builder.build().newBuilder();

        for (Map.Entry entry : (Set<Map.Entry>) fieldMap.entrySet()) {
            bodyBuilder.addPart(
                    createPart((String) entry.getKey(), entry.getValue()));
        }
        return bodyBuilder.build().getContent();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
