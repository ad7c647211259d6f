/*
 * Lets the scene owner handle clicks on POI markers, given both the marker and its data.
 */
package app.map.poi.select.listener;

import app.map.poi.select.model.PoiItem;
import app.marker.CarMarker;

public interface PoiClickListener {

    boolean onMarkerClick(CarMarker marker, PoiItem data);
}
