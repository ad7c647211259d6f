/*
 * Contract receiving a tapped marker with its data and returning a boolean.
 */
package app.map.marker.callback;

import app.marker.CarMarker;

import app.map.marker.model.MarkerInfo;

public interface MarkerClickHandler {
    boolean onMarkerClick(CarMarker marker, MarkerInfo item);
}
