/*
 * Describes one camera change as a CameraPadding whose Type names the kind of move and whose other
 * fields hold that move's values. Fields a move does not set keep their defaults. The object only
 * carries values; the code that moves the camera reads them.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.map.overlay.PathOverlay;

/**
 * One camera change, as CameraUpdateFactory2 builds it: a CameraPadding tagged with its Type.
 */
public final class CameraUpdate2 {
    public final CameraPadding params;

    public CameraUpdate2(CameraPadding params) {
        this.params = params;
    }

    public CameraPadding getCameraPadding() {
        return params;
    }

    public static final class CameraPadding {
        public enum Type {
            ZOOM_IN,
            ZOOM_OUT,
            ZOOM_TO,
            ZOOM_BY,
            SCROLL_BY,
            CENTER,
            CENTER_ZOOM,
            CAMERA_POSITION,
            BOUNDS,
            BOUNDS_RECT,
            ELEMENTS_BOUNDS_RECT,
            ROTATE_TO
        }

        public Type type;
        public float zoom;
        public float x;
        public float y;
        public float tilt;
        public float bearing;
        public LatLng latLng;
        public LatLngBounds2 bounds;
        public List<PathOverlay> elements;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public boolean animated;
        public int offset;

        public CameraPadding(Type type) {
            this.type = type;
        }

        /**
         * One padding on all four sides.
         */
        public void setPadding(int padding) {
            // Puts the same value on every side; single sides can still be set through the public
            // fields.
            left = padding;
            top = padding;
            right = padding;
            bottom = padding;
        }

        public int getPadding() {
            // Reads only the left side, which equals the others only after setPadding: with left
            // 10 and top 40 it returns 10.
            return left;
        }

        /** Shifts the fitted view by this many pixels for a card that covers part of the map. */
        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
