/*
 * Background worker that periodically downloads live traffic tiles for the visible map area and
 * hands them to the map engine. Each pass asks the engine which tiles the current view needs and
 * packs them into a query string. It loads the bytes through the ResourceReader and passes them
 * back to the engine, which also returns the next wait in seconds. Between passes the thread waits
 * on its own monitor, so TrafficManager can cut a wait short with notify. pause skips passes
 * without stopping the thread, and shutdown or an interrupt ends the loop and counts down the
 * shared latch.
 */
package app.map.overlay2;

import android.graphics.Rect;
import android.os.SystemClock;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapApolloHawaii;
import com.didi.util.NavLog;
import com.didichuxing.omega.sdk.Omega;

import app.base.log.AppLog;
import app.map.render.overlay.MapView2;
import map.resource.ResourceReader;
import map.gesture.ByteCodec;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TrafficUpdateThread extends Thread {

    public WeakReference<MapView2> mapViewRef = null;

    public volatile boolean paused = false;
    public volatile boolean stopped = false;

    /**
     * Holds milliseconds between passes; the engine's value in seconds is converted after each
     * successful load.
     */
    public int mRefreshGap = 30000; // 默认是30000ms
    public long mLastRefreshTime = -1;

    public WeakReference<ResourceReader> dataSourceRef = null;
    public boolean mIsFirstInvoked = true;

    public List<Object> mPendingList;
    public final CountDownLatch stopLatch;

    public TrafficUpdateThread(MapView2 mapView, ResourceReader dataSourceRef,
                               CountDownLatch stopLatch) {
        super("dmap-traffic");
        // The view and the reader are held weakly; once the view is collected, the run loop exits.
        this.mapViewRef = new WeakReference<>(mapView);
        this.dataSourceRef = new WeakReference<>(dataSourceRef);
        this.mPendingList = new ArrayList<>();
        this.stopLatch = stopLatch;
    }

    private TilePoint toTilePoint(double longitude, double latitude) {
        // Spherical Mercator with 3.1415926 for pi; y grows southward, so higher latitudes give
        // smaller y.
        double sinLat = Math.sin(latitude * 3.1415926 / 180);
        double y = (180D - Math.log((sinLat + 1) / (1 - sinLat)) * 180 / 6.2831852) / 360 * 2.68435456E08;
        TilePoint item = new TilePoint();
        // Longitude 0 and latitude 0 both map to 134217728, half of 2.68435456E08; adding 0.5
        // before the cast rounds to the nearest integer.
        item.x = (int) ((180D + longitude) / 360 * 2.68435456E08 + 0.5);
        item.y = (int) (y + 0.5);
        return item;
    }

    private String buildQuery(TileInfo[] tileInfo) {
        if (tileInfo == null || tileInfo.length == 0) {
            return null;
        }

        String queryString = new String();
        String key;
        int x, y, z;
        for (int i = 0, len = tileInfo.length; i < len; ++i) {
            x = tileInfo[i].col;
            y = tileInfo[i].row;
            z = tileInfo[i].level;
            key = tileInfo[i].key;
            // An empty key becomes "0", while a null key is written as the text null by string
            // concatenation.
            if (key != null && key.length() <= 0) {
                key = "0";
            }
            if (queryString.length() <= 0) {
                // Two tiles (3, 4, 10, a) and (5, 6, 10, empty key) give
                // "&op=mult_vevtor_tile&tiles=3,4,10,a;5,6,10,0;".
                queryString = "&op=mult_vevtor_tile&" + "tiles=" + x + "," + y + "," + z + "," + key
                        + ";";
            } else {
                queryString += x + "," + y + "," + z + "," + key + ";";
            }
        }
        return queryString;
    }

    private void log(boolean mIsFirstInvoked, String logstr) {
        // Callers pass !mIsFirstInvoked, so nothing is logged until the first wait has ended.
        if (mIsFirstInvoked) {
            HWLog.a(1, "dmap-traffic", logstr);
        }
    }

    private byte[] fetchTileData(String query) {
        ResourceReader dataSource = dataSourceRef.get();
        if (dataSource == null) {
            return null;
        }
        return dataSource.load(query);
    }

    private TileInfo[] parseTiles(int flag, byte[] tileInfos) {
        if (mapViewRef == null) {
            return null;
        }

        MapView2 mapView = mapViewRef.get();
        int tileArrNum = 0;

        if (mapView != null) {
            final int zoomlevel = mapView.getRenderer().getZoomLevel() - 1;
            Rect mapRect = mapView.getRenderer().getGeoBounds();
            // The geo bounds are in millionths of a degree, and bottom is treated as the minimum
            // latitude.
            double longitude_min = (double) (mapRect.left / 1E6f);
            double latitude_min = (double) (mapRect.bottom / 1E6f);
            double longitude_max = (double) (mapRect.right / 1E6f);
            double latitude_max = (double) (mapRect.top / 1E6f);

            TilePoint tilepoint_min = toTilePoint(longitude_min, latitude_min);
            TilePoint tilepoint_max = toTilePoint(longitude_max, latitude_max);
            // min and max are taken again because the Mercator step flips y: the smaller latitude
            // gives the larger y.
            mapView.getEngine().setViewBounds(zoomlevel,
                    Math.min(tilepoint_min.x, tilepoint_max.x),
                    Math.min(tilepoint_min.y, tilepoint_max.y),
                    Math.max(tilepoint_max.x, tilepoint_min.x),
                    Math.max(tilepoint_max.y, tilepoint_min.y));
            // The engine fills tileInfos with fixed-size records and returns how many it wrote.
            // With no view the count stays 0, an empty array comes back, and buildQuery turns that
            // into null.
            tileArrNum = mapView.getEngine().getTileDownloadArray(flag, tileInfos);
            NavLog.d("debug", "3333 getTileDownloadArr num=" + tileArrNum);
        }

        TileInfo[] tileInfoFind = new TileInfo[tileArrNum];

        byte[] bInt = new byte[4];
        byte[] bKey = new byte[33];

        Arrays.fill(bInt, (byte) 0);
        int offset = 0;
        // 每条记录: 7个int + 33字节标识 + 3字节填充
        for (int i = 0; i < tileArrNum; i++) {
            tileInfoFind[i] = new TileInfo();
            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].col = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].row = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].level = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].bounds = new Rect();
            tileInfoFind[i].bounds.left = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].bounds.top = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].bounds.right = ByteCodec.bytesToInt(bInt);

            System.arraycopy(tileInfos, offset, bInt, 0, 4);
            offset += 4;
            tileInfoFind[i].bounds.bottom = ByteCodec.bytesToInt(bInt);


            System.arraycopy(tileInfos, offset, bKey, 0, 33);
            offset += 33;
            offset += 3;

            tileInfoFind[i].key = new String();

            tileInfoFind[i].key = ByteCodec.bytesToString(bKey);
        }

        return tileInfoFind;
    }

    private void refresh() {

        if (null == mapViewRef) {
            return;
        }
        timestamp();

        refreshTraffic();
        SystemClock.elapsedRealtime();

        AppLog.mark("");
    }

    private void refreshTraffic() {

        final int flag = 32;
        // Used twice: parseTiles has the engine fill it with tile records, and loadTrafficData
        // receives it again together with the tile count.
        byte[] bTmpByteArray = new byte[15616];
        TileInfo[] tileInfo = parseTiles(flag, bTmpByteArray);
        String query = buildQuery(tileInfo);
        if (query == null || query.length() == 0) {
            return;
        }
        try {
            timestamp();
            byte[] tileData = fetchTileData(query);
            if (tileData != null && tileData.length > 0) {
                timestamp();

                MapView2 mapView = mapViewRef.get();
                if (mapView != null) {
                    mRefreshGap = mapView.getEngine().loadTrafficData(tileData,
                            tileData.length, bTmpByteArray, tileInfo.length); // 刷新间隔(秒)
                    HWLog.c(1, "", "refreshTraffic:" + tileData.length
                            + " mRefreshGap:" + mRefreshGap);
                }

                HWLog.c(1, "", " mRefreshGap:" + mRefreshGap);
                // Clamped to 3..120 seconds and converted to milliseconds, so an engine value of
                // 200 becomes 120000 and 1 becomes 3000.
                mRefreshGap = Math.min(120, Math.max(mRefreshGap, 3));
                mRefreshGap = mRefreshGap * 1000; // 单位是秒
                timestamp();

            }
        } catch (Exception e) {
            AppLog.error("");
            e.printStackTrace();
        }

    }

    private String timestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        String date = df.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public void resumeRefresh() {
        paused = false;
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because the thread was built without a Runnable.
        super.run();
        // Prefixes the constructor's name, giving HAWAII SDK BaseMap
        // TrafficUpdateServicedmap-traffic.
        Thread.currentThread().setName("HAWAII SDK BaseMap TrafficUpdateService" + Thread.currentThread().getName());
        while (!stopped) {
            if (!paused) {
                // A collected view ends the thread for good, and the latch is counted down after
                // the loop.
                if (mapViewRef.get() == null) {
                    break;
                }
                log(!mIsFirstInvoked, "refresh traffic begin");
                refresh();
                log(!mIsFirstInvoked, "refresh traffic end and wait time ="
                        + mRefreshGap);
                MapView2 mapView2 = mapViewRef.get();
                if (mapView2 != null) {
                    mapView2.requestRender();
                }
            }
            // Checked again so that a shutdown during the refresh ends the thread before it waits.
            if (stopped == true) {
                break;
            }
            try {
                synchronized (this) {
                    if (mIsFirstInvoked) {
                        // The first wait is 500 ms, so a second pass follows soon after start;
                        // after that the engine-supplied gap applies.
                        wait(500);
                        mIsFirstInvoked = false;
                    } else {
                        // notify from TrafficManager ends this wait early and starts the next
                        // round, even before the gap is over.
                        wait(mRefreshGap);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt, whether from shutdown or from another thread's start, ends the
                // loop and releases awaitStop.
                stopLatch.countDown();
                e.printStackTrace();
                break; // 直接退出while 循环
            }

        }
        // Covers exits through stopped or a collected view; the interrupt path has already counted
        // down.
        if (stopLatch.getCount() > 0) {
            stopLatch.countDown();
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        // When the flag is on, starting this thread interrupts every other TrafficUpdateThread in
        // the caller's thread group, which ends their loops at their next wait.
        if (MapApolloHawaii.isTrafficInterrupt()) {
            ThreadGroup tg = Thread.currentThread().getThreadGroup();
            // Twice the estimated count leaves room for threads started meanwhile; unused slots
            // stay null and fail the instanceof test.
            Thread[] otherThread = new Thread[tg.activeCount() * 2];

            tg.enumerate(otherThread);
            for (int i = 0; i < otherThread.length; i++) {
                if ((otherThread[i] instanceof TrafficUpdateThread) && otherThread[i] != this) {
                    otherThread[i].interrupt();
                    Omega.trackEvent("hawaii_traffic_thread_interrupt");
                }

            }
        }
    }

    public class TilePoint {
        public int x, y;
    }

    /*
     * 瓦片信息
     */
    public static class TileInfo {
        public int col; // 瓦片列
        public int row; // 瓦片行
        public int level; // 瓦片级别
        public String key; // 瓦片标识

        public Rect bounds;
    }
}
