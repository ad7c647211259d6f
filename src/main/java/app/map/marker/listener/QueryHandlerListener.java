/*
 * Starts a marker query for a location; the answer arrives through QueryCallback.
 */
package app.map.marker.listener;

import app.gps.LocationInfo;

public interface QueryHandlerListener {
    void query(LocationInfo location, QueryCallback queryCallback);
}
