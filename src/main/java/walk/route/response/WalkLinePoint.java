/*
 * Gson target for one latitude/longitude pair of a walk line; missing fields stay 0.0.
 */
package walk.route.response;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalkLinePoint implements Serializable {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;        

    public WalkLinePoint() {

    }

    public LatLng toLatLng() {
        // LatLng takes latitude first, then longitude.
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        return "WalkLinePoint{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
