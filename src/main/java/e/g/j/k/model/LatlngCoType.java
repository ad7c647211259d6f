/*
 * Pairs a coordinate with its coordinate type string; toString prints both fields.
 */
package e.g.j.k.model;

import com.didi.common.map.model.LatLng;

public class LatlngCoType {
    public LatLng latLng;
    public String coType;

    @Override
    public String toString() {
        return "LatlngCotype{" + "latLng=" + latLng + ", coType='" + coType + '\'' + '}';
    }
}
