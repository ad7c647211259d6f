/*
 * Contract for the carpool map view. Callers inject the order, callbacks, tasks and push plumbing
 * through setters, then drive the display with route, marker and camera calls. They read back the
 * stage, route readiness, navigation state and distance. It extends TaldaToLifecycle, so its owner
 * also releases, pauses and resumes it.
 */
package taldato.view;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;

import routing.loop.LoopTask;
import routing.loop.ViewProvider;
import routing.loop.callback.LatLngTripleCallback;
import routing.loop.callback.RoutePointsCallback;
import routing.loop.callback.Task;
import push.message.PushMessage;
import push.message.PushSender;
import walk.line.WalkLineListener;

import java.util.List;

/**
 * 一起拼车地图业务View
 *  为地图界面提供相关API
 *
 */
public interface TaldaToMapView extends TaldaToLifecycle {

    long getElapsedTime();

    void setOrderProperty(@NonNull TaldaToOrderProperty property);

    void addMarkerOptions(BitmapDescriptor2 options);

    void setDriverListener(ViewProvider listener);

    void setDriverCallback(LoopTask callback);

    void setRouteTask(Task task);

    void setLatLngCallback(LatLngTripleCallback callback);

    void setRoutePointsCallback(RoutePointsCallback callback);

    void setPushSender(PushSender sender);

    void setPushMessage(PushMessage push);

    void setWalkLineListener(WalkLineListener listener);

    void setTitle(String title);

    /**
     * Takes walk points first, then polylines. TaldaToRouteListener.onRouteUpdated passes walk
     * points last, so keep the order straight when forwarding.
     */
    void showRoute(List<LatLng> walkPoints,List<PathOverlay> navPolyLines);

    void setVisible(boolean visible);

    void setIcon(byte[] iconData);

    void removeMarkerByTag(String tag);

    void setTrackingEnabled(boolean enabled);

    boolean isRouteReady();

    void clearMarkers();

    void recenterMap();

    int getPassPointCount();

    CarMarker getCarMarker();

    /**
     * Stage values elsewhere are matched against TaldaToConstants.START_STAGE (3) and END_STAGE
     * (4).
     */
    int getOrderStage();

    int getCurrentStage();

    void refreshMap();

    boolean isNavigating();

    String getOrderTitle();

    int getDistanceMeters();

    void setNavigationLineMargin(int left, int top, int right, int bottom);
}
