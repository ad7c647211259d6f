/*
 * Holds one reader and one listener, either of which may be absent; requestLoad reads both once
 * and works with what it found.
 */
package map.resource;

/**
 * Loads a resource through its reader and tells its listener how the load went: start, then the
 * bytes, or a failure when the reader gives none. Loads run on the caller's thread.
 */
public class CallbackDispatcher {
    private ResourceReader reader;
    private ResourceListener listener;

    public void setReader(ResourceReader reader) {
        this.reader = reader;
    }

    public void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    public void requestLoad(String url) {
        // Copied to locals, so a release during a load cannot null them between the checks below.
        ResourceReader r = reader;
        ResourceListener l = listener;
        // Without a reader nothing happens, not even onLoadStart.
        if (r == null) {
            return;
        }
        if (l != null) {
            l.onLoadStart(url);
        }
        // The load runs even when there is no listener; its result is then dropped.
        byte[] content = r.load(url);
        if (l == null) {
            return;
        }
        if (content != null) {
            l.onLoaded(url, content);
        } else {
            l.onFailed(url);
        }
    }

    /** Drops the reader and listener; later loads do nothing. */
    public void release() {
        reader = null;
        listener = null;
    }
}
