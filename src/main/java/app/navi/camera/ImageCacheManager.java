/*
 * Caches decoded bitmaps by URL in a MemoryCache sized by the host, backed by files read and
 * written through the host's DiskCache. The host supplies decoding, the cache size and the mapping
 * from URL to stored file name. loadBitmap tries memory first, then reads from disk and decodes.
 * decodeAndCache decodes given bytes, caches the bitmap and saves the raw bytes to disk on a
 * background MapTask, except for URLs containing "DynamicEnLargePic". The public methods
 * synchronize on the instance.
 */
package app.navi.camera;

import android.graphics.Bitmap;

import app.util.StringUtils;
import app.media.DiskCache;

import com.didi.hawaii.task.MapTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCacheManager {
    public ImageCacheHost host;
    public MemoryCache<String, Bitmap> memCache;
    public DiskCache resourceLoader;

    /**
     * The constructor calls getMaxCacheSize and getResourceLoader once; decodeBitmap and
     * resolveName are called on each load.
     */
    public interface ImageCacheHost {
        Bitmap decodeBitmap(byte[] data);

        DiskCache getResourceLoader();

        int getMaxCacheSize();

        String resolveName(String name);
    }

    public ImageCacheManager(ImageCacheHost host) {
        this.host = host;
        this.memCache = new MemoryCache<>(this.host.getMaxCacheSize());
        this.resourceLoader = this.host.getResourceLoader();
    }

    /**
     * Reads the whole stored file for a URL. Returns null when the resolved name is empty, no
     * stream is available, or reading throws.
     */
    private byte[] readBytes(String name) {
        String fileName = this.host.resolveName(name);
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream is = this.resourceLoader.getStream(fileName);
        if (is == null) {
            return null;
        }
        byte[] result;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the stream in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            while (true) {
                int i = is.read(buffer);
                if (i == -1) {
                    break;
                }
                baos.write(buffer, 0, i);
            }
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the failure path.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized Bitmap getCached(String picUrl) {
        if (picUrl == null) {
            return null;
        }
        return this.memCache.get(picUrl);
    }

    /**
     * A bitmap already in memory wins over the given bytes. Null bytes with no cached entry return
     * null.
     */
    public synchronized Bitmap decodeAndCache(String picUrl, byte[] imgData) {
        Bitmap bitmap = getCached(picUrl);
        if (bitmap != null || imgData == null) {
            return bitmap;
        }
        bitmap = this.host.decodeBitmap(imgData);
        if (bitmap == null) {
            return null;
        }
        this.memCache.put(picUrl, bitmap);
        // Dynamic enlarged pictures stay in memory only; all others are saved under the
        // host-resolved name without blocking the caller.
        if (!picUrl.contains("DynamicEnLargePic")) {
            final String name = this.host.resolveName(picUrl);
            // The same array is written later on the background task, so its contents should not
            // change after this call.
            final byte[] bytes = imgData;
            new MapTask() {
                public Void saveToDisk(Void... voids) {
                    ImageCacheManager.this.resourceLoader.save(name, bytes);
                    return null;
                }

                @Override
                public Object doInBackground(Object[] params) {
                    return saveToDisk((Void[]) params);
                }
            }.execute(new Void[0]);
        }
        return bitmap;
    }

    /**
     * Empties memory only; saved files stay on disk.
     */
    public synchronized void clear() {
        this.memCache.clear();
    }

    /**
     * The disk read and decode happen while the lock is held, so concurrent callers wait for them.
     */
    public synchronized Bitmap loadBitmap(String picUrl) {
        Bitmap bitmap;
        bitmap = getCached(picUrl);
        if (bitmap == null) {
            byte[] data = readBytes(picUrl);
            if (data != null) {
                bitmap = this.host.decodeBitmap(data);
            }
            if (bitmap != null) {
                this.memCache.put(picUrl, bitmap);
            }
        }
        return bitmap;
    }
}
