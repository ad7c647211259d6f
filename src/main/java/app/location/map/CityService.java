/*
 * An eager singleton: startLocation sets the key, then the interval, on the shared
 * LocationManager2 client, and getLastLocation returns LocationManager2's last fix.
 */
package app.location.map;

import android.app.Activity;

import app.location2.LocationInfoProxy;

/**
 * The start screen's view of location, over LocationManager2: LocationManager2.init (run at app
 * start) registers the listener; startLocation sets the app key and the interval on the shared
 * client.
 */
public class CityService {
    private static final CityService instance = new CityService();

    public static CityService getInstance() {
        return instance;
    }

    /**
     * interval is in milliseconds.
     */
    public void startLocation(Activity activity, int interval, String key) {
        app.location2.LocationManager2 client = app.location2.LocationManager2.getInstance();
        client.setAppKey(key);
        client.setInterval(interval);
    }

    public LocationInfoProxy getLastLocation() {
        return LocationManager2.getLastLocation();
    }

    /**
     * No city lookup exists in this build, so the city is always 0 (unknown).
     */
    public int getCityId() {
        return 0;
    }
}
