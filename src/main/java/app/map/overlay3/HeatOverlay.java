/*
 * Handle for one heat map, pairing its id with the HeatOverlayControl that draws it. setData and
 * remove forward to that control under the id, and setData leaves the stored options unchanged.
 */
package app.map.overlay3;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.HeatOverlayControl;

import java.util.List;

public class HeatOverlay {
    public final HeatOverlayControl control;
    public String id;
    public HeatMapOptions options;

    public HeatOverlay(@NonNull HeatOverlayControl control, String id, HeatMapOptions options) {
        this.control = control;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public void setData(List<WeightedLatLng> data) {
        control.updateData(id, data);
    }

    public void remove() {
        control.remove(id);
    }
}
