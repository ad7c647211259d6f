/*
 * Single-method callback that receives a new location as a LatLng.
 */
package app.navi.overlay.listener;

import com.didi.common.map.model.LatLng;

public interface LocationListener2 {
    void onLocation(LatLng latLng);
}
