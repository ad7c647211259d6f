/*
 * Copies fields between app-layer navigation models and engine-layer models, and builds anonymous
 * adapters that forward engine callbacks to app listeners. The class holds no state, and every
 * method is static and independent, but several methods build on each other. convertPoiList runs
 * convertLocation on each route, and unwrapPoi undoes convertLocation. Both search wrappers pass
 * their route lists through convertPoiList, wrapMapController converts lane events with
 * convertNavEvent, and wrapMarkerProvider converts positions with convertRouteSegment. Many
 * converters return null for null input. The two route-point list converters also return null for
 * an empty list.
 */
package nav.bridge;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import app.sdk.map.common.BaseMap;
import app.sdk.map.common.impl.adapter.convert.CoordinateConverter;
import app.sdk.map.nav.Navigation.RoutePlan;
import app.map.callback.MapCallback;
import navigation.listener.ErrorListener;
import navigation.listener.PointsListener;
import app.map.callback.ui.MapController;
import app.map.callback.ui.MarkerProvider;
import app.map.callback.ui.RouteEventListener;
import app.map.callback.ui.RouteResultListener;
import app.map.callback.ui.ZoomListener;
import app.navi.route.adapter.RouteInfoAdapter;
import navigation.model.IdHolder;
import navigation.model.LineInfo;
import app.sdk.map.nav.model.MapProvider;
import navigation.model.MarkerInfo;
import navigation.model.NavigationDelegate;
import app.sdk.map.nav.model.OrderInfo;
import navigation.model.PlaceInfo;
import app.sdk.map.nav.model.PositionInfo;
import navigation.model.RequestConfig;
import navigation.model.RouteDetail;
import app.sdk.map.nav.model.RoutePoint;
import app.sdk.navi.core.NaviController.ProgressListener;
import app.sdk.navi.core.RouteSummary;
import app.sdk.navi.core.listener.NaviEventListener;
import navi.core.listener.RouteSearchCallback;
import navi.core.listener.SearchListener;
import app.map.control2.NaviMap;
import app.sdk.navi.map.overlay.Marker;
import app.navi.passenger.DriverNavigation;
import app.navi.passenger.NaviLogListener;
import app.navi.passenger.SctxRoutePassenger;
import app.sdk.route.dynamic.data.RouteData;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import app.sdk.route.dynamic.model.NaviManager;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import app.sdk.route.dynamic.model.OrderParams;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteInfoNative;
import navi.route.dynamic.RouteParams;
import app.sdk.route.dynamic.model.RouteSegment;
import navi.route.data.RouteRequest;
import e.g.v.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts navigation models between the app layer and the navigation engine,
 * and wraps callbacks between the two.
 */
public class NavModelConverter {

