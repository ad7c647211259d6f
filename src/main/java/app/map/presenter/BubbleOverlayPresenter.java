/*
 * Runs a map scene that shows one selected stop marker and an optional walking route, and fits the
 * camera around them. Entering the scene or receiving a location calls tryInitialize, which, once
 * a location is known, posts bindSceneListener to the main handler. That method registers a
 * listener on param.routeCallback: its select validates and copies the stop and then shows or
 * updates the marker, and its dismiss removes the marker. The marker and route live in routeMarker
 * and routeLabel, which the padding, info-window and route methods read, and onLeave removes both.
 */
package app.map.presenter;

import android.content.Context;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.gps.LocationInfo;
import app.location.LocationHelper;
import app.sdk.core.map.MapController;
import app.map.address.AddressQuery;
import app.map.card.support.BestViewUtil;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.map.overlay.PathOverlay;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.model.City;
import app.map.route.callback.SceneListener;
import app.map.route.model.RouteStop;
import e.g.j.k.d.walk.WalkParams;
import e.g.j.k.d.walk.WalkScene;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import map.flow.component.ComponentManager;
import mainpage.scene.impl.MainPageScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制点或气泡
 */
public class BubbleOverlayPresenter extends MainPageScene<BubbleOverlayParam> implements OverlayPresenter {
    /**
     * Set once a location is available and the binding has been scheduled; after that,
     * tryInitialize does nothing.
     */
    public boolean initialized;
    /**
     * Last location from onLocationResult or the cache; binding waits until it is non-null.
     */
    public LocationInfo navInfo;
    /**
     * Holder for the single stop marker on the map, or null when none is shown.
     */
    public RouteMarkerHolder routeMarker;
    /**
     * Walk route drawn by getPoiInfo; each call replaces it, and clearRoute destroys it.
     */
    public WalkScene routeLabel;

    public BubbleOverlayPresenter(final BubbleOverlayParam param, final MapView mapView, final ComponentManager componentManager) {
        super(param, mapView, componentManager);
    }

    // -- Marker --

