/*
 * The host first sets the order property, then sends the bytes from getOrderRouteRequest and
 * passes the server's answer to setOrderRouteResponse. That method updates the cached route,
 * driver position, ETA, distance and route id, redraws, and notifies the listeners. show and hide
 * gate drawing only: state keeps updating while hidden, and show redraws from it. The car is drawn
 * only once setCarMarkerBitmap has supplied an icon, and routeId and driverArrived feed both the
 * next request and the drawing.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.squareup.wire.Wire;

import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.navi.overlay.listener.LocationListener2;
import app.navi.overlay.listener.MessageListener;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.sdk.core.map.MapController;
import app.sharetrack.entity.PsgOrderProperty;
import app.sharetrack.provider.ShareTrackPassenger;
import navigation.model.PassPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger share-track of the DIDI map, drawn straight on the app's MapController: it builds
 * the order-route request from the order property, and from each order-route answer draws the
 * route the driver will take and the car at the driver's position, keeping the left distance and
 * ETA. Nothing is drawn while hidden, and hide and destroy remove what was drawn.
 */
@Keep
public class DDShareTrackPassengerImpl extends ShareTrackPassenger {
    /**
     * Both tags go to the MapController's add-with-tag calls, so the line and marker can be found
     * on the map by tag.
     */
    public static final String CAR_TAG = "CAR_SLIDING_MARKER_TAG";
    public static final String ROUTE_TAG = "CAR_SLIDING_ROUTE_TAG";

    public Context context;
    public MapController mMap;
    public String phoneNum;
    public String clientVersion = "";
    public PsgOrderProperty order;
    public boolean shown;
    public boolean driverArrived;
    public boolean autoZoom = true;
    /**
     * Starts at 0, is sent back as curRouteId, and is compared with each answer's routeId to
     * detect a route change.
     */
    public long routeId;
    public int eta;
    public int distance;
    /**
     * Stays at -1 until an answer parses with ret 0.
     */
    public int parseRet = -1;
    public String bubbleInfo = "";
    public LatLng driverPosition;
    public float direction;
    /**
     * Always replaced by a new list and never changed in place, so zoomToNaviRoute copies it
     * before adding points.
     */
    public List<LatLng> route = new ArrayList<>();
    public Polyline2 routeLine;
    public CarMarker carMarker;
    public BitmapDescriptor2 carIcon;
    /**
     * Pixel insets for the camera fit; they default to 0.
     */
    public int marginLeft, marginRight, marginTop, marginBottom;
    public TrackListener routeChangeCallback;
    public RouteListener passPointCallback;
    public LocationListener2 carLocationCallback;

    public DDShareTrackPassengerImpl(Context context, MapController map, String phoneNum) {
        this.context = context;
        this.mMap = map;
        this.phoneNum = phoneNum;
    }

    @Override
    public void setOrderProperty(PsgOrderProperty property) {
        this.order = property;
    }

    @Override
    public byte[] getOrderRouteRequest() {
        // With no order property yet, there is nothing to ask for and the host gets null.
        if (order == null) {
            return null;
        }
        PassengerOrderRouteReq.Builder req = new PassengerOrderRouteReq.Builder()
                .orderId(order.orderId).phoneNum(phoneNum).token(order.token).driverId(order.driverId)
                .bizType(order.orderType).orderStage(order.orderStage).curRouteId(routeId)
                .travelId(order.travelId).lastOrderId(order.lastOrderId).isCarpool(order.travelId != null)
                .noNeedGeo(driverArrived).didiVersion(clientVersion).sdkmaptype("didi")
                .timestamp(System.currentTimeMillis());
        if (order.orderGetonPosition != null) {
            req.pickupEndPoint(point(order.orderGetonPosition));
        }
        if (order.orderDestPosition != null) {
            req.orderEndPoint(point(order.orderDestPosition));
        }
        return req.build().toByteArray();
    }

    private static DoublePoint point(LatLng latLng) {
        // Coordinates are narrowed to float, because that is the precision the request's point
        // carries.
        return new DoublePoint.Builder().lat((float) latLng.latitude).lng((float) latLng.longitude).build();
    }

