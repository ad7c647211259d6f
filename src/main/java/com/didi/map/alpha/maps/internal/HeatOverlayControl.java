/*
 * Forwards heat overlay operations to an IHeatOverlayDelegate and skips each one when the delegate
 * is null. Unlike CircleControl it has no exit(), so the delegate is null only if it was
 * constructed that way.
 */
package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatOverlay;
import app.map.overlay3.WeightedLatLng;

/** Hands a heat overlay's calls to the map side of the heat overlays. */
public final class HeatOverlayControl {
    private IHeatOverlayDelegate delegate;

    public HeatOverlayControl(IHeatOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public HeatOverlay addHeatOverlay(HeatMapOptions options) {
        // Passes itself so the delegate can tie the new overlay to this control; returns null
        // without a delegate.
        return delegate == null ? null : delegate.addHeatOverlay(options, this);
    }

    public void remove(String heatMapId) {
        if (delegate != null) {
            delegate.remove(heatMapId);
        }
    }

    public void updateData(String id, List<WeightedLatLng> list) {
        if (delegate != null) {
            delegate.updateData(id, list);
        }
    }

    public void updateData(List<WeightedLatLng> list) {
        if (delegate != null) {
            delegate.updateData(list);
        }
    }
}
