/*
 * Gson-mapped reply to an end-point recommendation request, carrying reverse-geocode results,
 * recommended end points, fence, station and country data. The three getters return PoiInfo
 * objects from the parsed lists after writing this response's searchId into them, so callers get
 * items tagged with the search that produced them. The lists are changed in place and returned,
 * not copied.
 */
package app.map.poi.route.guide;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.GeoFence;
import app.map.poi.route.result.SpecialPoiGuidance;
import app.map.poi.route.result.StationInfo;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;

/**
 * 终点字段
 */
public class EndRecResponse extends HttpResultBase {

    /**
     * Defaults to -1 so a reply without city_id can be told apart from a real id; countryId below
     * follows the same rule.
     */
    @SerializedName("city_id")
    public int cityId = -1;
    @SerializedName("rec_ripple")
    public int recomRipple = 0;
    @SerializedName("lang")
    public String language;
    @SerializedName("rec_destination")
    public ArrayList<PoiInfo> recDestination;

    @SerializedName("rgeo_result")
    public ArrayList<PoiInfo> result;

    @SerializedName("station_info")
    public StationInfo stationInfo;
    /**
     * 主场景是否需要展示alight Info信息
     */
    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;
    @SerializedName("city")
    public String city;
    @SerializedName("rec_end_fence_info")
    public FenceInfo endFenceInfo;
    @SerializedName("search_id")
    public String searchId;

    @SerializedName("rec_end_points")
    public ArrayList<PoiInfo> recEndPoints;
    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;
    @SerializedName("special_poi_info")
    public SpecialPoiGuidance specialPoiGuidance;

    @SerializedName("country_id")
    public int countryId = -1;
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("special_poi_list")
    public String specialPoiList;

    @SerializedName("geofence")
    public GeoFence geoFence;

    /**
     * Takes the first reverse-geocode entry and stamps searchId onto that entry only; the other
     * entries stay as parsed. Returns null when the list is empty or its first element is null.
     */
    public PoiInfo getFirstResult() {
        PoiInfo poiInfo = null;
        if (!CollectionUtils.isEmpty(result)) {
            poiInfo = result.get(0);
        }
        if (poiInfo != null) {
            poiInfo.searchId = searchId;
        }
        return poiInfo;
    }

    /**
     * get result points
     */

    public ArrayList<PoiInfo> getResultPoints() {
        // When CollectionUtils reports the list empty, it is returned unchanged, so a field Gson
        // left null because the key was absent comes back to the caller as null.
        if (CollectionUtils.isEmpty(result)) {
            return result;
        }
        for (PoiInfo poiInfo : result) {
            poiInfo.searchId = searchId;
        }
        return result;
    }

    /**
     * get result recommend end points
     */
    public ArrayList<PoiInfo> getRecEndPoints() {
        if (CollectionUtils.isEmpty(recEndPoints)) {
            return recEndPoints;
        }
        for (PoiInfo poiInfo : recEndPoints) {
            poiInfo.searchId = searchId;
        }
        return recEndPoints;
    }
}
