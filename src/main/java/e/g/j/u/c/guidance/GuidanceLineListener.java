/*
 * Callbacks for position updates with index, direction, distance, time and match flag, and for
 * route changes, reset and finish.
 */
package e.g.j.u.c.guidance;

import com.didi.common.map.model.LatLng;

public interface GuidanceLineListener {
    void onPositionUpdated(LatLng position, int index, int direction, int distance, int time, boolean matched);

    void onRouteUpdated(InertiaState inertiaState);

    void onReset();

    void onFinished();
}
