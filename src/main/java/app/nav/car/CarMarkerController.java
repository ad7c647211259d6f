/*
 * Defines the car marker layer: tagged markers on a map, the first of which is the car, plus the
 * animation settings that move that car along a route.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.marker.CarMarker;
import app.marker.MarkerOptions3;

/**
 * The car marker layer of the route line: the car's markers by tag, and the car moved along its
 * route to each node it is given.
 */
public interface CarMarkerController {
    void setListener(RouteListener listener);

    /** The time in ms given to the move to one node. */
    void setDuration(int interval);

    /**
     * Moves the car to this node and reports the route ahead through the listener given to
     * setListener.
     */
    void moveTo(PathNode node);

    /** Adds the marker under this tag, or gives the one already there these options. */
    void addOrUpdateMarker(String tag, MarkerOptions3 options);

    void setAutoFollow(boolean autoFollow);

    void setPath(List<LatLng> points);

    /**
     * Stops the car's animation and takes every marker off the map.
     */
    void destroy();

    /** The car: the first marker added; null before. */
    CarMarker getCarMarker();
}
