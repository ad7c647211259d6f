/*
 * Downloads webp images for annotated points in the background and serves them from a bitmap
 * cache. drawBatch starts a task that asks a CallbackDispatcher to load each uncached title with a
 * ?type=hwebp suffix. This object is registered as that dispatcher's reader, so load fetches the
 * bytes, and as its listener, so onLoaded stores them. onLoaded strips the suffix and decodes the
 * bytes into the cache under the bare title, where drawJob finds them. recycle cancels the task,
 * releases the dispatcher and empties the cache.
 */
package app.navi.camera;

import android.graphics.Bitmap;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;

import app.util.StringUtils;
import app.media.DiskCache;
import map.resource.CallbackDispatcher;
import map.resource.ResourceListener;
import map.resource.ResourceReader;

public class WebpPreloader implements TileDrawer, ResourceReader, ResourceListener {
    public WaypointLabels config;
    public CallbackDispatcher loader;
    public BitmapCache2 cache;
    public MapTask<Void, Void, Void> preloadTask;


    public WebpPreloader(WaypointLabels config) {
        this.config = config;
        loader = new CallbackDispatcher();
        loader.setReader(this);
        loader.setListener(this);
        // The disk cache sits in a folder named from config.getName() plus /enlargewebp, limited
        // to 50 × 1024 × 1024 = 52,428,800 bytes; 6 becomes the ImageCacheManager size limit.
        cache = new BitmapCache2(new DiskCache(config.getName()
                + "/enlargewebp", 50L * 1024 * 1024), 6);
    }

    /**
     * Returns the cached bitmap for the point's image key, or null.
     */
    @Override
    public synchronized Bitmap drawJob(AnnotatedPoint annotatedPoint) {
        // A null or empty title has no image key, so no lookup is made.
        if (StringUtils.isEmpty(annotatedPoint.title)) {
            return null;
        }

        return cache.getBitmap(annotatedPoint.title);
    }

    @Override
    public void setRenderContext(WaypointLabels waypointLabels) {
        config = waypointLabels;
    }

    @Override
    public void onLoadStart(String url) {

    }

    @Override
    public void onLoaded(String key, byte[] data) {
        if (data != null) {
            // Keys must contain the marker, since a missing one makes indexOf return -1 and
            // substring throw; "abc?type=hwebp" is stored as "abc", the key drawJob looks up.
            String n = key.substring(0, key.indexOf("?type=hwebp"));
            cache.putBitmap(n, data);
        }
    }

    @Override
    public synchronized void drawBatch(final AnnotatedPoint[] points) {
        // Each call stores a new task in preloadTask, which recycle cancels and onPostExecute sets
        // back to null.
        preloadTask = new MapTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Reading loader once into a local means a recycle that nulls the field mid-loop
                // cannot cause a null dereference; a task that starts after recycle does nothing.
                CallbackDispatcher currentLoader = loader;
                if (currentLoader == null) {
                    return null;
                }
                for (AnnotatedPoint point : points) {
                    // drawJob serves as the "already cached" check, so only titles missing from
                    // the cache are requested.
                    if (point != null) {
                        // check if this is already loaded
                        if (!StringUtils.isEmpty(point.title)
                                && drawJob(point) == null) {
                            // load it
                            currentLoader.requestLoad(point.title + "?type=hwebp");
                            DebugLog.log("导航引擎回调.路口放大图下载");
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                preloadTask = null;
            }
        };
        if (preloadTask != null) {
            preloadTask.execute();
        } else {
            HWLog.c(1, "preloadCache", "preloadCachemTask ==null");
        }
    }

    @Override
    public byte[] load(String name) {
        try {
            // Any exception from the download becomes null, and onLoaded ignores null data.
            return config.getFetcher().executeDownload(name);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onFailed(String url) {

    }

    @Override
    public synchronized void recycle() {
        // Cancels the preload with interruption and then drops the dispatcher, so a task started
        // afterwards returns at once; the cache is emptied last.
        if (preloadTask != null) {
            preloadTask.cancel(true);
            preloadTask = null;
        }
        if (loader != null) {
            loader.release();
            loader = null;
        }
        cache.clear();

    }


}
