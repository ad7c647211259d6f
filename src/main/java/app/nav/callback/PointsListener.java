/*
 * Declares one callback that delivers three map coordinates together.
 */
package app.nav.callback;

import com.didi.map.outer.model.LatLng;

public interface PointsListener {

    void onPointsChanged(LatLng start, LatLng end, LatLng source);
}
