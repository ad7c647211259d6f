/*
 * Query answer: markers loaded for a location, or an empty result.
 */
package app.map.marker.listener;

import app.gps.LocationInfo;

import app.map.marker.model.MarkerInfo;

import java.util.ArrayList;

public interface QueryCallback {
    void onLoaded(LocationInfo siteLocation, ArrayList<MarkerInfo> siteList);

    void onEmpty();
}
