/*
 * Marker controller for MarkerInfo items, adding an addItem entry point.
 */
package app.map.marker.layer;

import app.map.marker.model.MarkerInfo;

import e.g.j.k.h.e.overlay.MarkerController;

public interface MarkerLayerCallback extends MarkerController<MarkerInfo> {
    void addItem(MarkerInfo item);
}
