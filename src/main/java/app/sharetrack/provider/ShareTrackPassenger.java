/*
 * Base type for the passenger-side shared-trip view that ShareTrackFactory.createPassenger builds.
 * Core operations are abstract, so every subclass must supply them. Optional ones have empty
 * bodies or fixed returns, so a subclass that does not override them ignores the call. Callers
 * pass order data through setOrderProperty, exchange route bytes through getOrderRouteRequest and
 * setOrderRouteResponse, and register listeners through the callback setters.
 */
package app.sharetrack.provider;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import app.navi.overlay.listener.HeadingListener;
import app.navi.overlay.listener.LocationListener2;
import app.navi.overlay.listener.MessageListener;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.sharetrack.entity.BusinessMsgType;
import app.sharetrack.entity.PsgOrderProperty;
import app.sharetrack.entity.TaldaToType;

import java.util.List;
import java.util.Map;

public abstract class ShareTrackPassenger {
    public abstract void show();

    public abstract void hide();

    public abstract void onDriverArrived();

    public abstract LatLng getCurrentDriverPosition();

    public abstract boolean isShown();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void destroy();

    public abstract long getCurrentRouteId();

    public void setEraseHistoryTrack(boolean erase) {}

    public abstract void setCarAnimateDuration(int duration);

    public void setDebugUrls(boolean isRelease) {}

    public abstract byte[] getOrderRouteRequest();

    public abstract int getOrderRouteParseRet();

    public abstract void setOrderRouteResponse(byte[] response);

    /**
     * The default ignores both arguments; only the one-argument form is abstract and must be
     * handled by every subclass.
     */
    public void setOrderRouteResponse(byte[] response, boolean isSuccess) {}

    public abstract void setOrderProperty(String orderId, int orderType, int orderStage, LatLng startPosition,
                                          LatLng getOnPosition, LatLng destPosition, String dStartId, long driverId);

    public abstract void setOrderProperty(String orderId, int orderType, int orderStage, LatLng startPosition,
                                          LatLng getOnPosition, LatLng destPosition, String dStartId, long driverId, String od_id, String lastOrderId);

    /**
     * Of the four setOrderProperty overloads, the first two are abstract, while this one and the
     * PsgOrderProperty form do nothing by default. The trip type and the property object are
     * therefore dropped unless a subclass overrides them.
     */
    public void setOrderProperty(String orderId, int orderType, int orderStage, LatLng startPosition,
                                 LatLng getOnPosition, LatLng destPosition, String dStartId, long driverId, String od_id, String lastOrderId, TaldaToType taldaToType) {}

    public void setOrderProperty(PsgOrderProperty property){}

    public abstract void setZoomPointsElements(List<LatLng> elements, List<PathOverlay> latLngs);

    public void setAutoZoomToLeftRoute(boolean isNeedToLeftRoute){

    }

    /**
     * Returns false by default whatever setAutoZoomToLeftRoute was given, since the default setter
     * keeps no state.
     */
    public boolean isAutoZoomToLeftRoute(){
        return false;
    }


    public void showRouteName(boolean interrupt) {

    }

    public abstract void zoomToNaviRoute(List<LatLng> elements, List<PathOverlay> latLngs);

    public abstract void setAutoZoomToNaviRoute(boolean isAutoZoom);

    public abstract boolean isAutoZoomToNaviRoute();

    public abstract void setNavigationLineMargin(int leftMargin, int rightMargin, int topMargin, int bottomMargin);

    public abstract CarMarker getCarMarker();

    public abstract void setCarMarkerBitmap(BitmapDescriptor2 descriptor);

    public abstract void setGlobal(boolean isGlobal);

    public abstract int getLeftDistance();

    public abstract int getLeftEta();

    public abstract void setPsgBizType(int bizType);

    public void setCountryId(String countryId) {
    }

    public abstract void setClientVersion(String clientVersion);

    public void setProductId(String productId){}

    public void setGlobalOmegaHashMapParams(Map<String, Object> params) {
    }

    public String getSubBubbleInfo() {
        // Returns an empty string by default rather than null.
        return "";
    }

    public abstract int getOrderStage();

    // 其他扩展回调接口
    public abstract void setRouteChangeCallback(TrackListener routeChangeListener);

    public abstract void setRoutePassPointInfoCallback(RouteListener routeListener);

    public abstract void setRoutePersonalCallback(MessageListener messageListener);

    public void setCarLocationCallback(LocationListener2 carLocationCallback) {
    }

    public void setPassPointInfoCallback(RouteListener passPointInfoCallback){}

    public void setAttachRouteCallback(HeadingListener attachRouteCallback){}

    /***
     * 开启或关闭debug模式
     * @param isDebug true打开debug模式
     */
    public void setDebug(boolean isDebug) {

    }

    /***
     * 接受消息入口
     * @param businessMsgType 消息类型
     */
    public void handleBusinessMsg(BusinessMsgType businessMsgType) {

    }

    /**
     * Default no-op; it is separate from the abstract onPause lifecycle call and does not invoke
     * it.
     */
    public void setOnPause(boolean onPause) {}
}
