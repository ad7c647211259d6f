/*
 * Presents a HeatOverlay as a DataOverlay by forwarding id, removal and data updates. Each update
 * converts the weighted point list through CoordinateConverter.convertList before handing it to
 * the target.
 */
package app.map.adapter;

import java.util.List;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.DataOverlay;
import app.map.overlay3.HeatOverlay;
import app.marker.WeightedLatLng;

public class HeatOverlayAdapter implements DataOverlay {
    public HeatOverlay target;

    public HeatOverlayAdapter(HeatOverlay target) {
        this.target = target;
    }

    @Override
    public String getId() {
        if (target == null) {
            // With no target, the id is an empty string rather than null, unlike the other
            // adapters in this package.
            return "";
        }
        return target.getId();
    }

    @Override
    public void remove() {
        if (target == null) {
            return;
        }
        target.remove();
    }

    @Override
    public void updateData(List<WeightedLatLng> data) {
        if (target == null) {
            return;
        }
        // The whole list is converted in one call and replaces the target's data.
        target.setData(CoordinateConverter.convertList(data));
    }
}
