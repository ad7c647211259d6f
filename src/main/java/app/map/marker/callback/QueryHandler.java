/*
 * Contract for starting a query at a location, answered through a LoadCallback.
 */
package app.map.marker.callback;

import app.gps.LocationInfo;

public interface QueryHandler {
    void query(LocationInfo location, LoadCallback loadCallback);
}
