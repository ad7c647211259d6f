/*
 * An immutable holder of four corner positions. The constructor takes them as nearRight, farRight,
 * nearLeft, farLeft, so callers must pass them in that order or the corners swap.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

/**
 * The four corners of the map's visible area.
 */
public final class VisibleRegion2 {
    public final LatLng nearRight;
    public final LatLng farRight;
    public final LatLng nearLeft;
    public final LatLng farLeft;

    public VisibleRegion2(LatLng nearRight, LatLng farRight, LatLng nearLeft, LatLng farLeft) {
        this.nearRight = nearRight;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.farLeft = farLeft;
    }
}
