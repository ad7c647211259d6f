/*
 * Draws a car marker and a sliding animation overlay on a map scene, and keeps the map view fitted
 * to them. On enter, initOrder takes a reported or cached location into order and posts
 * startCarListeners. Its stop listener redraws the marker and restarts sliding on each stop
 * change. startSliding builds a CarPositionUpdater and a sliding scene. Once onLatLngPicked stores
 * a callback, startRouteListeners feeds each PointKey into updatePoint, which sends a one-point
 * slide request and then refits the view. Most entry points return early when the inherited
 * sceneValid flag is false, and onLeave tears down the overlay, marker and walk route.
 */
package map.driving.slide;

import android.os.Handler;
import android.os.Looper;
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
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sliding.model.SlideEntity;
import app.sliding.model.SlideEntityList;
import app.sliding.model.SlideMode;
import app.sliding.model.SlideRequest;
import app.sliding.model.TrackPoint;
import app.sliding.model.TrackPointList;
import app.sliding.strategy.DefaultStrategy;
import app.sliding.strategy.DistanceStrategy;
import mainpage.scene.data.BizInfo;
import mainpage.scene.impl.MainPageScene;
import e.g.j.k.h.e.route.callback.Countable;
import e.g.j.k.h.e.route.callback.PointCallback;
import e.g.j.k.h.e.route.callback.RouteCallback;
import e.g.j.k.h.e.route.callback.RouteFilter;
import e.g.j.k.h.e.route.model.PointKey;
import e.g.j.k.h.e.route.model.RouteStop;
import map.flow.component.ComponentManager;
import e.g.j.k.d.sliding.SlidingListener;
import e.g.j.k.d.sliding.SlidingParams;
import e.g.j.k.d.sliding.SlidingScene;
import e.g.j.k.d.walk.WalkParams;
import e.g.j.k.d.walk.WalkScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlidingCarPresenter extends MainPageScene<SlidingCarContext>
        implements SlidingCarView {

    /**
     * Entity ID given to the single entity in every slide request built by buildRequest.
     */
    public static final String DEFAULT_DRIVER_ID = "DRIVING_DRIVER_ID_DEFAULT";
    /**
     * Passed to applyVisibility by refreshVisibility when the scene resumes.
     */
    public boolean showFlag = false;
    /**
     * Created by startSliding and destroyed and nulled by stopSliding; hidden on pause and shown
     * again on resume.
     */
    public SlidingScene slideOverlay;
    /**
     * Walk route scene that showWalkRoute replaces and destroyDriverOverlay destroys;
     * onPaddingChanged adds its lines to the view fit when its status is 2.
     */
    public WalkScene driverOverlay;
    /**
     * Non-null only between startSliding and stopSliding; while it is null, onPaddingChanged does
     * nothing and the point listener drops incoming points.
     */
    public CarPositionUpdater carMover;
    /**
     * Set once ensureListeners has attached its marker listeners, so later updatePoint calls skip
     * attaching them again.
     */
    public boolean routeListenersAdded = false;
    /**
     * Holds the drawn marker together with the RouteStop it came from; updateCarMarker compares
     * against that stop to choose between updating and recreating the marker.
     */
    public MarkerHolder carMarker;
    /**
     * Last known location; startSliding, startCarListeners and onPaddingChanged all return early
     * while it is null.
     */
    public LocationInfo order;
    /**
     * Becomes true the first time initOrder has an order, so later initOrder calls do nothing;
     * reloadOrder bypasses this flag.
     */
    public boolean initialized;
    /**
     * Makes only the first requestInfoWindow call wait 500 ms; every later call uses no delay.
     */
    public boolean firstShow = true;
    /**
     * Main-looper handler used for delayed info windows; stopSliding and showInfoWindowDelayed
     * clear every pending message on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SlidingCarPresenter(SlidingCarContext sceneParam, MapView mapView,
                               ComponentManager componentManager) {
        super(sceneParam, mapView, componentManager);
    }

    /**
     * 移除小车Marker
     */
    private void removeCarMarker() {
        // Clearing the holder makes the next updateCarMarker call add a new marker instead of
        // updating the removed one.
        if (carMarker != null) {
            mapView.getMap().removeMarker(carMarker.marker);
            carMarker = null;
        }
    }

    /**
     * 显示滑动Overlay
     */
    private void showSlideOverlay() {
        if (!sceneValid) {
            return;
        }
        if (slideOverlay != null) {
            slideOverlay.show();
            // Pushes the current order location so the re-shown overlay starts from it.
            if (order != null) {
                slideOverlay.updateLocation(new LatLng(order.getLatitude(), order.getLongitude()));
            }
        }
    }

    private void refreshVisibility() {
        applyVisibility(showFlag);
    }

    /**
     * 启动滑动
     */
    private void startSliding() {
        if (!sceneValid) {
            return;
        }
        // Needs bubbleInfo and bizInfo from the scene param and a known order; without them the
        // method returns and leaves any running overlay untouched.
        if (param.bubbleInfo == null || param.bizInfo == null) {
            return;
        }
        if (order == null) {
            return;
        }
        // 清理旧图层
        stopSliding();

        // 真正开始滑动
        RouteEndpoints end = param.bubbleInfo;
        BizInfo bizInfo = param.bizInfo;
        // Without a supplied Countable, FixedOffsetProvider returns 10000, so the updater's
        // paddingBottom, used as the slide duration, becomes 5000; the same count also goes into
        // SlidingParams.
        Countable countable = param.countable != null ? param.countable : new FixedOffsetProvider();
        // The updater is built before the scene because SlidingParams takes it; its onLatLngPicked
        // is what later starts route listening.
        carMover = new CarPositionUpdater(bizInfo, countable);
        SlidingParams slidingParams = new SlidingParams(mapView.getMap(),
                end, bizInfo, carMover, countable.count());
        slideOverlay = pinManager.obtainSlidingScene(slidingParams);
        slideOverlay.show();
        slideOverlay.updateLocation(
                new LatLng(order.getLatitude(), order.getLongitude()));
        // This local shadows the carMarker field, so the listeners below reach the field through
        // SlidingCarPresenter.this.
        CarMarker carMarker = findCarMarker();
        if (carMarker != null) {
            carMarker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    // Returns the filter's verdict for a new RouteStop built from the held stop;
                    // returns false when there is no filter or no held marker.
                    if (param.routeFilter != null && SlidingCarPresenter.this.carMarker != null) {
                        return param.routeFilter.matchesMarker(marker,
                                new RouteStop(SlidingCarPresenter.this.carMarker.point));
                    }
                    return false;
                }
            });
            carMarker.setOnInfoWindowListener(new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    if (param.routeFilter != null && SlidingCarPresenter.this.carMarker != null) {
                        param.routeFilter.matchesMarker(marker, new RouteStop(SlidingCarPresenter.this.carMarker.point));
                    }
                }

                @Override
                public void onInfoWindowBoundsChanged(int left, int bottom, int right, int top) {
                }
            });
        }
    }

    private void stopSliding() {
        if (!sceneValid) {
            return;
        }
        if (slideOverlay != null) {
            slideOverlay.destroy();
            slideOverlay = null;
            handler.removeCallbacksAndMessages(null);
        }
        if (carMover != null) {
            carMover = null;
        }
    }

    /**
     * Anchors the given view to the car marker and opens the info window; a null view or a missing
     * car marker does nothing.
     */
    private void showInfoWindow(final View view) {
        if (!sceneValid) {
            return;
        }
        CarMarker carMarker = findCarMarker();
        if (carMarker != null && view != null) {
            carMarker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
                @Override
                public View[] getAnchoredViews(CarMarker marker, AnchorPosition anchorPosition) {
                    return new View[]{view};
                }

                @Override
                public View getAnchoredView(CarMarker marker, AnchorPosition position) {
                    // The view is supplied only through getAnchoredViews, so this single-view
                    // variant returns null.
                    return null;
                }
            });
            carMarker.showInfoWindow();
        }
    }

    private void showInfoWindowDelayed(final View view, long delay) {
        // Cancels any earlier pending request, and any other message on this handler, so only the
        // latest view is shown.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInfoWindow(view);
            }
        }, delay);
    }

    /**
     * 更新车Marker
     */
    private void updateCarMarker(RouteStop point) {
        // A null stop, including an invalid one that copyIfValid turned into null, leaves the
        // current marker unchanged.
        if (point == null) {
            return;
        }
        // When RouteStop.equals matches the held stop, the marker is kept and adjusted in place;
        // otherwise it is removed and rebuilt from the new stop.
        if (carMarker != null && carMarker.point.equals(point)) {
            carMarker.update(point);
        } else {
            removeCarMarker();
            MarkerOptions3 markerOptions = new MarkerOptions3()
                    .setRotation((float) point.angle)
                    .setPosition(point.position)
                    .setIcon(point.marker);
            // A rotated icon is anchored at its centre, so it rotates about that point; with angle
            // 0 the bottom centre of the icon sits on the position.
            if (point.angle != 0) {
                markerOptions.setAnchor(0.5f, 0.5f);
            } else {
                markerOptions.setAnchor(0.5f, 1.0f);
            }
            CarMarker marker = mapView.getMap()
                    .addMarkerWithTag(point.name, markerOptions);
            this.carMarker = new MarkerHolder(marker, point);
        }
    }

    private RouteStop copyIfValid(RouteStop point) {
        // Returns a new RouteStop built from a valid stop, and null otherwise; updateCarMarker
        // treats null as nothing to draw.
        return (point != null && point.isValid()) ? new RouteStop(point) : null;
    }

    private void applyVisibility(boolean showFlag) {
    }

    /**
     * Without an effective cached location, it restores the default map view with the param
     * padding and leaves initialized false, so a later onLocationResult can retry.
     */
    private void initOrder() {
        if (!initialized) {
            if (order == null) {
                LocationInfo locationInfo = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
                if (locationInfo != null && locationInfo.isEffective()) {
                    order = locationInfo;
                } else {
                    MapUtil2.restoreMapView(mapView.getContext(), mapView.getMap(),
                            param.paddingProvider.getPadding());
                }
            }
            if (order != null) {
                initialized = true;
                // Runs once, when an order first becomes available.
                postInitOrder();
            }
        }
    }

    private void postInitOrder() {
        // Posting to the inherited mainHandler defers listener registration until after the
        // current call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startCarListeners();
            }
        });
    }

    private void postRemoveMarker() {
        // Called from onLatLngPicked, so point listening begins only after the sliding scene has
        // handed over a callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRouteListeners();
            }
        });
    }

    private void ensureListeners() {
        if (routeListenersAdded) {
            return;
        }
        CarMarker carMarker = findCarMarker();
        // The flag is set only when both the marker and the route filter exist; otherwise the next
        // updatePoint tries again.
        if (carMarker != null && param.routeFilter != null) {
            carMarker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    RouteFilter filter = param.routeFilter;
                    if (filter != null) {
                        // Passes the held stop, or null when no marker is held, and always returns
                        // false from the click.
                        filter.matchesMarker(marker,
                                SlidingCarPresenter.this.carMarker != null ? SlidingCarPresenter.this.carMarker.point : null);
                    }
                    return false;
                }
            });
            carMarker.setOnInfoWindowListener(new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    RouteFilter filter = param.routeFilter;
                    if (filter != null) {
                        // Info-window display is reported through matchesRoute, while clicks go
                        // through matchesMarker.
                        filter.matchesRoute(marker,
                                SlidingCarPresenter.this.carMarker != null ? SlidingCarPresenter.this.carMarker.point : null);
                    }
                }

                @Override
                public void onInfoWindowBoundsChanged(int left, int bottom, int right, int top) {
                }
            });
            routeListenersAdded = true;
        }
    }

    private void startCarListeners() {
        if (!sceneValid) {
            return;
        }
        if (param == null || param.callbacks == null) {
            return;
        }
        if (order == null) {
            return;
        }
        // On dismiss the marker is removed; on each stop change the marker is redrawn and sliding
        // is restarted from scratch, because startSliding first calls stopSliding.
        param.callbacks.setStopListener(new RouteCallback() {
            @Override
            public void onDismiss() {
                if (!sceneValid) {
                    return;
                }
                removeCarMarker();
            }

            @Override
            public void onStopChanged(RouteStop point) {
                if (!sceneValid) {
                    return;
                }
                updateCarMarker(copyIfValid(point));
                startSliding();
            }
        });
    }

    private void startRouteListeners() {
        if (!sceneValid) {
            return;
        }
        if (param == null || param.callbacks == null) {
            return;
        }
        // Forwards each non-null point to the current carMover; points that arrive while no
        // sliding session exists are dropped.
        param.callbacks.setPointListener(new PointCallback() {
            @Override
            public void onPointChanged(PointKey point) {
                if (!sceneValid) {
                    return;
                }
                if (carMover != null && point != null) {
                    carMover.updatePoint(point);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 按当前Padding重新调整视野
     */
    private void updateCarPoint() {
        // Passes null padding when the param has no padding provider.
        onPaddingChanged(param.paddingProvider != null ?
                param.paddingProvider.getPadding() : null);
    }

    private CarMarker findCarMarker() {
        // Returns the first element with this tag only when it is a CarMarker, and null otherwise.
        ArrayList<PathOverlay> elements = mapView.getMap().getElementsByTag("CAR_SLIDING_MARKER_TAG");
        if (elements != null && elements.size() > 0 && (elements.get(0) instanceof CarMarker))
            return (CarMarker) elements.get(0);
        return null;
    }

    /**
     * Returns true when at least one layer tagged as a location layer is visible.
     */
    private boolean hasVisibleLocation() {
        if (mapView != null && mapView.getMap() != null) {
            ArrayList<PathOverlay> locationLayers = mapView.getMap().getElementsByTag("map_location_tag");
            if (locationLayers != null && !locationLayers.isEmpty()) {
                Iterator<PathOverlay> iterator = locationLayers.iterator();

                while (iterator.hasNext()) {
                    PathOverlay location = iterator.next();
                    if (location.isVisible()) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    private void hideSlideOverlay() {
        if (!sceneValid) {
            return;
        }
        if (slideOverlay != null) {
            slideOverlay.hide();
        }
    }

    @Override
    public void onPaddingChanged(Padding padding) {
        if (!sceneValid) {
            return;
        }
        if (order == null) {
            return;
        }
        if (carMover == null) {
            return;
        }
        // Stays null until updatePoint has run once, so no camera move happens before the first
        // slide point.
        LatLng latLng = carMover.getLastLatLng();
        Padding realPadding = MapUtil2.getPadding(mapView.getContext(), padding);
        if (latLng != null) {
            // With a visible location layer, the view fits those layers, the walk lines and the
            // car marker; otherwise it centres on the last point at getZoomLevel.
            if (this.hasVisibleLocation()) {
                List<PathOverlay> overlays = new ArrayList<>();
                if (mapView != null && mapView.getMap() != null) {
                    ArrayList<PathOverlay> locationLayers = mapView.getMap().getElementsByTag("map_location_tag");
                    if (locationLayers != null && !locationLayers.isEmpty()) {
                        Iterator<PathOverlay> iterator = locationLayers.iterator();

                        while (iterator.hasNext()) {
                            PathOverlay location = iterator.next();
                            if (location.isVisible()) {
                                overlays.add(location);
                            }
                        }
                    }
                }

                // Walk route lines join the fit only when the walk scene reports status 2.
                if (driverOverlay != null && driverOverlay.getStatus() == 2) {
                    List<PathOverlay> routes = driverOverlay.getLines();
                    if (routes != null) {
                        overlays.addAll(routes);
                    }
                }

                CarMarker locationMarker = findCarMarker();
                if (locationMarker != null) {
                    overlays.add(locationMarker);
                }

                // Both the converted realPadding and the caller's padding are passed on.
                BestViewUtil.fitMarkers(mapView.getMap(), overlays, realPadding, padding);
            } else {
                BestViewUtil.moveToLocationWithPadding(mapView.getMap(), true, getZoomLevel(), latLng, realPadding, padding);
            }
        }
    }

    @Override
    public void onPoiChanged(AddressQuery addressQuery) {

    }

    @Override
    public void onLocationResult(LocationInfo locationInfo) {
        // Each result replaces order, even one that is not effective; initOrder acts only until
        // its first success.
        this.order = locationInfo;
        initOrder();
    }

    @Override
    public void onAddressSelected(BaseInfo baseInfo) {

    }

    @Override
    public void onCityChanged(final City city) {
        if (param.cityListener != null) {
            // Forwarded on mainHandler; when no listener is set, the change is dropped.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    param.cityListener.onCityChanged(city);
                }
            });
        }
    }

    @Override
    public void setPadding(Padding padding, boolean needChange) {
        onPaddingChanged(padding);
        // Besides refitting the view, a true needChange also records a tracking event for the
        // scene param.
        if (needChange) {
            MapEventTracker.trackBaseBack(param);
        }
    }


    @Override
    public void showWalkRoute(WalkParams carIcon) {
        if (!sceneValid) {
            return;
        }
        // A missing end point does nothing. A missing start is filled from the cached location,
        // and stays null when none is cached.
        if (carIcon == null || carIcon.end == null) {
            return;
        }
        // Any earlier walk route is destroyed before the new scene is built.
        if (driverOverlay != null) {
            driverOverlay.destroy();
        }
        driverOverlay = new WalkScene(mapView);
        if (carIcon.start == null) {
            LocationInfo locationInfo = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            if (locationInfo != null) {
                carIcon.start = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            }
        }
        if (driverOverlay != null) {
            driverOverlay.showWalkRoute(carIcon);
        }
    }

    @Override
    public void destroyDriverOverlay() {
        if (!sceneValid) {
            return;
        }
        if (driverOverlay != null) {
            driverOverlay.destroy();
            driverOverlay = null;
        }
    }

    @Override
    public void reloadOrder() {
        // Posts startCarListeners without the initialized check, which registers the stop listener
        // again; it still does nothing while order is null.
        postInitOrder();
    }

    @Override
    public Float getZoomLevel() {
        // Uses the param zoom level when set, otherwise 16.
        if (param.zoomLevel != null) {
            return param.zoomLevel;
        } else {
            return 16F;
        }
    }

    @Override
    public void resetPadding(Padding padding) {
        // Behaves like setPadding with needChange true: refits the view, then records the tracking
        // event.
        this.onPaddingChanged(padding);
        MapEventTracker.trackBaseBack(param);
    }

    @Override
    public void requestInfoWindow(View view) {
        // Example: the first call shows the view after 500 ms, a second call shows it at once, and
        // each call cancels any pending one.
        long delay = 0;
        if (firstShow) {
            firstShow = false;
            delay = 500;
        }
        showInfoWindowDelayed(view, delay);
    }

    @Override
    public List<String> getDepartureIds() {
        return null;
    }

    @Override
    public void onLeave() {
        // Tears down the sliding overlay and its pending messages, then the marker, then the walk
        // route, before the base class leaves.
        this.stopSliding();
        this.removeCarMarker();
        this.destroyDriverOverlay();
        super.onLeave();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Visibility is set off first, then the order lookup may start the listener chain.
        this.applyVisibility(false);
        this.initOrder();
    }

    @Override
    public void refreshCarMarker() {
        if (!sceneValid) {
            return;
        }
        CarMarker carMarker = findCarMarker();
        if (carMarker != null) {
            // Refreshes the tagged car marker when it exists; otherwise does nothing.
            carMarker.refresh();
        }
    }

    @Override
    public void hideCar() {
        this.applyVisibility(false);
    }

    @Override
    public void showCar() {
        this.applyVisibility(true);
    }

    @Override
    public void onPause() {
        // Hides the overlay before the base pause; onResume re-shows it after the base resume.
        this.hideSlideOverlay();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        showSlideOverlay();
        refreshVisibility();
    }

    /**
     * Connects the sliding scene and the point listener: it keeps the location and callback from
     * onLatLngPicked, turns each new point into a slide request and remembers the last point for
     * view fitting.
     */
    public class CarPositionUpdater implements LocationCallback {

        public LatLng latLng;
        public SlidingListener callback;
        public PointKey lastPoint;
        public int paddingTop;
        public int paddingBottom;

        public CarPositionUpdater(BizInfo bizInfo, Countable countable) {
            // paddingTop holds the biz type and becomes the first argument of callback.onResult;
            // paddingBottom is half the count, for example 10000 becomes 5000, and is used as the
            // request duration.
            this.paddingTop = bizInfo.getBizType();
            this.paddingBottom = countable.count() / 2;
        }

        @Override
        public void onLatLngPicked(LatLng latLng, SlidingListener callback) {
            // A null callback is ignored, so updatePoint keeps dropping points until a non-null
            // one arrives.
            if (callback != null) {
                this.latLng = latLng;
                this.callback = callback;
                postRemoveMarker();
            }
        }

        /**
         * 使用新的坐标
         */
        public void updatePoint(PointKey point) {
            // Points that arrive before onLatLngPicked has run are dropped.
            if (latLng == null || callback == null) {
                return;
            }
            SlideRequest request = buildRequest(toPoints(point));
            // lastPoint is updated before the callback runs, so getLastLatLng already returns this
            // point when the posted view refit runs.
            lastPoint = point;
            callback.onResult(paddingTop, latLng, request);
            // Listener setup and the view refit run later on mainHandler, after the callback has
            // received the request.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ensureListeners();
                    updateCarPoint();
                }
            });
        }

        private TrackPointList toPoints(PointKey point) {
            // Builds a one-point track from the point's position, accuracy and timestamp.
            TrackPointList points = new TrackPointList();
            points.add(new TrackPoint(point.latitude, point.longitude,
                    point.accuracy, point.timestamp));
            return points;
        }

        private SlideRequest buildRequest(TrackPointList points) {
            SlideRequest.Builder builder = new SlideRequest.Builder();
            SlideEntityList follows = new SlideEntityList();
            // Every request carries exactly one entity with DEFAULT_DRIVER_ID, a duration of
            // paddingBottom, slide mode, and the default and distance strategies, the latter with
            // 10.0.
            SlideEntity entity = new SlideEntity(DEFAULT_DRIVER_ID);
            entity.setPoints(points);
            follows.add(entity);
            builder.setEntities(follows);
            builder.setDuration(paddingBottom);
            builder.setMode(SlideMode.SLIDE);
            builder.setAnimations(true, true);
            builder.setEnabled(true);
            builder.addStrategy(new DefaultStrategy());
            builder.addStrategy(new DistanceStrategy(10.0D));
            return builder.build();
        }

        public LatLng getLastLatLng() {
            // Returns null until updatePoint has stored a point.
            if (lastPoint != null) {
                return new LatLng(lastPoint.latitude, lastPoint.longitude);
            } else {
                return null;
            }
        }
    }

    /**
     * Pairs a drawn marker with the stop it shows, so updates change only what differs.
     */
    public class MarkerHolder {
        public CarMarker marker;
        public RouteStop point;

        public MarkerHolder(CarMarker marker, RouteStop point) {
            this.marker = marker;
            this.point = point;
        }

        public void update(RouteStop point) {
            // The position is set only when it changed; the icon, rotation and anchor are reset
            // only when isSameAs reports a difference, using the same anchor rule as
            // updateCarMarker.
            if (!this.point.position.equals(point.position)) {
                marker.setPosition(point.position);
            }
            if (!this.point.isSameAs(point)) {
                marker.setIcon(mapView.getContext(), point.marker);
                marker.setRotation((float) point.angle);
                if (point.angle != 0) {
                    marker.setAnchor(0.5f, 0.5f);
                } else {
                    marker.setAnchor(0.5f, 1.0f);
                }
            }
            // The new stop is stored even when nothing visible changed, so the next comparison
            // uses it.
            this.point = point;
        }
    }

    /**
     * Fallback count of 10000, used when the scene param supplies no Countable.
     */
    public class FixedOffsetProvider implements Countable {

        @Override
        public int count() {
            return 10 * 1000;
        }
    }
}
