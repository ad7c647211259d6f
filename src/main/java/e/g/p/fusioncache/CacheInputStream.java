/*
 * Wraps a buffered source and copies each byte it returns into an in-memory buffer. On close it
 * hands the captured bytes, and whether end of stream was reached, to a weakly held completion
 * callback.
 */
package e.g.p.fusioncache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CacheInputStream extends InputStream {

    public BufferedInputStream source;
    public ByteArrayOutputStream buffer;
    public boolean endOfStream = false;

    /**
     * Held weakly, so the caller must keep its own strong reference, or the callback may be
     * collected before close and nothing is reported.
     */
    public WeakReference<CompletionCallback> callbackRef;

    public CacheInputStream(BufferedInputStream source) {
        this.source = source;
        buffer = new ByteArrayOutputStream();
    }

    public void setCallback(CompletionCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void close() throws IOException {
        source.close();
        if (callbackRef != null) {
            CompletionCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onComplete(endOfStream, buffer);
            }
        }
        buffer = null;
    }

    @Override
    public int read() throws IOException {
        // Only the single-byte read is overridden, and InputStream's bulk reads call it once per
        // byte, so every byte returned also lands in buffer.
        int read = source.read();
        if (read != -1) {
            buffer.write(read);
        } else {
            endOfStream = true;
        }
        return read;
    }

    public interface CompletionCallback {
        void onComplete(boolean endOfStream, ByteArrayOutputStream buffer);
    }
}
