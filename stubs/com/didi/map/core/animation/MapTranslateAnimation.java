// Stand-in for the in-house map engine's translate animation: from the overlay's position to the
// target.
package com.didi.map.core.animation;

import com.didi.map.core.point.GeoPoint;

public class MapTranslateAnimation extends MapAnimation {
    private final GeoPoint target;

    public MapTranslateAnimation(GeoPoint target) {
        this.target = target;
    }

    @Override
    public void apply(float fraction) {
        applyPosition(from, target, fraction);
    }
}
