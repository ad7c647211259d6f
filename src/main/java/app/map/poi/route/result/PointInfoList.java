/*
 * Serializable wrapper whose all_type_point_info list holds one CarTypePoint per entry.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointInfoList  implements Serializable {
    //所有车型上车点
    @SerializedName("all_type_point_info")
    public List<CarTypePoint> allPoints;

}
