/*
 * Callback receiving a picked map coordinate together with a sliding listener.
 */
package app.mapflow.scene;

import com.didi.common.map.model.LatLng;

import e.g.j.k.d.sliding.SlidingListener;

public interface LocationCallback {

    void onLatLngPicked(LatLng latLng, SlidingListener listener);
}
