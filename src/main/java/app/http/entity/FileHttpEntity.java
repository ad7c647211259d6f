/*
 * A file-backed entity whose length comes from the file. getContent hands out a live
 * FileInputStream that close releases, while writeTo opens and closes its own stream. When no
 * content type is given, it is derived from the file, and a null result becomes DEFAULT_BINARY.
 */
package app.http.entity;

import http.converter.IoUtils;
import http.tls.ContentType;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHttpEntity extends BaseHttpEntity {
    public final File file;
    /**
     * Only the stream from the latest getContent call is tracked. Earlier streams are not closed
     * by close.
     */
    public InputStream stream;

    public FileHttpEntity(File file) {
        this(file, ContentType.forFile(file));
    }

    public FileHttpEntity(File file, ContentType contentType) {
        // The part name defaults to the file's own name. A null file gives a null name instead of
        // failing here.
        this(file, contentType, file == null ? null : file.getName());
    }

    public FileHttpEntity(File file, ContentType contentType, String name) {
        // A null content type is replaced so getContentType never returns null for this class.
        super(contentType == null ? ContentType.DEFAULT_BINARY : contentType, name);
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }

    public void close() throws IOException {
        if (this.stream != null) {
            this.stream.close();
            this.stream = null;
        }
    }

    public InputStream getContent() {
        try {
            // Each call opens a new stream and overwrites the field, so calling it twice without
            // closing leaves the first stream open.
            this.stream = new FileInputStream(this.file);
            return this.stream;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public long getContentLength() {
        return this.file.length();
    }

    public String getTransferEncoding() {
        return "binary";
    }

    public void writeTo(OutputStream outputStream) {
        try {
            // Uses its own stream, independent of the field, and closes it in the finally block
            // even when the copy fails.
            InputStream inputStream = new FileInputStream(this.file);

            try {
                IoUtils.copy(inputStream, outputStream);
            } finally {
                IoUtils.closeQuietly((Closeable) inputStream);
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
