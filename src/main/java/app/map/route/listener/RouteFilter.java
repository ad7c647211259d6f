/*
 * Decides whether to accept a map marker together with its StopInfo.
 */
package app.map.route.listener;

import app.marker.CarMarker;
import app.map.route.info.StopInfo;

public interface RouteFilter {
    boolean accept(CarMarker marker, StopInfo info);
}
