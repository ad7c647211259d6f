/*
 * Builds analytics parameters for the parking scene and sends them through Omega.trackEvent.
 * trackPageEvent turns the entrance type into a scene code. It then adds order, phone and address
 * data from the entry info and the user's last known location.
 */
package parking.scene.track;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.map.poi.route.BaseInfo;
import app.map.poi.route.detail.RequestParam;
import app.map.card.support.LocationHelper;
import parking.scene.model.EntranceInfo;
import parking.scene.model.PageTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * 停车区场景打点工具
 */
public class PageTracker {

    public static int pageToSceneCode(String entranceType) {
        // Null or unknown types give -1; for example "wait_rsp_page" gives 2. Matching is
        // case-sensitive, unlike the equalsIgnoreCase check in isNotMainPage.
        int sceneCode = -1;
        if (entranceType == null) {
            return sceneCode;
        }
        switch (entranceType) {
            case PageTypes.MAIN_PAGE:
                sceneCode = 1;
                break;
            case PageTypes.WAIT_RSP_PAGE:
                sceneCode = 2;
                break;
            case PageTypes.PASSENGER_SHARE_TRACK_PAGE:
                sceneCode = 3;
                break;
            default:
                break;
        }
        return sceneCode;
    }

    public static void trackPageEvent(String entranceType, String searchId, EntranceInfo entranceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("search_id", searchId);
        params.put("sence", pageToSceneCode(entranceType));
        // Each source is null-checked, so missing entry info, order info, address, context or
        // location just leaves those keys out.
        if (entranceInfo != null) {
            params.put("order_id", entranceInfo.orderId);
            RequestParam orderInfo = entranceInfo.orderInfo;
            if (orderInfo != null) {
                params.put("phone", orderInfo.phoneNum);
                if (orderInfo != null) {
                    BaseInfo address = orderInfo.address;
                    if (address != null) {
                        params.put("", address.poi_id);
                    }
                }
            }
            Context context = entranceInfo.context;
            if (context != null) {
                LatLng latLng = LocationHelper.getLastKnownLatLng(context);
                // The location from LocationHelper is stored as separate latitude and longitude
                // values.
                if (latLng != null) {
                    params.put("user_lat", latLng.latitude);
                    params.put("user_lng", latLng.longitude);
                }
            }
            params.put("order_id", entranceInfo.orderId);
        }
        trackEvent("", params);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

}
