/*
 * Declares the passenger-side abstract contract: order details come in through setOrderProperty,
 * route data passes as byte arrays through getOrderRouteRequest and setOrderRouteResponse, and
 * progress is read back through getters such as getLeftDistance, getLeftEta and
 * getCurrentDriverPosition. Display is toggled with show and hide, and callbacks are registered
 * through setters. Members with bodies here are optional hooks whose base versions do nothing or
 * return an empty string, so subclasses override only what they support.
 */
package map.sdk.core.navi.api.sctx;

import com.didi.common.map.model.LatLng;

import map.sdk.core.common.element.MapElement;
import map.sdk.core.common.model.BitmapDescriptor;
import map.sdk.core.common.model.Marker;
import map.sdk.core.navi.callback.NavLogger;
import map.sdk.core.navi.callback.sctx.AttachRouteCallback;
import map.sdk.core.navi.callback.sctx.RouteChangeCallback;
import map.sdk.core.navi.callback.sctx.RoutePassPointInfoCallback;
import map.sdk.core.navi.callback.sctx.RoutePersonalCallback;

import java.util.List;
import java.util.Map;

public abstract class PassengerSctxDelegate {
    public abstract void destroy();

    public abstract Marker getCarMarker();

    public abstract LatLng getCurrentDriverPosition();

    public abstract long getCurrentRouteId();

    public abstract int getLeftDistance();

    public abstract int getLeftEta();

    public abstract int getOrderRouteParseRet();

    public abstract byte[] getOrderRouteRequest();

    public abstract int getOrderStage();

    /**
     * The base version returns an empty, non-null string.
     */
    public String getSubBubbleInfo() {
        return "";
    }

    public abstract void hide();

    public abstract boolean isAutoZoomToNaviRoute();

    public abstract boolean isShown();

    /**
     * onPause, onResume and setOnPause all default to doing nothing, so lifecycle forwarding is
     * optional for subclasses.
     */
    public void onPause() {}

    public void onResume() {}

    public abstract void setAttachRouteCallback(AttachRouteCallback callback);

    public abstract void setAutoZoomToNaviRoute(boolean autoZoom);

    public abstract void setCarAnimateDuration(int duration);

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public void setClientVersion(String version) {}

    public abstract void setCountryId(String countryId);

    public abstract void setDebugUrls(boolean debug);

    public void setEraseHistoryTrack(boolean erase) {}

    public abstract void setGlobal(boolean global);

    public abstract void setGlobalOmegaHashMapParams(Map<String, Object> params);

    public abstract void setNavLogger(NavLogger logger);

    public abstract void setNavigationLineMargin(int left, int right, int top, int bottom);

    public void setOnPause(boolean paused) {}

    /**
     * The longer overload below adds a token and extraInfo after the same eight arguments: order
     * id, stage, business type, three points, driver id and timestamp.
     */
    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng driverPoint,
            LatLng pickupPoint, LatLng destPoint, String driverId, long timestamp);

    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng driverPoint,
            LatLng pickupPoint, LatLng destPoint, String driverId, long timestamp, String token, String extraInfo);

    /**
     * The second overload adds a refresh flag; both take raw bytes that this class does not parse.
     */
    public abstract void setOrderRouteResponse(byte[] response);

    public abstract void setOrderRouteResponse(byte[] response, boolean refresh);

    public abstract void setProductId(String productId);

    public abstract void setPsgBizType(int bizType);

    public abstract void setRouteChangeCallback(RouteChangeCallback callback);

    public abstract void setRoutePassPointInfoCallback(RoutePassPointInfoCallback callback);

    public void setRoutePersonalCallback(RoutePersonalCallback callback) {}

    public void setTrafficDownloaderEnabled(boolean enabled) {}

    /**
     * Zoom hooks default to no-ops, so a subclass that supports only the abstract no-argument
     * zoomToNaviRoute ignores these point and element lists.
     */
    public void setZoomPoints(List<LatLng> points) {}

    public void setZoomPointsElements(List<LatLng> points, List<MapElement> elements) {}

    public abstract void show();

    public abstract void zoomToNaviRoute();

    public void zoomToNaviRoute(List<LatLng> points) {}

    public void zoomToNaviRoute(List<LatLng> points, List<MapElement> elements) {}
}
