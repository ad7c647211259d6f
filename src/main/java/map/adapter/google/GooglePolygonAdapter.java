/*
 * Wraps one Google Maps polygon behind the ShapeOverlay interface, forwarding each call after a
 * null check and returning 0, false or null when there is no polygon.
 */
package map.adapter.google;

import app.marker.PolygonOptions2;
import app.map.overlay.ShapeOverlay;

/**
 * Google shape adapter
 */

public class GooglePolygonAdapter implements ShapeOverlay {

    public com.google.android.gms.maps.model.Polygon polygon;

    /**
     * A null argument leaves polygon null, which makes every method a no-op or a default.
     */
    public GooglePolygonAdapter(com.google.android.gms.maps.model.Polygon polygonStatic) {

        if (polygonStatic == null) {
            return;
        }

        this.polygon = polygonStatic;
    }

    @Override
    public String getId() {
        if (polygon == null) {

            return null;
        }

        return polygon.getId();
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        if (polygon != null) {
            polygon.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public int getZIndex() {
        if (polygon == null) {

            return 0;
        }

        // The float z-index is truncated to an int.
        return (int) polygon.getZIndex();
    }

    @Override
    public boolean isClickable() {
        if (polygon == null) {

            return false;
        }

        return polygon.isClickable();
    }

    @Override
    public boolean isVisible() {
        if (polygon == null) {

            return false;
        }

        return polygon.isVisible();
    }

    @Override
    public void remove() {
        if (polygon == null) {

            return;
        }

        // The reference is kept after removal, so getTag2 still returns the removed polygon.
        polygon.remove();
    }

    @Override
    public void setFillColor(int fillColor) {
        if (polygon == null) {

            return;
        }

        polygon.setFillColor(fillColor);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (polygon == null) {

            return;
        }

        polygon.setStrokeColor(strokeColor);
    }

    @Override
    public void setVisible(boolean visible) {
        if (polygon == null) {

            return;
        }

        polygon.setVisible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        if (polygon == null) {

            return;
        }

        polygon.setZIndex(zIndex);
    }

    /**
     * Options are ignored; the styling setters are the only way to change the polygon.
     */
    @Override
    public void setOptions(PolygonOptions2 options) {
    }

    @Override
    public Object getTag2() {
        return polygon;
    }

}
