/*
 * Receives Google Maps camera callbacks and passes them to three listener lists (scroll,
 * camera-change and zoom), and on idle to the map's gesture listeners as well. While the camera
 * moves, onCameraMove sends the current target, zoom and tilt to the camera-change listeners, then
 * pings the scroll listeners. When the camera settles, onCameraIdle repeats the camera-change
 * notification and records an analytics event. It then notifies zoom listeners only if the zoom
 * differs from the last value seen, and finally tells gesture listeners the map is stable.
 * lastZoom is the state shared across idle calls; the constructor reads it from the camera, so the
 * GoogleMap must be non-null there.
 */
package app.map.camera;

import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didichuxing.omega.sdk.Omega;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.sdk.core.map.MapController;
import app.map.convert.MapConverter;
import app.marker.CameraPosition2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraChangeDispatcher implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener {

    public GoogleMap googleMap;
    public DDGoogleMap ddMap;
    /**
     * Zoom value at the last idle where a change was detected; a float zoom widens exactly to
     * double, so an unchanged zoom compares equal.
     */
    public double lastZoom;
    public List<MapController.OnScrollListener> cameraMoveListeners;
    public List<MapController.OnCameraChangeListener> routeListeners;
    public List<MapController.OnZoomChangeListener> zoomListeners;

    public static final int STATE_DRAG = 0x01; // 拖动
    public static final int STATE_ZOOM = 0x02; // 缩放
    public static final int STATE_TILT = 0x03; // 旋转俯仰角

    public CameraChangeDispatcher(DDGoogleMap map, GoogleMap gmap){
        this.googleMap = gmap;
        this.ddMap = map;
        zoomListeners = new ArrayList<>();
        routeListeners = new ArrayList<>();
        cameraMoveListeners = new ArrayList<>();
        // Seeding from the live camera means the first idle only notifies if the zoom moved after
        // construction.
        lastZoom = googleMap.getCameraPosition().zoom;
    }

    /**
     * Notifies only when the camera zoom differs from lastZoom. lastZoom is updated even with no
     * listeners, so a change that happened while nobody listened is not replayed later. Example:
     * lastZoom 15.0, camera settles at 16.0, so each listener gets 16.0 and lastZoom becomes 16.0;
     * the next idle at 16.0 sends nothing.
     */
    private void notifyZoomChanged() {
        if (lastZoom != googleMap.getCameraPosition().zoom) {
            if (zoomListeners != null && zoomListeners.size() > 0){
                for (MapController.OnZoomChangeListener zl : zoomListeners) {
                    zl.onZoomChanged(googleMap.getCameraPosition().zoom);
                }
            }
            lastZoom = googleMap.getCameraPosition().zoom;
        }
    }

    /**
     * Builds one CameraPosition2 snapshot and hands the same object to every listener. The
     * snapshot holds the target converted to the app's LatLng type, the zoom and the tilt; bearing
     * is not carried. The empty check skips the conversion when nobody listens.
     */
    public void notifyRouteListeners() {
        if (routeListeners != null && routeListeners.size() > 0){
            LatLng target = googleMap.getCameraPosition().target;
            float zoom = googleMap.getCameraPosition().zoom;
            float tilt = googleMap.getCameraPosition().tilt;
            CameraPosition2 to = CameraPosition2.builder().target(MapConverter.toDidiLatLng(target)).zoom(zoom).tilt(tilt).build();
            for (MapController.OnCameraChangeListener routeListener : routeListeners) {
                routeListener.onCameraChange(to);
            }
        }
    }
    /**
     * All three lists are plain ArrayLists, so duplicates are kept and notified twice. Adding or
     * removing a listener from inside a callback while a loop runs over that list throws
     * ConcurrentModificationException.
     */
    public void addCameraMoveListener(MapController.OnScrollListener l){
        cameraMoveListeners.add(l);
    }

    public void addZoomListener(MapController.OnZoomChangeListener l){
        zoomListeners.add(l);
    }

    public void addRouteListener(MapController.OnCameraChangeListener l){
        routeListeners.add(l);
    }

    public void removeCameraMoveListener(MapController.OnScrollListener l){
        cameraMoveListeners.remove(l);
    }

    /**
     * Removes only the first occurrence if the same listener was added more than once.
     */
    public void removeZoomListener(MapController.OnZoomChangeListener l){
        if (zoomListeners.contains(l)){
            zoomListeners.remove(l);
        }
    }

    public void removeRouteListener(MapController.OnCameraChangeListener l){
        routeListeners.remove(l);
    }

    /**
     * Order matters for listeners that read state. Camera-change listeners see the final position
     * first, then the analytics event is sent, then zoom listeners, and gesture listeners hear
     * onMapStable last.
     */
    @Override
    public void onCameraIdle() {
        notifyRouteListeners();
        reportMapDrag();
        // The gesture listener list belongs to ddMap. When it is null or empty, the else branch
        // still runs the zoom check, so zoom listeners fire either way.
        List<MapController.OnMapGestureListener> onMapGestureListenerList = ddMap.getOnMapGestureListenerList();
        if (onMapGestureListenerList != null && !onMapGestureListenerList.isEmpty()) {
            notifyZoomChanged();
            for (MapController.OnMapGestureListener listener : onMapGestureListenerList) {
                listener.onMapStable();
            }
        } else {
            notifyZoomChanged();
        }
    }

    /**
     * Sends one event with a count of 1 on every idle, whatever caused the camera to move.
     */
    private void reportMapDrag() {
        Map<String, Object> args = new HashMap<>();
        args.put("times", 1);
        Omega.trackEvent("map_global_index_map_drag", args);
    }

    /**
     * The move reason is ignored; no per-move state is kept.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
    }

    /**
     * Called repeatedly during a movement, so camera-change listeners get a new snapshot each
     * time. Scroll listeners are called after them and receive no position.
     */
    @Override
    public void onCameraMove() {
        notifyRouteListeners();
        for (MapController.OnScrollListener l : cameraMoveListeners) {
            l.onScrollChanged();
        }
    }

    /**
     * A cancelled move produces no notification here; listeners still hear from the idle callback.
     */
    @Override
    public void onCameraMoveCanceled() {

    }

}
