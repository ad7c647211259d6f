/*
 * Callback that receives three map coordinates, named init, start and end, in one call.
 */
package routing.loop.callback;

import com.didi.common.map.model.LatLng;

public interface LatLngTripleCallback {
    void onLatLngs(LatLng initLatLng, LatLng startLatLng, LatLng endLatLng);
}
