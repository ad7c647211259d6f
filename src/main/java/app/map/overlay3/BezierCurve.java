/*
 * Handle to one curve. It keeps the layer and id it was made with, and passes remove and
 * transparency changes to that layer under the id.
 */
package app.map.overlay3;

import app.map.control.BezierLayer;

/**
 * A Bezier curve overlay on the in-house map, changed through the layer that made it.
 */
public final class BezierCurve {
    private final BezierCurveOptions options;
    private final BezierLayer layer;
    private final String id;

    public BezierCurve(BezierCurveOptions options, BezierLayer layer, String id) {
        this.options = options;
        this.layer = layer;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        // Nothing here marks the handle as removed, so later calls still reach the layer with the
        // same id.
        layer.remove(id);
    }

    /** 0 is clear, 1 is opaque. */
    public void setTransparency(float transparency) {
        layer.setOverlayOpacity(id, transparency);
    }
}
