/*
 * Static helpers that turn route geometry into car headings, leaving the angle math to AngleUtil
 * and wrapping each result so callers can tell a real bearing from none.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

import mapbusiness.slidingmarker.AngleUtil;

/**
 * The car's heading for an animation step: along the route segment the step is on when it moves
 * on or joins the route, otherwise from the car towards the step's position.
 */
public final class HeadingCalculator {
    private HeadingCalculator() {
    }

    public static HeadingResult computeAnimateHeading(List<LatLng> route, LatLng car, AnimationStep step,
            boolean toRoad) {
        // Without a step position there is nothing to aim at, so the result is invalid, with
        // heading 0.
        if (step == null || step.position == null) {
            return new HeadingResult(false, 0);
        }
        if ((toRoad || step.status == RoadStatus.ON_ROAD) && route != null && route.size() > 1
                && step.index >= 0 && step.index < route.size()) {
            // Clamps to the last segment: on a 5-point route, index 4 (the final point) uses
            // points 3 to 4, so the last point still has a direction.
            int i = Math.min(step.index, route.size() - 2);
            return bearing(route.get(i), route.get(i + 1));
        }
        // Off-route steps, a route of fewer than two points, or an index outside the route fall
        // back to the bearing from the car to the step.
        return bearing(car, step.position);
    }

    /** The angle equal to to (modulo 360) that is nearest from. */
    public static float unwrapAngle(float from, float to) {
        return AngleUtil.shortestDelta(from, to);
    }

    private static HeadingResult bearing(LatLng a, LatLng b) {
        // Missing or coincident points have no direction, so the result is marked invalid rather
        // than reporting 0 degrees.
        if (a == null || b == null || (a.latitude == b.latitude && a.longitude == b.longitude)) {
            return new HeadingResult(false, 0);
        }
        return new HeadingResult(true, AngleUtil.bearingBetween(a, b));
    }
}
