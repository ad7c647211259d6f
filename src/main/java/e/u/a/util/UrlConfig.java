/*
 * Holds the service base URLs. COMMON_HOST can be reassigned at runtime, and getCommonHost returns
 * its current value.
 */
package e.u.a.util;

public class UrlConfig {
    public static String COMMON_HOST = "https://common.service.example";
    public static final String MAP_HOST = "https://poi.map.service.example";

    public static String getCommonHost() {
        return COMMON_HOST;
    }
}
