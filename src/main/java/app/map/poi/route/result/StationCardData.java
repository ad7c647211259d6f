/*
 * Holds a hub's station card as parsed from JSON, with SerializedName mapping the snake_case keys
 * onto the fields. Its three lookups each walk stationList in order, skip null entries and treat a
 * missing list as empty. They give the names, the station marked as selected, and a station found
 * by its name.
 */
package app.map.poi.route.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A part of a POI server answer that the address pages pass on as they get it: the stations of a
 * hub (an airport, a railway station) with their pick-up areas, and the station card's texts.
 */
public class StationCardData implements Serializable {
    @SerializedName("station_list")
    public ArrayList<StationFencePoi> stationList;

    @SerializedName("top_title")
    public String topTitle;

    @SerializedName("bottom_text")
    public String bottomText;

    @SerializedName("exit_text")
    public String exitext;

    @SerializedName("welcome_text")
    public String welcomeText;

    @SerializedName("welcome_text_v2")
    public String welcomeTextV2;

    @SerializedName("station_icon_v2")
    public String stationIconV2;

    /**
     * The stations' names in list order; empty without a list.
     */
    public List<String> getStationNames() {
        List<String> names = new ArrayList<>();
        if (stationList != null) {
            for (StationFencePoi station : stationList) {
                if (station != null) {
                    // A station without a name still adds a null entry, so there is one entry for
                    // every non-null station.
                    names.add(station.name);
                }
            }
        }
        return names;
    }

    /**
     * The station the server marks as selected ("1"), or null.
     */
    public StationFencePoi getCurrentStation() {
        if (stationList != null) {
            for (StationFencePoi station : stationList) {
                // The first station marked "1" wins; any later station with the same mark is never
                // reached.
                if (station != null && "1".equals(station.defaultelected)) {
                    return station;
                }
            }
        }
        return null;
    }

    public StationFencePoi findStationByName(String name) {
        if (stationList != null) {
            for (StationFencePoi station : stationList) {
                // TextUtils.equals lets a null name match a station whose name is null, and the
                // first match is returned.
                if (station != null && TextUtils.equals(station.name, name)) {
                    return station;
                }
            }
        }
        return null;
    }
}
