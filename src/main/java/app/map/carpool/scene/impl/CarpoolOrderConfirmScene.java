/*
 * Drives the carpool order-confirm map scene by picking a delegate scene from sceneType and
 * forwarding lifecycle, padding and input to it. onEnter attaches the delegate, opens a sliding
 * panel centred on the route start and may add an order-route bubble; onPause and onResume hide
 * and re-show both, and onLeave tears them down. Input and show/hide callbacks pass through only
 * while isActive, which is true from the end of onEnter until onLeave. bindParams swaps in new
 * parameters and rebuilds the panel and bubble without touching isActive.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.map.card.support.BubbleConfig;
import app.map.card.support.MapUtil2;
import app.map.card.support.RichTextParser;
import app.map.carpool.scene.CarpoolSceneConfig;
import app.sdk.core.map.MapController;
import app.map.flow.route.MultiCarRouteController;
import app.map.flow.route.RouteFlow;
import app.map.poi.route.BaseInfo;

import map.flow.component.ComponentManager;
import e.g.j.k.d.sliding.SlidingParams;
import e.g.j.k.d.sliding.SlidingScene;

import mainpage.scene.Scene;

/**
 * 订单确认场景
 */
public class CarpoolOrderConfirmScene implements Scene, CarpoolSceneHandler {
    public MapView mapView;
    public SlidingScene confirmPanel;

    public final ComponentManager sceneManager;

    public BaseCarpoolScene delegate;
    public CarpoolSceneParams sceneParams;
    public RouteFlow<CarpoolSceneConfig> orderBubble;

    public boolean isActive;

    public CarpoolOrderConfirmScene(CarpoolSceneParams sceneParams, MapView mapView, ComponentManager sceneManager) {
        this.sceneParams = sceneParams;
        this.mapView = mapView;
        this.sceneManager = sceneManager;

        // 初始化不同场景的代理类
        if (this.sceneParams.sceneType == CarpoolSceneParams.TYPE_NORMAL) {
            delegate = new PassengerBubble(mapView, sceneParams);
        } else if (this.sceneParams.sceneType == CarpoolSceneParams.TYPE_DROPOFF) {
            // For drop-off, a set pickupPoint selects RouteBubble; without it StartPointBubble is
            // used.
            if (this.sceneParams.pickupPoint != null) {
                delegate = new RouteBubble(mapView, sceneParams);
            } else {
                delegate = new StartPointBubble(mapView, sceneParams);
            }
        } else {
            // Any other type, including TYPE_PICKUP, also gets a StartPointBubble.
            delegate = new StartPointBubble(mapView, sceneParams);
        }
    }

    @Override
    public String getSceneId() {
        return "CARPOOL_ORDER_CONFIRM_SCENE";
    }

    @Override
    public void onEnter() {
        sceneManager.retainComponents(null, null);

        delegate.onAttach(sceneManager);

        // Radii under 5000 are replaced with 10000 and others pass through: 3000 becomes 10000,
        // while 5000 and 8000 stay unchanged.
        int bestFitRadius = sceneParams.radius;
        if (bestFitRadius < 5000) {
            bestFitRadius = 10000;
        }
        this.confirmPanel = sceneManager.obtainSlidingScene(new SlidingParams(mapView.getMap(), sceneParams.routePlan, sceneParams.routeData, sceneParams.routeStore, bestFitRadius));
        confirmPanel.show();

        BaseInfo start = sceneParams.routeInfo.start;
        LatLng startLatLng = new LatLng(start.lat, start.lng);
        confirmPanel.updateLocation(startLatLng);

        showOrderBubble();

        // Set last, so input arriving while the scene is still being built is refused.
        isActive = true;
    }

    @Override
    public void onPause() {
        if (confirmPanel != null) {
            confirmPanel.hide();
        }
        if (orderBubble != null) {
            orderBubble.hide();
        }
    }

    @Override
    public void onResume() {
        // Only a panel created by onEnter or bindParams is re-shown, and it is re-centred on the
        // route start each time.
        if (confirmPanel != null) {
            confirmPanel.show();

            BaseInfo start = sceneParams.routeInfo.start;
            LatLng startLatLng = new LatLng(start.lat, start.lng);
            confirmPanel.updateLocation(startLatLng);
        }
        if (orderBubble != null) {
            orderBubble.show();
        }
    }

    @Override
    public void onLeave() {
        isActive = false;

        // The panel is destroyed but the field is kept; the bubble is nulled so setVisible(true)
        // or showOrderBubble builds a new one.
        delegate.destroyResources();

        if (confirmPanel != null) {
            confirmPanel.destroy();
        }

        if (orderBubble != null) {
            orderBubble.destroy();
            orderBubble = null;
        }
    }

