/*
 * Keeps the newest fix in one volatile static, which store and update write and getLatest reads; a
 * null fix never replaces it.
 */
package app.gps;

import android.location.Location;

import app.gps.source.Sources.LocationSource;

/**
 * The newest fix from any provider, as the providers record it.
 */
public class LocationCache {
    public static volatile LocationInfo latest;

    public static void store(LocationInfo location) {
        if (location != null) {
            latest = location;
        }
    }

    public static void update(Location location) {
        // Fixes given here are tagged nlp with coordinate type 1.
        store(LocationInfo.fromLocation(location, LocationSource.nlp, 1));
    }

    public static LocationInfo getLatest() {
        return latest;
    }
}
