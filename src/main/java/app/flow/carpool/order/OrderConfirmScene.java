/*
 * Sets up the map for order confirmation. On entry it keeps only the start/end marker component,
 * shows the markers with labels hidden, and opens a sliding scene at the route start. When
 * showScene is set, it also builds either a multi-car route flow or a single car route flow,
 * depending on whether the carpool checks pass. The active flag, set at the end of onEnter and
 * cleared by onLeave, gates the touch, click, padding, order-state and address-search methods.
 * onOrderState reads its argument as a sliding-scene width and rebuilds that scene only when the
 * width changes. Padding changes refit the view to all start, end and via markers.
 */
package app.flow.carpool.order;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.address.model2.AddressParam;
import app.address.model2.Logger;
import app.address2.AddressRouter;
import app.address2.SdkBootstrap;
import app.address.result.AddressException;
import e.g.v.log.LogUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.map.overlay.PathOverlay;
import e.g.c.map.MapUtils;
import map.flow.component.ComponentManager;
import map.flow.component.startend.StartEndMarkerComponent;
import app.map.flow.route.CarRouteFlow;
import app.map.flow.route.MultiCarRouteController;
import app.map.flow.route.RouteFlow;
import e.g.j.k.d.sliding.SlidingParams;
import e.g.j.k.d.sliding.SlidingScene;
import mainpage.scene.Scene;
import app.map.carpool.scene.CarpoolSceneConfig;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.map.card.support.RichTextParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 确单展示场景
 */
public class OrderConfirmScene implements Scene, RouteStarter {

    public MapView mapView;
    public OrderConfirmParam param;
    public ComponentManager sceneFactory;

    /**
     * Set true only at the end of onEnter and false in onLeave; handlers that check it do nothing
     * while it is false.
     */
    public boolean active;
    /**
     * Last width that onOrderState applied. -1 means none yet, so the first call after entering or
     * leaving always rebuilds the sliding scene.
     */
    public int routeWidth = -1;
    public SlidingScene routeLayer;
    public StartEndMarkerComponent sceneInstance;
    /**
     * Address search client created from the map view context; used only by the two start methods.
     */
    public AddressRouter starter;
    /**
     * Either a MultiCarRouteController or a CarRouteFlow, chosen by shouldShowCarpool; null when
     * no route is built.
     */
    public RouteFlow<CarpoolSceneConfig> routeScene;

    public OrderConfirmScene(OrderConfirmParam param, MapView mapView, ComponentManager sceneFactory) {
        this.param = param;
        this.mapView = mapView;
        this.sceneFactory = sceneFactory;
        this.starter = SdkBootstrap.createClient(this.mapView.getContext());
    }

    /**
     * Makes the route flow type match shouldShowCarpool. If none exists, the right type is
     * created. If the type is wrong, the old flow is destroyed and replaced. Either way the new
     * flow gets applyData. A flow that already has the right type only gets updateData.
     */
    private void rebuildScene() {
        if (param == null) {
            return;
        }
        if (routeScene == null) {
            if (shouldShowCarpool()) {
                routeScene = new MultiCarRouteController(mapView, "ORDER_CONFIRM_SCENE");
            } else {
                routeScene = new CarRouteFlow(mapView, true);
            }
        } else if (routeScene instanceof MultiCarRouteController && !shouldShowCarpool()) {
            routeScene.destroy();
            routeScene = new CarRouteFlow(mapView, true);
        } else if (routeScene instanceof CarRouteFlow && shouldShowCarpool()) {
            routeScene.destroy();
            routeScene = new MultiCarRouteController(mapView, "ORDER_CONFIRM_SCENE");
        } else {
            routeScene.updateData(param);
            return;
        }
        routeScene.applyData(param);
    }

    private boolean hasActiveOrder() {
        if (param != null && param.routeData != null) {
            return RichTextParser.isSpecialType(param.routeData.getBizType());
        }
        return false;
    }

    /**
     * The carpool flow needs route tips enabled, no special biz type and the Chinese check to
     * pass.
     */
    private boolean shouldShowCarpool() {
        return BubbleConfig.isRouteTipsEnabled()
                && !hasActiveOrder()
                && RichTextParser.isChinese();
    }

