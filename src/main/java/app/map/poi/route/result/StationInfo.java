/*
 * Holds the function areas of the departure's station as parsed from JSON, each an AreaFunction
 * with its recommended points.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A part of a POI server answer that the address pages pass on as they get it: the function
 * areas of the station the departure lies in, and how the page shows them.
 */
public class StationInfo implements Serializable {
    @SerializedName("function_areas")
    public ArrayList<AreaFunction> functionAreas;

    @SerializedName("show_station_info")
    public int showStationInfo;
}
