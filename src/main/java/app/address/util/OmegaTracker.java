/*
 * Reports failures of suggestion, recommendation and list requests to the analytics SDK as named
 * events. Each track method builds a fresh map holding the formatted user location, the keyword,
 * the fixed error code and the message, then sends it under its own event name.
 */
package app.address.util;

import com.didichuxing.omega.sdk.Omega;

import app.address.model.dto.AddressInfo;

import java.util.HashMap;

/**
 * Address SDK 接口失败埋点上报
 */
public class OmegaTracker {
    /**
     * Sent as errorcode with every event, so events differ only by event name and message.
     */
    public static final int errorCode = -1;

    public static void trackSugFail(final AddressInfo userLoc, final String keyword, final String errormessage) {
        HashMap<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("user_loc", formatLatLng(userLoc));
        // The search keyword is stored under the phone_num key.
        cmd.put("phone_num", keyword);
        cmd.put("errorcode", errorCode);
        cmd.put("errormessage", errormessage);
        Omega.trackEvent("com_map_sug_fail", "", cmd);

    }

    public static void trackRecFail(final AddressInfo userLoc, final String keyword, final String errormessage){
        HashMap<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("user_loc", formatLatLng(userLoc));
        cmd.put("phone_num", keyword);
        cmd.put("errorcode", errorCode);
        cmd.put("errormessage", errormessage);
        Omega.trackEvent("com_map_rec_fail", "", cmd);
    }

    /**
     * Same payload as the other two, plus the pin location as a second formatted coordinate pair.
     */
    public static void trackRegoListFail(final AddressInfo userLoc, final AddressInfo pinLoc, final String keyword, final String errormessage){
        HashMap<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("user_loc", formatLatLng(userLoc));
        cmd.put("pin_loc", formatLatLng(pinLoc));
        cmd.put("phone_num", keyword);
        cmd.put("errorcode", errorCode);
        cmd.put("errormessage", errormessage);
        Omega.trackEvent("com_map_regolist_fail", "", cmd);
    }

    /**
     * Returns an empty string for a null location, otherwise text such as lat/lng:(1.5, 2.0) built
     * from the raw latitude and longitude fields.
     */
    public static String formatLatLng(final AddressInfo loc) {
        if(loc == null) return "";
        return "lat/lng:("+loc.latitude+", "+loc.longitude+")";
    }

}