    /**
     * Repeats the onEnter setup with the new param, but leaves active unchanged, so a scene that
     * has not entered still ignores input.
     */
    public void update(OrderConfirmParam param) {
        this.param = param;
        Logger.logWarn("MapFlowView", "OrderConfirmScene--upDate()");
        sceneFactory.retainComponents(Arrays.asList(new String[]{"START_END_MARKER_ID"}), null);

        sceneInstance = sceneFactory.obtainStartEndMarker(this.param.routeInfo, mapView);
        sceneInstance.setLabelVisible(false);
        sceneInstance.show();

        // A width of 1000 or less falls back to 10000; for example 800 becomes 10000 and 1500
        // stays 1500.
        int width = this.param.routeWidth > 1000 ? this.param.routeWidth : 10000;
        routeLayer = sceneFactory.obtainSlidingScene(new SlidingParams(mapView.getMap(), this.param.endMarker, this.param.routeData, this.param.startMarker, width));
        routeLayer.show();
        LatLng location = new LatLng(this.param.routeInfo.start.lat, this.param.routeInfo.start.lng);
        routeLayer.updateLocation(location);
        if (this.param.showScene) {
            rebuildScene();
        }
    }

    @Override
    public void onEnter() {
        Logger.logWarn("MapFlowView", "OrderConfirmScene--enter()");
        // 清理并保留需要的组件
        sceneFactory.retainComponents(Arrays.asList(new String[]{"START_END_MARKER_ID"}), null);

        sceneInstance = sceneFactory.obtainStartEndMarker(param.routeInfo, mapView);
        sceneInstance.setLabelVisible(false);
        sceneInstance.show();

        int width = param.routeWidth > 1000 ? param.routeWidth : 10000;
        routeLayer = sceneFactory.obtainSlidingScene(new SlidingParams(mapView.getMap(), param.endMarker, param.routeData, param.startMarker, width));
        routeLayer.show();
        LatLng location = new LatLng(param.routeInfo.start.lat, param.routeInfo.start.lng);
        routeLayer.updateLocation(location);
        // 是否创建路线组件
        if (param.showScene) {
            rebuildScene();
        }
        // Set last so input arriving during the setup above is still ignored.
        active = true;
    }

    @Override
    public void onLeave() {
        Logger.logWarn("MapFlowView", "OrderConfirmScene--leave()--null != mCarRout" +
                "" + (routeScene != null));
        // routeWidth goes back to -1 so the next onOrderState after entering again rebuilds the
        // sliding scene.
        active = false;
        routeWidth = -1;
        if (sceneInstance != null) {
            sceneInstance.setLabelVisible(true);
        }
        if (null != routeLayer) {
            routeLayer.destroy();
        }
        if (routeScene != null) {
            routeScene.destroy();
            routeScene = null;
        }
    }

    @Override
    public boolean handleTouch(@NonNull View view) {
        if (!active) {
            return false; // 不处理
        }
        if (sceneInstance != null) {
            return sceneInstance.bindStartInfoWindow(view, null);
        }
        return false;
    }

    @Override
    public boolean handleClick(@NonNull View view) {
        if (!active) {
            return false; // 不处理
        }
        if (sceneInstance != null) {
            return sceneInstance.updateEndMarkerIcon(view);
        }
        return false;
    }

    @Override
    public boolean handleMapTouch(@NonNull View view, MapController.OnInfoWindowListener listener) {
        if (!active) {
            return false; // 不处理
        }
        if (sceneInstance != null) {
            return sceneInstance.bindStartInfoWindow(view, listener);
        }
        return false;
    }

    @Override
    public boolean handleMapClick(@NonNull View view, MapController.OnMarkerClickListener listener) {
        if (!active) {
            return false; // 不处理
        }
        if (null != sceneInstance) {
            return sceneInstance.updateEndMarkerView(view, listener);
        }
        return false;
    }

    /**
     * Reads orderState as a sliding-scene width. For example, 500 becomes 10000. If routeWidth was
     * -1, the scene is rebuilt and routeWidth becomes 10000. A later call with 800 also maps to
     * 10000, so nothing is rebuilt.
     */
    @Override
    public void onOrderState(int orderState) {
        if (!active) {
            return;
        }
        int rw = routeWidth;
        if (orderState <= 1000) {
            orderState = 10000;
        }
        if (rw != orderState) {
            routeWidth = orderState;
            // A new sliding scene is obtained each time the width changes; it has to be shown and
            // placed at the start again.
            routeLayer = sceneFactory.obtainSlidingScene(new SlidingParams(mapView.getMap(), param.endMarker, param.routeData, param.startMarker, orderState));
            routeLayer.show();
            // 更新起点位置
            LatLng location = new LatLng(param.routeInfo.start.lat, param.routeInfo.start.lng);
            routeLayer.updateLocation(location);
        }
    }

    /**
     * Clears only the route of the route flow; markers and the sliding scene stay.
     */
    @Override
    public void clearMarkers() {
        Logger.logWarn("MapFlowView", "OrderConfirmScene--removeRoute()--null != mCarRout" +
                "" + (routeScene != null));
        if (null != routeScene) {
            routeScene.clearRoute();
        }
    }

