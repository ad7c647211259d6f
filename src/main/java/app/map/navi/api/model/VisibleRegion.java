/*
 * Immutable snapshot of the four corner points and their bounds, all set once by the constructor.
 */
package app.map.navi.api.model;

import com.didi.map.outer.model.LatLng;

import app.map.overlay3.LatLngBounds2;

/**
 * The in-house map's visible area: the geographic points under the view's four corners and the
 * bounds that hold them.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds2 latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds2 latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
