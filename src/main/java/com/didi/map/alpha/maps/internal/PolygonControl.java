/*
 * Forwards polygon calls, keyed by polygon id, to an IPolygonDelegate; addPolygon hands over this
 * control so the new Polygon2 can call back through it. Each method checks the delegate first.
 * exit clears all polygons before dropping the delegate, after which every call does nothing and
 * addPolygon returns null.
 */
package com.didi.map.alpha.maps.internal;

import app.map.overlay3.Polygon2;
import app.map.overlay3.PolygonOptions2;

/** Hands a polygon's calls, by polygon id, to the map side of the polygons. */
public final class PolygonControl {
    private IPolygonDelegate delegate;

    public PolygonControl(IPolygonDelegate delegate) {
        this.delegate = delegate;
    }

    public Polygon2 addPolygon(PolygonOptions2 options) {
        // Returns null once exit has run, so callers must check before using the polygon.
        return delegate == null ? null : delegate.addPolygon(options, this);
    }

    public void clearPolygons() {
        if (delegate != null) {
            delegate.clearPolygons();
        }
    }

    /** Clears the polygons and lets go of the map side: later calls do nothing. */
    public void exit() {
        // Must come before the delegate is cleared, because clearPolygons skips its work when the
        // delegate is null.
        clearPolygons();
        delegate = null;
    }

    /**
     * Removes only the polygon with this id, while clearPolygons removes them all.
     */
    public void polygon_remove(String id) {
        if (delegate != null) {
            delegate.polygon_remove(id);
        }
    }

    public void polygon_setFillColor(String id, int color) {
        if (delegate != null) {
            delegate.polygon_setFillColor(id, color);
        }
    }

    public void polygon_setStrokeColor(String id, int color) {
        if (delegate != null) {
            delegate.polygon_setStrokeColor(id, color);
        }
    }

    public void polygon_setStrokeWidth(String id, float width) {
        if (delegate != null) {
            delegate.polygon_setStrokeWidth(id, width);
        }
    }

    public void polygon_setVisible(String id, boolean visible) {
        if (delegate != null) {
            delegate.polygon_setVisible(id, visible);
        }
    }

    public void polygon_setZIndex(String id, float zIndex) {
        if (delegate != null) {
            delegate.polygon_setZIndex(id, zIndex);
        }
    }

    public void setOptions(String id, PolygonOptions2 options) {
        if (delegate != null) {
            delegate.setOptions(id, options);
        }
    }
}