    private void showMarker(RouteStop item) {
        // A null item comes from validStop rejecting the stop; nothing is drawn, and any existing
        // marker stays.
        if (item == null) {
            return;
        }
        // A stop that equals the current one under RouteStop.equals updates the existing marker in
        // place; any other stop replaces it, so at most one marker is held.
        if (routeMarker != null && routeMarker.routeItem.equals(item)) {
            routeMarker.update(item);
        } else {
            removeRouteMarker();
            MarkerOptions3 options = new MarkerOptions3()
                    .setRotation(item.bearing)
                    .setPosition(item.location)
                    .setIcon(item.pointInfo);
            // A rotated icon pivots on its center, while an unrotated one is anchored at its
            // bottom center so that its lower edge sits on the location.
            if (item.bearing != 0) {
                options = options.setAnchor(0.5f, 0.5f);
            } else {
                options = options.setAnchor(0.5f, 1f);
            }

            CarMarker carMarker = mapView.getMap().addMarkerWithTag(item.uid, options);
            carMarker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final CarMarker marker) {
                    // The listeners read routeMarker when they fire, so they pass the stop held at
                    // that moment, not the one the marker was created with; without a callback or
                    // holder, a click is not consumed.
                    if (param.mapCallback == null || routeMarker == null) {
                        return false;
                    }
                    return param.mapCallback.accept(marker, new RouteStop(routeMarker.routeItem));
                }
            });

            carMarker.setOnInfoWindowListener(new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    if (param.mapCallback == null || routeMarker == null) {
                        return;
                    }
                    param.mapCallback.reject(marker, new RouteStop(routeMarker.routeItem));
                }

                @Override
                public void onInfoWindowBoundsChanged(int maxWidth, int maxHeight, int width, int height) {

                }
            });

            routeMarker = new RouteMarkerHolder(carMarker, item);
        }
    }

    /**
     * Returns a new RouteStop built from a valid stop, or null for a null or invalid one, so the
     * holder keeps its own object rather than the caller's.
     */
    private RouteStop validStop(RouteStop stop) {
        RouteStop validStop = null;
        if (stop != null && stop.isValid()) {
            validStop = new RouteStop(stop);
        }
        return validStop;
    }

    private void removeRouteMarker() {
        if (routeMarker != null) {
            mapView.getMap().removeMarker(routeMarker.marker);
            routeMarker = null;
        }
    }

    /**
     * Binds the scene at most once. With no location yet, it tries the cached one; if that is
     * missing or not effective, it restores the map view with the padding and leaves initialized
     * false, so a later location or onEnter retries.
     */
    private void tryInitialize() {
        if (initialized) {
            return;
        }

        if (navInfo == null) {// 没有位置就去拿一个
            LocationInfo info = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            if (info != null && info.isEffective()) {
                navInfo = info;
            } else {// 恢复地图状态
                MapUtil2.restoreMapView(mapView.getContext(), mapView.getMap(), param.paddingProvider.getPadding());
            }
        }

        if (navInfo != null) {
            initialized = true;

            // Posting puts the binding on the main thread's queue instead of running it inside
            // this call.
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bindSceneListener();
            }
        });
    }

    /**
     * Returns without binding when the scene is invalid or when there is no route callback or no
     * location; select and dismiss check sceneValid again when they fire.
     */
    private void bindSceneListener() {
        if (!sceneValid) return;
        if (param == null || param.routeCallback == null) {
            return;
        }
        if (navInfo == null) {
            return;
        }

        param.routeCallback.bind(new SceneListener() {
            @Override
            public void dismiss() {
                if (!sceneValid) return;
                removeRouteMarker();
            }

            @Override
            public void select(RouteStop item) {
                if (!sceneValid) return;
                item = validStop(item);
                showMarker(item);
            }
        });
    }

    // -- Marker Holder --

    public class RouteMarkerHolder {
        public CarMarker marker;
        public RouteStop routeItem;

        public RouteMarkerHolder(CarMarker marker, RouteStop routeItem) {
            this.marker = marker;
            this.routeItem = routeItem;
        }

        /**
         * Moves the marker only when the location changed, and resets icon, rotation and anchor
         * only when isSameStop returns false; routeItem is replaced either way.
         */
        public void update(RouteStop item) {
            Context context = mapView.getContext();
            if (!routeItem.location.equals(item.location)) {
                marker.setPosition(item.location);
            }
            if (!routeItem.isSameStop(item)) {
                marker.setIcon(context, item.pointInfo);
                marker.setRotation(item.bearing);
                if (item.bearing != 0) {
                    marker.setAnchor(0.5f, 0.5f);
                } else {
                    marker.setAnchor(0.5f, 1f);
                }
            }
            routeItem = item;
        }
    }

    /**
     * Tracks the base-back event only when isOrderContinue is true, whereas resetPadding always
     * tracks it.
     */
    @Override
    public void setPadding(final Padding padding, boolean isOrderContinue) {
        onPaddingChanged(padding);
        if (isOrderContinue) {
            MapEventTracker.trackBaseBack(param);
        }
    }

    /**
     * Fits visible overlays tagged "map_location_tag", the walk route lines and the stop marker,
     * using cameraPadding and the given padding. Nothing happens when there is no cached location.
     */
    @Override
    public void onPaddingChanged(final Padding padding) {
        // The camera padding is derived from the given padding, and both are passed to fitMarkers.
        final Padding cameraPadding = MapUtil2.getPadding(mapView.getContext(), padding);

        LocationInfo info = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
        if (info != null) {
            LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
            List<Object> objectList = new ArrayList<>();
            if (mapView != null && mapView.getMap() != null) {
                ArrayList<PathOverlay> list = mapView.getMap().getElementsByTag("map_location_tag");
                if (list != null && !list.isEmpty()) {
                    for (PathOverlay pathOverlay : list) {
                        if (pathOverlay.isVisible()) {
                            objectList.add(pathOverlay);
                        }
                    }
                }
            }
            // The walk route lines join the fit only when the walk scene reports status 2.
            if (routeLabel != null && routeLabel.getStatus() == 2) {
                List<PathOverlay> lines = routeLabel.getLines();
                if (lines != null) {
                    objectList.addAll(lines);
                }
            }
            CarMarker marker = routeMarker != null ? routeMarker.marker : null;
            if (marker != null) {
                objectList.add(marker);
            }
            // The raw List cast lets the mixed list of overlays and the marker go to fitMarkers.
            BestViewUtil.fitMarkers(mapView.getMap(), (List) objectList, cameraPadding, padding);
        }
    }

    @Override
    public void resetPadding(Padding padding) {
        onPaddingChanged(padding);
        MapEventTracker.trackBaseBack(param);
    }

    /**
     * Shows the view as the marker's info window through an adapter that returns it as the only
     * anchored view. Does nothing without a marker or view; each call installs a new adapter.
     */
    @Override
    public void addView(View view) {
        if (!sceneValid) return;
        CarMarker marker = routeMarker != null ? routeMarker.marker : null;
        if (marker == null || view == null) {
            return;
        }
        marker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
            @Override
            public View[] getAnchoredViews(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition item) {
                return new View[]{view};
            }

            @Override
            public View getAnchoredView(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition item) {
                return null;
            }
        });

        marker.showInfoWindow();
    }

    @Override
    public void clearRoute() {
        if (!sceneValid) return;
        if (routeLabel != null) {
            routeLabel.destroy();
            routeLabel = null;
        }
    }

    /**
     * Posts the listener binding again, subject to the same checks as the first time.
     */
    @Override
    public void showRoute() {
        scheduleRefresh();
    }

    /**
     * Redraws the stop marker if one is shown.
     */
    @Override
    public void refreshRoute() {
        if (!sceneValid) return;
        CarMarker marker = routeMarker != null ? routeMarker.marker : null;
        if (marker != null) {
            marker.refresh();
        }
    }

    // -- WalkRoute --

    @Override
    public void getPoiInfo(WalkParams params) {
        if (!sceneValid) return;

        // A destination is required; a missing start is filled in below from the cached location,
        // which writes into the caller's params.
        if (params == null || params.end == null) {
            return;
        }
        // Any earlier walk route is destroyed, and every request gets a fresh WalkScene.
        if (routeLabel == null) {
            routeLabel = new WalkScene(mapView);
        } else {
            routeLabel.destroy();
            routeLabel = new WalkScene(mapView);
        }

        if (params.start == null) {
            LocationInfo info = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            // Without a cached location, start stays null and the route is still requested.
            if (info != null) {
                params.start = new LatLng(info.getLatitude(), info.getLongitude());
            }
        }

        if (routeLabel != null) {
            routeLabel.showWalkRoute(params);
        }
    }

    @Override
    public void onPoiChanged(AddressQuery query) {

    }

    // -- Location Listener --

    @Override
    public void onLocationResult(LocationInfo info) {
        // navInfo takes the reported value even if it is null, and initialization is then retried.
        navInfo = info;
        tryInitialize();
    }

    // -- PickUpPointListener --

    @Override
    public void onAddressSelected(BaseInfo info) {

    }

    @Override
    public void onCityChanged(final City city) {
        if (param.pointCallback != null) {
            // The city callback runs later on the main handler, not inside this call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    param.pointCallback.onCityChanged(city);
                }
            });
        }
    }

    // -- Override --

    @Override
    public void onLeave() {
        removeRouteMarker();
        // Both cleanups run before super.onLeave; clearRoute does nothing if sceneValid is already
        // false.
        clearRoute();
        super.onLeave();
    }

    @Override
    public Float getZoomLevel() {
        // Falls back to zoom 19.2 when the param gives none.
        if (param.zoomLevel != null) {
            return param.zoomLevel;
        }
        return 19.2F;
    }

    @Override
    public List<String> getDepartureIds() {
        return null;
    }

    @Override
    public void onEnter() {
        // super.onEnter runs first, and then initialization is tried, using the cached location if
        // none has arrived.
        super.onEnter();
        tryInitialize();
    }
}