    /**
     * A failed parse or a ret other than 0 keeps the last route, car, ETA and distance.
     */
    @Override
    public void setOrderRouteResponse(byte[] response) {
        MapPassengeOrderRouteRes res;
        try {
            // Any parse exception, including null or truncated bytes, sets only parseRet and
            // leaves the drawn state as it was.
            res = new Wire().parseFrom(response, MapPassengeOrderRouteRes.class);
        } catch (Exception e) {
            parseRet = -1;
            return;
        }
        // An answer without a ret counts as a failure, the same as a parse error.
        parseRet = res.ret == null ? -1 : res.ret;
        if (parseRet != 0) {
            return;
        }
        // Negative or missing values are ignored, so the getters keep returning the last valid ETA
        // and distance.
        if (res.eta != null && res.eta >= 0) {
            eta = res.eta;
        }
        if (res.distance != null && res.distance >= 0) {
            distance = res.distance;
        }
        if (res.guidePointCopywriting != null) {
            bubbleInfo = res.guidePointCopywriting.utf8();
        }
        // The position and heading change only when both coordinates are present; a missing
        // direction then means heading 0.
        if (res.driverPoint != null && res.driverPoint.lat != null && res.driverPoint.lng != null) {
            driverPosition = new LatLng(res.driverPoint.lat, res.driverPoint.lng);
            direction = res.direction == null ? 0 : res.direction;
        }
        // Replaced on every good answer; after arrival it is always empty, so draw removes the
        // line.
        route = driverArrived ? new ArrayList<LatLng>() : decode(res.routePoints);
        // Compared before routeId is overwritten. With 0 stored, an answer with id 12 is new and
        // stores 12; a later 12 is not new, and an answer with no id never counts as new.
        boolean newRoute = res.routeId != null && res.routeId != routeId;
        if (res.routeId != null) {
            routeId = res.routeId;
        }
        // Drawn before the listeners run, so a listener calling getCarMarker already sees the
        // marker for this answer.
        draw();
        if (passPointCallback != null) {
            passPointCallback.onRouteReady(passPoints(res.odPoints));
        }
        // Only reported when the route has points; the listener gets the route's first point, the
        // driver, the route's last point, and null.
        if (newRoute && routeChangeCallback != null && !route.isEmpty()) {
            routeChangeCallback.onPointsChanged(route.get(0), driverPosition, route.get(route.size() - 1), null);
        }
        if (carLocationCallback != null && driverPosition != null) {
            carLocationCallback.onLocation(driverPosition);
        }
    }

    /** The first point in 1e-5 degrees, then each point's step from the one before in 1e-7 degrees. */
    private static List<LatLng> decode(DiffGeoPoints geo) {
        List<LatLng> points = new ArrayList<>();
        // A missing base or unequal delta lists gives an empty route, which draw treats as no
        // line.
        if (geo == null || geo.base == null || geo.dlats.size() != geo.dlngs.size()) {
            return points;
        }
        // Base 3990000 gives 39.9 degrees, and a following delta of 100 adds 0.00001, making
        // 39.90001; the deltas accumulate, so each point depends on all the points before it.
        double lat = geo.base.lat / 100000.0;
        double lng = geo.base.lng / 100000.0;
        points.add(new LatLng(lat, lng));
        for (int i = 0; i < geo.dlats.size(); i++) {
            lat += geo.dlats.get(i) / 1e7;
            lng += geo.dlngs.get(i) / 1e7;
            points.add(new LatLng(lat, lng));
        }
        return points;
    }

    private static List<PassPointInfo> passPoints(List<OdPoint> odPoints) {
        List<PassPointInfo> infos = new ArrayList<>();
        // Points lacking coordinates are skipped rather than failing the list, and a missing
        // odType or pointType becomes 0.
        for (OdPoint od : odPoints) {
            if (od != null && od.point != null && od.point.lat != null && od.point.lng != null) {
                PassPointInfo info = new PassPointInfo();
                info.setLat(od.point.lat);
                info.setLng(od.point.lng);
                info.latLng = new LatLng(od.point.lat, od.point.lng);
                info.setOdType(od.odType == null ? 0 : od.odType);
                info.setPointType(od.pointType == null ? 0 : od.pointType);
                infos.add(info);
            }
        }
        return infos;
    }

    /** The route left and the car, as they stand; the car waits for its icon. */
    private void draw() {
        // While hidden, nothing is drawn, but the state is kept, so show() brings the current
        // route and car back.
        if (!shown) {
            return;
        }
        // A line needs at least two points, so a shorter route removes any line already drawn.
        if (route.size() < 2) {
            removeRoute();
        } else if (routeLine == null) {
            PolylineOptions2 options = new PolylineOptions2().points(route).width(12).color(Color.rgb(0x3c, 0x7c, 0xfa));
            routeLine = mMap.addLineWithTag(ROUTE_TAG, options);
        } else {
            routeLine.setPoints(route);
        }
        // The car needs both a position and an icon; whichever arrives last, through a response or
        // setCarMarkerBitmap, triggers its creation.
        if (driverPosition == null || carIcon == null) {
            return;
        }
        // Created once with a centred, flat anchor; afterwards only its position and rotation
        // move.
        if (carMarker == null) {
            MarkerOptions3 options = new MarkerOptions3().setPosition(driverPosition).setIcon(carIcon)
                    .setAnchor(0.5f, 0.5f).setRotation(direction).setFlat(true);
            carMarker = mMap.addMarkerWithTag(CAR_TAG, options);
        } else {
            carMarker.setPosition(driverPosition);
            carMarker.setRotation(direction);
        }
    }

