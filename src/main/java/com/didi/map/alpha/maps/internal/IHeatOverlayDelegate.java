/*
 * Contract for the map-side heat overlays: one method creates an overlay for the calling control,
 * and the others remove it or replace its weighted points, with updateData offered with and
 * without an overlay id.
 */
package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatOverlay;
import app.map.overlay3.WeightedLatLng;

/** The map side of the heat overlays that a {@link HeatOverlayControl} hands its calls to. */
public interface IHeatOverlayDelegate {
    HeatOverlay addHeatOverlay(HeatMapOptions options, HeatOverlayControl control);
    void remove(String heatMapId);
    void updateData(String id, List<WeightedLatLng> list);
    void updateData(List<WeightedLatLng> list);
}
