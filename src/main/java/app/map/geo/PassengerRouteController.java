/*
 * Keeps the passenger view of an order route in step with the server: it builds a serialized
 * PassengerOrderRouteReq from the stored order properties, then parses the binary response,
 * decodes its delta-encoded point lists and hands drawing, the car marker and the camera to a
 * NavigationOverlay. The overlay's timestamp field serves as the id of the route currently shown
 * (0 means none) and decides whether a response redraws. Listeners are told when route points
 * change and about the first turn message. setOrderProperties must run before
 * buildOrderRouteRequest, or the request goes out with an empty order id and zero ids.
 */
package app.map.geo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.RouteMsg;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.squareup.wire.Wire;
import map.driver.route.model.LocationInfo;
import app.map.geo.model.OrderInfo;
import app.map.driver.route.callback.RouteCallback;
import app.common.framework.components.departure.DepartureManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PassengerRouteController implements RouteRequester {

    /**
     * Forwarded to the overlay in the constructor and sent in every request, as "" when null.
     */
    public final String phoneNum;

    /**
     * Draws everything; its timestamp holds the current route id, which is compared against each
     * response and sent back as curRouteId.
     */
    public final NavigationOverlay routeRenderer;
    /**
     * Reused buffer that is cleared on each successful decode, so it holds only the latest route
     * or trajectory.
     */
    public ArrayList<LatLng> trackPoints = new ArrayList<>();
    /**
     * Removed and set to null before a new route or trajectory is drawn, and in hideRoute.
     */
    public Polyline routeLine;
    /**
     * While false, points are still decoded into trackPoints but not drawn; hideRoute and
     * showRoute toggle it.
     */
    public boolean trackVisible = true;

    public OrderInfo orderInfo;
    public String appVersion;

    /**
     * eta and distance keep the last non-negative values from a response and start at 0.
     */
    public int eta;
    public int distance;
    public String token;
    public long driverId;

    public LatLng startPoint = null;
    /**
     * Each end point is added to the request only when it is non-null.
     */
    public LatLng pickupEndPoint = null;
    public LatLng orderEndPoint = null;

    /**
     * A negative value is replaced by the order's bizType at the next request build; the default 0
     * is sent as is.
     */
    public int psgBizType;

    public final Context context;
    public GoogleMap map;
    public LocationInfo driverLocation;

    public RouteStatusListener statusListener = null;
    public PositionListener updateListener = null;
    public RouteCallback naviMessageListener;
    /**
     * Registered with the overlay once in the constructor; it relays positions to whatever
     * updateListener holds at the time, so the target can be swapped without re-registering, and
     * positions are dropped while it is null.
     */
    public PositionListener forwardListener = new PositionListener() {
        @Override
        public void onPosition(float bearing, LatLng latLng, boolean reverse) {
            if(updateListener!=null){
                updateListener.onPosition(bearing,latLng,reverse);
            }
        }
    };
    public NaviPointListener naviListener;

    /**
     * A null context is only logged and construction continues. The overlay starts with its
     * overlay, navigation and visibility flags off, car smoothing on and default resources, and
     * sends positions through forwardListener.
     */
    public PassengerRouteController(Context context, GoogleMap map, String phoneNum) {
        if(context == null ){
            Log.d("log1", PassengerRouteController.class.getSimpleName() + " Passenger init context or mapView = null" );
        }
        this.context = context;
        this.map = map;
        this.phoneNum = phoneNum;

        routeRenderer = new NavigationOverlay(context);
        routeRenderer.onMessage(phoneNum);
        routeRenderer.setMap(map);
        routeRenderer.onOverlayToggled(false);
        routeRenderer.onNavStateChanged(false);
        routeRenderer.setOverlayVisible(false);
        routeRenderer.setPending(false);
        routeRenderer.setCarSmoothEnable(true);
        routeRenderer.setUseDefaultRes(true);
        routeRenderer.setListener(forwardListener);
        routeRenderer.logNavi("sctx ver:" + MapSdkInfo.getVersion());
    }

    /**
     * Returns the first decoded point, or null without touching trackPoints when traj or its base
     * is missing. Worked example: a base lat of 2300000 becomes 23.0°, and a dlat of 150 adds 1.5,
     * giving 2300001.5, or 23.000015°.
     */
    private LatLng decodeTrackPoints(final DiffGeoPoints traj) {
        if (traj == null || traj.base == null) {
            return null;
        }
        trackPoints.clear();
        // The base point is in 1e-5 degrees; each delta is added in hundredths of that unit.
        double lat = (double) traj.base.lat.floatValue();
        double lng = (double) traj.base.lng.floatValue();
        LatLng first = new LatLng(lat / 100000.0D, lng / 100000.0D);
        this.trackPoints.add(first);

        // When the dlats and dlngs lists differ in length, all deltas are skipped and only the
        // base point is kept.
        if (traj.dlats.size() == traj.dlngs.size()) {
            for (int i = 0; i < traj.dlats.size(); i++) {
                lat += (double) traj.dlats.get(i).intValue() / 100.0D;
                lng += (double) traj.dlngs.get(i).intValue() / 100.0D;
                trackPoints.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
            }
        }
        if (trackVisible) {
            drawTrackRoute();
        }
        return first;
    }

    /**
     * Builds a fresh LocationInfo for the overlay and for getDriverLatLng. When driverPoint is
     * missing, the position fields keep LocationInfo's defaults.
     */
    private void updateDriverLocation(final MapPassengeOrderRouteRes res) {
        LocationInfo carLocation = new LocationInfo();
        if (res.driverPoint != null) {
            carLocation.latitude = res.driverPoint.lat.floatValue();
            carLocation.longitude = res.driverPoint.lng.floatValue();
        }
        // res.direction goes into the accuracy field, and bearing, satellite count and provider
        // are fixed values.
        carLocation.accuracy = res.direction.intValue();
        carLocation.time = System.currentTimeMillis();
        carLocation.bearing = 3.0F;
        carLocation.satellites = 10;
        carLocation.provider = "gps";
        this.routeRenderer.showOrderInfo(carLocation, 0, "");
        this.driverLocation = carLocation;

        Log.d("log1", PassengerRouteController.class.getSimpleName() + " driver location >> handleLocation >> " + carLocation.latitude + " " + carLocation.longitude);
    }

    /**
     * Hands the whole trackPoints buffer to the overlay; routeLine is neither used nor set here.
     */
    private void drawTrackRoute() {
        Log.d("log1", PassengerRouteController.class.getSimpleName() + " showDriveTrackRoute mTrackPoints.size = " + trackPoints.size() + " line = " +  routeLine);
        routeRenderer.drawSegments(trackPoints);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void resetLegacy() {
    }

    /**
     * Unlike hideRoute, this also clears the overlay's drawings and forgets the driver location.
     * trackVisible stays false until showRoute, so later decodes are not drawn.
     */
    public void resetRoute() {
        routeRenderer.clearOverlays();
        hideRoute();
        this.driverLocation = null;
    }

    public void setMapType(int type) {
        routeRenderer.setMode(type);
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        routeRenderer.setPadding(left, top, right, bottom);
    }

    public void setMarkerIcon(BitmapDescriptor marker) {
        routeRenderer.setCarIcon(marker);
    }

    /**
     * Sets the PositionListener that forwardListener relays to; the RouteCallback for navigation
     * messages is set through setRouteCallback.
     */
    public void setNaviMessageListener(PositionListener listener) {
        this.updateListener = listener;
    }

    public void setNaviListener(NaviPointListener naviPointListener) {
        this.naviListener = naviPointListener;
    }

    @Override
    public void requestRoute(RouteRequest req, RouteResultCallback cb) {
        requestRouteWithRegion(req, cb, MapRegion.BRAZIL, false);
    }

    @Override
    public void requestRouteWithRegion(RouteRequest req, RouteResultCallback cb, MapRegion bizCategory, boolean post) {
        if (req == null || !(req instanceof PassengerOrderRouteReq)) {
            if (cb != null) {
                cb.onRouteError(null, "请求参数非法");
            }
        } else {
            PassengerOrderRouteReq pb = (PassengerOrderRouteReq) req;
            (new RouteRequestTask(bizCategory, false, cb, post)).execute(new byte[][]{pb.toByteArray()});
        }
    }

    public void setStatusListener(RouteStatusListener routeStatusListener) {
        this.statusListener = routeStatusListener;
    }

    public void setRouteCallback(RouteCallback naviCallback) {
        this.naviMessageListener = naviCallback;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    /**
     * An empty or null orderId makes the whole call a no-op, so the token, driver id and points
     * keep their old values. cForm is stored as a decimal string and is parsed back as bizType in
     * buildOrderRouteRequest.
     */
    public void setOrderProperties(String orderId, int cForm, int orderStage, LatLng startPoint, LatLng pickupEndPoint, LatLng orderEndPoint, String token, long driverId) {
        if (TextUtils.isEmpty(orderId)) {
            Log.d("log1", PassengerRouteController.class.getSimpleName() + " Passenger setOrderProperty orderId is empty");
        } else {
            this.orderInfo = new OrderInfo(orderId, Integer.toString(cForm), orderStage);
            this.token = token;
            this.driverId = driverId;
            this.startPoint = startPoint;
            this.pickupEndPoint = pickupEndPoint;
            this.orderEndPoint = orderEndPoint;
            if (this.routeRenderer != null) {
                this.routeRenderer.onError(token);
            }
        }
    }

    public void setZoomPoints(List<LatLng> points) {
        setZoomPointsAndElements(points, null);
    }

    /**
     * Either list may be null, and a null list is logged with size 0.
     */
    public void setZoomPointsAndElements(List<LatLng> points, List<LatLng> mapElements) {
        this.routeRenderer.logNavi("setZoomPointsElements p-" + (points == null?0:points.size()) + ", v-" + (mapElements == null?0:mapElements.size()));
        this.routeRenderer.setRoutePoints(points, mapElements);
    }

    /**
     * Does nothing.
     */
    public void setNoOpFlag(boolean noop) {
    }

    public void handleRouteResponse(byte[] data) {
        handleRouteResponseWithFlag(data, false);
    }

    /**
     * A null or empty payload, a parse failure or a non-zero ret each return before any state
     * changes. Otherwise the route or trajectory is redrawn as described below, then the driver
     * location, eta and distance are updated whichever branch ran.
     */
    public void handleRouteResponseWithFlag(byte[] data, boolean routeFlag) {
        if (data != null && data.length != 0) {
            MapPassengeOrderRouteRes res = null;
            try {
                res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
            } catch (IOException e) {
                Log.d("log1", PassengerRouteController.class.getSimpleName() + " Passenger setOrderRouteResponse pb parse exception");
                return;
            }

            if (res.ret.intValue() != 0) {
                Log.d("log1", PassengerRouteController.class.getSimpleName() + " Passenger setOrderRouteResponse pb ret = " + res.ret);
                return;
            }

            Log.d("log1", PassengerRouteController.class.getSimpleName() + "d = " + res.direction + ",res.getRouteId()= " + res.routeId
                    + "。res.getTrajPoints()= " + res.trajPoints+ "。res.getRoutePoints()= " + (res.routePoints !=null));
            LatLng first = null;

            // A new route id replaces the drawn route; without any route yet, the driver's trajectory is drawn.
            if (res.routeId != null && res.routeId.longValue() != 0L && res.routeId.longValue() != this.routeRenderer.timestamp) {
                // An old line is removed only when a route was already shown.
                if (this.routeRenderer.timestamp != 0L && this.routeLine != null) {
                    this.routeLine.remove();
                    this.routeLine = null;
                }

                first = decodeTrackPoints(res.routePoints);
                // naviListener is told only when the overlay accepts the response. When
                // routePoints had no base, first falls back to the overlay's start point.
                if (this.routeRenderer.parseRouteResponse(res) && this.naviListener != null) {
                    if (first == null) {
                        first = this.routeRenderer.getStartPointIfValid();
                    }

                    this.naviListener.onRoutePointsChanged(first, this.routeRenderer.getStartPoint(), this.routeRenderer.getDestination());
                }

                // Only the first message of type 1 or 2 is reported.
                if (res.naviMsgs.size() > 0 && this.naviMessageListener != null) {
                    for(int i = 0; i < res.naviMsgs.size(); ++i) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (msg != null && (msg.type.intValue() == 1 || msg.type.intValue() == 2)) {
                            this.naviMessageListener.onResult(msg.type, msg.msgStr);
                            break;
                        }
                    }
                }

                // Stored last, so a later response with the same routeId skips this branch. For
                // example, routeId 5 draws the route and sets the timestamp to 5; a next response
                // with routeId 5 then changes only the location, eta and distance.
                this.routeRenderer.timestamp = res.routeId.longValue();
            } else if (this.routeRenderer.timestamp == 0L) {
                if (res.trajPoints != null && res.trajPoints.base != null) {
                    if (this.routeLine != null) {
                        this.routeLine.remove();
                        this.routeLine = null;
                    }

                    decodeTrackPoints(res.trajPoints);
                }
            }

            this.updateDriverLocation(res);
            // Negative values are treated as absent and keep the previous value.
            if (res.eta.intValue() >= 0) {
                this.eta = res.eta.intValue();
            }

            if (res.distance.intValue() >= 0) {
                this.distance = res.distance.intValue();
            }
        } else {
            Log.d("log1", PassengerRouteController.class.getSimpleName() + " Passenger setOrderRouteResponse data is null");
        }
    }

    public Marker getRouteMarker() {
        return this.routeRenderer.getCarMarker();
    }

    public void setBizType(int bizType) {
        this.psgBizType = bizType;
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        zoomToNaviRouteWithElements(points, null);
    }

    public void zoomToNaviRouteWithElements(List<LatLng> points, List<LatLng> mapElements) {
        this.routeRenderer.logNavi("zoomToNaviRoute(points, mapElements)");
        this.routeRenderer.setRoutePoints(points, mapElements);
        this.routeRenderer.zoomToRoute(true);
    }

    public void setNoOpFlagAlt(boolean noop) {
    }

    /**
     * Returns a new LatLng each call, or null before the first response and after resetRoute.
     */
    public LatLng getDriverLatLng() {
        if (this.driverLocation == null) {
            return null;
        } else {
            return new LatLng(this.driverLocation.latitude, this.driverLocation.longitude);
        }
    }
    /**
     * Returns 0 until a response with a non-zero route id has been handled.
     */
    public long getCurrentRouteId() {
        this.routeRenderer.logNavi("getCurrentRouteId :" + this.routeRenderer.getTimestamp());
        return this.routeRenderer.getTimestamp();
    }
    public int getDistance() {
        return this.distance;
    }

    public int getEta() {
        return this.eta;
    }

    /**
     * When DepartureManager.newVersionEnabled is set, the request uses version "3" and asks for no
     * trajectory; otherwise it uses version "2" with isNeedTraj true. Without orderInfo, the order
     * id is "" and bizType and orderStage are 0. bizType is parsed from the stored string, which
     * setOrderProperties always fills with digits.
     */
    public byte[] buildOrderRouteRequest() {
        Log.d("log1", PassengerRouteController.class.getSimpleName() + " getOrderRouteRequest");
        boolean oldFlow = true;
        if (DepartureManager.newVersionEnabled) {
            oldFlow = false;
        }

        int bizType = (this.orderInfo == null) ? 0 : Integer.valueOf(this.orderInfo.bizType);
        PassengerOrderRouteReq.Builder builder =
                (new PassengerOrderRouteReq.Builder())
                    .orderId((orderInfo == null) ? "" : orderInfo.orderId)
                    .phoneNum((phoneNum == null) ? "" : phoneNum)
                    .driverId(driverId)
                    .curRouteId(this.routeRenderer.getTimestamp())
                    .bizType(bizType)
                    .orderStage((this.orderInfo == null) ? 0 : this.orderInfo.orderStage)
                    .imei(DeviceInfoUtils.getImei(this.context))
                    .version(oldFlow ? "2" : "3")
                    .isNeedTraj(oldFlow)
                    .timestamp(System.currentTimeMillis());

        // Coordinates are narrowed from double to float for the request.
        if (this.pickupEndPoint != null) {
            builder = builder.pickupEndPoint((new DoublePoint.Builder())
                    .lat((float) pickupEndPoint.latitude)
                    .lng((float) pickupEndPoint.longitude)
                    .build());
        }

        if (this.orderEndPoint != null) {
            builder = builder.orderEndPoint((new DoublePoint.Builder())
                    .lat((float) orderEndPoint.latitude)
                    .lng((float) orderEndPoint.longitude)
                    .build());
        }

        // Without a token the field is left unset and only a log line is written.
        if (this.token != null) {
            builder = builder.token(this.token);
        } else {
            Log.d("log1", PassengerRouteController.class.getSimpleName() + "  getOrderRouteRequest() error: mToken is null");
        }

        // The replacement is written back to the field, so it persists for later requests.
        if (this.psgBizType < 0) {
            this.psgBizType = bizType;
        }

        PassengerOrderRouteReq build = builder.psgBizType(this.psgBizType)
                    .sdkmaptype("google")
                    .didiVersion(this.appVersion == null ? "" : this.appVersion)
                    .build();
        return build
                    .toByteArray();
    }

    /**
     * Returns the order stage, or 0 without an order.
     */
    public int getScene() {
        if (this.orderInfo == null) {
            return 0;
        } else {
            this.routeRenderer.logNavi("scene :" + this.orderInfo.orderStage);
            return this.orderInfo.orderStage;
        }
    }

    /**
     * Stops car following and removes routeLine, but keeps trackPoints and the overlay's other
     * drawings.
     */
    public void hideRoute() {
        this.routeRenderer.logNavi("hide");
        this.routeRenderer.setFollowCar(false);
        if (this.routeLine != null) {
            this.routeLine.remove();
            this.routeLine = null;
        }

        this.trackVisible = false;
    }

    public boolean isTrackVisible() {
        return this.trackVisible;
    }

    /**
     * Allows drawing again but does not redraw trackPoints itself; the next decode draws them.
     */
    public void showRoute() {
        this.trackVisible = true;
        this.routeRenderer.onResume();
    }

    /**
     * first is the first decoded route point, or the overlay's start point; start and destination
     * come from the overlay.
     */
    public interface NaviPointListener {
        void onRoutePointsChanged(LatLng first, LatLng start, LatLng destination);
    }
}
