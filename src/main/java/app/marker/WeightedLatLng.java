/*
 * A mutable pair of a coordinate and a weight, used as the point type for heat-map data. Neither
 * value is validated.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

public class WeightedLatLng {

    public LatLng position;
    public double intensity;

    public WeightedLatLng(LatLng position, double intensity) {
        this.position = position;
        this.intensity = intensity;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public double getIntensity() {
        return intensity;
    }
}
