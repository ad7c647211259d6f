package library.security.location.model;

import android.location.Location;

/**
 * The security checks' view of a fix: the provider it reports.
 */
public class LocationInfo {
    /**
     * Copied once from the Location when this object is built. A null location throws, and later
     * changes to the fix are not reflected.
     */
    public String provider;

    public LocationInfo(Location location) {
        this.provider = location.getProvider();
    }
}
