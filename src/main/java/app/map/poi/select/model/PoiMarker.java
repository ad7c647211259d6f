/*
 * Pairs a map marker with the POI item it currently displays.
 */
package app.map.poi.select.model;

import app.marker.CarMarker;

public class PoiMarker {

    public CarMarker marker;
    public PoiItem item;
}
