/*
 * Builds the endpoint URLs for order-route and order-trajectory requests from constant hosts and
 * paths. getOrderRouteUrl returns a debug URL from WalkApolloKeys when that setting is enabled and
 * not empty, and otherwise returns the global constant. getTestOrderRouteUrl reads TaldaToConfig's
 * debug setting, and when it is enabled puts the configured segment between the test base and the
 * path; otherwise it returns the production base plus the path.
 */
package routing.loop.urls;

import android.text.TextUtils;

import app.toggle.ConfigEntry;
import walk.util.WalkApolloKeys;
import sync.trip.config.TaldaToConfig;

public class OrderRouteUrls {
    /**
     * Not final, so reassigning it changes getOrderTrajUrl and the fallback of
     * getTestOrderRouteUrl, but not PROD_ORDER_ROUTE_URL, which is computed once when the class
     * loads.
     */
    public static String PROD_BASE_URL = "https://prod-api.routeservice.example";
    public static final String TEST_BASE_URL = "https://test-api.routeservice.example/";
    public static final String ORDER_TRAJ_PATH = "/navi/v1/ordertraj/";
    public static final String PROD_ORDER_ROUTE_URL = PROD_BASE_URL + "/navi/v1/passenger/orderroute/"; // 接口地址
    public static final String APIMAP_ORDER_ROUTE_URL = "https://global-api.routeservice.example/navi/v1/passenger/orderroute/?terminal_id=1";

    public static String getOrderTrajUrl() {
        return PROD_BASE_URL + ORDER_TRAJ_PATH;
    }

    public static String getOrderRouteUrl() {
        // debug url
        ConfigEntry configEntry = WalkApolloKeys.getDebugUrlSetting();
        if (configEntry != null && configEntry.isEnabled()) {
            String ip = WalkApolloKeys.getDebugUrl(configEntry);
            if (!TextUtils.isEmpty(ip)) {
                return ip;
            }
        }

        return APIMAP_ORDER_ROUTE_URL;
    }

    public static String getTestOrderRouteUrl() {

        ConfigEntry configEntry = TaldaToConfig.getDebugUrlSetting();
        if (configEntry != null && configEntry.isEnabled()) {
            String ip = TaldaToConfig.getTestUrlIp(configEntry);
            if (TextUtils.isEmpty(ip)) {
                // TEST_BASE_URL already ends with a slash, so this path has no leading slash,
                // while the branch below adds one after the configured segment.
                return TEST_BASE_URL + "navi/v1/passenger/orderroute/";
            } else {
                return TEST_BASE_URL + ip + "/navi/v1/passenger/orderroute/";
            }
        }
        return PROD_BASE_URL + "/navi/v1/passenger/orderroute/";
    }
}
