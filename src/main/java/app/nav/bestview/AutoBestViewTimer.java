/*
 * Calls a timeout callback once the map has been left alone for NavigationConfig.zoomDelayMs, and
 * again on every later tick while it stays idle. A self-reposting runnable on the shared
 * main-thread handler checks the time since lastActionTime. The gesture listener stamps that time
 * on each finger lift and pushes the next tick a full period out. Call registerGestureListener and
 * startTimer to begin, and release to stop both.
 */
package app.nav.bestview;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.outer.map.MapView;

import app.map.control2.NaviMap;
import app.map.overlay3.MapGestureListener;
import app.navigation.passenger2.NavigationConfig;

/**
 * @Description : timer for auto best view
 */
public class AutoBestViewTimer {

    /**
     * Shared by every instance and bound to the main looper, so ticks and onTimeout run on the UI
     * thread; removeCallbacks only drops the given instance's runnable.
     */
    public static Handler HANDLER = new Handler(Looper.getMainLooper());

    /** for callback when time is up. */
    public Runnable onTimeout = null;
    public MapView mapView = null;

    /**
     * Wall-clock time of the last finger lift; zero means no gesture yet, which makes the first
     * tick count as idle.
     */
    public long lastActionTime = 0;

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            notifyIfIdle();
            // restart timer.
            if (HANDLER != null) {
                // Reposting keeps the timer periodic until cancelTimer or restartTimer removes it.
                HANDLER.postDelayed(tickRunnable, NavigationConfig.zoomDelayMs);
            }
        }
    };

    private void notifyIfIdle() {
        // disabled by global config.
        if (!NavigationConfig.eraseLine) {
            return;
        }
        long interval = System.currentTimeMillis() - lastActionTime;
        // The comparison is strict: with a zoomDelayMs of 3000, a tick 3001 ms after the last lift
        // fires, while one landing exactly 3000 ms after does not and waits for the next period.
        if (interval > NavigationConfig.zoomDelayMs && null != onTimeout) {
            onTimeout.run();
        }
    }

    public MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onUp(float x, float y) {
            lastActionTime = System.currentTimeMillis();
            // Pushes the next check a full period past this gesture instead of leaving an earlier
            // scheduled tick in place.
            restartTimer();
            return false;
        }

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onDown(float x, float y) {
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
    };

    /**
     * @param mapView
     * @param onTimeout
     */
    public AutoBestViewTimer(MapView mapView, Runnable onTimeout) {
        this.mapView = mapView;
        this.onTimeout = onTimeout;
    }

    /**
     * register ==MapGestureListener== to map.
     */
    public void registerGestureListener() {
        NaviMap naviMap = mapView.getMap();
        if (null != naviMap) {
            naviMap.addMapGestureListener(mapGestureListener);
        }
    }

    /**
     * ==remove all runnable== from mHandler, then post a ==runnable==.
     */
    public void startTimer() {
        if (HANDLER != null) {
            // Reset to zero so the immediate tick sees a huge interval and calls onTimeout
            // straight away, provided eraseLine is on.
            lastActionTime = 0;
            HANDLER.removeCallbacks(tickRunnable);
            HANDLER.post(tickRunnable);
        }
    }

    /**
     * cancel timer.
     */
    public void cancelTimer() {
        if (HANDLER != null) {
            HANDLER.removeCallbacks(tickRunnable);
        }
    }

    /**
     * remove mapGestureListener & cancel timer.
     */
    public void release() {
        NaviMap naviMap = mapView.getMap();
        if (null != naviMap) {
            naviMap.removeMapGestureListener(mapGestureListener);
        }
        cancelTimer();
    }

    /**
     * restart timer after a ==MapGesture== operated, timer will be called back
     * onTimeout post once NavigationConfig.zoomDelayMs later.
     */
    public void restartTimer() {
        if (HANDLER != null) {
            HANDLER.removeCallbacks(tickRunnable);
            HANDLER.postDelayed(tickRunnable, NavigationConfig.zoomDelayMs);
        }
    }
}
