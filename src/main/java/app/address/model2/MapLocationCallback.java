/*
 * Receives a chosen point's latitude, longitude and region, with a Context.
 */
package app.address.model2;

import android.content.Context;

public interface MapLocationCallback {

    void onPointSelected(Context context, double addressLat, double addressLng, String region);
}
