/*
 * Gson-mapped recommendation response with result POIs, recommended start points, fences and
 * station data. The getters copy searchId onto PoiInfo items as they read them. getAbsorbPoint
 * prefers a recommended start point and falls back to the first result. countryId and cityId start
 * at -1 when their keys are absent.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;

/**
 * 围栏上车点推荐字段
 */
public class RecommendInfo extends HttpResultBase {

    @SerializedName("lang")
    public String language;

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    @SerializedName("rgeo_result")
    public ArrayList<PoiInfo> result;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("city")
    public String city;

    @SerializedName("country_id")
    public int countryId = -1;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("city_id")
    public int cityId = -1;

    // 默认为 0
    @SerializedName("rec_ripple")
    public int recomRipple = 0;

    // 灰样式推荐点
    @SerializedName("gray_start_points")
    public ArrayList<PoiInfo> grayStartPoints;

    // 推荐上车点
    @SerializedName("rec_start_points")
    public ArrayList<PoiInfo> recStartPoints;

    // 围栏
    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;

    // 推荐目的地
    @SerializedName("rec_destination")
    public ArrayList<PoiInfo> recDestination;

    @SerializedName("special_poi_info")
    public SpecialPoiGuidance specialPoiGuidance;

    // 特殊的 POI 点 id
    @SerializedName("special_poi_list")
    public String specialPoiList;

    @SerializedName("relocate_msg")
    public String carPoolExtraMsg;

    @SerializedName("walk_guide_points")
    public ArrayList<PoiInfo> walkGuidePoints;

    @SerializedName("station_info")
    public StationInfo stationInfo;

    @SerializedName("station_info_v2")
    public StationCardData stationInfoV2;

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    @SerializedName("pickup_shift_box_info")
    public DepartureCardInfo depatureRecCardInfor;

    /**
     * Looks only at index 0. Returns null if the list is null or empty, or if that entry is null.
     * Otherwise it stamps searchId on the PoiInfo and, when hasBaseInfo is true, on its base_info.
     */
    public PoiInfo getFirstResult() {
        PoiInfo poiInfo = null;
        if (!CollectionUtils.isEmpty(result)) {
            poiInfo = result.get(0);
        }
        if (poiInfo != null) {
            poiInfo.searchId = searchId;
            if (poiInfo.hasBaseInfo()) {
                poiInfo.base_info.searchId = searchId;
            }
        }
        return poiInfo;
    }

    /**
     * Stamps searchId in place on every non-null entry and its base_info. It returns the same list
     * instance, including when the list is null or empty.
     */
    public ArrayList<PoiInfo> getResultList() {
        if (CollectionUtils.isEmpty(result)) {
            return result;
        }
        PoiInfo poiInfo;
        for (Object anResult : result) {
            poiInfo = (PoiInfo) anResult;
            if (poiInfo != null) {
                poiInfo.searchId = searchId;
                if (poiInfo.hasBaseInfo()) {
                    poiInfo.base_info.searchId = searchId;
                }
            }
        }
        return result;
    }


    // 选出一个能吸过去的点，推荐点中没有时取第一个结果
    public PoiInfo getAbsorbPoint() {
        PoiInfo poiInfo = null;

        // getRecStartPoints has already stamped every recommended point, including those after a
        // match. Example: for points A with is_recommend_absorb 0 and B with 1, B is returned. If
        // no point has 1, or the list is empty, the first result is returned instead, and that may
        // be null.
        if (!CollectionUtils.isEmpty(getRecStartPoints())) {
            for (PoiInfo anResult : getRecStartPoints()) {
                anResult.searchId = searchId;
                if (anResult.hasBaseInfo() && anResult.base_info.is_recommend_absorb == 1) {
                    poiInfo = anResult;
                    break;
                }
            }
        }
        return poiInfo == null ? getFirstResult() : poiInfo;
    }

    /**
     * Stamps searchId on each point but, unlike getResultList, not on base_info. A null or empty
     * list comes back unchanged.
     */
    public ArrayList<PoiInfo> getRecStartPoints() {
        if ((!CollectionUtils.isEmpty(recStartPoints))) {
            for (PoiInfo pointInfo : recStartPoints) {
                pointInfo.searchId = searchId;
            }
            return recStartPoints;
        } else
            return recStartPoints;

    }


}
