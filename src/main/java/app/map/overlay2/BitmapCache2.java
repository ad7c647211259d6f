/*
 * Keeps one process-wide, reference-counted table of tile bitmaps keyed by string, with every
 * method synchronized on the class. Each putBitmap for a key should be matched by one release, and
 * the entry is dropped when its count reaches zero. getBitmap only reads and never changes the
 * count.
 */
package app.map.overlay2;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class BitmapCache2 {
    /**
     * The field is public and can be reassigned, so every method checks for null, and putBitmap
     * recreates the map.
     */
    public static LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>();

    public synchronized static Bitmap getBitmap(String tileKey) {
        if (entries == null) {
            return null;
        }
        CacheEntry targetEntry = entries.get(tileKey);
        if (targetEntry == null) {
            return null;
        } else {
            return targetEntry.bitmap;
        }
    }

    public synchronized static void clearAll() {
        if (entries != null) {
            entries.clear();
        }
    }

    public synchronized static void putBitmap(String tileKey, Bitmap bitmap) {
        if (entries == null) {
            entries = new LinkedHashMap<String, CacheEntry>();
        }
        // A repeated key only gains a reference; the bitmap passed in now is ignored and the first
        // one stays.
        if (entries.containsKey(tileKey)) {
            entries.get(tileKey).refCount++;
        } else {
            CacheEntry entry = new CacheEntry();
            entry.bitmap = bitmap;
            entry.refCount = 1;
            entries.put(tileKey, entry);
        }
    }

    public static synchronized void release(String tileKey) {
        if (entries == null) {
            return;
        }
        CacheEntry targetEntry = entries.get(tileKey);
        if (targetEntry == null) {
            return;
        }
        targetEntry.refCount--;
        if (targetEntry.refCount <= 0) {
            entries.remove(tileKey);
        }
    }

    public static class CacheEntry {
        public int refCount;
        public Bitmap bitmap;
    }
}
