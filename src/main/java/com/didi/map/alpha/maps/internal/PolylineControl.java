/*
 * Forwards line calls, keyed by line id, to an IPolylineDelegate; addPolyline passes this control
 * to the delegate so the returned Polyline2 can route later calls through it. Each method tests
 * the delegate first. exit clears every line before dropping the delegate, so later calls do
 * nothing and addPolyline returns null.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.control2.NaviMap;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;

/** Hands a line's calls, by line id, to the map side of the lines. */
public final class PolylineControl {
    private IPolylineDelegate delegate;

    public PolylineControl(IPolylineDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns null after exit.
     */
    public Polyline2 addPolyline(PolylineOptions2 options) {
        return delegate == null ? null : delegate.addPolyline(options, this);
    }

    public void clearPolylines() {
        if (delegate != null) {
            delegate.clearPolylines();
        }
    }

    /** Clears the lines and lets go of the map side: later calls do nothing. */
    public void exit() {
        // Order matters: if the delegate were already null, clearPolylines would send nothing and
        // the lines would stay.
        clearPolylines();
        delegate = null;
    }

    public void polyline_remove(String id) {
        if (delegate != null) {
            delegate.polyline_remove(id);
        }
    }

    /**
     * The list is handed over as given; nothing here copies or checks it.
     */
    public void polyline_setPoints(String id, List<LatLng> points) {
        if (delegate != null) {
            delegate.polyline_setPoints(id, points);
        }
    }

    public void polyline_setWidth(String id, float width) {
        if (delegate != null) {
            delegate.polyline_setWidth(id, width);
        }
    }

    public void polyline_setColor(String id, int color) {
        if (delegate != null) {
            delegate.polyline_setColor(id, color);
        }
    }

    /**
     * Both arrays go to the delegate unchanged, and nothing here checks that their lengths match.
     */
    public void polyline_setColors(String id, int[] borderColors, int[] colors) {
        if (delegate != null) {
            delegate.polyline_setColors(id, borderColors, colors);
        }
    }

    /**
     * As with setColors, the two index arrays are forwarded with no check on length or order.
     */
    public void polyline_setIndexRange(String id, int[] firstIndex, int[] endIndex) {
        if (delegate != null) {
            delegate.polyline_setIndexRange(id, firstIndex, endIndex);
        }
    }

    public void polyline_setCapEnabled(String id, boolean enabled) {
        if (delegate != null) {
            delegate.polyline_setCapEnabled(id, enabled);
        }
    }

    public void polyline_setZIndex(String id, float zIndex) {
        if (delegate != null) {
            delegate.polyline_setZIndex(id, zIndex);
        }
    }

    public void polyline_setVisible(String id, boolean visible) {
        if (delegate != null) {
            delegate.polyline_setVisible(id, visible);
        }
    }

    /**
     * The listener, a NaviMap.MultiRouteClickListener, is set per line id.
     */
    public void polyline_setOnRouteClickListener(String id, NaviMap.MultiRouteClickListener listener) {
        if (delegate != null) {
            delegate.polyline_setOnRouteClickListener(id, listener);
        }
    }

    public void setOptions(String id, PolylineOptions2 options) {
        if (delegate != null) {
            delegate.setOptions(id, options);
        }
    }
}
