/*
 * Builds the routing server addresses used for route and traffic requests. The URL constants are
 * fixed once when the class initializes, while getTestUrl chooses between the staging host and
 * baseUrl on every call, driven by the debug URL toggle from SctxToggles.
 */
package app.navigation.passenger;

import android.text.TextUtils;

import navi.route.dynamic.NavigationGlobal;
import app.toggle.ConfigEntry;

public class MapUrls {
    public static final String HTTP_BASE_URL = "http://routing.example";
    /**
     * Not final, so the derived URL constants below take its value at class initialization;
     * changing it later affects only getTestUrl and getTrafficUrl.
     */
    public static String baseUrl = "https://routing.example";

    public static final String TEST_BASE_URL = "https://staging.example";
    public static final String SDK_NAME = "Android_SctxSDK";

    // 司机订单路线规划请求接口地址
    public static final String DRIVER_ROUTE_URL = baseUrl + "/navi/v1/driver/orderroute/";

    public static final String DRIVER_CONSISTENCY_URL = baseUrl + "/navi/v1/driver/orderroute/consistency/"; // 一致性

    // 乘客订单路线规划请求接口地址
    public static final String PASSENGER_ROUTE_URL = baseUrl + "/navi/v1/passenger/orderroute/";
    public static final String TRAFFIC_URL = baseUrl + "/navi/v1/traffic/";

    public static final String DRIVER_DIDI_ROUTE_URL = baseUrl + "/navi/v1/driver/didiroute/";

    public static final String clientInfo = NavigationGlobal.getVersionName();

    public static String getTrafficUrl() {
        return getTestUrl("/navi/v1/traffic/");
    }

    public static String getTestUrl(String url) {
        ConfigEntry urlToggle = SctxToggles.getDebugUrlToggle();
        if (urlToggle != null && urlToggle.isEnabled()) {
            String testUrl = SctxToggles.getTestUrlIp(urlToggle);
            if (TextUtils.isEmpty(testUrl)) {
                return TEST_BASE_URL + url;
            } else {
                return TEST_BASE_URL + "/" + testUrl + url;
            }
        }
        return baseUrl + url;
    }
}
