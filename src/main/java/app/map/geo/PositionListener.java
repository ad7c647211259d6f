/*
 * Callback interface that receives a progress value, a LatLng position and a boolean source flag.
 */
package app.map.geo;

import com.google.android.gms.maps.model.LatLng;

public interface PositionListener {

    void onPosition(float progress, LatLng pos, boolean isFromMassActivity);
}
