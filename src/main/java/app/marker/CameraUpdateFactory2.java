/*
 * Builds camera updates for the map. Each factory method creates a CameraUpdate2.CameraPadding
 * tagged with one Type, fills in only the fields that type uses, and wraps it in a new
 * CameraUpdate2. How each type is applied to the camera is decided wherever CameraUpdate2 is
 * consumed. The point-list methods turn the coordinates into a LatLngBounds2 through its Builder,
 * skipping null entries. newPointsBounds and newPointsBoundsZoom fall back to centring on a single
 * coordinate when the list is null or empty.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.map.overlay.PathOverlay;

/**
 * 地图状态更新基础类
 *
 */
public final class CameraUpdateFactory2 {

    public static CameraUpdate2 zoomIn() {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.ZOOM_IN);
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 zoomBy(float zoom) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.ZOOM_BY);
        ps.zoom = zoom;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 scrollBy(float xPixel, float yPixel) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.SCROLL_BY);
        // The constructor has already set this type, so this assignment changes nothing.
        ps.type = CameraUpdate2.CameraPadding.Type.SCROLL_BY;
        ps.x = xPixel;
        ps.y = yPixel;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 newLatLng(LatLng latLng) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.CENTER);
        ps.latLng = latLng;
        // A plain CENTER update carries zoom -1, while newLatLngZoom carries the caller's zoom
        // under CENTER_ZOOM.
        ps.zoom = -1;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.CENTER_ZOOM);
        ps.latLng = latLng;
        ps.zoom = zoom;
        return new CameraUpdate2(ps);
    }

    /**
     * cameraPosition must be non-null, because its four fields are read directly.
     */
    public static CameraUpdate2 newCameraPosition(CameraPosition2 cameraPosition) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.CAMERA_POSITION);
        ps.latLng = cameraPosition.target;
        ps.zoom = cameraPosition.zoom;
        ps.tilt = cameraPosition.tilt;
        ps.bearing = cameraPosition.bearing;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 newLatLngBounds(LatLngBounds2 bounds, int padding) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.BOUNDS);
        ps.bounds = bounds;
        // BOUNDS takes one padding value through setPadding, whereas BOUNDS_RECT sets each of the
        // four edge fields on its own.
        ps.setPadding(padding);
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 newLatLngBoundsRect(LatLngBounds2 bounds, int left, int top, int right, int bottom) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.BOUNDS_RECT);
        ps.bounds = bounds;
        ps.left = left;
        ps.top = top;
        ps.right = right;
        ps.bottom = bottom;
        return new CameraUpdate2(ps);
    }

    /**
     * The overlay list is stored by reference, so later changes to the caller's list are visible
     * through the update.
     */
    public static CameraUpdate2 newElementsBoundsRect(List<PathOverlay> elementList, int left, int top, int right, int bottom) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.ELEMENTS_BOUNDS_RECT);
        ps.elements = elementList;
        ps.left = left;
        ps.top = top;
        ps.right = right;
        ps.bottom = bottom;
        return new CameraUpdate2(ps);
    }

    /**
     * 当points为空时，默认以latLng为中心点居中
     */
    public static CameraUpdate2 newPointsBounds(List<LatLng> points, LatLng latLng, int left, int top, int right, int bottom) {
        // A null or empty list gives a CENTER update on latLng with no bounds, and latLng may
        // itself be null here.
        if (points == null || points.isEmpty()) {
            return newLatLng(latLng);
        }
        LatLngBounds2.Builder builder = LatLngBounds2.builder();
        for (LatLng latLngItem : points) {
            // Null entries are skipped, so a list holding only nulls reaches build() with nothing
            // included.
            if (latLngItem != null)
                builder.include(latLngItem);
        }
        LatLngBounds2 bounds = builder.build();
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.BOUNDS_RECT);
        ps.bounds = bounds;
        ps.left = left;
        ps.top = top;
        ps.right = right;
        ps.bottom = bottom;
        // latLng is kept beside the bounds even though the bounds were built from points alone.
        ps.latLng = latLng;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 newPointsBoundsZoom(List<LatLng> points, LatLng latLng, int left, int top, int right, int bottom, float zoom) {
        if (points == null || points.isEmpty()) {
            // A positive zoom chooses CENTER_ZOOM and anything else chooses CENTER; for example,
            // zoom 0 or -1 gives newLatLng(latLng).
            if (zoom > 0) {
                return newLatLngZoom(latLng, zoom);
            }
            return newLatLng(latLng);
        }
        LatLngBounds2.Builder builder = LatLngBounds2.builder();
        for (LatLng latLngItem : points) {
            if (latLngItem != null)
                builder.include(latLngItem);
        }
        LatLngBounds2 bounds = builder.build();
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.BOUNDS_RECT);
        ps.bounds = bounds;
        ps.left = left;
        ps.top = top;
        ps.right = right;
        ps.bottom = bottom;
        ps.latLng = latLng;
        // When there are points, zoom is stored as given, including values of 0 or below.
        ps.zoom = zoom;
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 zoomOut() {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.ZOOM_OUT);
        return new CameraUpdate2(ps);
    }

    public static CameraUpdate2 zoomTo(float zoom) {
        CameraUpdate2.CameraPadding ps = new CameraUpdate2.CameraPadding(CameraUpdate2.CameraPadding.Type.ZOOM_TO);
        ps.zoom = zoom;
        return new CameraUpdate2(ps);
    }

    /**
     * points must be non-null, because this method has no empty-list fallback and iterates the
     * list at once; the resulting bounds go through newLatLngBoundsRect.
     */
    public static CameraUpdate2 newPointsBoundsRect(List<LatLng> points, int left, int top, int right, int bottom) {
        LatLngBounds2.Builder builder = LatLngBounds2.builder();
        for (LatLng latLngItem : points) {
            if (latLngItem != null)
                builder.include(latLngItem);
        }
        LatLngBounds2 bounds = builder.build();
        return newLatLngBoundsRect(bounds, left, top, right, bottom);
    }
}