    /**
     * Reduces an id holder to a flag: 1 when its id differs from IdHolder.defaultId, otherwise 0.
     * A null holder also gives 0, so callers cannot tell "no holder" from "default id". For
     * example, a holder whose id equals defaultId returns 0, and any other id returns 1.
     */
    public static int toResultCode(IdHolder id) {
        if (id == null) return 0;
        if (id.getId() != IdHolder.defaultId) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a new MarkerInfo from a lane event, copying title, snippet, icon and index unchanged.
     * Only the position goes through CoordinateConverter. A null event returns null instead of an
     * empty marker.
     */
    public static MarkerInfo convertNavEvent(LaneEvent event) {
        if (event == null) return null;
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.title = event.title;
        markerInfo.snippet = event.snippet;
        markerInfo.icon = event.icon;
        markerInfo.index = event.index;
        markerInfo.position = CoordinateConverter.convertLatLng(event.position);
        return markerInfo;
    }

    /**
     * Flattens RouteData into a RouteDetail with three new lists: traffic segments, route shape
     * points and pass points, each kept in source order. A null list from any of the three getters
     * would throw NullPointerException at its for-each, so the source must give empty lists rather
     * than null.
     */
    public static RouteDetail convertRouteData(RouteData routeData) {
        if (routeData == null) return null;
        RouteDetail routeDetail = new RouteDetail();
        routeDetail.startTime = routeData.getStartTime();
        routeDetail.endTime = routeData.getEndTime();
        routeDetail.totalTime = routeData.getTotalTime();
        routeDetail.startName = routeData.getStartName();
        routeDetail.endName = routeData.getEndName();
        routeDetail.totalLength = routeData.getTotalLength();
        routeDetail.segments = new ArrayList<>();
        for (RouteData.MissionButton segment : routeData.getSegments()) {
            RouteDetail.TrafficSegment converted = new RouteDetail.TrafficSegment();
            converted.roadType = segment.getRoadType();
            converted.roadName = segment.getRoadName();
            converted.startOffset = segment.getStartOffset();
            converted.endOffset = segment.getEndOffset();
            routeDetail.segments.add(converted);
        }
        routeDetail.points = new ArrayList<>();
        for (GeoPoint point : routeData.getPoints()) {
            // Turns micro-degree integers into decimal degrees by dividing by one million. For
            // example, latitudeE6 39908000 becomes 39.908. Both values are cast to double first so
            // the division is not integer division.
            LatLng latLng = new LatLng(((double) point.getLatitudeE6()) / 1000000.0d, ((double) point.getLongitudeE6()) / 1000000.0d);
            routeDetail.points.add(latLng);
        }
        routeDetail.passPoints = new ArrayList<>();
        // Pass points use the same E6-to-degree scaling as the shape points above. Changing one
        // loop without the other would make the two lists disagree.
        for (GeoPoint point : routeData.getPassPoints()) {
            LatLng latLng = new LatLng(((double) point.getLatitudeE6()) / 1000000.0d, ((double) point.getLongitudeE6()) / 1000000.0d);
            routeDetail.passPoints.add(latLng);
        }
        return routeDetail;
    }

    /**
     * Wraps the engine route in a RouteInfoAdapter inside a NavigationDelegate. unwrapPoi relies
     * on exactly this adapter type to get the route back, so replacing the adapter here would make
     * unwrapPoi return null.
     */
    public static NavigationDelegate convertLocation(NaviRoute naviRoute) {
        if (naviRoute == null) return null;
        RouteInfoAdapter adapter = new RouteInfoAdapter(naviRoute);
        return new NavigationDelegate(adapter);
    }

    /**
     * Converts one engine route point to the app model, copying index and segmentIndex and
     * converting the coordinate. toNativeRouteInfo performs the reverse mapping, so the two should
     * change together.
     */
    public static RoutePoint convertRouteInfo(RouteInfoNative nativeRoute) {
        if (nativeRoute == null) return null;
        RoutePoint point = new RoutePoint();
        point.index = nativeRoute.index;
        point.segmentIndex = nativeRoute.segmentIndex;
        point.point = CoordinateConverter.convertLatLng(nativeRoute.point);
        return point;
    }

    /**
     * Always returns an adapter, even for a null listener. The null check runs on each log call,
     * so with no listener every message is silently dropped. Level and message reach onError
     * unchanged.
     */
    public static NaviLogListener wrapProgressCallback(final ErrorListener logListener) {
        return new NaviLogListener() {
            @Override
            public void log(int level, String message) {
                if (logListener != null) {
                    logListener.onError(level, message);
                }
            }
        };
    }

    /**
     * Matches the provider to a MapSource constant by comparing their toString values, which lets
     * two unrelated types line up by name. The six constants are tried in order, and the first
     * equal string wins. A provider whose string matches none of them returns null.
     */
    public static DriverNavigation.MapSource toMapSource(MapProvider source) {
        if (source == null) return null;
        if (source.toString().equals(DriverNavigation.MapSource.AMAP_NATIVE.toString())) {
            return DriverNavigation.MapSource.AMAP_NATIVE;
        }
        if (source.toString().equals(DriverNavigation.MapSource.AMAP_THIRD.toString())) {
            return DriverNavigation.MapSource.AMAP_THIRD;
        }
        if (source.toString().equals(DriverNavigation.MapSource.BAIDU_THIRD.toString())) {
            return DriverNavigation.MapSource.BAIDU_THIRD;
        }
        if (source.toString().equals(DriverNavigation.MapSource.SOSO_NATIVE.toString())) {
            return DriverNavigation.MapSource.SOSO_NATIVE;
        }
        if (source.toString().equals(DriverNavigation.MapSource.SOSO_THIRD.toString())) {
            return DriverNavigation.MapSource.SOSO_THIRD;
        }
        if (source.toString().equals(DriverNavigation.MapSource.DIDI_NATIVE.toString())) {
            return DriverNavigation.MapSource.DIDI_NATIVE;
        }
        return null;
    }

    /**
     * Converts all three coordinates and forwards them in the same order. The returned callback is
     * never null, and a null routeCallback is checked on each call, so events are simply ignored
     * in that case. wrapRouteCallback behaves the same way.
     */
    public static SctxRoutePassenger.RouteChangeCallback wrapPointsListener(final PointsListener routeCallback) {
        return new SctxRoutePassenger.RouteChangeCallback() {
            @Override
            public void onPointsReady(com.didi.map.outer.model.LatLng start, com.didi.map.outer.model.LatLng point1, com.didi.map.outer.model.LatLng point2) {
                if (routeCallback != null) {
                    LatLng convertedStart = CoordinateConverter.convertLatLng(start);
                    LatLng convertedPoint1 = CoordinateConverter.convertLatLng(point1);
                    LatLng convertedPoint2 = CoordinateConverter.convertLatLng(point2);
                    routeCallback.onPointsReady(convertedStart, convertedPoint1, convertedPoint2);
                }
            }
        };
    }

    /**
     * Forwards each progress float to onZoom unchanged, so the engine's progress value is what the
     * zoom listener receives. A null listener returns null rather than a no-op adapter.
     */
    public static ProgressListener wrapZoomListener(final ZoomListener listener) {
        if (listener == null) return null;
        return new ProgressListener() {
            @Override
            public void onProgress(float progress) {
                listener.onZoom(progress);
            }
        };
    }

    /**
     * The marker argument is ignored on all three lookups, so every marker gets the same views
     * from the provider. Per-marker info windows would need the marker to be passed through.
     * wrapViewSourceAlt has the same behavior.
     */
    public static NaviMap.ViewProvider wrapViewSource(final BaseMap.InfoWindowViewProvider provider) {
        if (provider == null) return null;
        return new NaviMap.ViewProvider() {
            @Override
            public View[] getContentViews(Marker marker) {
                return provider.getInfoContentViews();
            }

            @Override
            public View getWindowView(Marker marker) {
                return provider.getInfoWindow();
            }

            @Override
            public View[] getWindowViews(Marker marker) {
                return provider.getInfoWindowViews();
            }
        };
    }

    /**
     * The field names do not line up one to one. timestamp becomes timeMillis, lineId becomes
     * title, lineName becomes description, and lineDesc becomes roadName. Keep this mapping when
     * renaming fields on either side.
     */
    public static RouteSummary convertLineInfo(LineInfo lineInfo) {
        if (lineInfo == null) return null;
        RouteSummary summary = new RouteSummary();
        summary.timeMillis = lineInfo.timestamp;
        summary.title = lineInfo.lineId;
        summary.description = lineInfo.lineName;
        summary.roadName = lineInfo.lineDesc;
        return summary;
    }

    /**
     * Adapts engine navigation events to MapController calls. Events with empty bodies are
     * discarded. Each remaining event calls one fixed controller method, and the pairing often
     * does not follow the names: onDistanceChanged passes its int to setBearing, onMuteChanged
     * passes its flag to setRotateEnabled, and onEnterTunnel calls zoomOut. Check this table
     * before renaming or reusing either side. A null controller returns null.
     */
    public static NaviEventListener wrapMapController(final MapController mapController) {
        if (mapController == null) return null;
        return new NaviEventListener() {
            @Override
            public void onNaviStart() {
                mapController.prepare();
            }

            @Override
            public void onEventCode(int eventCode) {
                mapController.setMapType(eventCode);
            }

            @Override
            public void onProgressUpdate(int a, int b, float f) {
            }

            @Override
            public void onMessage(int level, String message) {
            }

            @Override
            public void onIdsUpdate(int count, long[] ids) {
                mapController.setLevelIds(count, ids);
            }

            @Override
            public void onPositionChanged(com.didi.map.outer.model.LatLng position) {
            }

            @Override
            public void onArrived(NavArrivedEventBackInfo info) {
                mapController.stop();
            }

            @Override
            public void onTrafficResult(NavigationTrafficResult trafficResult) {
            }

            @Override
            public void onRouteEvent(CarPositionEvent event) {
            }

            @Override
            public void onTextChanged(String text) {
                mapController.showTitle(text);
            }

            @Override
            public void onIconLoaded(String name, Drawable icon) {
                mapController.setIcon(name, icon);
            }

            @Override
            public void onArrivedWithInfo(String name, NavArrivedEventBackInfo info) {
            }

            @Override
            public void onDataLoaded(String name, RouteParams params, RouteCounters counters) {
            }

            @Override
            public void onOptionLoaded(String message, LaneEvent event) {
                // The lane event goes through convertNavEvent first, so a null event reaches
                // setInfoWindowAdapter as a null MarkerInfo together with the message.
                mapController.setInfoWindowAdapter(message, convertNavEvent(event));
            }

            @Override
            public void onSegmentsLoaded(String name, ArrayList<RouteSegment> points) {
            }

            @Override
            public void onPointsLoaded(String text, List<com.didi.map.outer.model.LatLng> points) {
            }

            @Override
            public void onPointsUpdated(ArrayList<Integer> ids, ArrayList<com.didi.map.outer.model.LatLng> points) {
            }

            @Override
            public void onLinkIdsChanged(List<Long> ids) {
            }

            @Override
            public void onStateChanged(boolean enabled) {
                mapController.setEnabled(enabled);
            }

            @Override
            public void onNaviStop() {
                mapController.show();
            }

            @Override
            public void onIndexChanged(int index) {
                mapController.start();
            }

            @Override
            public void onNameChanged(String name) {
                mapController.removeItem(name);
            }

            @Override
            public void onIconUpdated(String name, Drawable icon) {
                mapController.setBackground(name, icon);
            }

            @Override
            public void onFlagChanged(boolean flag) {
                mapController.setCompassVisible(flag);
            }

            @Override
            public void onRerouteStart() {
                mapController.hide();
            }

            @Override
            public void onCountChanged(int count) {
                mapController.setZoomLevel(count);
            }

            @Override
            public void onTitleChanged(String title) {
                mapController.setLabel(title);
            }

            @Override
            public void onVisibleChanged(boolean visible) {
                mapController.setScaleVisible(visible);
            }

            @Override
            public void onRerouteDone() {
                mapController.zoomIn();
            }

            @Override
            public void onDistanceChanged(int distance) {
                mapController.setBearing(distance);
            }

            @Override
            public void onMuteChanged(boolean mute) {
                mapController.setRotateEnabled(mute);
            }

            @Override
            public void onEnterTunnel() {
                mapController.zoomOut();
            }

            @Override
            public void onRoadChanged(String roadName) {
                mapController.setSnippet(roadName);
            }

            @Override
            public void onNightChanged(boolean isNight) {
            }

            @Override
            public void onSearchStart() {
                mapController.clearAll();
            }

            @Override
            public void onCityChanged(String cityName) {
                // Each city change builds a fresh PlaceInfo carrying only the city name. detail is
                // explicitly null and index is 0, so receivers must not expect those fields to be
                // filled.
                PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.detail = null;
                placeInfo.index = 0;
                placeInfo.name = cityName;
                mapController.setOverlayListener(placeInfo);
            }

            @Override
            public void onLockChanged(boolean isLocked) {
            }

            @Override
            public void onPause() {
                mapController.locate();
            }

            @Override
            public void onSpeakChanged(boolean isSpeaking) {
            }

            @Override
            public void onResume() {
                mapController.refresh();
            }

            @Override
            public void onGpsLost() {

            }

            @Override
            public void onGpsRestored() {

            }

            @Override
            public void onCalibrating() {

            }

            @Override
            public void onSimulateStart() {

            }

            @Override
            public void onSimulateStop() {

            }
        };
    }

    /**
     * Results are forwarded only from onSearchResultWithFlag. The unflagged onSearchResult does
     * nothing, and the alternative flag and request id are dropped. A null route list reaches
     * onSuccess as null, because convertPoiList returns null for null.
     */
    public static SearchListener wrapRouteSearchCallback(final RouteEventListener listener) {
        if (listener == null) {
            return null;
        }
        return new SearchListener() {
            @Override
            public void onSearchStart() {
            }

            @Override
            public void onSearchResult(ArrayList<NaviRoute> naviRoutes, String error) {
            }

            @Override
            public void onSearchResultWithFlag(ArrayList<NaviRoute> naviRoutes, String error, boolean alternative) {
                listener.onSuccess(convertPoiList(naviRoutes), error);
            }

            @Override
            public void onSearchCancel() {
                listener.onCancel();
            }

            @Override
            public void onSearchEnd() {
                listener.onFinish();
            }

            @Override
            public void onBeginToSearch(int requestId) {
                listener.onStart();
            }
        };
    }

    /**
     * Completion is reported to the app listener as onStart, and routes arrive through onSuccess
     * after convertPoiList. A null callback returns null.
     */
    public static RouteSearchCallback wrapPoiSearchListener(final RouteResultListener searchCallback) {
        if (searchCallback == null) return null;
        return new RouteSearchCallback() {
            @Override
            public void onSearchCompleted() {
                searchCallback.onStart();
            }

            @Override
            public void onSearchRoutes(ArrayList<NaviRoute> naviRoutes, String error) {
                searchCallback.onSuccess(convertPoiList(naviRoutes), error);
            }
        };
    }

    /**
     * Has no null check, so routePlan, routePlan.options, routePlan.end and routePlan.start must
     * all be non-null or a NullPointerException is thrown. The end point takes uid as name, tag as
     * address and extra as extra. The start point takes startAddress as name, endAddress as
     * address and cityCode as extra.
     */
    public static RouteRequest buildRouteRequest(RoutePlan routePlan) {
        RouteRequest.RouteRequestBuilder routeRequestBuilder = new RouteRequest.RouteRequestBuilder();
        routeRequestBuilder.setPassengerRoute(routePlan.options.getPassengerRoute());

        RouteRequest.PointBuilder endPointBuilder = new RouteRequest.PointBuilder();
        // The casts from double to float keep only about seven significant digits. For a longitude
        // between 64 and 128, adjacent float values are 2^-17, about 7.6e-6 degrees, apart, so
        // finer precision is lost.
        endPointBuilder.setLatitude((float) routePlan.end.latitude);
        endPointBuilder.setLongitude((float) routePlan.end.longitude);
        endPointBuilder.setName(routePlan.uid);
        endPointBuilder.setAddress(routePlan.tag);
        endPointBuilder.setExtra(routePlan.extra);
        routeRequestBuilder.setEnd(endPointBuilder);

        RouteRequest.PointBuilder startPointBuilder = new RouteRequest.PointBuilder();
        startPointBuilder.setLatitude((float) routePlan.start.latitude);
        startPointBuilder.setLongitude((float) routePlan.start.longitude);
        startPointBuilder.setName(routePlan.startAddress);
        startPointBuilder.setAddress(routePlan.endAddress);
        startPointBuilder.setExtra(routePlan.cityCode);
        routeRequestBuilder.setStart(startPointBuilder);

        routeRequestBuilder.setCarNumber(routePlan.carNumber);
        routeRequestBuilder.setPlateNumberText(routePlan.plateNumberText);
        // The plate number is set only when the string is non-empty and parses as a long. For
        // example, "12345" gives 12345L. "A123", or a value beyond Long.MAX_VALUE, throws
        // NumberFormatException, which is caught and logged, and the request is then built without
        // a plate number.
        if (!TextUtils.isEmpty(routePlan.plateNo)) {
            try {
                routeRequestBuilder.setPlateNo(Long.valueOf(routePlan.plateNo).longValue());
            } catch (NumberFormatException e) {
                LogUtils.logDebug("NumberFormatException convert passenger failed " + routePlan.plateNo, new Object[0]);
            }
        }
        routeRequestBuilder.setNeedTraffic(routePlan.needTraffic);
        routeRequestBuilder.setDepartureTime(routePlan.departureTime);
        // build runs only after every setter, so all fields set above are part of the returned
        // request.
        return routeRequestBuilder.build();
    }

    public static OrderParams convertOrder(OrderInfo order) {
        if (order == null) return null;
        // OrderParams is built positionally from id, type and status, so reordering constructor
        // parameters would silently swap values.
        return new OrderParams(order.orderId, order.orderType, order.orderStatus);
    }

    /**
     * Copies all nine position fields one to one with no unit or coordinate conversion.
     * wrapMarkerProvider calls this on each location request.
     */
    public static LocationInfo convertRouteSegment(PositionInfo summary) {
        if (summary == null) return null;
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.latitude = summary.latitude;
        locationInfo.longitude = summary.longitude;
        locationInfo.routeType = summary.routeType;
        locationInfo.speed = summary.speed;
        locationInfo.heading = summary.heading;
        locationInfo.bearing = summary.bearing;
        locationInfo.timestamp = summary.timestamp;
        locationInfo.description = summary.description;
        locationInfo.duration = summary.duration;
        return locationInfo;
    }

    /**
     * Like wrapProgressCallback, it always returns a non-null adapter and checks for a null
     * callback on each log call. Level and message are passed to onResult unchanged.
     */
    public static LogListener wrapMapCallback(final MapCallback mapCallback) {
        return new LogListener() {
            @Override
            public void log(int level, String message) {
                if (mapCallback != null) {
                    mapCallback.onResult(level, message);
                }
            }
        };
    }

    /**
     * Reverse of convertRouteInfo: index and segmentIndex are copied, and the coordinate is
     * converted back through CoordinateConverter. A null point returns null.
     */
    public static RouteInfoNative toNativeRouteInfo(RoutePoint appRoute) {
        if (appRoute == null) return null;
        RouteInfoNative nativeRoute = new RouteInfoNative();
        nativeRoute.index = appRoute.index;
        nativeRoute.segmentIndex = appRoute.segmentIndex;
        nativeRoute.point = CoordinateConverter.convertLatLng(appRoute.point);
        return nativeRoute;
    }

    // Returns the wrapped route only when the delegate was built by convertLocation.
    public static NaviRoute unwrapPoi(NavigationDelegate nativePoi) {
        // A null delegate, or one whose source is any other type, gives null, so callers must
        // handle null. The instanceof test also guards the cast below against ClassCastException.
        if (nativePoi != null && nativePoi.getSource() instanceof RouteInfoAdapter) {
            return ((RouteInfoAdapter) nativePoi.getSource()).getDelegate();
        }
        return null;
    }

    /**
     * Copies the connect timeout, retry count and read timeout as they are, with no unit
     * conversion. A null config returns null rather than defaults.
     */
    public static NaviManager.RouteSettingsItem convertRequestConfig(RequestConfig config) {
        if (config == null) return null;
        NaviManager.RouteSettingsItem item = new NaviManager.RouteSettingsItem();
        item.connectTimeout = config.connectTimeout;
        item.retryCount = config.retryCount;
        item.readTimeout = config.readTimeout;
        return item;
    }

    /**
     * getLocation asks the provider for its marker model on every call instead of caching it, so
     * each call reflects the current model. A null model yields a null LocationInfo.
     */
    public static NaviOptions wrapMarkerProvider(final MarkerProvider majorPoint) {
        if (majorPoint == null) return null;
        return new NaviOptions() {
            @Override
            public LocationInfo getLocation() {
                return convertRouteSegment(majorPoint.getMarkerModel());
            }
        };
    }

    /**
     * A null list returns null, but an empty list returns an empty list. Null entries are skipped
     * because convertLocation returns null for them. For example, [r1, null, r2] gives a list of
     * two delegates.
     */
    public static ArrayList<NavigationDelegate> convertPoiList(ArrayList<NaviRoute> naviRoutes) {
        if (naviRoutes == null) return null;
        ArrayList<NavigationDelegate> result = new ArrayList<>();
        int size = naviRoutes.size();
        for (int i = 0; i < size; i++) {
            NavigationDelegate outlNavi = convertLocation(naviRoutes.get(i));
            if (outlNavi != null) {
                result.add(outlNavi);
            }
        }
        return result;
    }

    /**
     * Unlike convertPoiList, both null and empty input return null, so callers cannot rely on
     * getting an empty list. Null entries stay as null elements, because convertRouteInfo returns
     * null for them, so the output size always equals the input size.
     */
    public static List<RoutePoint> convertRouteList(List<RouteInfoNative> nativeRouteList) {
        if (nativeRouteList == null || nativeRouteList.isEmpty()) return null;
        int size = nativeRouteList.size();
        List<RoutePoint> result = new ArrayList<>(size);
        for (RouteInfoNative nativeRoute : nativeRouteList) {
            result.add(convertRouteInfo(nativeRoute));
        }
        return result;
    }

    /**
     * Same forwarding as wrapPointsListener, with the three conversions done inline in the order
     * start, end, via. The callback is always created, and a null listener makes each call a
     * no-op.
     */
    public static SctxRoutePassenger.RouteChangeCallback wrapRouteCallback(final PointsListener listener) {
        return new SctxRoutePassenger.RouteChangeCallback() {
            @Override
            public void onPointsReady(com.didi.map.outer.model.LatLng start, com.didi.map.outer.model.LatLng end, com.didi.map.outer.model.LatLng via) {
                if (listener != null) {
                    listener.onPointsReady(CoordinateConverter.convertLatLng(start), CoordinateConverter.convertLatLng(end), CoordinateConverter.convertLatLng(via));
                }
            }
        };
    }

    /**
     * Behaves the same as wrapViewSource: the marker is ignored and each lookup goes straight to
     * the source provider. A null source returns null.
     */
    public static NaviMap.ViewProvider wrapViewSourceAlt(final BaseMap.InfoWindowViewProvider source) {
        if (source == null) return null;
        return new NaviMap.ViewProvider() {
            @Override
            public View[] getContentViews(Marker marker) {
                return source.getInfoContentViews();
            }

            @Override
            public View getWindowView(Marker marker) {
                return source.getInfoWindow();
            }

            @Override
            public View[] getWindowViews(Marker marker) {
                return source.getInfoWindowViews();
            }
        };
    }

    /**
     * Converts app coordinates to the engine's LatLng type. Entries whose conversion returns null
     * are dropped, so the result can be shorter than the input. An empty input gives an empty
     * list, and a null input gives null.
     */
    public static ArrayList<com.didi.map.outer.model.LatLng> convertLatLngList(List<LatLng> points) {
        if (points == null) return null;
        ArrayList<com.didi.map.outer.model.LatLng> result = new ArrayList<>();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            com.didi.map.outer.model.LatLng p = CoordinateConverter.convertLatLng(points.get(i));
            if (p != null) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * Mirror of convertRouteList: null or empty input returns null, and each point goes through
     * toNativeRouteInfo, keeping null entries so that sizes match.
     */
    public static List<RouteInfoNative> toNativeRouteList(List<RoutePoint> appRouteList) {
        if (appRouteList == null || appRouteList.isEmpty()) return null;
        int size = appRouteList.size();
        List<RouteInfoNative> result = new ArrayList<>(size);
        for (RoutePoint appRoute : appRouteList) {
            result.add(toNativeRouteInfo(appRoute));
        }
        return result;
    }
}
