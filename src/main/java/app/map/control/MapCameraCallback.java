/*
 * Takes the CameraFitter result and hands it to the map view. When fitting settles, it posts a
 * CameraAnimateTask to the view's updateHandler, so the camera change runs on that handler rather
 * than on the caller. Its final fields hold the settings that the task reads.
 */
package app.map.control;

import app.map.control2.NaviMap;
import map.camera.CameraFitter;

import com.didi.map.core.point.GeoPoint;

public class MapCameraCallback implements CameraFitter.CameraCallback {

    public final NaviMap.MapAnimationListener listener;
    public final boolean animate;
    public final NaviMapController controller;
    public final long durationMs;

    public MapCameraCallback(NaviMapController controller, boolean animate, NaviMap.MapAnimationListener listener, long durationMs) {
        this.controller = controller;
        this.animate= animate;
        this.listener= listener;
        this.durationMs = durationMs;
    }

    @Override
    public void onCameraSettled(float scale, GeoPoint mid, double compass) {
        // Only scale and mid are passed on; the compass value is not forwarded.
        NaviMapController.getMapView(controller).updateHandler.post(new CameraAnimateTask(this,scale,mid));
    }

}
