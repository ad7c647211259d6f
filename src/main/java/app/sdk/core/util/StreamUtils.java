/*
 * Copies a stream in 8192-byte chunks and closes the output through IoUtils.closeQuietly.
 */
package app.sdk.core.util;

import http.converter.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies and closes streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copies in to out and closes out; false when either fails.
     */
    public static boolean copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            // Stops at end of stream; the input is never closed here, so the caller still owns it,
            // while out is closed in finally even after a failure that left it partly written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
