/*
 * Static map helpers. They compute straight-line distance, map coordinate-system names to and from
 * numeric codes with gcj02 as the fallback, and turn the connected Wi-Fi scan from LocationCache2
 * into JSON. Most of the rest read ToggleManager entries and fall back to constants when a toggle
 * is disabled. Two methods keep state: canTriggerNow rewrites a static timestamp on every call,
 * and shouldShowDistancePrompt counts displays in private preferences so it grants the prompt only
 * once per install.
 */
package e.u.a.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.map.poi.route.model.City;
import e.g.c.map.MapProvider;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;
import app.gps.LocationCache2;
import app.gps.WireFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MapUtils {

    /**
     * Time of the previous canTriggerNow call in milliseconds; it starts at 0, so the first call
     * passes.
     */
    public static long lastCallTime;

    public static double getDistance(LatLng from, LatLng to) {
        float[] retValue = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, retValue);
        // Result from Location.distanceBetween is in meters, widened from float to double.
        return retValue[0];
    }

    public static int getCoordTypeCode(String type) {
        // Null, empty and unrecognised names all map to 2, the same code as "gcj02".
        int retValue = 2;
        if (TextUtils.isEmpty(type)) {
            return 2;
        }
        switch (type) {
            case "bd09":
                retValue = 1;
                break;
            case "gcj02":
                retValue = 2;
                break;
            case "wgs84":
                retValue = 3;
                break;
            default:
                break;
        }
        return retValue;
    }

    public static String getCoordTypeName(int typeCode) {
        switch (typeCode) {
            case 1:
                return "bd09";
            case 2:
                return "gcj02";
            case 3:
                return "wgs84";
        }
        // Codes outside 1–3 fall back to "gcj02", so any int yields a known name.
        return "gcj02";
    }

    public static String getCoordTypeByMapType(MapProvider mapType) {
        // Only GOOGLE gets "wgs84"; every other provider, including null, gets "gcj02".
        if (mapType == MapProvider.GOOGLE) {
            return "wgs84";
        } else {
            return "gcj02";
        }
    }

    public static String getConnectedWifiInfo() {
        String wifiInfos = "";
        List<WireFormat.WifiScan> wifis = LocationCache2.getInstance().getNetworkInfo();
        // Returns the first connected scan as JSON, or "" when none is connected.
        for (WireFormat.WifiScan wifiScan : wifis) {
            if (wifiScan != null && wifiScan.connect) {
                wifiInfos = wifiToJson(wifiScan);
                break;
            }
        }
        return wifiInfos;
    }

    public static String wifiToJson(WireFormat.WifiScan wifi) {
        JSONObject json = new JSONObject();
        try {
            json.put("bssid", wifi.mac);
            json.put("ssid", wifi.ssid);
            json.put("level", wifi.level);
            json.put("time_diff", wifi.time_diff);
        } catch (JSONException e) {
            // Ignore
        }
        return json.toString();
    }

    public static void hideKeyboard(Context ctx, View view) {
        if (ctx == null || view == null) {
            return;
        }
        InputMethodManager inputManager =
                (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isGoogleTileEnabled(Context context) {
        if (context == null) {
            return false;
        }
        Context app = context == null ? null : context.getApplicationContext();
        String name = app == null ? "" : app.getPackageName();
        // Any package other than the passenger one returns false without reading the toggle.
        if (!name.equals(PASSENGER_PACKAGE)) {
            return false;
        }
        return ToggleManager.getToggle("hawaii_show_google_tile_toggle", true).isEnabled();
    }

    public static boolean isSameCity(City city, City otherCity) {
        if (city != null && otherCity != null) {
            return city.cityId == otherCity.cityId;
        }
        return city == null && otherCity == null;
    }

    public static final String EFFECTIVE_DISTANCE_KEY = "effective_distance";
    public static final int DEFAULT_EFFECTIVE_DISTANCE = 30;
    public static final String DISTANCE_CONFIG_KEY = "android_startpoint_effective_distance";

    public static double getEffectiveDistance() {
        ConfigEntry configEntry = ToggleManager.getToggle(DISTANCE_CONFIG_KEY);
        if (configEntry.isEnabled()) {
            // The same 30 is passed as the getValue default and returned when the toggle is
            // disabled.
            return configEntry.getParams().getValue(EFFECTIVE_DISTANCE_KEY, DEFAULT_EFFECTIVE_DISTANCE);
        }
        return DEFAULT_EFFECTIVE_DISTANCE;
    }

    public static final int DEFAULT_EFFECTIVE_TIME = 300000;
    public static final String TIME_CONFIG_KEY = "android_startpoint_effective_time_limit";
    public static final String EFFECTIVE_TIME_KEY = "effective_time";

    public static int getEffectiveTime() {
        ConfigEntry configEntry = ToggleManager.getToggle(TIME_CONFIG_KEY);
        if (configEntry.isEnabled()) {
            // The getValue result is cast to int; the same default constant is used in both
            // branches.
            return (int) configEntry.getParams().getValue(EFFECTIVE_TIME_KEY, DEFAULT_EFFECTIVE_TIME);
        }
        return DEFAULT_EFFECTIVE_TIME;
    }

    public static boolean isInitialWithAppStartDisabled() {
        return ToggleManager.getToggle("isDisableInitialWithAppStart").isEnabled();
    }

    public static boolean isEndDragMapEnabled(String cityIds, boolean isBubbleMode) {
        ConfigEntry configEntry = ToggleManager.getToggle("native_map_end_drag_map");
        // The cityIds string itself is the param key; the result is true only with the toggle on,
        // that param equal to 1, and bubble mode set.
        boolean enabled = configEntry.isEnabled() && configEntry.getParams().getValue(cityIds, 0) == 1;
        return enabled && isBubbleMode;
    }

    public static final String VIEW_LEVEL_KEY = "android_map_firstpage_viewlevel";
    public static final String DEFAULT_LEVEL_KEY = "default_level";
    public static final float DEFAULT_VIEW_LEVEL = 17f;

    public static float getFirstPageViewLevel() {
        ConfigEntry configEntry = ToggleManager.getToggle(VIEW_LEVEL_KEY);
        if (configEntry.isEnabled()) {
            return configEntry.getParams().getValue(DEFAULT_LEVEL_KEY, DEFAULT_VIEW_LEVEL);
        }
        return DEFAULT_VIEW_LEVEL;
    }

    public static boolean isNewCityListPageEnabled() {
        return ToggleManager.getToggle("map_new_city_list_page").isEnabled();
    }

    public static boolean canTriggerNow() {
        long now = System.currentTimeMillis();
        // lastCallTime is updated even on refusal, e.g. calls at 5000, 5600 and 6400 ms: the
        // second gets 600 < 1000 and the third 800 < 1000, so both are refused.
        boolean ret = (now - lastCallTime) >= THROTTLE_INTERVAL_MS;
        lastCallTime = now;
        return ret;
    }

    public static boolean shouldShowDistancePrompt(Context context) {
        if (context == null) {
            return false;
        }
        String name = context.getPackageName();
        if (!isPassengerPackage(name)) {
            return false;
        }
        // Checks run in order: package, remote guide toggle, then stored count; only the last
        // touches preferences.
        if (!isDistanceGuideShown()) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(DISTANCE_PROMPT_PREFS, Context.MODE_PRIVATE);
        int times = prefs.getInt(DISTANCE_PROMPT_SHOW_NUM_KEY, 0);
        // The first qualifying call reads 0, returns true and stores 1 with apply; every later
        // call reads 1 and returns false.
        boolean ret = times < 1;
        if (ret) {
            prefs.edit().putInt(DISTANCE_PROMPT_SHOW_NUM_KEY, times + 1).apply();
        }
        return ret;
    }

    public static final String DISTANCE_PROMPT_PREFS = "distance_prompt_sp_config";
    public static final String DISTANCE_PROMPT_SHOW_NUM_KEY = "distance_prompt_show_num";

    public static final String PASSENGER_PACKAGE = "com.sdu.didi.psnger";

    public static boolean isPassengerPackage(String packageName) {
        // Null or empty names are rejected before comparing.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PASSENGER_PACKAGE.equals(packageName);
    }

    private static final String DISTANCE_GUIDE_CONFIG_KEY = "NA_sug_guideForDistance";

    public static boolean isDistanceGuideShown() {
        ConfigEntry configEntry = ToggleManager.getToggle(DISTANCE_GUIDE_CONFIG_KEY);
        if (configEntry.isEnabled()) {
            // The guide counts as shown only when the toggle is on and its is_show param equals 1.
            return configEntry.getParams().getValue("is_show", 0) == 1;
        }
        return false;
    }

    /**
     * Minimum gap in milliseconds that canTriggerNow requires between calls.
     */
    public static final int THROTTLE_INTERVAL_MS = 1000;

    public static boolean isUuidParamInSug() {
        return ToggleManager.getToggle("is_use_uuid_param_in_sug").isEnabled();
    }

    public static void trackDistanceBubbleSwitch() {
        // Sends the event name with no attributes.
        Omega.trackEvent("searchpage_distanceBubble_sw");
    }
}
