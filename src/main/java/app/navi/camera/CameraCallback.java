/*
 * Receives camera positions with their route index, target index and a readiness flag.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;

public interface CameraCallback {
    void onPosition(int index, int targetIndex, LatLng position, boolean ready);
}
