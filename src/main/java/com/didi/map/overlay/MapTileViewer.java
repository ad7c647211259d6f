/*
 * Sets up a map surface view that supplies the renderer with directories, tile bytes and icon
 * bitmaps. configureEglContext prepares the network layer and data directories, schedules two
 * delayed main-thread tasks, then passes tileSourceProvider and a DefaultTileFetcher to
 * applyConfig. tileSourceProvider exposes the four inner objects built in the constructor:
 * pathProvider resolves data directories from MapConfigStore, networkTileSource and
 * cacheTileSource fetch tile bytes over HTTP, and bitmapLoader resolves icons through caches,
 * files and resources. Both download paths share tileCache: a URL is requested only while isUnseen
 * reports it, and it is passed to probation after a non-empty response.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.core.base.impl.MapSurfaceView;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import sdk.common.base.io.StreamCloser;
import sdk.common.base.report.NaviReporter;
import app.map.overlay2.MapConfigHelper;
import app.map.overlay2.RouteIcons;
import sdk.common.map.config.TileDataFetcher;
import app.map.control.MapConfigStore;
import app.map.control.RecentStringCache;
import map.control.MapContext;
import map.control.MapIconSource;
import app.map.render.overlay.MapJniWrapper;
import app.map.render.overlay.MarkerManager;
import app.map.render.overlay.StringProvider;
import map.resource.ResourceReader;
import map.gesture.FileUtil;
import map.gesture.NavEventLogger;

import java.io.File;
import java.io.InputStream;

public class MapTileViewer extends MapSurfaceView {
    /**
     * Posts to the main looper; configureEglContext queues delayed tasks here and stopRenderThread
     * drops any still pending.
     */
    public Handler mainHandler;
    /**
     * Holds "UNKNOWN" until the constructor's last line sets the Context's simple class name;
     * downloadMapTile passes it to getUrlMarkInfo for non-jpg URLs.
     */
    public String contextName;
    public boolean googleEnabled;
    /**
     * Set only in configureEglContext and only when local data has a version other than -1; when
     * true, the hwcf directory is emptied and the delayed config update check is skipped.
     */
    public boolean localCacheEnabled;
    public RecentStringCache tileCache;
    /**
     * Advanced before each alternate tile URL is built and wrapped after 3, so successive URLs use
     * 1, 2, 3, 0, 1 and so on.
     */
    public int subdomainIndex;


    /**
     * The getters read the outer fields at call time, not at construction. So it works even though
     * it is built before pathProvider and the tile sources are assigned, and it sees any later
     * reassignment.
     */
    public MapContext tileSourceProvider;
    public StringProvider pathProvider;
    public ResourceReader networkTileSource;
    public ResourceReader cacheTileSource;
    public MapIconSource bitmapLoader;


    public MapTileViewer(Context ctx) {
        super(ctx);
        this.subdomainIndex = 0;
        this.googleEnabled = false;
        this.contextName = "UNKNOWN";
        this.tileCache = new RecentStringCache();
        this.localCacheEnabled = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.tileSourceProvider = new MapContext() {
            @Override
            public ResourceReader getMapState() {
                return MapTileViewer.this.cacheTileSource;
            }

            @Override
            public StringProvider getRouteConfig() {
                return MapTileViewer.this.pathProvider;
            }

            @Override
            public ResourceReader getOverlayState() {
                return MapTileViewer.this.networkTileSource;
            }

            @Override
            public MapIconSource getIconSource() {
                return MapTileViewer.this.bitmapLoader;
            }
        };
        this.pathProvider = new StringProvider() {
            public MapConfigStore configStore;

            {
                // Runs after super(ctx), so the outer view's getContext is already available here.
                this.configStore = MapConfigStore.getInstance(MapTileViewer.this.getContext());
            }

            @Override
            public String getName() {
                return this.configStore.getWmsDir();
            }

            @Override
            public String getAddress() {
                String defaultRdDir;
                String rdDir2;
                // map types 1 and 2 keep their data in sibling directories with their own suffix
                if (MapTileViewer.this.mapLanguageType == 1) {
                    defaultRdDir = this.configStore.getRdDir();
                    // Example: a data dir of "/data/rd/" loses its trailing slash and becomes
                    // "/data/rd_eng/". mkdir creates only this last level, so the parent must
                    // already exist.
                    String rdDir3 = (defaultRdDir.endsWith("/") ? defaultRdDir.substring(0, defaultRdDir.length() - 1) : defaultRdDir) + "_eng/";
                    File file2 = new File(rdDir3);
                    if (!file2.exists()) {
                        file2.mkdir();
                    }
                    return rdDir3;
                } else if (MapTileViewer.this.mapLanguageType == 2) {
                    rdDir2 = this.configStore.getRdDir();
                    String rdDir4 = (rdDir2.endsWith("/") ? rdDir2.substring(0, rdDir2.length() - 1) : rdDir2) + "_gat/";
                    File file3 = new File(rdDir4);
                    if (!file3.exists()) {
                        file3.mkdir();
                    }
                    return rdDir4;
                } else {
                    return this.configStore.getRdDir();
                }
            }

            @Override
            public String getPhone() {
                return this.configStore.getHwcfDir();
            }

            @Override
            public String getCategory() {
                return this.configStore.getStDir();
            }

            @Override
            public String getUid() {
                return null;
            }
        };
        // A null path yields null. Any path starting with "http" is treated as absolute and goes
        // to downloadWmsTile, while relative paths go to downloadMapTile, which adds the host,
        // mark info and version.
        this.networkTileSource = new ResourceReader() {
            @Override
            public byte[] load(String relativePath) {
                if (relativePath == null) {
                    return null;
                }
                if (!relativePath.startsWith("https") && !relativePath.startsWith("http")) {
                    return MapTileViewer.this.downloadMapTile(relativePath);
                }
                return MapTileViewer.this.downloadWmsTile(relativePath);
            }
        };
        // Every path goes through downloadWmsTile, which adds the host only when the path is not
        // already absolute.
        this.cacheTileSource = new ResourceReader() {
            @Override
            public byte[] load(String relativePath) {
                return MapTileViewer.this.downloadWmsTile(relativePath);
            }
        };
        this.bitmapLoader = new RouteIcons() {
            @Override
            public Bitmap loadBitmap(String resourceName) {
                int resId = RouteIcons.getIconResId(resourceName);
                // The key is the resource id as text when the name maps to one, otherwise the
                // normalized name. It is used only as the file or asset path for the file
                // fallback.
                String cache = resId < 0 ? RouteIcons.normalizeIconName(resourceName) : Integer.toString(resId);
                // Lookup order: marker cache, then the shared MapUtil bitmap cache, then a fresh
                // decode. A recycled cached bitmap is evicted and treated as a miss so it is never
                // returned.
                Bitmap bitmap = MarkerManager.loadBitmap(resourceName);
                if (bitmap == null) {
                    bitmap = MapUtil.bimMapCach.get(resourceName);
                    if (bitmap != null && bitmap.isRecycled()) {
                        MapUtil.bimMapCach.remove(resourceName);
                        bitmap = null;
                    }
                }
                if (bitmap == null) {
                    try {
                        if (resId < 0) {
                            bitmap = MapTileViewer.this.loadBitmap(MapTileViewer.this.getContext(), cache, resourceName);
                        } else {
                            bitmap = MapUtil.decodeBitmapFromRes(MapTileViewer.this.getContext(), resId);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
                return bitmap;
            }

            @Override
            public String formatPoint(GeoPoint point) {
                return null;
            }
        };

        this.contextName = ctx.getClass().getSimpleName();
    }

    /**
     * An empty iconPath returns null without touching storage. Otherwise it tries the hwcf
     * directory joined with configFile, then a file stream for iconPath, then an asset of that
     * name. The first stream that opens is decoded and closed, and null is returned if none opens.
     */
    private Bitmap loadBitmap(Context ctx, String iconPath, String configFile) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(iconPath)) {
            InputStream is = StreamCloser.openFile(MapConfigStore.getInstance(ctx).getHwcfDir() + configFile);
            if (is == null) {
                is = FileUtil.openFileStream(ctx, iconPath);
            }
            if (is == null) {
                is = FileUtil.openAssetStream(ctx, iconPath);
            }
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is);
                StreamCloser.closeQuietly(is);
            }
        }
        return bitmap;
    }

    /**
     * Parses the three coordinates, so non-numeric text throws NumberFormatException. The y flip
     * maps row y at zoom z to 2^z - 1 - y; for example z=3, y=2 gives 8 - 1 - 2 = 5.
     */
    private String buildGoogleTileUrl(String zStr, String xStr, String yStr) {
        int z = Integer.parseInt(zStr);
        int x = Integer.parseInt(xStr);
        int y = Integer.parseInt(yStr);
        this.subdomainIndex++;
        if (this.subdomainIndex > 3) {
            this.subdomainIndex = 0;
        }
        // the y axis is flipped between the local tile scheme and the requested one
        return "http://mt" + (this.subdomainIndex > 3 ? 3 : this.subdomainIndex) + ".google.com/vt/lyrs=m@159000000&hl=zh-CN&gl=cn&x=" + x + "&y=" + (((((int) Math.pow(2.0d, (double) z)) - 1) - y) + "") + "&z=" + z + "&s=Gali";
    }

    /**
     * Prefixes the map host, then returns null at once for a URL tileCache no longer reports as
     * unseen. Non-jpg URLs get mark info appended; jpg URLs are rewritten to the alternate host
     * only while googleEnabled is set. The version is appended only to the request, so tileCache
     * keys exclude it.
     */
    private byte[] downloadMapTile(String tileUrl) {
        NavLog.log("didi", "1: " + tileUrl);
        String url = HostConstant.getDownMapUrl() + tileUrl;
        if (!this.tileCache.isUnseen(url)) {
            return null;
        }
        NavLog.d("didi", "2:" + url);
        if (!url.endsWith(".jpg")) {
            url = url + MapUtil.getUrlMarkInfo(this.contextName);
        } else if (this.googleEnabled) {
            url = convertTileUrl(url);
        }
        NavLog.d("didi", "reqUrl:" + url);
        NetUtil.NetResponse netResponse;
        // An exception, a null response and an empty body are all reported as failures and return
        // null. None of them calls probation, so the same URL can be requested again.
        try {
            netResponse = NetUtil.doGet(url + "&" + HostConstant.getVersion());
        } catch (Exception e) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "exception:" + e.getMessage(), url, 1);
            NavLog.d("didi", "3:" + e.getMessage());
            return null;
        }
        if (netResponse == null) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "reponse data is Null", url, 1);
            NavLog.d("didi", "4:");
            return null;
        } else if (netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "reponse data is Null", url, 1);
            NavLog.d("didi", "5:");
            return null;
        } else {
            // Marks the URL only after a non-empty body, so later calls for the same URL return
            // null without a request.
            this.tileCache.probation(url);
            NavEventLogger.reportMapEvent("NAV_NET_SUCCESS", "GLMapViewer MapDownloadExecutor", "download map tile success", url, 1);
            HWLog.log(1, "GLMapViewer MapDownloadExecutor", url);
            return netResponse.bytResponse;
        }
    }

    /**
     * Works like downloadMapTile, but with no mark info, version suffix or host rewrite; absolute
     * URLs are requested as given.
     */
    private byte[] downloadWmsTile(String tileUrl) {
        String url = tileUrl;
        if (!url.startsWith("http")) {
            url = HostConstant.getDownMapUrl() + url;
        }
        if (!this.tileCache.isUnseen(url)) {
            return null;
        }
        NetUtil.NetResponse netResponse;
        try {
            netResponse = NetUtil.doGet(url);
        } catch (Exception e) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor", "exception:" + e.getMessage(), url, 1);
            NavLog.d("didi", "3:" + e.getMessage());
            return null;
        }
        if (netResponse == null) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor", "reponse data is Null", url, 1);
            NavLog.d("didi", "4:");
            return null;
        } else if (netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
            NavEventLogger.reportMapEvent("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor", "reponse data is Null", url, 1);
            NavLog.d("didi", "5:");
            return null;
        } else {
            this.tileCache.probation(url);
            NavEventLogger.reportMapEvent("NAV_NET_SUCCESS", "GLMapViewer MapDownloadExecutor", "download map tile success", url, 1);
            HWLog.log(1, "GLMapViewer MapDownloadExecutor", url);
            return netResponse.bytResponse;
        }
    }
    private String convertTileUrl(String tileUrl) {
        if (tileUrl == null) {
            return null;
        }
        String url = tileUrl.trim();
        if (url.length() == 0) {
            return null;
        }

        String coords[] = url.replace("http://", "").split("/");
        if (coords == null || coords.length != 6) {
            return null;
        }
        String zoom = coords[2];
        String xyz[] = coords[5].replace(".jpg", "").split("_");
        if (xyz == null || xyz.length == 0) {
            return null;
        }
        url = buildGoogleTileUrl(zoom, xyz[0], xyz[1]);
        return url;
    }

    /**
     * Also clears every pending main-thread callback, so the delayed reporter init and config
     * check do not run after rendering stops.
     */
    @Override
    public void stopRenderThread() {
        super.stopRenderThread();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: the network is initialized before anything can download, and the mgd
     * directory exists before its data version is read. The hwcf directory may be emptied before
     * ensureDir recreates it, and all directories exist before applyConfig exposes them to the
     * renderer.
     */
    public void configureEglContext() {
        Context applicationContext = getContext().getApplicationContext();
        final MapConfigStore config = MapConfigStore.getInstance(applicationContext);
        NetUtil.initNet(applicationContext, MapUtil.getUserAgent());
        HWContextProvider.setContextIfNecessary(getContext().getApplicationContext());
        StreamCloser.ensureDir(config.getMgdDir());
        if (LocalDataManager.getDataVersion(config.getMgdDir()) != -1) {
            this.localCacheEnabled = LocalDataManager.isLocalCacheEnabled();
            if (this.localCacheEnabled) {
                StreamCloser.clearDir(config.getHwcfDir());
            }
        }
        StreamCloser.ensureDir(config.getRdDir());
        StreamCloser.ensureDir(config.getStDir());
        StreamCloser.ensureDir(config.getHwcfDir());
        StreamCloser.ensureDir(config.getWmsDir());
        MapJniWrapper.useResPack = MapApolloHawaii.isMapResPack();
        final Context context = applicationContext;
        MapConfigHelper.getInstance().prepareConfigFiles(context);
        try {
            // Reporter init runs 100 ms later and the config update check 10 s later, both on the
            // main thread. Any exception while posting is logged, and setup continues.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NaviReporter.init(context);
                }
            }, 100);
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the flag when the task runs, not when it was posted.
                    if (!MapTileViewer.this.localCacheEnabled) {
                        MapConfigHelper.getInstance().checkConfigUpdate(context, config);
                    }
                }
            }, 10000);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        applyConfig(this.tileSourceProvider, new DefaultTileFetcher());
        HWLog.log(1, "DMap", "version=3068");
    }

    /**
     * Affects only later jpg requests made through downloadMapTile.
     */
    public void setGoogleEnable(boolean enabled) {
        this.googleEnabled = enabled;
    }

    /**
     * Delegates to the shared TileDataFetcher. Any exception is printed and turned into null, so
     * the caller sees a failure as missing data.
     */
    public static class DefaultTileFetcher implements ResourceReader {
        public DefaultTileFetcher() {
        }

        @Override
        public byte[] load(String path) {
            try {
                return TileDataFetcher.getInstance().fetch(path);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
