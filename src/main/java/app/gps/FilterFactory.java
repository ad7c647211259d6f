/*
 * Builds the location filter that GPS fixes must pass.
 */
package app.gps;

import android.content.Context;
import android.location.Location;

public class FilterFactory {
    /**
     * The GPS filter: invalid fixes are dropped, and so are mock fixes unless
     * LocationManager2.skipFilter is set.
     */
    public static LocationFilter<Location> createFilter(Context context) {
        return new LocationFilter<Location>() {
            @Override
            public boolean accept(Location location) {
                // isValid is checked first; skipFilter is read on every fix and bypasses only the
                // isFilteredLocation check.
                return LocationUtils.isValid(location)
                        && (LocationManager2.skipFilter || !LocationUtils.isFilteredLocation(location));
            }
        };
    }
}
