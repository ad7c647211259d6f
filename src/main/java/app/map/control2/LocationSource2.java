/*
 * Defines a location provider. activate hands the provider a listener that receives each new
 * Location, and deactivate ends that delivery. A caller therefore activates the provider before
 * expecting onLocationChanged calls.
 */
package app.map.control2;

import android.location.Location;

public interface LocationSource2 {

    /**
     * Activates this provider.
     */
    void activate(OnLocationChangedListener onLocationChangedListener);

    /**
     * Deactivates this provider.
     */
    void deactivate();


    /**
     * Receives locations from this provider.
     */
    interface OnLocationChangedListener {

        /**
         * Called when providing a location.
         *
         * @param location The System location class with the user's location information (e.g. lat/lon).
         */
        void onLocationChanged(Location location);
    }
}
