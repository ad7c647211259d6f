// Stand-in for the in-house map engine's scale animation.
package com.didi.map.core.animation;

public class MapScaleAnimation extends MapAnimation {
    private final float fromX, toX, fromY, toY;

    public MapScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void apply(float fraction) {
        if (propertyListener != null) {
            propertyListener.setScale(lerp(fromX, toX, fraction), lerp(fromY, toY, fraction));
        }
    }
}
