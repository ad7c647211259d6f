/*
 * Forwards heat-map calls to a DataOverlay and guards each one against a null delegate: getId
 * returns an empty string, and the other methods do nothing.
 */
package app.marker;

import app.map.overlay.DataOverlay;

import java.util.List;

public class HeatMapWrapper {

    public DataOverlay delegate;

    public HeatMapWrapper(DataOverlay overlay) {
        delegate = overlay;
    }

    public String getId() {
        if (delegate == null) {
            return "";
        }
        return delegate.getId();
    }

    public void updateData(List<WeightedLatLng> heatMapLatLngList) {
        // A null list is ignored rather than passed on, so the existing data stays as it was.
        if (heatMapLatLngList == null || delegate == null) {
            return;
        }

        delegate.updateData(heatMapLatLngList);
    }

    public void remove() {
        if (delegate == null) {
            return;
        }

        delegate.remove();
    }
}
