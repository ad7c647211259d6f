/*
 * Defines the contract for moving a car marker node by node along a route and reporting the
 * remaining route line to a RouteListener.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Moves the car marker along its route to each node it is given, telling its listener the route
 * line ahead of the car.
 */
public interface CarAnimator {
    /** The time in ms given to the move to one node. */
    void setDuration(int interval);

    void moveTo(PathNode node);

    /**
     * Stops the running animation; the callback is told once the stop has completed.
     */
    void cancel(CancelCallback callback);

    void setPath(List<LatLng> routePoints);

    void setListener(RouteListener listener);

    /** While paused, only the latest node is kept, and it is moved to on resume. */
    void setAutoFollow(boolean paused);

    void destroy();
}
