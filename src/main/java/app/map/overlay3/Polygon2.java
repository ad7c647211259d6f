/*
 * Handle to one polygon. Every change goes to the PolygonControl under this id, and the getters
 * read the local options instead of asking the map.
 */
package app.map.overlay3;

import com.didi.map.alpha.maps.internal.PolygonControl;

/**
 * A polygon on the in-house map. Each setter changes the map first, then the local options that
 * the getters read.
 */
public final class Polygon2 {
    /**
     * Not final, because setOptions swaps in the new object.
     */
    private PolygonOptions2 options;
    private final PolygonControl control;
    private final String id;

    public Polygon2(PolygonOptions2 options, PolygonControl control, String id) {
        this.options = options;
        this.control = control;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        // The options are left as they were, so the getters still answer after removal.
        control.polygon_remove(id);
    }

    public void setOptions(PolygonOptions2 newOptions) {
        control.setOptions(id, newOptions);
        options = newOptions;
    }

    public void setFillColor(int color) {
        control.polygon_setFillColor(id, color);
        // Writes into the options object that was passed in, so a caller still holding it sees the
        // change.
        options.fillColor(color);
    }

    public void setStrokeColor(int color) {
        control.polygon_setStrokeColor(id, color);
        options.strokeColor(color);
    }

    public void setStrokeWidth(float width) {
        control.polygon_setStrokeWidth(id, width);
        options.strokeWidth(width);
    }

    public void setVisible(boolean visible) {
        control.polygon_setVisible(id, visible);
        options.visible(visible);
    }

    public boolean isVisible() {
        // Read from the local options, so it reflects the last setter called here, not changes
        // made to the map elsewhere.
        return options.isVisible();
    }

    public void setZIndex(float zIndex) {
        control.polygon_setZIndex(id, zIndex);
        options.zIndex(zIndex);
    }

    public float getZIndex() {
        return options.getZIndex();
    }
}