    // 开启时按需创建路线，关闭时销毁路线
    @Override
    public void setVisible(boolean enabled) {
        // Unlike onEnter, this builds a route even when showScene is false.
        if (enabled) {
            if (routeScene == null) {
                rebuildScene();
            }
        } else {
            if (routeScene != null) {
                routeScene.destroy();
                routeScene = null;
            }
        }
    }

    /**
     * Hides both the sliding scene and the route flow; neither is destroyed, so onResume can show
     * them again.
     */
    @Override
    public void onPause() {
        if (null != routeLayer) {
            routeLayer.hide();
        }
        if (routeScene != null) {
            routeScene.hide();
        }
    }

    @Override
    public void onResume() {
        if (null != routeLayer) {
            routeLayer.show();
            // The start position is set again after show, as onEnter does after building the
            // sliding scene.
            LatLng location = new LatLng(param.routeInfo.start.lat, param.routeInfo.start.lng);
            routeLayer.updateLocation(location);
        }
        if (routeScene != null) {
            routeScene.show();
        }
    }

    @Override
    public void onHide() {
        if (!active) {
            return;
        }
        if (null != sceneInstance) {
            sceneInstance.refreshEndMarker();
        }
    }

    @Override
    public void onShown() {
        if (!active) {
            return;
        }
        if (null != sceneInstance) {
            sceneInstance.clearStartMarkerListener();
        }
    }

    @Override
    public boolean isBubbleShowing() {
        return false;
    }

    @Override
    public void refreshEta(long routeId) {
        Logger.logWarn("MapFlowView", "OrderConfirmScene--setRouteId--null != mCarRout" +
                "" + (routeScene != null) + "--routeId=" + routeId);
        if (null != routeScene) {
            routeScene.onRouteChanged(param.stopInfo, param.routeInfo.start, param.routeInfo.end, routeId);
        }
    }

    /**
     * Ignored while not active; otherwise it opens address search from the activity with the given
     * request code.
     */
    @Override
    public void startFromActivity(Activity activity, AddressParam param, int requestCode) throws AddressException {
        if (!active) {
            return;
        }
        starter.startAddressSearch(activity, param, requestCode);
    }

    /**
     * Ignored while not active; otherwise it opens address search from the fragment with the given
     * request code.
     */
    @Override
    public void startFromFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        if (!active) {
            return;
        }
        starter.startAddressSearchFragment(fragment, param, requestCode);
    }

    @Override
    public void setPadding(Padding padding) {
        onPaddingChanged(padding);
    }

    @Override
    public void refresh() {
        Logger.logWarn("MapFlowView", "OrderConfirmScene--updateRoute--null != mCarRout" +
                "" + (routeScene != null));
        if (null != routeScene) {
            routeScene.release();
        }
    }

    /**
     * Fits the view to the start, end and via markers, plus location overlays when the last known
     * location is within the distance limit of the route start. It relies on sceneInstance from
     * onEnter or update.
     */
    @Override
    public void onPaddingChanged(Padding padding) {
        if (!active) {
            return;
        }
        LogUtils.logInfo("kt mapflowview padding = " + padding);
        List markerList = new ArrayList<>();
        markerList.addAll(sceneInstance.getStartMarkers());
        markerList.addAll(sceneInstance.getEndMarkers());
        markerList.addAll(sceneInstance.getViaMarkers());

        if (null != mapView && null != mapView.getMap()) {
            //把当前位置点拉进来做视野
            LatLng myLocation = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());
            LatLng startLatLng = new LatLng(param.routeInfo.start.lat, param.routeInfo.start.lng);
            if (myLocation != null && MapUtil2.getDistance(myLocation, startLatLng) < BubbleConfig.getLocDistanceLimit()) {
                ArrayList<PathOverlay> pathOverlays = mapView.getMap().getElementsByTag("map_location_tag");
                if (null != pathOverlays && !pathOverlays.isEmpty()) {
                    markerList.addAll(pathOverlays);
                }
            }
        }

        // With the Google vendor and a non-zero checkPlayServices result, the component's
        // calcBounds is used as the second padding instead of the one derived by MapUtil2.
        if (mapView.getMapVendor() == MapProvider.GOOGLE && MapUtils.checkPlayServices(mapView.getContext(), MapProvider.GOOGLE) != 0) {
            BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markerList, padding, sceneInstance.calcBounds());
        } else {
            BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markerList, padding, MapUtil2.getPadding(mapView.getContext(), padding));
        }
    }

    @Override
    public String getSceneId() {
        return "ORDER_CONFIRM_SCENE";
    }

}
