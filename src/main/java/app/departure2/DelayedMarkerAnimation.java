/*
 * Deferred step that DepartureController.moveCameraDelayed schedules: when it runs, it sets a
 * MarkerFinishListener, carrying this controller and point, on the controller's current departure
 * marker, if one exists.
 */
package app.departure2;

import com.didi.common.map.model.LatLng;

public class DelayedMarkerAnimation implements Runnable {
    final DepartureController controller;
    final LatLng location;

    public DelayedMarkerAnimation(DepartureController controller, LatLng location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public void run() {
        if (controller.departureMarker != null) {
            controller.departureMarker.setListener(new MarkerFinishListener(this));
        }
    }
}
