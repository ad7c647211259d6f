/*
 * Forwards each projection query to an IProjectionDelegate and checks it for null first. A
 * Projection2 built with null, or already released, therefore answers as empty instead of
 * throwing.
 */
package app.map.control2;

import android.graphics.Point;

import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.outer.model.LatLng;

import app.map.navi.api.model.VisibleRegion;

/**
 * Converts between the in-house map's geographic points and its screen points.
 */
public final class Projection2 {
    /**
     * Not final, so that release can clear it.
     */
    private IProjectionDelegate delegate;

    public Projection2(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    public Point toScreenLocation(LatLng latLng) {
        return delegate == null ? null : delegate.toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return delegate == null ? null : delegate.fromScreenLocation(point);
    }

    /** Meters that one screen pixel covers at this latitude. */
    public double getMetersPerPixel(double latitude) {
        // A result of 0 means there is no delegate, so callers that divide by it must check first.
        return delegate == null ? 0 : delegate.metersPerPixel(latitude);
    }

    public VisibleRegion getVisibleRegion() {
        return delegate == null ? null : delegate.getVisibleRegion();
    }

    /** Lets go of the map: later calls answer null or 0. */
    public void release() {
        delegate = null;
    }
}
