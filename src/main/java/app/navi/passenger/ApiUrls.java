/*
 * Builds the endpoint URLs used by the passenger navigation code. The fixed URL constants are
 * joined to baseUrl once, when the class is initialised. buildTestUrl reads baseUrl on every call
 * and switches to TEST_HOST while the debug URL toggle is on.
 */
package app.navi.passenger;

import android.text.TextUtils;

import navi.route.dynamic.NavigationGlobal;
import app.navigation.passenger.SctxToggles;
import app.toggle.ConfigEntry;

public class ApiUrls {
    public static final String DEFAULT_HOST = "http://api.navi.example";
    public static final String TEST_HOST = "https://testapi.navi.example";
    public static String baseUrl = "https://api.navi.example";
    public static final String SDK_NAME = "Android_SctxSDK";
    /**
     * Computed at class initialisation, so reassigning baseUrl later leaves this and the following
     * URL constants unchanged.
     */
    public static final String driverRouteUrl = baseUrl + "/navi/v1/driver/orderroute/";
    public static final String driverConsistencyUrl = baseUrl + "/navi/v1/driver/orderroute/consistency/";
    public static final String passengerRouteUrl = baseUrl + "/navi/v1/passenger/orderroute/";
    public static final String trafficUrl = baseUrl + "/navi/v1/traffic/";
    public static final String didiRouteUrl = baseUrl + "/navi/v1/driver/mainroute/";
    public static final String userAgent = NavigationGlobal.getVersionName();

    public static String getTrafficUrl() {
        return buildTestUrl("/navi/v1/traffic/");
    }

    public static String buildTestUrl(final String path) {
        ConfigEntry toggle = SctxToggles.getDebugUrlToggle();
        if (toggle == null || !toggle.isEnabled())
            return baseUrl + path;
        String testIp = SctxToggles.getTestUrlIp(toggle);
        // With the toggle on, an empty test IP gives TEST_HOST followed by the path; otherwise the
        // IP is inserted as an extra path segment between the two.
        if (TextUtils.isEmpty(testIp))
            return TEST_HOST + path;
        else
            return TEST_HOST + "/" + testIp + path;
    }
}
