/*
 * Gson-mapped reply for drop-off recommendations, holding recommended end points, reverse-geocode
 * candidates for snapping, fence data and country data. Each accessor copies this response's
 * searchId onto the PoiInfo objects it returns, and onto their base_info when present, changing
 * the parsed lists in place. getAbsorbPoint picks the point to snap to, preferring a flagged
 * recommendation over the first geocode result.
 */
package app.map.poi.route.search;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.GeoFence;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;

public class DropOffRecResponse extends HttpResultBase {

    @SerializedName("city")
    public String city;
    @SerializedName("country_id")
    public int countryId = -1;
    @SerializedName("city_id")
    public int cityId = -1;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("lang")
    public String language;
    @SerializedName("rec_end_points")
    public ArrayList<PoiInfo> recEndPoints;

    //可以吸附到的list
    @SerializedName("rgeo_result")
    public ArrayList<PoiInfo> result;
    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;
    /**
     * 是否有全球推荐吸附点的资格
     */
    @SerializedName("global_recommend_absorb")
    public int globalRecommendAbsorb;
    /**
     * country_code
     */
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    @SerializedName("geofence")
    public GeoFence geoFence;

    //吸附策略
    public PoiInfo getAbsorbPoint() {
        // Walks the recommended points in order, tagging each one it visits, and stops at the
        // first whose base_info has is_recommend_absorb equal to 1. For [A, B(flag 1), C], A and B
        // are tagged, B is returned and C is not tagged.
        PoiInfo poiInfo = null;
        if (!CollectionUtils.isEmpty(recEndPoints)) {
            for (PoiInfo info : recEndPoints) {
                info.searchId = searchId;
                if (info.hasBaseInfo()) {
                    info.base_info.searchId = searchId;
                }
                if (info.hasBaseInfo() && info.base_info.is_recommend_absorb == 1) {
                    poiInfo = info;
                    break;
                }
            }
        }

        // With no flagged recommendation, falls back to the first reverse-geocode result; if both
        // lists are empty, the method returns null.
        if (poiInfo == null && !CollectionUtils.isEmpty(result)) {
            poiInfo = result.get(0);
        }

        // Tags the chosen point itself, which covers the fallback path; its base_info is not
        // updated here.
        if (poiInfo != null) {
            poiInfo.searchId = searchId;
        }

        return poiInfo;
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
            if (poiInfo.hasBaseInfo()) {
                poiInfo.base_info.searchId = searchId;
            }
        }
        return recEndPoints;
    }

    /**
     * get result points
     */
    public ArrayList<PoiInfo> getResultPoints() {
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
}
