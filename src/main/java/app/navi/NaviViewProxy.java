/*
 * Wraps a navigation view component so callers can configure and query it without holding it
 * directly. The constructor builds the component through the factory and registers a vendor
 * listener on the map controller. When the map vendor changes, that listener destroys the current
 * component and builds a new one in the same field. Every setter and lifecycle call forwards only
 * when the component exists, and every getter returns a fixed default otherwise, so a failed
 * creation leaves the proxy working as a no-op. Call destroy at the end to unregister the listener
 * and release the component.
 */
package app.navi;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import app.map.callback.MapCallback;
import navigation.listener.ErrorListener;
import navigation.listener.PointsListener;
import navigation.listener.PositionListener;
import navigation.listener.SegmentsListener;
import navigation.driver.DriverMapController;

import java.util.List;
import java.util.Map;

/**
 * 代理类，为导航组件提供生命周期的管理
 */
public class NaviViewProxy {
    /**
     * Null when creation threw, and replaced with a new instance on each vendor change, so a
     * reference read earlier may point to a destroyed component.
     */
    public DriverMapController naviView;
    public MapController navigator;
    /**
     * Kept so destroy can unregister exactly the instance registered in the constructor.
     */
    public MapController.OnMapVendorListener listener;

    public NaviViewProxy(Context context, MapController navigator, String logTag) {
        this.navigator = navigator;
        // The first component is built before the listener is registered, so it does not wait for
        // a vendor event.
        createNaviView(context, navigator, logTag);
        // 地图厂商切换后重新创建导航组件
        listener = new MapController.OnMapVendorListener() {
            @Override
            public void onVendorChanged(MapProvider newVendor) {
                if (naviView != null) {
                    naviView.destroy();
                }
                // Rebuilds with the controller's own context rather than the constructor's
                // context, and reuses the log tag captured from the constructor.
                createNaviView(NaviViewProxy.this.navigator.getContext(), NaviViewProxy.this.navigator, logTag);
            }
        };
        navigator.addOnMapVendorListener(listener);
    }

    private void createNaviView(Context context, MapController controller, String logTag) {
        // Any exception from the factory is swallowed and leaves naviView null, which turns every
        // forwarding method into a no-op and every getter into its default.
        try {
            naviView = SctxComponentFactory.createSctxPassenger(context, controller, logTag);
        } catch (Exception e) {
            naviView = null;
        }
    }

    /**
     * Unregisters first so a later vendor change cannot rebuild a component after teardown, then
     * destroys the current one.
     */
    public void destroy() {
        if (navigator != null && listener != null) {
            navigator.removeOnMapVendorListener(listener);
        }
        if (naviView != null) {
            naviView.destroy();
        }
    }

