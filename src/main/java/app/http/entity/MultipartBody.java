/*
 * Builds a multipart/form-data body from an ordered list of parts that share one boundary string
 * and charset. A Builder collects the parts and their settings; build() freezes them into this
 * entity. writeTo is the single serializer: getContent buffers its output in memory, and
 * getContentLength runs it into a counting sink and caches the result. Each Part builds its
 * Content-Disposition, Content-Type and Content-Transfer-Encoding headers up front from its
 * FormFile body, and writeTo emits them before the body bytes.
 */
package app.http.entity;

import http.converter.CountingOutputStream;
import http.tls.ContentType;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * multipart/form-data格式的http body
 */
public class MultipartBody extends AbstractHttpEntity {

    public static final String DASHES = "--";
    public static final String CRLF = "\r\n";
    public static final String CONTENT_DISPOSITION = "Content-Disposition";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
    /**
     * Boundary alphabet of 64 characters: dash, underscore, ten digits and both letter cases.
     */
    public static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * -1 means "not yet measured". getContentLength stores its first result here and returns it on
     * later calls.
     */
    public long cachedContentLength = -1;
    public final String boundary;
    public final Charset charset;
    public final List<Part> parts;

    public MultipartBody(Builder builder) {
        // The default Builder always generates a boundary, so this branch generates one only when
        // setBoundary(null) was called.
        boundary = builder.getBoundary() != null ? builder.getBoundary() : generateBoundary();
        // Likewise, the fallback charset is used only when setCharset(null) was called on the
        // builder.
        charset = builder.getCharset() != null ? builder.getCharset() : Encodings.DEFAULT_CHARSET;
        // This is a read-only view of the builder's list, not a copy.
        parts = Collections.unmodifiableList(builder.parts);
    }

    /**
     * 获取一个边界，用于分隔表单各个部分
     */
    public static String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final Random rand = new Random();
        // nextInt(11) gives 0 to 10, so the boundary is 30 to 40 characters long.
        final int count = rand.nextInt(11) +  30;
        for (int i = 0; i < count; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }

    public String getBoundary() {
        return boundary;
    }

    public List<Part> getParts() {
        return parts;
    }

    /**
     * 表单中的一个部分，带有 Content-Disposition、Content-Type、Content-Transfer-Encoding 头
     */
    static public class Part {
        public final String name;
        public final FormFile body;
        public final List<Header> headers;

        /**
         * Extra headers are appended after the three standard ones. A null or empty array adds
         * nothing.
         */
        public Part(final String name, final FormFile body, final Header... headers) {
            // name must be set before the line below, because buildDisposition reads it through
            // getName().
            this.name = name;
            this.body = body;
            List<Header> list = new ArrayList<>();
            // Header order is fixed: disposition, then type, then transfer encoding. writeTo emits
            // them in list order.
            list.add(new BasicHeader(CONTENT_DISPOSITION, buildDisposition(body)));
            list.add(new BasicHeader(CONTENT_TYPE, body.getContentType().toString()));
            list.add(new BasicHeader(CONTENT_TRANSFER_ENCODING, body.getTransferEncoding()));

            if(null != headers && headers.length > 0) {
                for(Header header : headers) {
                    list.add(header);
                }
            }
            this.headers = Collections.unmodifiableList(list);
        }

        public FormFile getBody() {
            return body;
        }

        /**
         * For example, name "avatar" with file name "a.png" gives: form-data; name="avatar";
         * filename="a.png". A null file name drops the filename attribute.
         */
        public String buildDisposition(final FormFile body) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("form-data")
                    .append("; name").append("=")
                    .append("\"")
                    .append(getName())
                    .append("\"");
            final String filename = body.getFileName();
            if(filename != null) {
                buffer.append("; filename").append("=")
                        .append("\"")
                        .append(filename)
                        .append("\"");
            }
            return buffer.toString();
        }

        public List<Header> getHeaders() {
            return headers;
        }

