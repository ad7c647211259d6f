/*
 * Serializable Gson model that pairs a car type string and its description with the PoiInfo start
 * point for that type.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;

public class CarTypePoint implements Serializable{
    @SerializedName("car_type")
    public String carType;

    @SerializedName("start_point_info")
    public PoiInfo startPointInfo;

    @SerializedName("car_desc")
    public String carDesc;
}