    public void setCarAnimateDuration(int duration) {
        if(naviView != null) {
            naviView.setCarAnimateDuration(duration);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if(naviView != null) {
            naviView.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        if(naviView != null) {
            naviView.setCarMarkerBitmap(bitmap);
        }
    }

    public void setNavLogger(MapCallback mapCallback) {
        if(naviView != null) {
            naviView.setNavLogger(mapCallback);
        }
    }

    public void setAttachRouteCallback(PositionListener attachRouteCallback) {
        if(naviView != null) {
            naviView.setAttachRouteCallback(attachRouteCallback);
        }
    }

    public void setRoutePersonalCallback(ErrorListener routePersonalCallback) {
        if(naviView == null) {
            return;
        }
        naviView.setRoutePersonalCallback(routePersonalCallback);
    }

    /**
     * 设置路线变化回调
     */
    public void setRouteChangeCallback(PointsListener routeChangeCallback) {
        if(naviView != null) {
            naviView.setRouteChangeCallback(routeChangeCallback);
        }
    }

    public void setRoutePassPointInfoCallback(SegmentsListener routePassPointInfoCallback) {
        if(naviView != null) {
            naviView.setRoutePassPointInfoCallback(routePassPointInfoCallback);
        }
    }
    public void setClientVersion(String version) {
        if(naviView == null) {
            return;
        }
        naviView.setClientVersion(version);
    }

    public void setOrderProperty(String orderId,int bizType,int passengerStatus, LatLng firstPoiPos, LatLng lastPoiPos, LatLng who, String route, long time) {
        if (naviView != null) {
            naviView.setOrderProperty(orderId, bizType, passengerStatus, firstPoiPos, lastPoiPos, who, route, time);
        }
    }

    /**
     * Same as setOrderProperty, but forwards the extra request ids and route id to the component's
     * longer setOrderProperty overload.
     */
    public void setOrderPropertyWithExtras(String orderId,int bizType,int passengerStatus,
                                           LatLng firstPoiPos,LatLng lastPoiPos,LatLng who,
                                           String route, long time,
                                           String reqIds, String routeId) {
        if (naviView != null) {
            naviView.setOrderProperty(orderId,bizType,passengerStatus,firstPoiPos,lastPoiPos,who,route, time, reqIds, routeId);
        }
    }

    public void setZoomPoints(List<LatLng> points) {
        if(naviView != null) {
            naviView.setZoomPoints(points);
        }
    }

    public void setZoomPointsElements(List<LatLng> points, List<PathOverlay> elements) {
        if(naviView != null) {
            naviView.setZoomPointsElements(points, elements);
        }
    }

    public void setGlobalOmegaHashMapParams(Map<String, Object> globalOmegaHashMapParams) {
        if(naviView != null) {
            naviView.setGlobalOmegaHashMapParams(globalOmegaHashMapParams);
        }
    }

    public void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute) {
        if(naviView != null) {
            naviView.setAutoZoomToNaviRoute(autoZoomToNaviRoute);
        }
    }

    public void setOrderRouteResponse(byte[] pb){
        if(naviView != null) {
            naviView.setOrderRouteResponse(pb);
        }
    }

    /**
     * Passes the flag to the two-argument setOrderRouteResponse overload, while
     * setOrderRouteResponse above uses the one-argument form.
     */
    public void setOrderRouteResponseWithFlag(byte[] pb,boolean needReCaculateStep){
        if(naviView == null) {
            return;
        }
        naviView.setOrderRouteResponse(pb, needReCaculateStep);
    }

    /**
     * Returns null without a component, so callers must check the result.
     */
    public CarMarker getCarMarker() {
        return naviView != null ? naviView.getCarMarker() : null;
    }

    public void setPsgBizType(int bizType){
        if(naviView == null) {
            return;
        }
        naviView.setPsgBizType(bizType);
    }

    public void setCountryId(String localCountryId){
        if(naviView != null) {
            naviView.setCountryId(localCountryId);
        }
    }

    public void zoomToNaviRoute(List<LatLng> zoomPoints) {
        if(naviView != null) {
            naviView.zoomToNaviRoute(zoomPoints);
        }
    }

    /**
     * Forwards to the two-argument zoomToNaviRoute overload so the given overlays are fitted along
     * with the points.
     */
    public void zoomToNaviRouteWithElements(List<LatLng> zoomPoints, List<PathOverlay> elements) {
        if(naviView != null) {
            naviView.zoomToNaviRoute(zoomPoints, elements);
        }
    }

    public void setDebugUrls(boolean debugUrls) {
        if(naviView == null) {
            return;
        }
        naviView.setDebugUrls(debugUrls);
    }

    /**
     * Null without a component, like getCarMarker.
     */
    public LatLng getCurrentDriverPosition() {
        return naviView != null ? naviView.getCurrentDriverPosition() : null;
    }

    public void setProductId(String productId){
        if(naviView != null) {
            naviView.setProductId(productId);
        }
    }

    public void setEraseHistoryTrack(boolean enable) {
        if(naviView != null) {
            naviView.setEraseHistoryTrack(enable);
        }
    }
    /**
     * Returns 0 when there is no component.
     */
    public long getCurrentRouteId(){
        return naviView != null ? naviView.getCurrentRouteId() : 0L;
    }

    public void setGlobal(boolean global){
        if (naviView != null) {
            naviView.setGlobal(global);
        }
    }
    public int getLeftDistance(){
        return naviView != null ? naviView.getLeftDistance() : 0;
    }

    public void setTrafficDownloaderEnabled(boolean enabled) {
        if(naviView != null) {
            naviView.setTrafficDownloaderEnabled(enabled);
        }
    }
    public int getLeftEta(){
        return naviView != null ? naviView.getLeftEta() : 0;
    }
    /**
     * Without a component this getter returns -1, whereas the distance, eta and stage getters
     * return 0.
     */
    public int getOrderRouteParseRet(){
        return naviView != null ? naviView.getOrderRouteParseRet() : -1;
    }
    /**
     * Without a component an empty array is returned, not null.
     */
    public byte[] getOrderRouteRequest(){
        return naviView != null ? naviView.getOrderRouteRequest() : new byte[0];
    }
    public int getOrderStage() {
        return naviView != null ? naviView.getOrderStage() : 0;
    }
    /**
     * Without a component an empty string is returned, not null.
     */
    public String getSubBubbleInfo(){
        return naviView != null ? naviView.getSubBubbleInfo() : "";
    }
    public void hide(){
        if (naviView != null) {
            naviView.hide();
        }
    }
    /**
     * Reports true when there is no component, unlike isShown, which reports false.
     */
    public boolean isAutoZoomToNaviRoute(){
        return naviView != null ? naviView.isAutoZoomToNaviRoute() : true;
    }
    public boolean isShown(){
        return naviView != null ? naviView.isShown() : false;
    }
    /**
     * Maps to the component's onPause, and resume maps to onResume in the same way.
     */
    public void pause(){
        if (naviView != null) {
            naviView.onPause();
        }
    }
    public void resume(){
        if (naviView != null) {
            naviView.onResume();
        }
    }

    public void show(){
        if (naviView != null) {
            naviView.show();
        }
    }

    @Deprecated
    public void zoomToRoute(){
        // Calls the no-argument zoomToNaviRoute on the component, unlike zoomToNaviRoute above,
        // which passes explicit points.
        if (naviView != null) {
            naviView.zoomToNaviRoute();
        }
    }

}
