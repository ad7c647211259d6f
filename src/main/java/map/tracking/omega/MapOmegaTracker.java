/*
 * Reports map and pickup-point events through Omega.trackEvent, with one static method for each
 * event. Each method builds a new HashMap of parameters from its arguments, adds optional fields
 * only when their source is present, and sends the map under a fixed event name. The four
 * recommend events share buildRecommendParams for their POI fields, and putPassengerInfo adds
 * rider fields from a RideContext. Some methods also read, at call time, the last device location,
 * the map camera, the drag count held by DepartureManager and the absorb setting.
 */
package map.tracking.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.common.framework.components.departure.DepartureManager;
import app.common.departure.map.pickup.departurestate.PinMoveEvent;
import e.g.v.s.g.model.RideContext;
import app.map.util.AdsorbConfig;
import app.map.util.MapUtils;
import app.sdk.core.map.MapController;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;

import java.util.HashMap;

public class MapOmegaTracker {
    /**
     * These are the names of the events sent by the methods below.
     */
    public static final String RECOMMEND_SW = "map_recommend_sw";
    public static final String RECOMMEND_AUTO_ADSORB = "map_recommend_autoAdsorb";
    public static final String RECOMMEND_DRAG = "map_recommend_drag";
    public static final String RECOMMEND_CK = "map_recommend_ck";
    public static final String COM_MAP_REGOTOP_FAIL = "com_map_regotop_fail";
    /**
     * These are the keys of the map that buildRecommendParams builds.
     */
    public static final String RECOMMEND_LOCATION = "recommend_location";
    public static final String RECOMMEND_LNG = "recommend_lng";
    public static final String RECOMMEND_LAT = "recommend_lat";
    public static final String SRCTAG = "srctag";
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final String PIN_MOVE = "pin_move";

    /**
     * Returns null instead of a map when the POI is null or fails isValid; otherwise it returns
     * the name, longitude, latitude and source tag from base_info.
     */
    public static HashMap<String, Object> buildRecommendParams(PoiInfo poiInfo) {
        if (poiInfo == null || !poiInfo.isValid()) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(RECOMMEND_LOCATION, poiInfo.base_info.displayname);
        map.put(RECOMMEND_LNG, poiInfo.base_info.lng);
        map.put(RECOMMEND_LAT, poiInfo.base_info.lat);
        map.put(SRCTAG, poiInfo.base_info.srctag);
        return map;
    }

    public static void trackBaseZoom(double zoomLevel, RideContext rideContext) {
        HashMap<String, Object> params = new HashMap<>();
        // The zoom level goes under "scale", the same key that trackFirstPinShow uses.
        params.put("scale", zoomLevel);
        putPassengerInfo(params, rideContext);
        Omega.trackEvent("map_base_zoom", params);
    }

    public static void trackPoiRequest(LatLng latLng) {
        HashMap<String, Object> map = new HashMap<>();
        // latLng must be non-null, because its fields are read without a check.
        map.put("request_in_lat", latLng.latitude);
        map.put("request_in_lng", latLng.longitude);
        Omega.trackEvent("map_poiinfo_request_event", map);
    }

