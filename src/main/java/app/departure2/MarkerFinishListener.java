/*
 * Finish listener that DelayedMarkerAnimation sets on the departure marker; on finish it forwards
 * a click at the scheduled point to the controller's marker manager, only when the point, camera
 * target and manager exist and the camera still sits nearly on that point.
 */
package app.departure2;

import app.map.util.GeoUtils;

import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

public class MarkerFinishListener implements DepartureMarkerView.OnFinishListener {
    private final DelayedMarkerAnimation animation;

    public MarkerFinishListener(DelayedMarkerAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onFinish() {
        if (animation.location != null
                && animation.controller.getDepartureLatLng() != null
                && animation.controller.getBubbleController() != null
                && GeoUtils.isNearlySameLatLng(animation.location, animation.controller.getDepartureLatLng())) {
            animation.controller.getBubbleController().onMarkerClick(animation.location);
        }
    }
}
