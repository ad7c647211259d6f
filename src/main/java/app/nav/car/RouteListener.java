/*
 * Receives route line updates from a car animator: onPoints trims the current window, and
 * onPointsUpdated replaces it.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Told the route line ahead of the car as it moves: the points from the car to the end of the
 * window already sent, or a new window with the rest of the route after it.
 */
public interface RouteListener {
    void onPoints(List<LatLng> points);

    void onPointsUpdated(List<LatLng> points, List<LatLng> remainPoints);
}