    public static void trackPoiResponse(LatLng latLng, int status) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the same coordinate keys as the request event and adds the status code.
        map.put("request_in_lat", latLng.latitude);
        map.put("request_in_lng", latLng.longitude);
        map.put("poiinfo_status", status);
        Omega.trackEvent("map_poiinfo_response_event", map);
    }

    public static void trackPinRegoFail(LatLng userLocation, LatLng pinLocation, String phone, int errorCode, String errorMessage) {
        // Sends nothing unless both positions are present. They are sent as their toString text,
        // while phone and error message go in as given, even when null.
        if (userLocation == null || pinLocation == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_loc", userLocation.toString());
        map.put("pin_loc", pinLocation.toString());
        map.put("phone_num", phone);
        map.put("errorcode", errorCode);
        map.put("errormessage", errorMessage);
        Omega.trackEvent(COM_MAP_REGOTOP_FAIL, "", map);
    }

    public static void trackBaseSlide(RideContext rideContext) {
        HashMap<String, Object> params = new HashMap<>();
        putPassengerInfo(params, rideContext);
        Omega.trackEvent("map_base_slide", params);
    }

    public static void trackPinMove(PinMoveEvent event) {
        // A null event sends nothing; otherwise its coordinates, type, method and first-move flag
        // are copied one to one.
        if (event == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("lon", event.lng);
        params.put("lat", event.lat);
        params.put("type", event.type);
        params.put("method", event.method);
        params.put("if_first", event.isFirst);
        Omega.trackEvent(PIN_MOVE, "", params);
    }

    public static void trackHomepagePickup(PoiInfo poiInfo, Context context, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        // POI fields, phone and current location are each added only when available, so this event
        // can be sent with an empty map.
        if (poiInfo != null && poiInfo.isValid()) {
            params.put("search_id", poiInfo.searchId);
            params.put("poi_id", poiInfo.base_info.poi_id);
            params.put("poi_lat", poiInfo.base_info.lat);
            params.put("poi_lng", poiInfo.base_info.lng);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (context != null) {
            // The current position is the last location that LocationManager2 holds for this
            // context, and it is left out when there is none.
            LocationInfo locationInfo = LocationManager2.getInstance(context).getLastLocation();
            if (locationInfo != null) {
                params.put("current_lat", locationInfo.getLatitude());
                params.put("current_lng", locationInfo.getLongitude());
            }
        }
        Omega.trackEvent("map_homepage_recommend_pickup_ck", params);
    }

    public static void trackMapDrag(PoiInfo poiInfo, MapController mapController, boolean fromAbsorb, String phone) {
        HashMap params = new HashMap();
        // POI fields are left out for moves caused by absorption, even when the POI is valid.
        if (poiInfo != null && poiInfo.isValid() && !fromAbsorb) {
            params.put("search_id", poiInfo.searchId);
            params.put("poi_id", poiInfo.base_info.poi_id);
            params.put("poi_lat", poiInfo.base_info.lat);
            params.put("poi_lng", poiInfo.base_info.lng);
        }
        if (mapController != null) {
            // getCameraPosition is called again for each use, and zoom and target are each skipped
            // when it returns null.
            if (mapController.getCameraPosition() != null) {
                params.put("zoom_level", mapController.getCameraPosition().zoom);
            }
            LocationInfo locationInfo = LocationManager2.getInstance(mapController.getContext()).getLastLocation();
            if (locationInfo != null) {
                params.put("current_lat", locationInfo.getLatitude());
                params.put("current_lng", locationInfo.getLongitude());
            }
            LatLng location = mapController.getCameraPosition() != null ? mapController.getCameraPosition().target : null;
            if (location != null) {
                params.put("lat", location.latitude);
                params.put("lng", location.longitude);
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        // Absorbed moves report absorb_type "-1", and manual drags report
        // MapUtils.getNearestRate().
        params.put("absorb_type", fromAbsorb ? "-1" : MapUtils.getNearestRate());
        int mapDragTimes = DepartureManager.getInstance().getMapDragTimes();
        // Manual drags report one more than the stored drag count, so a count of 3 is sent as 4,
        // while absorbed moves send 3.
        params.put("absorb_times", fromAbsorb ? mapDragTimes : mapDragTimes + 1);
        Omega.trackEvent("map_homepage_map_drag", params);
    }

    public static void trackFirstPinShow(Double pinLng, Double pinLat, Double headLng, Double headLat, Long headLocTime, Double scale, Boolean isFollow, RideContext rideContext) {
        HashMap<String, Object> params = new HashMap<>();
        // Pin coordinates and scale are put even when null, while the head fields are added only
        // when present.
        params.put("pin_lng", pinLng);
        params.put("pin_lat", pinLat);
        if (headLng != null) {
            params.put("head_lng", headLng);
        }
        if (headLat != null) {
            params.put("head_lat", headLat);
        }
        if (headLocTime != null) {
            params.put("head_loc_time", headLocTime);
        }
        // isFollow is unboxed, so a null value throws NullPointerException before anything is
        // sent; true is sent as 1 and false as 0.
        params.put("is_follow", isFollow.booleanValue() ? 1 : 0);
        params.put("scale", scale);
        putPassengerInfo(params, rideContext);
        Omega.trackEvent("map_fist_pin_show", params);
    }

    public static void trackDepartureFailReason(String reason, LatLng latLng, String phone, String op) {
        // Nothing is sent without a position, and phone and op are added only when non-empty.
        if (latLng != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reason", reason);
            params.put("lat", latLng.latitude);
            params.put("lng", latLng.longitude);
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
            if (!TextUtils.isEmpty(op)) {
                params.put("op", op);
            }
            Omega.trackEvent("map_departure_fail_reason", params);
        }
    }

    public static void putPassengerInfo(HashMap<String, Object> params, RideContext rideContext) {
        // Does nothing when either argument is null; otherwise it adds three rider fields and
        // replaces any phone value already in the map.
        if (rideContext == null || params == null) {
            return;
        }
        params.put("passenger_id", rideContext.getPassengerId());
        params.put("phone", rideContext.getPhone());
        params.put("product", rideContext.getServiceType());
    }

    public static void trackDeparturePoiInfo(boolean success, boolean recShow, String operation, String fenceId, String searchId, BaseInfo baseInfo) {
        HashMap<String, Object> params = new HashMap<>();
        // POI fields come only from a non-null baseInfo; the remaining fields are always put, even
        // null ones.
        if (baseInfo != null) {
            params.put("poiid", baseInfo.poi_id);
            params.put("lat", baseInfo.lat);
            params.put("lng", baseInfo.lng);
            params.put("srctag", baseInfo.srctag);
            params.put("name", baseInfo.displayname);
            params.put("coordinate", baseInfo.coordinate_type);
            params.put("absorb", baseInfo.is_recommend_absorb);
        }
        params.put("operation", operation);
        params.put("fenceid", fenceId);
        params.put("success", success);
        // byserver records the AdsorbConfig setting at the moment of the call.
        params.put("byserver", AdsorbConfig.isAdsorbEnabled());
        params.put("recshow", recShow);
        params.put("searchid", searchId);
        Omega.trackEvent("android_departure_poi_info", params);
    }

    public static void trackRecommendAutoAdsorb(PoiInfo poiInfo) {
        // Only null is checked here; for a POI that fails isValid, buildRecommendParams returns
        // null and that null is passed on as the parameter map.
        if (poiInfo == null) {
            return;
        }
        HashMap<String, Object> params = buildRecommendParams(poiInfo);
        Omega.trackEvent(RECOMMEND_AUTO_ADSORB, "", params);
    }

    public static void trackRecommendCk(PoiInfo poiInfo) {
        // Works the same as the auto-absorb event but is sent under the click event name.
        if (poiInfo == null) {
            return;
        }
        HashMap<String, Object> params = buildRecommendParams(poiInfo);
        Omega.trackEvent(RECOMMEND_CK, "", params);
    }

    public static void trackRecommendDrag(PoiInfo poiInfo) {
        // Works the same as the auto-absorb event but is sent under the drag event name.
        if (poiInfo == null) {
            return;
        }
        HashMap<String, Object> params = buildRecommendParams(poiInfo);
        Omega.trackEvent(RECOMMEND_DRAG, "", params);
    }

    public static void trackRecommendSw(PoiInfo poiInfo) {
        // Works the same as the auto-absorb event but is sent under the show event name.
        if (poiInfo == null) {
            return;
        }
        HashMap<String, Object> params = buildRecommendParams(poiInfo);
        Omega.trackEvent(RECOMMEND_SW, "", params);
    }
}
