/*
 * Combines child animations into one. startAnimation hands each child the set's property listener
 * and the from and to points. From then on the set's own clock calls apply, which passes the same
 * fraction to every child. When a run ends without fillAfter, apply(0f) puts every child back at
 * its start.
 */
package app.map.core;

import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its animations together on the set's clock, duration and interpolator, writing to the
 * set's property listener. Without fillAfter, the overlay goes back to the start values when the
 * set ends.
 */
public class MapAnimationSet extends MapAnimation {
    private final boolean fillAfter;
    /**
     * Children are started and applied in the order they were added.
     */
    private final List<MapAnimation> animations = new ArrayList<>();

    public MapAnimationSet(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void addAnimation(MapAnimation animation) {
        animations.add(animation);
    }

    public void clearAnimations() {
        animations.clear();
    }

    /**
     * Each animation takes the overlay's points and the set's listener; the set draws them.
     */
    @Override
    public boolean startAnimation(GeoPoint from, GeoPoint to) {
        for (MapAnimation animation : animations) {
            animation.setAnimationProperty(propertyListener);
            animation.setAnimationListener(null);
            animation.startAnimation(from, to);
            // Each child is stopped right after it starts, so it keeps its points but only the
            // set's apply moves it.
            animation.stopAnimation();
        }
        return super.startAnimation(from, to);
    }

    @Override
    public void drawAnimation() {
        boolean wasRunning = isRunning();
        super.drawAnimation();
        // wasRunning is read before the frame, so the reset fires only on the frame where the run
        // ends, not on later idle frames.
        if (wasRunning && !isRunning() && !fillAfter) {
            apply(0f);
        }
    }

    @Override
    public void apply(float fraction) {
        for (MapAnimation animation : animations) {
            animation.apply(fraction);
        }
    }
}
