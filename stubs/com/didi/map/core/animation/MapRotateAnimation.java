// Stand-in for the in-house map engine's rotate animation.
package com.didi.map.core.animation;

public class MapRotateAnimation extends MapAnimation {
    private final float fromDegrees, toDegrees, x, y, z;

    public MapRotateAnimation(float fromDegrees, float toDegrees, float x, float y, float z) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void apply(float fraction) {
        if (propertyListener != null) {
            propertyListener.setRotate(lerp(fromDegrees, toDegrees, fraction), x, y, z);
        }
    }
}
