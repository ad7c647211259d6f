/*
 * A facade that picks a pair of delegates at construction, a map delegate and a route delegate,
 * and forwards calls to them. newMode selects the EldeTra controller pair; otherwise the Travel
 * controller and walk navigation pair are used. The map delegate gets the route delegate's overlay
 * as its walk line listener. Both delegates are kept in a list so that lifecycle calls reach each
 * in turn. Most methods forward to the map delegate only, and getters return a fixed default when
 * it is null.
 */
package e.g.j.w.taldato;

import androidx.annotation.NonNull;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;
import com.didi.map.taldato.sdk.bean.TaldaToWalkLineProperty;

import app.sdk.core.map.MapController;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;

import routing.loop.ViewProvider;
import routing.loop.LoopTask;
import routing.loop.callback.Task;
import routing.loop.callback.LatLngTripleCallback;
import routing.loop.callback.RoutePointsCallback;
import push.message.PushSender;
import push.message.PushMessage;
import walk.line.WalkRouteCallback;
import walk.line.WalkNavigationController;

import taldato.view.TaldaToLifecycle;
import taldato.view.TaldaToMapView;
import taldato.view.TaldaToMapHost;
import taldato.travel.TravelController;
import eldetra.controller.EldeTraController;

import java.util.ArrayList;
import java.util.List;

public class TaldaToManager {
    public Context context;
    public TaldaToMapView mapDelegate;
    public TaldaToMapHost routeDelegate;
    /**
     * Holds the map delegate first, then the route delegate; onResume, onPause and onDestroy walk
     * the list in that order.
     */
    public List<TaldaToLifecycle> listeners;
    /**
     * Fixed at construction to choose the delegate pair. It is also what isFirstLoad returns.
     */
    public boolean newMode;

    /**
     * Uses newMode false, so the Travel controller and walk navigation pair are built.
     */
    public TaldaToManager(Context context, MapController mapController, @NonNull TaldaToMode mode, TaldaToCommonInitInfo commonInitInfo) {
        this(context, mapController, mode, commonInitInfo, false);
    }

