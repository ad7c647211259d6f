/*
 * Decides whether a best-view camera move may go ahead, from three flags that the filter methods
 * set and isDoBestViewAllowed combines. It allows the move when touchRecent is true and either
 * elementsOutOfScreen or zoomChanged is true. The constructor hooks a TouchTimeTracker into the
 * map so the time of the last finger-down is known, and resetFilter sets all three flags to true.
 * Flags persist between calls, so a flag whose filter method is not called keeps its last value.
 */
package app.nav.bestview;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.map.sdk.nav.libc.log.DLog;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.LatLngBounds2;
import e.g.j.u.d.h.b.g.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 默认过滤器实现
 */
public class DefaultBestViewFilter extends BestViewFilter {

    /** 地图最佳视野等级阈值: 0.5 */
    public final static float ZOOM_DIFF_THRESHOLD = 0.5f;
    /** 用户对地图操作超时: 15s. */
    public final static long TOUCH_TIMEOUT_MS = 15000;

    /** 地图控件. */
    public MapController map;
    /** 触控事件记录器. */
    public TouchTimeTracker touchTracker;
    /** 对于用户关注的元素是否在屏幕中的辨识. */
    public boolean elementsOutOfScreen;
    /** 地图bestView层级是否有变化. */
    public boolean zoomChanged;
    /** 用户对地图操作的记录. */
    public boolean touchRecent;

    /**
     * @param map
     */
    public DefaultBestViewFilter(MapController map) {
        // Each construction adds another gesture listener to map.
        this.map = map;
        touchTracker = new TouchTimeTracker();
        map.addOnMapGestureListener(touchTracker);
        // Starting with every flag true makes isDoBestViewAllowed return true before any filter
        // method has run.
        resetFilter();
    }

    /**
     * 判断某个点是否在屏幕内的实现
     *
     * @param map       地图实例
     * @param interest  待判断的点
     * @param padding   需要排除的界限,
     *                  padding.top -> map bound's top;
     *                  padding.bottom -> map's height - padding.bottom -> map's bottom;
     * @return
     */
    public static boolean isPointInScreen(MapController map, LatLng interest, Padding padding) {
        // 屏幕的宽度
        int screenWidth = map.getContext().getResources().getDisplayMetrics().widthPixels;
        // 屏幕的高度
        int screenHeight = map.getContext().getResources().getDisplayMetrics().heightPixels;
        // 判断当前点是否在屏幕中
        PointF currentPoint = map.getProjection().toScreenLocation(interest);
        Log.d("sfs", currentPoint.toString());
        Log.d("sfs", new Rect(0, padding.top, screenWidth, screenHeight - padding.bottom).toString());

        // Only top and bottom padding shrink the area, the bounds are inclusive, and the size is
        // taken from the display. E.g. a 1080x1920 display with top 200 and bottom 300 accepts y
        // from 200 to 1620, so y 1700 counts as off screen.
        if (currentPoint.x < 0 || currentPoint.x > screenWidth ||
                currentPoint.y < padding.top || currentPoint.y > (screenHeight - padding.bottom)) {
            Log.d("sfs", "checkPointInScreen: false");
            return false;
        }
        Log.d("sfs", "checkPointInScreen: true");
        return true;
    }

    /**
     * 判断所有点是否都在屏幕中的实现
     *
     * @param map
     * @param rawPoints
     * @param pathOverlays
     * @param padding
     * @return
     */
    public static boolean isAllInScreen(MapController map, List<LatLng> rawPoints, List<PathOverlay> pathOverlays, Padding padding) {
        List<LatLng> checkPoints = new ArrayList<>();
        if (!UrlUtils.isEmptyCollection(rawPoints)) {
            checkPoints.addAll(rawPoints);
        }
        if (!UrlUtils.isEmptyCollection(pathOverlays)) {
            for (PathOverlay o : pathOverlays) {
                if (null == o || UrlUtils.isEmptyCollection(o.getPoints())) {
                    continue;
                }
                checkPoints.addAll(o.getPoints());
            }
        }
        // Having no points counts as all on screen, which makes filterElements report nothing out
        // of screen.
        if (checkPoints.size() == 0) {
            return true;
        }
        if (checkPoints.size() == 1) {
            return isPointInScreen(map, checkPoints.get(0), padding);
        }
        // For two or more points, only the northeast and southwest corners of their bounds are
        // tested, standing for the whole set.
        LatLngBounds2 bounds = new LatLngBounds2.Builder().includeAll(checkPoints).build();
        return isPointInScreen(map, bounds.northeast, padding) &&
                isPointInScreen(map, bounds.southwest, padding);
    }

    @Override
    public boolean isDoBestViewAllowed() {
        // E.g. touchRecent true, elements on screen and zoomChanged true gives true; touchRecent
        // false gives false whatever else holds.
        boolean result = touchRecent && (elementsOutOfScreen || zoomChanged);
        DLog.d("filterDoBestView() result=%s", result);
        return result;
    }

    @Override
    public boolean filterZoomLevel(double destZoomLevel) {
        /* compare back level with current level. */
        double currentZoomLevel = map.getCameraPosition().zoom;
        double diffZoomLevel = Math.abs(currentZoomLevel - destZoomLevel);
        //need to bestview if the difference between 'destZoomLevel' and 'currentZoomLevel' is larger than ZOOM_DIFF_THRESHOLD.
        zoomChanged = diffZoomLevel > ZOOM_DIFF_THRESHOLD;
        DLog.d("filterZoomLevel() destZoomLevel=%s, currentZoomLevel=%f, diffZoomLevel=%f, result=%s",
                destZoomLevel, currentZoomLevel, diffZoomLevel, zoomChanged);
        return zoomChanged;
    }

    @Override
    public boolean filterTouchEvent(MapController map) {
        /* compare last touch time with current time. */
        long diffActionDown = Math.abs(SystemClock.elapsedRealtime() - touchTracker.getLastDownTime());
        // True only when more than 15000 ms have passed since the last finger-down: a touch 10 s
        // ago gives false and blocks the move, one 20 s ago gives true. With no touch yet,
        // lastDownTime is zero, so the gap is the time since boot.
        touchRecent = diffActionDown > TOUCH_TIMEOUT_MS;
        DLog.d("filterTouchEvent() diffActionDown=%d, result=%s", diffActionDown, touchRecent);
        return touchRecent;
    }

    @Override
    public boolean filterElements(MapController map, List<LatLng> rawPoints, List<PathOverlay> pathOverlays, Padding padding) {
        boolean elementsInScreen = isAllInScreen(map, rawPoints, pathOverlays, padding);
        // Stored inverted: the flag is true when some element is off screen.
        elementsOutOfScreen = !elementsInScreen;
        DLog.d("filterElements() elementsInScreen=%s, result=%s", elementsInScreen, elementsOutOfScreen);
        return elementsOutOfScreen;
    }

    @Override
    public BestViewFilter resetFilter() {
        elementsOutOfScreen = true;
        zoomChanged = true;
        touchRecent = true;
        return this;
    }

    /** Track map's OnTouch event. */
    public class TouchTimeTracker implements MapController.OnMapGestureListener {
        /**
         * Milliseconds of elapsedRealtime at the last onDown, zero until the first one.
         */
        public long lastDownTime;

        public long getLastDownTime() {
            return lastDownTime;
        }

        @Override
        public boolean onDown(float x, float y) {
            // Uses elapsedRealtime, the same clock that filterTouchEvent compares against.
            lastDownTime = SystemClock.elapsedRealtime();
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    }

}
