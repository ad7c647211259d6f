/*
 * Two tests applied to a marker paired with its route stop.
 */
package app.map.route.callback;

import app.map.route.model.RouteStop;
import app.marker.CarMarker;

public interface StopFilter {
    boolean accept(CarMarker marker, RouteStop stop);
    boolean reject(CarMarker marker, RouteStop stop);
}