    private void removeRoute() {
        if (routeLine != null) {
            mMap.removeLine(routeLine);
            routeLine = null;
        }
    }

    @Override
    public int getOrderRouteParseRet() {
        return parseRet;
    }

    @Override
    public String getSubBubbleInfo() {
        return bubbleInfo;
    }

    @Override
    public int getLeftEta() {
        return eta;
    }

    @Override
    public int getLeftDistance() {
        return distance;
    }

    @Override
    public long getCurrentRouteId() {
        return routeId;
    }

    @Override
    public int getOrderStage() {
        return order == null ? 0 : order.orderStage;
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        return driverPosition;
    }

    @Override
    public CarMarker getCarMarker() {
        return carMarker;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 descriptor) {
        carIcon = descriptor;
        // An existing marker just swaps its icon; otherwise draw may now create the car, if the
        // view is shown and a position is known.
        if (carMarker != null) {
            carMarker.setIcon(context, descriptor);
        } else {
            draw();
        }
    }

    /** The driver is at the pickup: the route to it is no longer drawn or asked for. */
    @Override
    public void onDriverArrived() {
        driverArrived = true;
        // The car marker is kept; only the route is dropped, and later answers keep it empty.
        route = new ArrayList<>();
        removeRoute();
    }

    @Override
    public void show() {
        shown = true;
        draw();
    }

    @Override
    public void hide() {
        shown = false;
        // Removing the objects and nulling them means the next show() creates them afresh, not
        // reuses removed ones.
        removeRoute();
        if (carMarker != null) {
            mMap.removeMarker(carMarker);
            carMarker = null;
        }
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void destroy() {
        hide();
        // Clears the route and the driver position, so a later show() draws nothing until a new
        // answer arrives; routeId, ETA and distance are kept.
        route = new ArrayList<>();
        driverPosition = null;
    }

    @Override
    public void setZoomPointsElements(List<LatLng> points, List<PathOverlay> elements) {
        // The host's zoom request is honoured only while auto-zoom is on; zoomToNaviRoute itself
        // always zooms.
        if (autoZoom) {
            zoomToNaviRoute(points, elements);
        }
    }

    /**
     * Fits the camera, inside the line margins, to the given points and elements, the route left
     * and the car.
     */
    @Override
    public void zoomToNaviRoute(List<LatLng> points, List<PathOverlay> elements) {
        // The combined list starts with the route left and then takes the caller's points, each
        // element's points and the car's position.
        List<LatLng> all = new ArrayList<>(route);
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (PathOverlay element : elements) {
                if (element != null && element.getPoints() != null) {
                    all.addAll(element.getPoints());
                }
            }
        }
        if (carMarker != null) {
            all.add(carMarker.getPosition());
        }
        // With no points at all, the camera does not move.
        if (!all.isEmpty()) {
            mMap.animateCamera(CameraUpdateFactory2.newPointsBoundsRect(all, marginLeft, marginTop, marginRight, marginBottom));
        }
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean isAutoZoom) {
        autoZoom = isAutoZoom;
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return autoZoom;
    }

    @Override
    public void setNavigationLineMargin(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        marginLeft = leftMargin;
        marginRight = rightMargin;
        marginTop = topMargin;
        marginBottom = bottomMargin;
    }

    @Override
    public void setClientVersion(String clientVersion) {
        // Null becomes an empty string, so the request's version field is never null.
        this.clientVersion = clientVersion == null ? "" : clientVersion;
    }

    @Override
    public void setRouteChangeCallback(TrackListener routeChangeListener) {
        this.routeChangeCallback = routeChangeListener;
    }

    @Override
    public void setRoutePassPointInfoCallback(RouteListener routeListener) {
        this.passPointCallback = routeListener;
    }

    @Override
    public void setCarLocationCallback(LocationListener2 carLocationCallback) {
        this.carLocationCallback = carLocationCallback;
    }

    // What no caller of this share-track asks for.

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setCarAnimateDuration(int duration) {
    }

    /**
     * Ignores every argument; only setOrderProperty(PsgOrderProperty) feeds the route request.
     */
    @Override
    public void setOrderProperty(String orderId, int orderType, int orderStage, LatLng startPosition,
                                 LatLng getOnPosition, LatLng destPosition, String dStartId, long driverId) {
    }

    @Override
    public void setOrderProperty(String orderId, int orderType, int orderStage, LatLng startPosition,
                                 LatLng getOnPosition, LatLng destPosition, String dStartId, long driverId,
                                 String od_id, String lastOrderId) {
    }

    @Override
    public void setGlobal(boolean isGlobal) {
    }

    @Override
    public void setPsgBizType(int bizType) {
    }

    @Override
    public void setRoutePersonalCallback(MessageListener messageListener) {
    }
}
