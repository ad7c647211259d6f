/*
 * A thin wrapper that holds no curves itself and forwards every call to its OverlayDelegate.
 * addCurve passes this layer to the delegate along with the options.
 */
package app.map.control;

import app.map.overlay3.BezierCurve;
import app.map.overlay3.BezierCurveOptions;

/**
 * Adds and changes the in-house map's Bezier curve overlays through the map side that draws them.
 */
public final class BezierLayer {
    private final OverlayDelegate delegate;

    public BezierLayer(OverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public BezierCurve addCurve(BezierCurveOptions options) {
        return delegate.addOverlay(options, this);
    }

    public void remove(String id) {
        delegate.remove(id);
    }

    /**
     * The opacity value reaches the delegate unchanged; its valid range is set there.
     */
    public void setOverlayOpacity(String id, float opacity) {
        delegate.setOverlayOpacity(id, opacity);
    }

    public void clear() {
        delegate.clear();
    }
}
