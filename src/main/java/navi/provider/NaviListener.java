/*
 * Receives navigation status changes with a reason, and location updates with their source.
 */
package navi.provider;

import navi.route.dynamic.LocationInfo;

public interface NaviListener {

    void onStatusUpdate(String event, int reason, String reasonText);

    void onLocationChanged(LocationInfo location, int locateSource, String from);
}
