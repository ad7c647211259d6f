// Stand-in for the in-house map engine's emerge animation: the overlay comes out of the center
// point to its own position.
package com.didi.map.core.animation;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

public class MapEmergeAnimation extends MapAnimation {
    private final GeoPoint center;

    public MapEmergeAnimation(LatLng center) {
        this.center = center == null ? null
                : new GeoPoint((int) Math.round(center.latitude * 1e6), (int) Math.round(center.longitude * 1e6));
    }

    @Override
    public void apply(float fraction) {
        applyPosition(center, to != null ? to : from, fraction);
    }
}
