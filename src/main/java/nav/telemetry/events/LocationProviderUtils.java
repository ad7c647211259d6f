/*
 * Reports whether location can be obtained, returning true when either the GPS or the network
 * provider is enabled.
 */
package nav.telemetry.events;

import android.content.Context;
import android.location.LocationManager;

public class LocationProviderUtils {
    public static final boolean isLocationProviderEnabled(Context context) {
        // Any exception, such as one from a null context, gives false instead of propagating.
        try {
            LocationManager loctionManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gps = loctionManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = loctionManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(gps || network) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
