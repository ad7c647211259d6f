/*
 * Pairs a map coordinate with a text label; both fields are public and mutable.
 */
package app.map.state;

import com.didi.common.map.model.LatLng;

public class LatLngLabel {
    public LatLng position;
    public String label;

    public LatLngLabel(LatLng latLng, String str) {
        this.position = latLng;
        this.label = str;
    }
}
