/*
 * Wraps an ImageCacheManager around a disk cache, with an anonymous host that supplies decoding,
 * the disk cache, the on-disk file name for a key and the size limit. getBitmap looks a key up,
 * putBitmap decodes raw bytes and caches them under the key, and clear empties the store.
 */
package app.navi.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.media.DiskCache;

public class BitmapCache2 {
    public ImageCacheManager store;

    public BitmapCache2(final DiskCache diskCache, final int maxCacheSize) {
        store = new ImageCacheManager(new ImageCacheManager.ImageCacheHost() {
            @Override
            public Bitmap decodeBitmap(byte[] b) {
                try {
                    return BitmapFactory.decodeByteArray(b, 0, b.length);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }

            @Override
            public DiskCache getResourceLoader() {
                return diskCache;
            }

            @Override
            public String resolveName(String key) {
                // Keeps only the text after the last slash and adds .dat, so "a/b/c" becomes
                // "c.dat"; a key with no slash is used whole because lastIndexOf returns -1 and
                // the substring starts at 0.
                return key.substring(key.lastIndexOf('/') + 1) + ".dat";
            }

            @Override
            public int getMaxCacheSize() {
                return maxCacheSize;
            }
        });
    }

    public Bitmap getBitmap(String key) {
        return store.loadBitmap(key);
    }

    public Bitmap putBitmap(String key, byte[] data) {
        return store.decodeAndCache(key, data);
    }

    public void clear() {
        store.clear();
    }
}
