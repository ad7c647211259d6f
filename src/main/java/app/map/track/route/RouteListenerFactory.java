/*
 * Gives each map context a new RouteTrackManager as its RouteListener.
 */
package app.map.track.route;

import app.map.control2.NaviMap;

public class RouteListenerFactory {
  public static final RouteListener create(NaviMap mapContext) {
    return new RouteTrackManager(mapContext);
  }
}
