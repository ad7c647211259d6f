/*
 * Wraps the map overlay that draws a bezier curve, together with the options the curve was made
 * from. The id and removal go straight to the overlay.
 */
package app.marker;

import app.map.overlay.Overlay;

/**
 * A bezier curve on the common map, over the vendor's element. Progress (0 to 1) is how much of
 * the curve is drawn, from its start point.
 */
public final class BezierCurve {
    public final Overlay delegate;
    public final BezierOptions options;
    /**
     * Starts at 1, so the whole curve counts as drawn until progress is set.
     */
    public float progress = 1f;

    public BezierCurve(Overlay overlay, BezierOptions options) {
        this.delegate = overlay;
        this.options = options;
    }

    public String getId() {
        return delegate.getId();
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void remove() {
        delegate.remove();
    }
}