    public TaldaToManager(Context context, MapController mapController, @NonNull TaldaToMode mode, TaldaToCommonInitInfo commonInitInfo, boolean newMode2) {
        this.listeners = new ArrayList();
        this.newMode = newMode2;
        // Keeps the application context rather than the caller's. A null context leaves the field
        // null, and the delegates receive null.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (newMode2) {
            this.mapDelegate = new EldeTraController(this.context, mapController, mode, commonInitInfo);
            this.routeDelegate = new eldetra.controller.WalkNavigationController(this.context, mapController, mode, commonInitInfo);
        } else {
            this.mapDelegate = new TravelController(this.context, mapController, mode, commonInitInfo);
            this.routeDelegate = new WalkNavigationController(this.context, mapController, mode, commonInitInfo);
        }
        if (!(this.mapDelegate == null || this.routeDelegate == null)) {
            // The map delegate gets the route delegate's overlay as its walk line listener.
            this.mapDelegate.setWalkLineListener(this.routeDelegate.getOverlay());
        }
        this.listeners.add(this.mapDelegate);
        this.listeners.add(this.routeDelegate);
    }

    /**
     * The same four values become the navigation line margin on the map delegate and the map
     * padding on the route delegate.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setNavigationLineMargin(left, top, right, bottom);
        }
        if (this.routeDelegate != null) {
            this.routeDelegate.setMapPadding(left, top, right, bottom);
        }
    }

    public void setWalkLineProperty(TaldaToDotType type, TaldaToWalkLineProperty property) {
    }

    /**
     * Both delegates get the property. The route delegate gets it through updateOrder with the
     * flag set to true.
     */
    public void setOrderProperty(TaldaToOrderProperty property) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setOrderProperty(property);
        }
        if (this.routeDelegate != null) {
            this.routeDelegate.updateOrder(property, true);
        }
    }

    public void addMarkerOptions(BitmapDescriptor2 markerOptions) {
        if (this.mapDelegate != null) {
            this.mapDelegate.addMarkerOptions(markerOptions);
        }
    }

    public CarMarker getCarMarker() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getCarMarker();
        }
        return null;
    }

    public void setRoutePoints(List<LatLng> routePoints, List<PathOverlay> overlays) {
        if (this.mapDelegate != null) {
            this.mapDelegate.showRoute(routePoints, overlays);
        }
    }

    /**
     * The visibility flag is passed to the map delegate's setTrackingEnabled.
     */
    public void setCarMarkerVisible(boolean visible) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setTrackingEnabled(visible);
        }
    }

    /**
     * The bytes are handed to the map delegate's setIcon.
     */
    @Deprecated
    public void setRouteData(byte[] data) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setIcon(data);
        }
    }

    /**
     * Returns the map delegate's elapsed time, or 0 when there is no map delegate.
     */
    public long getStartTime() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getElapsedTime();
        }
        return 0;
    }

    /**
     * The trip id is passed to the map delegate as its title.
     */
    public void setTripId(String tripId) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setTitle(tripId);
        }
    }

    /**
     * The flag is passed to the map delegate's setVisible.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setVisible(autoZoomEnabled);
        }
    }

    /**
     * Returns the map delegate's pass point count.
     */
    public int getRouteIndex() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getPassPointCount();
        }
        return 0;
    }

    /**
     * Returns the map delegate's current stage.
     */
    public int getPassedCount() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getCurrentStage();
        }
        return 0;
    }

    /**
     * Returns the map delegate's distance in meters, or -1 when there is no map delegate.
     */
    public int getNavigationStatus() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getDistanceMeters();
        }
        return -1;
    }

    public int getOrderStage() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getOrderStage();
        }
        return -1;
    }

    public String getTripTag() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.getOrderTitle();
        }
        return "";
    }

    /**
     * Answers with the map delegate's isNavigating.
     */
    public boolean isRouteReady() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.isNavigating();
        }
        return false;
    }

    /**
     * Returns the newMode flag chosen at construction.
     */
    public boolean isFirstLoad() {
        return this.newMode;
    }

    /**
     * Answers with the map delegate's isRouteReady.
     */
    public boolean isRouteLocked() {
        if (this.mapDelegate != null) {
            return this.mapDelegate.isRouteReady();
        }
        return false;
    }

    public void clearRoute() {
        if (this.mapDelegate != null) {
            this.mapDelegate.clearMarkers();
        }
    }

    public void onResume() {
        for (TaldaToLifecycle listener : this.listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    public void onPause() {
        for (TaldaToLifecycle listener : this.listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void onStart() {
    }

    /**
     * Calls release on each listener in list order.
     */
    public void onDestroy() {
        for (TaldaToLifecycle listener : this.listeners) {
            if (listener != null) {
                listener.release();
            }
        }
    }

    /**
     * Recenters the map through the map delegate.
     */
    public void refreshRoute() {
        if (this.mapDelegate != null) {
            this.mapDelegate.recenterMap();
        }
    }

    public void setPushSender(PushSender pushSender) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setPushSender(pushSender);
        }
    }

    public void handlePushMessage(PushMessage message) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setPushMessage(message);
        }
    }

    public void setDriverListener(ViewProvider viewProvider) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setDriverListener(viewProvider);
        }
    }

    /**
     * This overload passes the task to setRouteTask, while the ViewProvider overload uses
     * setDriverListener.
     */
    public void setDriverListener(Task task) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setRouteTask(task);
        }
    }

    public void setDriverCallback(LoopTask loopTask) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setDriverCallback(loopTask);
        }
    }

    /**
     * This overload passes the callback to setLatLngCallback, while the LoopTask overload uses
     * setDriverCallback.
     */
    public void setDriverCallback(LatLngTripleCallback latLngTripleCallback) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setLatLngCallback(latLngTripleCallback);
        }
    }

    public void setRoutePointsCallback(RoutePointsCallback routePointsCallback) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setRoutePointsCallback(routePointsCallback);
        }
    }

    /**
     * Goes only to the route delegate.
     */
    public void setOrderListener(WalkRouteCallback walkRouteCallback) {
        if (this.routeDelegate != null) {
            this.routeDelegate.setOrderListener(walkRouteCallback);
        }
    }

    /**
     * Removes the map delegate's marker tagged with this order id.
     */
    public void setOrderId(String orderId) {
        if (this.mapDelegate != null) {
            this.mapDelegate.removeMarkerByTag(orderId);
        }
    }

    /**
     * Refreshes the map through the map delegate and releases the route delegate (the walk line
     * and its poll).
     */
    public void recycle() {
        if (this.mapDelegate != null) {
            this.mapDelegate.refreshMap();
        }
        if (this.routeDelegate != null) {
            this.routeDelegate.release();
        }
    }
}
