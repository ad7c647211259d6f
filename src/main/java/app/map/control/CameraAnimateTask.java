/*
 * Turns a fitted scale and center point into a camera change on the map view. When the callback's
 * animate flag is set, it runs a CameraAnimator that uses the callback's listener and duration.
 * Otherwise it moves the map and sets the zoom at once. Every setting it needs is read from the
 * MapCameraCallback that posts it.
 */
package app.map.control;

import app.map.overlay2.CameraAnimator;

import com.didi.map.core.point.GeoPoint;

public class CameraAnimateTask implements Runnable {
    public final float scale;
    public final GeoPoint center;
    public final MapCameraCallback cameraCallback;

    public CameraAnimateTask(MapCameraCallback cameraCallback,float scale,GeoPoint center) {
        this.cameraCallback= cameraCallback;
        this.scale= scale;
        this.center= center;
    }

    @Override
    public void run() {
        // Convert the fitted scale into a zoom level below the maximum
        double maxZoom = ((int) this.cameraCallback.controller.getMaxZoomLevel()) - (Math.log((double) (1.0f / ((float) scale))) / Math.log(2.0d));
        // Two levels are taken off the fitted level. Example with max zoom 20 and scale 0.25:
        // log2(1/0.25) = 2, so maxZoom is 18 and zoom is 16. A scale of 0 makes 1/scale infinite,
        // so maxZoom is negative infinity and the clamp below sets zoom to 0.
        double zoom = maxZoom - 2.0d;
        if (zoom < 0.0d) {
            zoom = 0.0d;
        }
        if(cameraCallback.animate){
            new GeoPoint(center);
            CameraAnimator cameraAnimator = new CameraAnimator(10000);
            cameraAnimator.setTranslate(center.getLatitudeE6(), center.getLongitudeE6());
            cameraAnimator.setZoom((float) zoom);
            // The animator drives the controller's camera callback, so it acts on the same map
            // that the else branch changes directly.
            cameraAnimator.setTarget(NaviMapController.getCameraCallback(this.cameraCallback.controller));
            cameraAnimator.setAnimationListener(cameraCallback.listener);
            cameraAnimator.setDuration(cameraCallback.durationMs);
            NaviMapController.getMapView(this.cameraCallback.controller).getMap().execute(cameraAnimator);
        }else{
            // Without animation the center is set first and the zoom second, and both take effect
            // right away.
            NaviMapController.getMapView(this.cameraCallback.controller).getMap().moveTo(center);
            NaviMapController.getMapView(this.cameraCallback.controller).getMap().setZoom((float) zoom);
        }
    }
}
