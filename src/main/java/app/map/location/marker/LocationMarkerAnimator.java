/*
 * Draws and animates the accuracy circle around the current position on a MapController. animateTo
 * is the main entry: it records the new centre, and it redraws the circle when none exists or the
 * centre has moved far enough. It then grows or shrinks the radius in steps posted on a Handler.
 * The visible flag gates drawing: setVisible routes to showCircle or hideCircle, and animateTo
 * draws nothing while the flag is false or the radius is below MIN_ZOOM.
 */
package app.map.location.marker;

import android.os.Handler;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;

/**
 * 当前定位位置动画类。
 */
public class LocationMarkerAnimator {

    /**
     * Created with no Looper argument, so it posts to the thread that built this object, which
     * must have a Looper.
     */
    public Handler handler;
    public float radius;
    public LatLng lastPosition;
    public boolean visible;
    public MapController map;
    public CircleWrapper circle = null;
    public int fillColor;
    public int strokeColor;
    public LatLng position;
    /**
     * Current animation step, read and advanced by the posted runnable; each animateTo resets it
     * to 0.
     */
    public int frame = 0;

    public static final float FRAME_COUNT = 10;
    public static final int FRAME_DELAY_MS = 16;

    public static final int MIN_ZOOM = 30;
    public static final int MAX_ZOOM = 500;
    public static final int MIN_MOVE_DISTANCE = 20;  // latlng * 1e6

    public static final int LINE_WIDTH = 2;
    public static final int DEFAULT_FILL_COLOR = 0x1B3CA0E6;
    public static final int DEFAULT_STROKE_COLOR = 0xFFC4E2F7;

    public LocationMarkerAnimator(MapController map, float radius, LatLng position) {
        super();
        this.map = map;
        this.radius = radius;
        this.position = position;
        visible = true;
        fillColor = DEFAULT_FILL_COLOR;
        strokeColor = DEFAULT_STROKE_COLOR;

        lastPosition = position;
        handler = new Handler();
    }

    /**
     * Compares in millionths of a degree cast to int: a latitude change of 0.00005 gives about 50,
     * enough to redraw, while 0.00001 gives about 10, not enough. A null position counts as not
     * moved.
     */
    private boolean isMovedFarEnough(LatLng lastPos, LatLng pos) {
        if (lastPos == null || pos == null) {
            return false;
        }
        int dlat = (int) ((lastPos.latitude * 1e6) - (pos.latitude * 1e6));
        int dlng = (int) ((lastPos.longitude * 1e6) - (pos.longitude * 1e6));
        return Math.abs(dlat) >= MIN_MOVE_DISTANCE || Math.abs(dlng) >= MIN_MOVE_DISTANCE;
    }


    /**
     * Removes the circle from the map but leaves the field set; showCircle later adds a new circle
     * rather than re-adding this one.
     */
    public void hideCircle() {
        if (map != null && circle != null) {
            map.removeCircle(circle);
        }
        visible = false;
    }

    public void showCircle() {
        // Returns early when already visible, so repeated calls add no duplicate circles; a radius
        // below MIN_ZOOM sets visible but draws nothing.
        if (visible) return;

        visible = true;
        if (map != null && radius >= MIN_ZOOM) {
            CircleOptions2 options = new CircleOptions2()
                    .setCenter(position)
                    .setRadius(radius)
                    .setFillColor(fillColor)                        //设置要填充的颜色
                    .setStrokeColor(strokeColor)                     //设置边框颜色
                    .setStrokeWidth(LINE_WIDTH);                       //设置边框宽度
            circle = map.addCircle(options);
        }
    }

    public void animateTo(final LatLng position, final float newRadius) {
        this.position = position;
        // Hiding here keeps the caller's visible flag, so a later call with radius 30 or more
        // draws again; clearing circle forces that call to add a fresh one.
        if (!visible || newRadius < MIN_ZOOM) {
            boolean keepVisible = visible;
            hideCircle();
            visible = keepVisible;
            circle = null;
            return;
        }
        if (circle == null || (position != null && isMovedFarEnough(lastPosition, position))) {
            // The new circle starts at the old radius field, and the step animation below then
            // moves it to the new radius.
            CircleOptions2 options = new CircleOptions2()
                    .setCenter(position)
                    .setRadius(radius)
                    .setFillColor(fillColor)                        //设置要填充的颜色
                    .setStrokeColor(strokeColor)                     //设置边框颜色
                    .setStrokeWidth(LINE_WIDTH);                       //设置边框宽度
            if (circle != null) {
                map.removeCircle(circle);
            }
            circle = map.addCircle(options);
        }
        lastPosition = position;
        radius = newRadius;
        // Caps the target at MAX_ZOOM, so a new radius of 800 animates to 500.
        if (radius >= MAX_ZOOM) {
            radius = MAX_ZOOM;
        }
        if (circle == null) return;
        // 分帧把圆的半径从当前值过渡到新值
        final double start = circle.getRadius();
        final double end = radius;
        // With a current radius of 100 and a target of 200 the step is 10. The runnable runs for
        // frame 0 through 10, setting 100, 110 up to 200, and stops once frame reaches
        // FRAME_COUNT, about 160 ms in all.
        final double step = (end - start) / FRAME_COUNT;
        frame = 0;
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (circle != null) {
                        circle.setRadius(start + step * frame);
                    }
                    if (frame++ < FRAME_COUNT) {
                        handler.postDelayed(this, FRAME_DELAY_MS);
                    }
                }
            });
        } else {
            circle.setRadius(newRadius);
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            showCircle();
        } else {
            hideCircle();
        }
    }

}
