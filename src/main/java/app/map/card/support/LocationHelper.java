/*
 * Turns the shared location manager's last known fix into a LatLng of its latitude and longitude,
 * returning null when no fix is available.
 */
package app.map.card.support;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import app.gps.LocationInfo;
import app.gps.LocationManager2;

public class LocationHelper {

    public static LatLng getLastKnownLatLng(Context context) {
        LocationManager2 manager = LocationManager2.getInstance(context);
        LocationInfo info = manager.getLastKnownLocation();
        if (info == null) {
            return null;
        }
        return new LatLng(info.getLatitude(), info.getLongitude());
    }
}
