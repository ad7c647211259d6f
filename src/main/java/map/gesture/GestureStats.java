/*
 * Keeps scroll and zoom flags in shared static fields and turns them into "Hawaii_Gesture_Happen"
 * tracking events. Callers set the flags while a gesture runs. endScroll reports only when
 * gestureActive is false and flushGestures only when it is true, and whichever reports then clears
 * every flag, so nothing is reported twice.
 */
package map.gesture;

import android.os.SystemClock;

import java.util.HashMap;

import map.ClickStatistics;

public class GestureStats {
    public static boolean scrolling;
    public static boolean zoomingIn;
    public static boolean zoomingOut;
    public static boolean gestureActive;

    public static void reset() {
        scrolling = false;
        zoomingIn = false;
        zoomingOut = false;
        gestureActive = false;
    }

    public static void recordZoomOut(int scaleLevel) {
        recordGesture(scaleLevel, "zoomOut");
    }

    /**
     * The timestamp is milliseconds since boot from SystemClock.uptimeMillis, sent as a string,
     * while scaleLevel is sent as an Integer.
     */
    public static void recordGesture(int scaleLevel, String gestureName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timeStamp", SystemClock.uptimeMillis() + "");
        map.put("scaleLevel", Integer.valueOf(scaleLevel));
        map.put("typeName", gestureName);
        ClickStatistics.trackEvent("Hawaii_Gesture_Happen", map);
    }

    public static void setScrolling(boolean on) {
        scrolling = on;
    }

    public static void recordZoomIn(int scaleLevel) {
        recordGesture(scaleLevel, "zoomIn");
    }

    public static void setZoomingIn(boolean on) {
        zoomingIn = on;
    }

    /**
     * Returns without resetting while gestureActive is set, which leaves the flags for
     * flushGestures to report.
     */
    public static void endScroll(int scaleLevel) {
        if (gestureActive) {
            return;
        }
        if (scrolling) {
            recordGesture(scaleLevel, "scroll");
        }
        reset();
    }

    public static void setZoomingOut(boolean on) {
        zoomingOut = on;
    }

    public static void flushGestures(int scaleLevel) {
        if (gestureActive) {
            if (scrolling) {
                recordGesture(scaleLevel, "scroll");
            }
            if (zoomingIn) {
                recordGesture(scaleLevel, "zoomIn");
            }
            if (zoomingOut) {
                recordGesture(scaleLevel, "zoomOut");
            }
            reset();
        }
    }

    public static void setGestureActive(boolean on) {
        gestureActive = on;
    }
}
