/*
 * Gson response of a reverse-geocode and recommendation request: geocoded POIs, recommended start
 * points and destinations, city and country data, station and fence info, and start points per
 * product category. The helpers write the response-level searchId onto each PoiInfo, and onto its
 * base_info when present, before handing points out. pickRecStartPoint reduces everything to the
 * one start point to use.
 */
package app.map.poi.route.share;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.StationInfo;

import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendResult extends HttpResultBase {
    @SerializedName("rgeo_result")
    public ArrayList<PoiInfo> result;

    @SerializedName("rec_start_points")
    public ArrayList<PoiInfo> recStartPoints;

    @SerializedName("rec_destination")
    public ArrayList<PoiInfo> recDestination;

    @SerializedName("search_id")
    public String searchId;

    /**
     * Gson builds this object through the no-arg constructor, so a field missing from the response
     * keeps -1 rather than 0.
     */
    @SerializedName("country_id")
    public int countryId = -1;

    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("city")
    public String city;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("lang")
    public String language;

    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId;

    /**
     * 是否开启站点信息展示
     */
    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    @SerializedName("station_info")
    public StationInfo stationInfo;

    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    public RecommendResult() {
    }

    /**
     * Returns the first recommended start point whose base_info has is_recommend_absorb == 1, else
     * the first geocoded result, else null. E.g. with recommendations flagged 0, 1, 1 the second
     * is returned; the loop breaks there, so the third never gets searchId.
     */
    public PoiInfo pickRecStartPoint() {
        PoiInfo rec = null;

        if (!CollectionUtils.isEmpty(recStartPoints)) {
            for (PoiInfo poiInfo : recStartPoints) {
                poiInfo.searchId = searchId;
                if (poiInfo.hasBaseInfo()) {
                    poiInfo.base_info.searchId = searchId;
                }
                if (poiInfo.hasBaseInfo() && poiInfo.base_info.is_recommend_absorb == 1) {
                    rec = poiInfo;
                    break;
                }
            }
        }

        if (rec == null && !CollectionUtils.isEmpty(result)) {
            rec = result.get(0);
        }

        // A geocoded fallback gets only its top-level searchId here; its base_info is not stamped
        // by this method.
        if (rec != null) {
            rec.searchId = searchId;
        }

        return rec;
    }

    /**
     * 地址逆解析的结果
     */
    public ArrayList<PoiInfo> getResultsWithSearchId() {
        // A null or empty list is returned as is; otherwise elements are changed in place and the
        // same list is returned.
        if (CollectionUtils.isEmpty(result)) {
            return result;
        }

        for (PoiInfo poiInfo : result) {
            poiInfo.searchId = searchId;
            if (poiInfo.hasBaseInfo()) {
                poiInfo.base_info.searchId = searchId;
            }
        }

        return result;
    }

    /**
     * 推荐的起点
     */
    public ArrayList<PoiInfo> getRecStartPointsWithSearchId() {
        if (CollectionUtils.isEmpty(recStartPoints)) {
            return recStartPoints;
        }

        for (PoiInfo poiInfo : recStartPoints) {
            poiInfo.searchId = searchId;
            if (poiInfo.hasBaseInfo()) {
                poiInfo.base_info.searchId = searchId;
            }
        }

        return recStartPoints;
    }
}
