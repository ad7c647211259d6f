/*
 * Forwards circle operations, keyed by circle id, to an ICircleDelegate, and computes a circle's
 * bounding box locally without the delegate. Every forward is skipped while the delegate is null,
 * which exit() makes permanent, so addCircle then returns null.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;

import app.map.overlay3.CircleOptions2;
import app.map.overlay3.CircleOverlay;
import app.map.overlay3.LatLngBounds2;
import map.gesture.GeoUtils;

/** Hands a circle's calls, by circle id, to the map side of the circles. */
public final class CircleControl {
    private ICircleDelegate delegate;

    public CircleControl(ICircleDelegate delegate) {
        this.delegate = delegate;
    }

    public CircleOverlay addCircle(CircleOptions2 options) {
        // Passes itself so the delegate can tie the new overlay to this control; returns null when
        // there is no delegate.
        return delegate == null ? null : delegate.addCircle(options, this);
    }

    public void clearCircles() {
        if (delegate != null) {
            delegate.clearCircles();
        }
    }

    /** Clears the circles and lets go of the map side: later calls do nothing. */
    public void exit() {
        // Clearing must come before the delegate is dropped, because clearCircles needs the
        // delegate to reach the map.
        clearCircles();
        delegate = null;
    }

    /** The bounds of a circle of this radius in meters around center. */
    public LatLngBounds2 getBound(LatLng center, double radius) {
        // One meters-per-degree factor gives the latitude span. Longitude is widened on the next
        // line because its degrees shrink away from the equator.
        double dLat = radius / GeoUtils.METERS_PER_DEGREE;
        // Dividing by the cosine of latitude widens the longitude span. At 60 degrees the cosine
        // is 0.5, so dLng is twice dLat; at the equator the two are equal.
        double dLng = dLat / Math.cos(GeoUtils.toRadians(center.latitude));
        // Corners are southwest then northeast, and a radius of 0 puts both corners at center.
        return new LatLngBounds2(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng));
    }

    public void circle_remove(String id) {
        if (delegate != null) {
            delegate.circle_remove(id);
        }
    }

    public void circle_setCenter(String id, LatLng center) {
        if (delegate != null) {
            delegate.circle_setCenter(id, center);
        }
    }

    public void circle_setRadius(String id, double radius) {
        if (delegate != null) {
            delegate.circle_setRadius(id, radius);
        }
    }

    public void circle_setStrokeWidth(String id, float width) {
        if (delegate != null) {
            delegate.circle_setStrokeWidth(id, width);
        }
    }

    public void circle_setStrokeColor(String id, int color) {
        if (delegate != null) {
            delegate.circle_setStrokeColor(id, color);
        }
    }

    public void circle_setFillColor(String id, int color) {
        if (delegate != null) {
            delegate.circle_setFillColor(id, color);
        }
    }

    public void circle_setZIndex(String id, float zIndex) {
        if (delegate != null) {
            delegate.circle_setZIndex(id, zIndex);
        }
    }

    public void circle_setVisible(String id, boolean visible) {
        if (delegate != null) {
            delegate.circle_setVisible(id, visible);
        }
    }

    public void setOptions(String id, CircleOptions2 options) {
        if (delegate != null) {
            delegate.setOptions(id, options);
        }
    }
}
