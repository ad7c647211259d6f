/*
 * Builds analytics payloads for the drop-off confirmation flow and sends each one through
 * trackEvent, which passes the event id and map to Omega.trackEvent. Each public method fills a
 * fresh HashMap. It skips a group of fields when the object they come from is null, or when a POI
 * fails isValid. A getter may still put null values.
 */
package app.dropoff.tracking;

import com.didichuxing.omega.sdk.Omega;

import app.address.model2.UserInfo2;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.poi.confirm.LocationRequestParams;

import java.util.HashMap;
import java.util.Map;

public class DropoffTracker {

    /**
     * The select_lat and select_lng keys are added only when recPoi is non-null, but search_id is
     * always put, even when it is null.
     */
    public static void trackNoRecPoi(BaseInfo recPoi, String searchId) {
        Map<String, Object> map = new HashMap();
        if (recPoi != null) {
            map.put("select_lat", recPoi.lat);
            map.put("select_lng", recPoi.lng);
        }
        map.put("search_id", searchId);
        trackEvent("tech_dropoff_confirm_no_rec_poi", map);
    }

    public static void trackDropoffPoint(LocationRequestParams locationRequestParams, PoiInfo recPoiInfo, PoiInfo selectRecPoiInfo) {
        Map<String, Object> map = new HashMap();
        if (locationRequestParams != null && locationRequestParams.extras != null) {
            UserInfo2 extras = locationRequestParams.extras;
            map.put("passenger_id", extras.getUserId());
            map.put("phone", extras.getPhone());
        }
        // 用于被选中的点位
        if (recPoiInfo != null && recPoiInfo.isValid()) {
            map.put("rec_poiid", recPoiInfo.base_info.poi_id);
            map.put("rec_poi_display_name", recPoiInfo.base_info.displayname);
        }
        if (selectRecPoiInfo != null && selectRecPoiInfo.isValid()) {
            map.put("poi_display_name", selectRecPoiInfo.base_info.displayname);
        }
        trackEvent("dropoff_point_ck", map);
    }

    /**
     * is_show_all_rec_poi is 1 only when at least one POI is shown and the shown count equals the
     * total. For example, 3 of 3 gives 1, while 2 of 3 or 0 of 0 gives 0.
     */
    public static void trackBestViewConfirm(int allCount, int allRecPoiCount) {
        Map<String, Object> map = new HashMap();
        map.put("show_rec_poi_count", allCount);
        map.put("all_rec_poi_count", allRecPoiCount);
        map.put("is_show_all_rec_poi", allCount > 0 && allRecPoiCount == allCount ? 1 : 0);
        trackEvent("tech_dropoff_confirm_bestview", map);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
