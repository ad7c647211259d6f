/*
 * Callback contract for a location query: results with their location, or none found.
 */
package app.map.marker.callback;

import app.gps.LocationInfo;

import app.map.marker.model.MarkerInfo;

import java.util.ArrayList;

public interface LoadCallback {
    void onLoaded(LocationInfo location, ArrayList<MarkerInfo> items);

    void onEmpty();
}