    @Override
    public void onPaddingChanged(Padding padding) {
        // Unlike adjustPadding this runs even when inactive; the target padding is derived from
        // the incoming one by MapUtil2.
        delegate.updatePadding(false, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    @Override
    public void adjustPadding(Padding nPadding, Padding padding) {
        if (!isActive) {
            return;
        }

        delegate.updatePadding(false, nPadding, padding);
    }

    @Override
    public void setPadding(Padding padding) {
        // isBubbleShowing is the delegate's isMapMoving, so the panel hides only while the
        // delegate reports that state, before the new padding is applied.
        if (isBubbleShowing() && confirmPanel != null) {
            confirmPanel.hide();
        }

        delegate.setMapPadding(padding);
    }

    @Override
    public boolean handleTouch(@NonNull View v) {
        if (!isActive) {
            return false;
        }
        // View touches go to the delegate's handleTouchUp, while map touches below go to its
        // handleTouch.
        return delegate.handleTouchUp(v);
    }

    @Override
    public boolean handleMapTouch(@NonNull View v, MapController.OnInfoWindowListener listener) {
        if (!isActive) {
            return false;
        }
        return delegate.handleTouch(v, listener);
    }

    @Override
    public boolean handleClick(@NonNull View v) {
        if (!isActive) {
            return false;
        }
        return delegate.handleClick(v);
    }

    @Override
    public boolean handleMapClick(@NonNull View v, MapController.OnMarkerClickListener listener) {
        if (!isActive) {
            return false;
        }
        return delegate.handleMapClick(v, listener);
    }

    @Override
    public void onOrderState(int orderStatus) {
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing recreates the bubble only if none exists and shouldShowOrderBubble allows it;
        // hiding destroys it outright rather than hiding it.
        if (visible) {
            if (orderBubble == null) {
                showOrderBubble();
            }
        } else if (orderBubble != null) {
            orderBubble.destroy();
            orderBubble = null;
        }
    }

    private void showOrderBubble() {
        if (sceneParams == null) {
            return;
        }

        // Creation is gated by shouldShowOrderBubble, but an existing bubble is just fed the new
        // params without rechecking.
        if (orderBubble == null) {
            if (!shouldShowOrderBubble()) {
                return;
            }
            orderBubble = new MultiCarRouteController(mapView, "CARPOOL_ORDER_CONFIRM_SCENE");
            orderBubble.applyData(sceneParams);

        } else {
            orderBubble.updateData(sceneParams);
        }

    }

    private boolean shouldShowOrderBubble() {
        // All must hold: pickup scene type, sceneInfo status equal to 2, route tips enabled, no
        // special biz type, and RichTextParser.isChinese() true.
        boolean isPooling = sceneParams != null && sceneParams.sceneType == CarpoolSceneParams.TYPE_PICKUP && sceneParams.sceneInfo != null && sceneParams.sceneInfo.getStatus() == 2;
        return isPooling && BubbleConfig.isRouteTipsEnabled() && !hasStartPoint() && RichTextParser.isChinese();
    }

    private boolean hasStartPoint() {
        boolean result = false;
        // False when routeData is missing; otherwise RichTextParser.isSpecialType decides from the
        // biz type.
        if (sceneParams != null && sceneParams.routeData != null) {
            result = RichTextParser.isSpecialType(sceneParams.routeData.getBizType());
        }
        return result;
    }

    @Override
    public void refresh() {
        // Only releases the bubble, without nulling or rebuilding it.
        if (orderBubble != null) {
            orderBubble.release();
        }
    }

    @Override
    public boolean isBubbleShowing() {
        return delegate.isMapMoving();
    }

    @Override
    public void refreshEta(long preEndTime) {
        if (orderBubble != null) {
            // Needs sceneParams.routeInfo with start and end set; preEndTime is passed through
            // unchanged.
            orderBubble.onRouteChanged(sceneParams.stopInfo, sceneParams.routeInfo.start, sceneParams.routeInfo.end, preEndTime);
        }
    }

    @Override
    public void onHide() {
        if (!isActive) {
            return;
        }

        delegate.onHide();
    }

    @Override
    public void onShown() {
        if (!isActive) {
            return;
        }

        delegate.onShown();
    }

    public void bindParams(CarpoolSceneParams sceneParams) {
        // Replaces params for both this scene and the delegate, then repeats onEnter's panel setup
        // with the same radius rule; isActive is left as it is, so a scene never entered still
        // ignores input.
        this.sceneParams = sceneParams;

        delegate.onAttachWithParams(sceneManager, this.sceneParams);

        int bestFitRadius = this.sceneParams.radius;
        if (bestFitRadius < 5000) {
            bestFitRadius = 10000;
        }
        this.confirmPanel = sceneManager.obtainSlidingScene(new SlidingParams(mapView.getMap(), this.sceneParams.routePlan, this.sceneParams.routeData, this.sceneParams.routeStore, bestFitRadius));
        confirmPanel.show();

        BaseInfo start = this.sceneParams.routeInfo.start;
        LatLng startLatLng = new LatLng(start.lat, start.lng);
        confirmPanel.updateLocation(startLatLng);

        showOrderBubble();
    }

    @Override
    public void clearMarkers() {
        if (orderBubble != null){
            orderBubble.clearRoute();
        }
    }
}