        public String getName() {
            return name;
        }
    }



    /**
     * 获取仅仅multipart body 的流对象，没有添加multipart/form-data BodyMultipart
     */
    @Override
    public InputStream getContent() {
        // Materialises the whole serialized body in memory, then serves it as a byte stream. The
        // body starts at the first boundary and has no outer Content-Type line.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public long getContentLength() {
        // Returns the cached length if it was already measured.
        if(cachedContentLength != -1) {
            return cachedContentLength;
        }
        // Writes the whole body into a sink that discards the bytes, so only the byte count is
        // kept.
        CountingOutputStream counter = new CountingOutputStream(new OutputStream() {
            @Override
            public void write(int i) {
            }
        });
        writeTo(counter);
        // Assigns and returns in one step, caching the length for later calls.
        return cachedContentLength = counter.getCount();
    }

    @Override
    public ContentType getContentType() {
        StringBuilder buf = new StringBuilder();
        buf.append("multipart/form-data");
        buf.append("; boundary=").append(boundary);
        // charset is normally non-null, so the media type usually also carries a charset
        // parameter.
        if(null != charset) {
            buf.append("; charset=").append(charset.name());
        }
        return ContentType.parse(buf.toString());
    }

    @Override
    public Charset getCharset() {
        return charset;
    }

    @Override
    public void writeTo(OutputStream out) {
        // The boundary is encoded with the body's charset, while the fixed text goes through
        // writeString in the fallback charset.
        byte[] parBoundary = encode(charset, boundary);
        /* Parts are separated by boundaries, you need to start with one.
         * CRLF stands for Carriage-Return-Line-Feed.
         * Each field starts with:
         * --(boundary)(CRLF)
         */
        CountingOutputStream countingOutputStream = new CountingOutputStream(out);
        // With boundary "B", each part begins "--B\r\n", then header lines each ending in CRLF,
        // then an empty line, then the content and a closing CRLF.
        for(Part part : parts) {
            writeString(DASHES, countingOutputStream);
            writeBytes(parBoundary, countingOutputStream);
            writeString(CRLF, countingOutputStream);
            /* Each field carries its headers, one per line:
             * Content-Disposition: (content disposition)(CRLF)
             * Content-Type: (content type)(CRLF)
             * Content-Transfer-Encoding: (encoding)(CRLF)
             * and an empty line separates them from the content:
             * (CRLF)
             */
            for(Header header : part.getHeaders()) {
                writeString(header.toString(), countingOutputStream);
                writeString(CRLF, countingOutputStream);
            }

            // -1 means the part's length is unknown, and then no Content-Length line is written
            // for that part.
            long partContentLength = part.getBody().getContentLength();
            if(-1 != partContentLength) {
                writeString("Content-Length: " + partContentLength, countingOutputStream);
                writeString(CRLF, countingOutputStream);
            }

            // This empty line ends the part's headers.
            writeString(CRLF, countingOutputStream);
            // Write the field "content" to the stream
            part.getBody().writeTo(countingOutputStream);
            // This CRLF sits before the next delimiter or the closing one.
            writeString(CRLF, countingOutputStream);
        }
        // Finally, add the trailing boundary, with two dashes before
        // and after, and another CRLF to finish the content:
        // "--" + encoded boundary + "--" + CRLF
        writeString(DASHES, countingOutputStream);
        // With boundary "B", the body ends with "--B--\r\n". An empty parts list produces only
        // this line.
        writeBytes(encode(charset, boundary), countingOutputStream);
        writeString(DASHES, countingOutputStream);

        writeString(CRLF, countingOutputStream);
    }

    @Override
    public void close() {

    }

    public static void writeString(String str, OutputStream out) {
        try {
            // Fixed markup is always written in the fallback charset, whatever charset the body
            // was built with.
            out.write(encode(Encodings.FALLBACK_CHARSET, str));
        } catch (IOException e) {
            // The IOException is rethrown unchanged without being declared, so callers of writeTo
            // see it unwrapped.
            throw sneakyThrow(e);
        }
    }

    public static void writeBytes(byte[] bytes, OutputStream out) {
        try {
            out.write(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] encode(Charset charset, String str) {
        // Charset.encode returns a buffer whose backing array can be longer than the data. Only
        // remaining() bytes are copied, starting at index 0.
        ByteBuffer b = charset.encode(CharBuffer.wrap(str));
        byte[] bytes = new byte[b.remaining()];
        System.arraycopy(b.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * The new Builder copies the charset, boundary and part references into its own list, so
     * adding parts there leaves this body unchanged.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static public final class Builder {

        public Charset charset;
        public String boundary;
        /**
         * Keeps insertion order, and that becomes the order of parts on the wire.
         */
        public final List<Part> parts = new ArrayList<Part>();

        public Builder() {
            charset = Encodings.DEFAULT_CHARSET;
            // The boundary is generated once, when the builder is created, and every body built
            // from this builder shares it.
            boundary = generateBoundary();
        }

        public Builder(MultipartBody body) {
            this.charset = body.charset;
            this.boundary = body.boundary;
            this.parts.addAll(body.parts);
        }

        /**
         * 添加一个表单部分
         */
        public Builder addPart(final Part part) {
            this.parts.add(part);
            return this;
        }

        public Builder setBoundary(final String boundary) {
            this.boundary = boundary;
            return this;
        }

        public Builder addFormPart(final String name, final FormFile body) {
            // Adds the part with only the three standard headers.
            return addPart(new Part(name, body));
        }

        public Builder addFilePart(final String name, final File file) {
            return addFormPart(name, new FileHttpEntity(file));
        }

        public Builder addFilePartWithType(final String name, final File file, final ContentType contentType) {
            return addFormPart(name, new FileHttpEntity(file, contentType));
        }

        public Builder addStreamPart(final String name, final InputStream stream) {
            return addFormPart(name, new StreamHttpEntity(stream));
        }

        public Builder addStreamPartWithType(final String name, final InputStream stream, final ContentType contentType) {
            return addFormPart(name, new StreamHttpEntity(stream, contentType));
        }

        public Builder addFieldPart(final String name, final Object value) {
            // Non-string values become text through String.valueOf, so a null value becomes the
            // text "null".
            return addFormPart(name, new StringBody(String.valueOf(value)));
        }

        public Builder addFieldPartWithType(final String name, final Object value, final ContentType contentType) {
            return addFormPart(name, new StringBody(String.valueOf(value), contentType));
        }

        public Builder addBytesPart(final String name, final byte[] bytes) {
            return addFormPart(name, new ByteArrayHttpEntity(bytes));
        }

        public Builder addBytesPartWithType(final String name, final byte[] bytes, final ContentType contentType) {
            return addFormPart(name, new ByteArrayHttpEntity(bytes, contentType));
        }

        public Builder setCharset(final Charset charset) {
            this.charset = charset;
            return this;
        }
        
        public MultipartBody build() {
            return new MultipartBody(this);
        }

        public String getBoundary() {
            return boundary;
        }

        public Charset getCharset() {
            return charset;
        }

    }

}
