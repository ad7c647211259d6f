// Stand-in for the Google fused location provider (Play services are not served): it answers
// from the system LocationManager's GPS and network providers, keeping the newest fix of either.
package app.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationProvider2 {
    private final LocationManager locationManager;
    private volatile Location last;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Location current = last;
            if (current == null || location.getTime() >= current.getTime()) {
                last = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationProvider2(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start(long interval) {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0, listener,
                        Config.getLocationThread().getLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.warn("flp start " + provider + ": " + e.getMessage());
            }
        }
    }

    public void stop() {
        locationManager.removeUpdates(listener);
        last = null;
    }

    /**
     * In this stub, this returns null before start, after stop, and until the GPS or network
     * provider reports a fix. The Google fused provider's getLastLocation can instead return a
     * location the system already has cached.
     */
    public Location getLastKnownLocation() {
        return last;
    }
}
