/*
 * Extends the scene config with what carpool scenes read: scene type, fit radius, pickup point,
 * station list, walking route endpoints and callbacks.
 */
package app.map.carpool.scene.impl;

import app.map.carpool.scene.CarpoolSceneConfig;
import app.map.poi.route.BaseInfo;

import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;

import app.marker.CarMarker;

import e.g.j.k.d.walk.WalkParams;
import e.g.j.k.model.PoiInfo;

import mainpage.scene.data.PaddingProvider;

import java.util.List;

public class CarpoolSceneParams extends CarpoolSceneConfig {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PICKUP = 2;
    public static final int TYPE_DROPOFF = 3;

    /**
     * One of the TYPE_ constants; the confirm scene chooses its delegate from it.
     */
    public int sceneType;

    /**
     * Radii below 5000 are raised to 10000 before the sliding panel uses them.
     */
    public int radius;
    public BaseInfo pickupPoint;

    public OrderListener orderListener;

    public boolean isSingleStop;

    /*
     * 站点列表
     */
    public List<PoiInfo> poiList;

    public PaddingProvider orderInfo;

    /**
     * showBubbleAt overwrites its start and end in place, so it must be non-null.
     */
    public WalkParams originPoint;

    public RouteEndpoints routePlan;

    public LocationCallback routeStore;

    public boolean hasCache;

    public interface OrderListener {
        void onOrderSelected(CarMarker marker, PoiInfo poiInfo);
    }
}
