/*
 * Holds constants for a location and POI endpoint: three environment URLs, the text charset, a
 * 30-second location interval and a 30-second timeout.
 */
package app.location;

public class LocationConfig {
    public static final String TEST_URL = "http://203.0.113.10:8096/mapapi/locationandpoiinfo";
    public static final String STAGING_URL = "http://203.0.113.11:8099/mapapi/locationandpoiinfo";
    public static final String PRODUCTION_URL = "https://location.example/mapapi/locationandpoiinfo";
    public static final String CHARSET = "UTF-8";
    public static final long LOCATION_INTERVAL_MS = 30000L;
    public static final int TIMEOUT_SECONDS = 30;
}
