/*
 * Receives a marker with its list of stops through addRoutes, and a clear request.
 */
package app.map.route.listener;

import app.map.route.info.MarkerInfo;
import app.map.route.info.StopInfo;

import java.util.ArrayList;

public interface RouteCallback {
    void addRoutes(MarkerInfo marker, ArrayList<StopInfo> stops);

    void clear();
}
