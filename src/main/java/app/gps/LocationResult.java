/*
 * An immutable pair that LocationInfo.fromResult reads, turning the cached flag into its
 * cacheLocation field.
 */
package app.gps;

import android.location.Location;

/**
 * A GPS fix as GpsProvider answers it: the location and whether it came from the system's last
 * known fix rather than from this run's updates.
 */
public class LocationResult {
    private final Location location;
    private final boolean cached;

    /**
     * location may be null, and fromResult then gives null.
     */
    public LocationResult(Location location, boolean cached) {
        this.location = location;
        this.cached = cached;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isCached() {
        return cached;
    }
}
