/*
 * Operations of a route marker animator: start, jump to a point, queue points, tear down, and
 * expose the marker.
 */
package app.route.anim;

import app.map.overlay3.Marker2;

import java.util.List;

public interface RouteAnimatorContract {
    public void start(RouteParams params, RoutePoint point);

    public void updatePoint(RoutePoint point, boolean isEnter);

    public void addPoints(List<RoutePoint> pointList);

    public void destroy();

    public Marker2 get();

}
