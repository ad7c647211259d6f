/*
 * Declares what a vendor's passenger-side share-track view must supply: order and route data in,
 * car marker, zoom and visibility control, and reads of the driver's position, remaining distance,
 * time and stage. Nearly every member is abstract. onPause and onResume do nothing, and
 * getSubBubbleInfo returns an empty string, unless a subclass overrides them. Several calls come
 * as overloads that a vendor must implement separately. The class keeps no state, so the caller
 * and the vendor set the order of calls.
 */
package navigation.driver;

import com.didi.common.map.model.LatLng;

import java.util.List;
import java.util.Map;

import app.map.callback.MapCallback;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import navigation.listener.ErrorListener;
import navigation.listener.PointsListener;
import navigation.listener.PositionListener;
import navigation.listener.SegmentsListener;

/**
 * One vendor's passenger share-track view (the driver's car and route on the passenger's map), as
 * app.navi.NaviViewProxy drives it. SctxComponentFactory loads the vendor's class by name and
 * keeps it only when it extends this class.
 */
public abstract class DriverMapController {
    public abstract void destroy();
    public abstract void setCarAnimateDuration(int duration);
    /**
     * Margins run left, top, right, bottom here. NaviController takes top, right, left, bottom and
     * DriverNaviController left, right, top, bottom, so passing values between them needs
     * reordering.
     */
    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);
    public abstract void setCarMarkerBitmap(BitmapDescriptor2 bitmapDescriptor2);
    public abstract void setNavLogger(MapCallback mapCallback);
    public abstract void setAttachRouteCallback(PositionListener attachRouteCallback);
    public abstract void setRoutePersonalCallback(ErrorListener routePersonalCallback);
    public abstract void setRouteChangeCallback(PointsListener routeChangeCallback);
    public abstract void setRoutePassPointInfoCallback(SegmentsListener routePassPointInfoCallback);
    public abstract void setClientVersion(String version);
    public abstract void setOrderProperty(String orderId, int bizType, int passengerStatus,
            LatLng firstPoiPos, LatLng lastPoiPos, LatLng who, String route, long time);
    /**
     * Takes the same eight arguments as the overload above, plus request ids and a route id, both
     * as text; a vendor must implement both forms.
     */
    public abstract void setOrderProperty(String orderId, int bizType, int passengerStatus,
            LatLng firstPoiPos, LatLng lastPoiPos, LatLng who, String route, long time,
            String reqIds, String routeId);
    public abstract void setZoomPoints(List<LatLng> points);
    public abstract void setZoomPointsElements(List<LatLng> points, List<PathOverlay> elements);
    public abstract void setGlobalOmegaHashMapParams(Map<String, Object> globalOmegaHashMapParams);
    public abstract void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute);
    /**
     * The order route response arrives as raw bytes. The overload below takes the same bytes plus
     * a boolean flag.
     */
    public abstract void setOrderRouteResponse(byte[] pb);
    public abstract void setOrderRouteResponse(byte[] pb, boolean needReCaculateStep);
    public abstract void setPsgBizType(int bizType);
    public abstract void setCountryId(String localCountryId);
    /**
     * Zooming to the route has three forms: points only, points with path overlays, and the
     * no-argument zoomToNaviRoute further down.
     */
    public abstract void zoomToNaviRoute(List<LatLng> zoomPoints);
    public abstract void zoomToNaviRoute(List<LatLng> zoomPoints, List<PathOverlay> elements);
    public abstract void setDebugUrls(boolean debugUrls);
    public abstract void setProductId(String productId);
    public abstract void setEraseHistoryTrack(boolean enable);
    public abstract void setGlobal(boolean global);
    public abstract void setTrafficDownloaderEnabled(boolean enabled);
    public abstract void hide();
    /** The host's pause and resume reach only a vendor that overrides them. */
    public void onPause() {
    }

    public void onResume() {
    }

    public abstract void show();
    public abstract void zoomToNaviRoute();
    public abstract CarMarker getCarMarker();
    public abstract LatLng getCurrentDriverPosition();
    public abstract long getCurrentRouteId();
    public abstract int getLeftDistance();
    public abstract int getLeftEta();
    public abstract int getOrderRouteParseRet();
    /**
     * The order route request is handed back as raw bytes, next to the int that
     * getOrderRouteParseRet reports.
     */
    public abstract byte[] getOrderRouteRequest();
    public abstract int getOrderStage();
    /** The sub-bubble text; empty for a vendor that shows none. */
    public String getSubBubbleInfo() {
        return "";
    }

    public abstract boolean isAutoZoomToNaviRoute();
    public abstract boolean isShown();
}
