/*
 * Implements ShapeOverlay as an inert polygon. The type argument is dropped, the setters and
 * remove are empty, and the queries return fixed values.
 */
package map.adapter.didi;

import app.map.overlay.ShapeOverlay;
import app.marker.PolygonOptions2;

public class StubPolygon implements ShapeOverlay {
    public StubPolygon(String type) {

    }

    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public String getId() {
        // Unlike the circle, polyline and tile stubs in this package, this stub returns a null id,
        // so callers must null-check it before comparing.
        return null;
    }

    @Override
    public void setFillColor(int color) {

    }

    @Override
    public void setStrokeColor(int color) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setOptions(PolygonOptions2 polygonOptions2) {

    }

    @Override
    public void setStrokeWidth(int width) {

    }

    @Override
    public void remove() {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
