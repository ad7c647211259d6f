/*
 * Gson-mapped pair linking a list of integer product categories to the start point suggested for
 * them; toString prints both fields for logging.
 */
package app.map.poi.route.share;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;
import java.util.List;

public class CarTypeStartPointInfo implements Serializable {
    @SerializedName("product_categorys")
    public List<Integer> carType;
    @SerializedName("start_point_info")
    public PoiInfo startPointInfo;

    @Override
    public String toString() {
        return "CarTypeStartPointInfo{" +
                "carType=" + carType +
                ", startPointInfo=" + startPointInfo +
                '}';
    }
}
