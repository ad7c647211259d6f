/*
 * Holds the order-route endpoint URLs for each region and environment, and getOrderRouteUrl picks
 * one from the region, role (driver or passenger) and debug flag. Most full URLs are literals, and
 * some are built from a base URL plus PASSENGER_ROUTE_PATH or DRIVER_ROUTE_PATH when the class is
 * initialized.
 */
package app.map.geo;

import android.util.Log;

import navi.route.dynamic.NavigationGlobal;

public class RouteUrls {
    public static final String TEST_IP_BASE_URL = "http://testapi.example/100.90.163.21:10000";
    public static final String PROD_BASE_URL = "https://api.prod.example";
    public static final String PROD_PASSENGER_ROUTE_URL = "https://api.prod.example/navi/v1/passenger/orderroute/";
    public static final String PROD_DRIVER_ROUTE_URL = "https://api.prod.example/navi/v1/driver/orderroute/";
    public static final String TEST_IP_PASSENGER_ROUTE_URL = "http://testapi.example/100.90.163.21:10000/navi/v1/passenger/orderroute/";
    public static final String TEST_IP_DRIVER_ROUTE_URL = "http://testapi.example/100.90.163.21:10000/navi/v1/driver/orderroute/";
    public static final String TEST_BASE_URL = "https://testapi.example";
    /**
     * Not final, but the two GLOBAL_*_ROUTE_BASE constants copy its value at class initialization,
     * so assigning it later does not change them.
     */
    public static String ACTIVE_BASE_URL = "https://testapi.example";

    public static final String BRAZIL_BASE_URL = "https://api.br.example";
    public static final String BRAZIL_PASSENGER_ROUTE_URL = "https://api.br.example/navi/v1/passenger/orderroute/";
    public static final String BRAZIL_DRIVER_ROUTE_URL = "https://api.br.example/navi/v1/driver/orderroute/";

    public static final String CHINA_BASE_URL = "https://api.cn.example";
    public static final String BRAZIL_ROUTE_PLAN_URL = "https://api.br.example/navi/v1/routeplan/";
    public static final String PASSENGER_ROUTE_PATH = "/navi/v1/passenger/orderroute/";
    public static final String DRIVER_ROUTE_PATH = "/navi/v1/driver/orderroute/";

    public static final String GLOBAL_BASE_URL = "https://api.prod.example";
    public static final String LOCAL_IP_BASE_URL = "http://10.96.76.141:9080";

    /**
     * Read once from NavigationGlobal when this class initializes; later changes there are not
     * seen.
     */
    public static final String DEVICE_ID = NavigationGlobal.getDeviceId();
    public static final boolean DEBUG_ENABLED = false;

    /**
     * These four are concatenated at class initialization; the global pair has the same text as
     * the PROD route literals.
     */
    public static final String GLOBAL_PASSENGER_ROUTE_URL = PROD_BASE_URL + PASSENGER_ROUTE_PATH;
    public static final String GLOBAL_DRIVER_ROUTE_URL = PROD_BASE_URL + DRIVER_ROUTE_PATH;
    public static final String LOCAL_PASSENGER_ROUTE_URL = LOCAL_IP_BASE_URL + PASSENGER_ROUTE_PATH;
    public static final String LOCAL_DRIVER_ROUTE_URL = LOCAL_IP_BASE_URL + DRIVER_ROUTE_PATH;

    /**
     * The _ALT constants repeat the text of their non-ALT counterparts. JAPAN uses the ALT set and
     * AUSTRALIA the plain set, so editing one set changes only one region.
     */
    public static final String TEST_IP_BASE_URL_ALT = "http://testapi.example/100.90.163.21:10000";
    public static final String PROD_PASSENGER_ROUTE_URL_ALT = "https://api.prod.example/navi/v1/passenger/orderroute/";
    public static final String PROD_DRIVER_ROUTE_URL_ALT = "https://api.prod.example/navi/v1/driver/orderroute/";
    public static final String TEST_IP_PASSENGER_ROUTE_URL_ALT = "http://testapi.example/100.90.163.21:10000/navi/v1/passenger/orderroute/";
    public static final String TEST_IP_DRIVER_ROUTE_URL_ALT = "http://testapi.example/100.90.163.21:10000/navi/v1/driver/orderroute/";
    public static final String GLOBAL_BASE_URL_ALT = "https://api.prod.example";

    public static final String GLOBAL_DRIVER_ROUTE_BASE = ACTIVE_BASE_URL + "/navi/v1/driver/orderroute/global/";
    public static final String GLOBAL_PASSENGER_ROUTE_BASE = ACTIVE_BASE_URL + "/navi/v1/passenger/orderroute/global/";

    /**
     * A null region returns "" and only logs it. The default branch is taken for any region other
     * than GLOBAL, JAPAN or AUSTRALIA, including BRAZIL, and it ignores isEnvDebug. Examples:
     * (GLOBAL, driver, debug) gives LOCAL_DRIVER_ROUTE_URL, and (BRAZIL, passenger, debug) gives
     * BRAZIL_PASSENGER_ROUTE_URL.
     */
    public static String getOrderRouteUrl(MapRegion bizCategory, boolean isDriver, boolean isEnvDebug) {
        String selectedUrl = "";

        if (bizCategory != null) {
            switch (bizCategory) {
                default:
                    if (isDriver) {
                        selectedUrl = BRAZIL_DRIVER_ROUTE_URL;
                    } else {
                        selectedUrl = BRAZIL_PASSENGER_ROUTE_URL;
                    }

                    break;
                case GLOBAL:
                    if (isDriver) {
                        selectedUrl = (isEnvDebug ? LOCAL_DRIVER_ROUTE_URL : GLOBAL_DRIVER_ROUTE_URL);
                    } else {
                        selectedUrl = (isEnvDebug ? LOCAL_PASSENGER_ROUTE_URL : GLOBAL_PASSENGER_ROUTE_URL);
                    }
                    break;
                case JAPAN:
                    if (isDriver) {
                        selectedUrl = (isEnvDebug ? TEST_IP_DRIVER_ROUTE_URL_ALT : PROD_DRIVER_ROUTE_URL_ALT);
                    } else {
                        selectedUrl = (isEnvDebug ? TEST_IP_PASSENGER_ROUTE_URL_ALT : PROD_PASSENGER_ROUTE_URL_ALT);
                    }
                    break;
                case AUSTRALIA:
                    if (isDriver) {
                        selectedUrl = (isEnvDebug ? TEST_IP_DRIVER_ROUTE_URL : PROD_DRIVER_ROUTE_URL);
                    } else {
                        selectedUrl = (isEnvDebug ? TEST_IP_PASSENGER_ROUTE_URL : PROD_PASSENGER_ROUTE_URL);
                    }
                    break;
            }
        }
        // Logs the inputs together with the chosen URL, including the empty result for a null
        // region.
        Log.d("gsctx", "getOrderRouteUrl bizCategory=" + bizCategory + " isDriver=" + isDriver + " isEnvDebug=" + isEnvDebug + " url=" + selectedUrl);
        return selectedUrl;
    }
}
