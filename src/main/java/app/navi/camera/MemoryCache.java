/*
 * Wraps Android's LruCache, where each entry counts as size 1 unless sizeOf is overridden, and
 * adds clear().
 */
package app.navi.camera;

import android.util.LruCache;

/** An in-memory cache that keeps the most recently used entries, up to maxSize of them. */
public class MemoryCache<K, V> extends LruCache<K, V> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    public void clear() {
        evictAll();
    }
}
