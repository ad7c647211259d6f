// Stand-in for the in-house map engine's alpha animation.
package com.didi.map.core.animation;

public class MapAlphaAnimation extends MapAnimation {
    private final float fromAlpha;
    private final float toAlpha;

    public MapAlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void apply(float fraction) {
        if (propertyListener != null) {
            propertyListener.setAlpha(lerp(fromAlpha, toAlpha, fraction));
        }
    }
}
