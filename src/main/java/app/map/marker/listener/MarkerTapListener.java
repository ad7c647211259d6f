/*
 * Tap contract whose boolean result MarkerLayer hands back to the map.
 */
package app.map.marker.listener;

import app.marker.CarMarker;

import app.map.marker.model.MarkerInfo;

public interface MarkerTapListener {
    boolean onMarkerClick(CarMarker carMarker, MarkerInfo markerInfo);
}
