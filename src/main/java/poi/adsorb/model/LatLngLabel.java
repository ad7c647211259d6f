/*
 * Pairs a coordinate with a text label; the constructor stores both as given, nulls included.
 */
package poi.adsorb.model;

import com.didi.common.map.model.LatLng;

public class LatLngLabel {

    public LatLng latLng;

    public String label;

    public LatLngLabel(LatLng latLng, String label) {
        this.latLng = latLng;
        this.label = label;
    }
}
