/*
 * Runs the car main-page map scene. It keeps a sliding fence overlay centred on the chosen pickup
 * point, shows hint bubbles on the departure pin, draws fence polygons under one shared tag, and
 * starts address search through the router. onEnter builds the overlay with a radius taken from
 * param.addressType, setStatus rebuilds it when the radius changes, moveToLocation recentres it,
 * and onPause, onResume and onLeave hide, reshow and destroy it. The station-card and
 * recommendation-card listeners react to card events by updating or clearing the pin's bubble.
 * Several callbacks first check sceneValid and do nothing once the scene is no longer valid.
 */
package app.mapflow.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.R;
import com.didi.map.flow.card.parking.DepartureRecCardView;
import com.didi.map.flow.station.view.StationCardParentView;
import map.bubble.SingleBubble;

import app.address.model2.AddressParam;
import app.address.model2.HttpService;
import app.address.model2.Log2;
import app.address.model2.RouteUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.detail.RequestParam;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.result.AreaFunction;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.FencePoint;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.StationFencePoi;
import app.address2.AddressRouter;
import app.address2.SdkBootstrap;
import app.address.result.AddressException;
import app.sdk.core.map.MapController;
import app.marker.PolygonOptions2;
import app.geo.util.CollectionUtils;
import app.map.address.AddressQuery;
import map.flow.card.CardManager;
import map.flow.card.model.CardListener;
import map.flow.card.model.CardState;
import map.flow.card.model.InputConfig;
import map.flow.component.ComponentManager;
import app.departure.pin.DeparturePin;
import e.g.j.k.d.sliding.SlidingParams;
import e.g.j.k.d.sliding.SlidingScene;
import e.g.j.k.model.CityConfig;
import mainpage.scene.impl.MainPageScene;
import mainpage.scene.impl.SceneParam;
import app.map.flow.station.StationCardManager;
import app.map.flow.station.model.StationCardCallback;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapEventTracker;
import app.map.card.support.RichTextParser;
import parking.scene.ParkingDrawScene;
import parking.scene.model.EntranceInfo;
import app.departure2.DepartureController;
import app.common.framework.components.departure.DepartureManager;
import map.bubble.BaseBubble;
import e.g.v.s.g.graymarker.GrayMarkerPresenter;
import app.map.util.MapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarMainPageScene extends MainPageScene<SceneParam> implements CarMainPageView {

    /**
     * Parking drawing layer created in the constructor with the tag "main_page". It is entered
     * when bubbleListener receives a selected order, and it is left on onLeave and when the gray
     * markers are cleared.
     */
    public ParkingDrawScene mapLayer;

    /**
     * Null until onEnter. setStatus replaces it when the radius changes, and onLeave sets it back
     * to null, which is why most users null-check it.
     */
    public SlidingScene fenceOverlay;
    /**
     * Last AddressParam passed to any startFlow variant. onAddressSelected and the station card
     * binding read it, so they expect one of those flows to have been started first.
     */
    public AddressParam pendingRequest;
    /**
     * -1 never equals a normalised radius, which is always 5000 or above 1000. So the first
     * setStatus call always rebuilds the overlay, even when onEnter already used the same radius.
     */
    public int lastRadius = -1;
    /**
     * Last point the overlay was recentred on. It stays null until moveToLocation accepts a query,
     * and it is reapplied in setStatus and onResume.
     */
    public LatLng fenceCenter;
    public RouteUtils routeUtils;
    public AddressRouter addressRouter;
    /**
     * One tag for every fence polygon, so setRecommendations and onLeave can remove them all with
     * a single call.
     */
    public static final String fencePolygonKey = "businessFencePolygon";
    /** 气泡剩余展示次数 */
    public static int remainingBubbleShows = -1;
    public CarMainPageScene(SceneParam param, MapView mapView, ComponentManager layerManager) {
        super(param, mapView, layerManager);
        mapLayer = new ParkingDrawScene(mapView.getMap(), "main_page");
        addressRouter = SdkBootstrap.createClient(param.context);
        routeUtils = HttpService.createClient(param.context);
        // A count of 0 is never reloaded, so an exhausted count stays exhausted for later scenes.
        // Any other value, including the initial -1, is replaced by the configured mode.
        if (remainingBubbleShows != 0) {
            remainingBubbleShows = BubbleConfig.getDragDisplayMode();
        }
    }
    
    
    /**
     * Passed to the station card in onPoiResultWithAddress. On close and on page changes it
     * re-enables the pin and restores the bubble text.
     */
    public StationCardParentView.CardActionListener stationCardListener = new StationCardParentView.CardActionListener() {
        @Override
        public void onClose() {
            // The bubble is restored only while the station card still reports showing with
            // non-empty bubble text.
            if (hasBubbleText()) {
                if (pinMarker != null) {
                    pinMarker.setPinEnabled(true);
                    SingleBubble bubble = pinMarker.getPinComponent(SingleBubble.class);
                    if (bubble != null) {
                        bubble.setText(StationCardManager.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                        bubble.show();
                    }
                }
            }
        }

        @Override
        public void onAreaSelected(StationFencePoi poiInfo, AreaFunction functionArea) {
            if (!sceneValid) {
                return;
            }
            if (pinMarker != null) {
                pinMarker.updateStationOverlay(poiInfo, functionArea,
                                                 null, -1f);
            }
        }

        @Override
        public void onPageChanged(boolean isAddressListPage) {
            if (pinMarker != null) {
                pinMarker.setPinEnabled(true);
                // When the scene has a recommendation the bubble is left untouched, which matches
                // onPinDragStart never showing it in that case.
                if (!param.hasRecommendation) {
                    SingleBubble bubble = pinMarker.getPinComponent(SingleBubble.class);
                    if (bubble != null) {
                        // The station text is used only on the address-list page while
                        // hasBubbleText holds; every other case shows the default drag tip.
                        if (isAddressListPage && hasBubbleText()) {
                            bubble.setText(StationCardManager.getInstance().getBubbleText());
                            bubble.setTextColor("#FF219E81");
                        } else {
                            bubble.setText(param.context.getText(R.string.mfv_drag_bubble_tip));
                        }
                        bubble.show();
                    }
                }
            }
        }
    };
    /**
     * Registered on CardManager by onPoiResult when the query is cancelled.
     */
    public CardListener departureRecListener = new CardListener() {
        @Override
        public void onCardShown(View cardView) {
            // desc stays empty when the shown view is not a DepartureRecCardView, and the switch
            // event is still tracked with the empty description.
            String desc = "";
            if (cardView != null && cardView instanceof DepartureRecCardView) {
                DepartureRecCardView rec = (DepartureRecCardView) cardView;
                desc = rec.getTopTitle();
            }
            MapEventTracker.trackCommunicateCardSwitch(desc, 1, param, DepartureManager.getInstance().getDepartureAddress());
        }

        @Override
        public void onCardHidden() {
            if (!sceneValid) {
                return;
            }
            pinMarker.clearPinCallback();
            DepartureManager.getInstance().clearRecCardFlag();
        }
    };
    /**
     * A latitude or longitude of exactly 0.0 counts as unset and the query is ignored. Nothing
     * happens without an overlay, so fenceCenter keeps its old value in both cases.
     */
    private void moveToLocation(final AddressQuery query) {
        if (query.poi.latitude != 0.0
                && query.poi.longitude != 0.0) {
            if (fenceOverlay != null) {
                fenceCenter = new LatLng(query.poi.latitude, query.poi.longitude);
                fenceOverlay.updateLocation(fenceCenter);
            }
        }
    }

    /**
     * After 5000 ms the pin callback is cleared unless the departure recommendation card is
     * visible. A pin drag removes all pending handler messages, which cancels this.
     */
    private void scheduleDismiss() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!CardManager.getInstance().isCardVisible("departure_rec_type")) {
                        pinMarker.clearPinCallback();
                    }
                }
            }, 5000);
        }
    }
    /**
     * Installed on the pin in onEnter. It links gray-marker events to the parking layer and to the
     * delayed callback dismissal.
     */
    public GrayMarkerPresenter.GrayMarkerListener bubbleListener = new GrayMarkerPresenter.GrayMarkerListener() {
        @Override
        public void onMarkersCleared() {
            if (mapLayer != null) {
                mapLayer.onLeave();
            }
        }

        @Override
        public void onOrderSelected(PoiInfo poiInfo) {
			// When the estimate request cannot be built (null), the parking layer is not entered.
			RequestParam orderRequest = RichTextParser.buildEstimateRequest(param, poiInfo, mapView);
            if (orderRequest != null) {
                EntranceInfo entrance = new EntranceInfo();
                entrance.context = param.context;
                entrance.orderInfo = orderRequest;
                mapLayer.onEnter(entrance);
            }
        }

        @Override
        public void onParkingMarkerShown(boolean shown) {
            if (shown) {
                scheduleDismiss();
            }
        }
    };
    /**
     * True only while the station card is showing and its bubble text is non-empty. Across the
     * scene this decides whether station text overrides every other bubble text.
     */
    private boolean hasBubbleText() {
        return StationCardManager.getInstance().isCardShowing() && !TextUtils.isEmpty(StationCardManager.getInstance().getBubbleText());
    }

    @Override
    public <T extends BaseBubble> T createComponent(Class bubbleClass) {
        if (hasBubbleText()) {
            return null;
        }
        return pinMarker.getPinComponent(bubbleClass);
    }

    @Override
    public void onPinDragStart() {
        // Clearing every message cancels both the 5 s dismissal from scheduleDismiss and the 2 s
        // delayed recentre from onPoiChanged.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Example: with remainingBubbleShows at 2, the first two drags show the bubble (2→1→0) and
        // the third hides it. A negative count shows it on every drag, and a recommendation
        // suppresses it without touching the count.
        boolean show = true;
        if (!param.hasRecommendation) {
            if (remainingBubbleShows >= 0) {
                if (remainingBubbleShows > 0) {
                    remainingBubbleShows--;
                } else {
                    show = false;
                }
            }
        } else {
            show = false;
        }
        if (show) {
            SingleBubble bubble = pinMarker.getPinComponent(SingleBubble.class);
            if (bubble != null) {
                if (hasBubbleText()) {
                    bubble.setText(StationCardManager.getInstance().getBubbleText());
                    bubble.setTextColor("#FF219E81");
                } else {
                    bubble.setText(param.context.getText(R.string.mfv_drag_bubble_tip));
                }
                bubble.show();
            }
        }
    }

    @Override
    public void setStatus(int status) {
        if (!sceneValid) {
            return;
        }
        // Values up to 1000 become 5000 and larger values are kept. For example, 800 gives 5000
        // and 1200 stays 1200, so setStatus(800) followed by setStatus(0) rebuilds the overlay
        // only once.
        if (status <= 1000) {
            status = 5000;
        }
        if (lastRadius != status) {
            lastRadius = status;
            // The rebuilt overlay is recentred on fenceCenter, which is still null if
            // moveToLocation has not yet accepted a query.
            fenceOverlay = pinManager.obtainSlidingScene(new SlidingParams(mapView.getMap(), param.bubbleInfo,
                    param.bizInfo, param.bubble, status));
            fenceOverlay.show();
            fenceOverlay.updateLocation(fenceCenter);
        }
    }
    /**
     * All four startFlow variants follow the same steps: they record addressType and
     * pendingRequest, then delegate to the router. They differ only in whether the host is an
     * Activity or a Fragment and in whether a PoiSearchResponse is forwarded.
     */
    @Override
    public void startFlow(Activity activity, AddressParam param, int addressId) throws AddressException {
        if (!sceneValid) {
            return;
        }
        Log2.logInfo("carmainpage","startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + addressId);
        addressType = param.addressType;
        pendingRequest = param;
        addressRouter.startAddressSearch(activity, param, addressId);
    }

    @Override
    public void startFlowWithCallback(Activity activity, AddressParam param, int addressId, PoiSearchResponse response) throws AddressException {
        if (!sceneValid) {
            return;
        }
        Log2.logInfo("carmainpage","startPoiSelector activity param.addressType: " +
                param.addressType + ", requestCode: " + addressId);
        addressType = param.addressType;
        pendingRequest = param;
        addressRouter.startAddressSearchWithCallback(activity, param, addressId, response);
    }

    @Override
    public void startFlowFromFragment(Fragment fragment, AddressParam param, int addressId) throws AddressException {
        if (!sceneValid) {
            return;
        }
        Log2.logInfo("carmainpage","startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + addressId);
        addressType = param.addressType;
        pendingRequest = param;
        addressRouter.startAddressSearchFragment(fragment, param, addressId);
    }

    @Override
    public void startFlowFromFragmentWithCallback(Fragment fragment, AddressParam param, int addressId, PoiSearchResponse response) throws AddressException {
        if (!sceneValid) {
            return;
        }
        Log2.logInfo("carmainpage","startPoiSelector fragment param.addressType: " +
                param.addressType + ", requestCode: " + addressId);
        addressType = param.addressType;
        pendingRequest = param;
        addressRouter.startAddressSearchFragmentWithCallback(fragment, param, addressId, response);
    }
    /**
     * Does nothing; the overlay reacts to padding in setPadding and resetPadding instead.
     */
    @Override
    public void onPaddingChanged(Padding padding) {
    }

    @Override
    public void setPadding(Padding padding, boolean animate) {
        super.setPadding(padding, animate);
        // Every padding change stops the overlay's polling; resetPadding does the same.
        if (fenceOverlay != null) {
            fenceOverlay.stopPolling();
        }
    }

    @Override
    public void showDeparture(CityConfig cityInfo, LatLng latLng, String desc, Padding padding, boolean animate) {
        if (pinMarker != null) {
            pinMarker.setCityConfig(cityInfo);
            // Without animation only the city config is updated and the pin is not moved.
            if (animate) {
                pinMarker.setPinOperation("change_product");
                pinMarker.moveToLocation(true, latLng, desc, param.zoomLevel, padding);
            }
        }
    }
    @Override
    public void onPoiChanged(final AddressQuery query) {
        if (query == null || query.poi == null) {
            return;
        }
        // Fence handling needs both a non-empty fence id and a non-empty bubble description. A
        // missing commonAddress counts as no fence.
        String fenceId = query.commonAddress != null ?
                query.commonAddress.fenceId : null;
        boolean hasFence = !TextUtils.isEmpty(fenceId) &&
                !TextUtils.isEmpty(query.commonAddress.fenceBubbleDesc);
        // Without a fence the overlay is recentred at once.
        if (!hasFence) {
            DeparturePin pinMarker = this.pinMarker;
            if (pinMarker != null) {
                pinMarker.setPinEnabled(true);
            }
            moveToLocation(query);
        } else {
            DeparturePin pinMarker = this.pinMarker;
            if (pinMarker != null) {
                pinMarker.setPinEnabled(true);
                SingleBubble bubble =
                        pinMarker.getPinComponent(SingleBubble.class);
                if (bubble != null) {
                    // Station text takes priority over the fence description, and each is shown in
                    // its own colour.
                    if (hasBubbleText()) {
                        bubble.setText(StationCardManager.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        bubble.setTextColor("#FC9153");
                        bubble.setText(query.commonAddress.fenceBubbleDesc);
                    }
                    bubble.show();
                }
            }
            // With a fence the recentre waits 2000 ms. A pin drag in that time cancels it, and
            // without a handler the overlay is not recentred for this query.
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveToLocation(query);
                    }
                }, 2000L);
            }
        }
        // The location is tracked in both branches.
        MapEventTracker.trackCurrentLocation(query.poi);
    }

    @Override
    public void onPoiResult(AddressQuery query, Context context) {
        // A cancelled query binds its traffic info into the recommendation card and registers
        // departureRecListener. Otherwise an enabled callback on the card's input config is reset
        // and the card is kept; failing that, the card is removed.
        if (query.cancelled) {
            CardManager.getInstance().obtainCardView(context).bindCard(query.trafficInfo, param);
            CardManager.getInstance().setCardListener(departureRecListener);
        } else {
            CardManager manager = CardManager.getInstance();
            InputConfig config = manager.getInputConfig("departure_rec_type");
            if (config != null) {
                CardState callback = config.getCallback();
                if (callback != null && callback.isEnabled()) {
                    callback.reset();
                    return;
                }
            }
            manager.removeCard("departure_rec_type");
        }
    }

    @Override
    public void onPoiResultWithAddress(AddressQuery query, BaseInfo trafficInfo, Context context) {
        // Without stations or a context the station card is removed, after calling onHide when its
        // callback is ready. Otherwise the card is bound using pendingRequest.
        StationCardData stations = query.walkRouteInfo;
        if (stations == null || CollectionUtils.isEmpty(stations.stationList) ||
                context == null) {
            if (StationCardManager.getInstance().getCardConfig() != null) {
                StationCardCallback callback = StationCardManager.getInstance().getCardConfig().callback;
                if (callback != null && callback.isReady()) {
                    callback.onHide();
                }
            }
            StationCardManager.getInstance().removeCard();
            return;
        }
        StationCardManager.getInstance().getCardView(context)
                .bindCard(pendingRequest, param, query.walkRouteInfo,
                trafficInfo, stationCardListener);
    }

    @Override
    public void onAddressSelected(BaseInfo info) {
        // Global requests go through requestWithParams and all others through
        // cancelRequestWithParams. Both calls use the pending request and the selected info.
        if (pendingRequest.isGlobalRequest) {
            routeUtils.requestWithParams(pendingRequest,
                    info, null);
        } else {
            routeUtils.cancelRequestWithParams(pendingRequest, info,
                    null);
        }
    }

    @Override
    public void showRecommendation(AreaOverlayInfo data, Padding padding) {
        if (pinMarker != null) {
            pinMarker.updateAreaOverlay(data, padding, getZoomLevel().floatValue());
        }
    }

    /**
     * A null or empty list removes every tagged polygon. A non-empty list adds one polygon per
     * fence without removing earlier ones, and fences with a null or empty polygon are skipped.
     */
    @Override
    public void setRecommendations(List<FenceInfo> fences) {
        MapView mapView = this.mapView;
        if (mapView == null) {
            return;
        }
        MapController map = mapView.getMap();
        if (map == null) {
            return;
        }
        if (fences == null || fences.isEmpty()) {
            map.removeElementsByTag(fencePolygonKey);
        } else {
            Iterator<FenceInfo> iterator = fences.iterator();
            while (iterator.hasNext()) {
                FenceInfo fence = iterator.next();
                if (fence.polygon != null &&
                        !fence.polygon.isEmpty()) {
                    List<LatLng> points = new ArrayList(fence.polygon.size());
                    Iterator<FencePoint> pointIterator = fence.polygon.iterator();
                    while (pointIterator.hasNext()) {
                        FencePoint point = pointIterator.next();
                        points.add(new LatLng(point.lat, point.lng));
                    }
                    PolygonOptions2 options = new PolygonOptions2()
                            .points(points);
                    // The style strings go through Color.parseColor and Integer.parseInt. A
                    // malformed value throws and stops the remaining fences from being drawn.
                    if (fence.fenceStyle != null) {
                        options.fillColor(Color.parseColor(fence.fenceStyle.fenceFillColor))
                                .strokeColor(Color.parseColor(fence.fenceStyle.fenceStrokeColor))
                                .strokeWidth(Integer.parseInt(fence.fenceStyle.fenceStrokeWidth));
                    }
                    // The z-index is 10 dp converted to pixels.
                    options.zIndex(DimenUtil.dp2px(10));
                    map.addPolygonWithTag(fencePolygonKey, options);
                }
            }
        }
    }

    /** mapView 默认缩放级别 */
    @Override
    public Float getZoomLevel() {
        // Falls back to zoom 18 when there is no map view; otherwise the vendor-specific default
        // zoom is used.
        MapView mapView = this.mapView;
        if (mapView == null) {
            return 18.0F;
        }
        return BestViewUtil.getDefaultZoom(mapView.getMapVendor(), this.mapView.getContext());
    }

    @Override
    public void resetPadding(Padding padding) {
        super.resetPadding(padding);
        if (fenceOverlay != null) {
            fenceOverlay.stopPolling();
        }
    }


    @Override
    public void onShow() {
        if (pinMarker != null) {
            pinMarker.resetPinState();
        }
    }
    @Override
    public void onHide() {
        // While station bubble text is active the pin stays locked; otherwise it is unlocked.
        if (hasBubbleText()) {
            return;
        }
        pinMarker.unlockPin();
    }

    @Override
    public void onLeave() {
        // Selection is reset before super.onLeave. The overlay is then destroyed and set to null
        // so later null-checks skip it, and the polygons are removed before the parking layer is
        // left.
        MapUtils.logDebug(TAG, "leave()");
        DepartureController.resetPoiSelection();
        super.onLeave();
        if (fenceOverlay != null) {
            fenceOverlay.destroy();
            fenceOverlay = null;
        }
        MapController map;
        if (mapView != null && (map = mapView.getMap()) != null) {
            map.removeElementsByTag(fencePolygonKey);
        }
        if (mapLayer != null) {
            mapLayer.onLeave();
        }
    }


    @Override
    public void onEnter() {
        super.onEnter();
       
        if (pinMarker != null) {
            // The gray-marker listener is attached before the overlay exists.
            pinMarker.setPinEventListener(bubbleListener);
        }
        MapUtils.logDebug(TAG, "enter()");
        DepartureController.resetPoiSelection();
        // Uses the same threshold as setStatus. For example, addressType 3000 gives radius 3000
        // and addressType 2 gives 5000. lastRadius is not updated here.
        int radius = 5000;
        if (param.addressType > 1000) {
            radius = param.addressType;
        }
        fenceOverlay = pinManager.obtainSlidingScene(new SlidingParams(mapView.getMap(), param.bubbleInfo,
                param.bizInfo, param.bubble, radius));
        fenceOverlay.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fenceOverlay != null) {
            // Pausing only hides the overlay; onResume shows it again and recentres it on the last
            // fenceCenter.
            fenceOverlay.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fenceOverlay != null) {
            fenceOverlay.show();
            fenceOverlay.updateLocation(fenceCenter);
        }
    }

    /** 主页面场景唯一标识 */
    @Override
    public String getSceneId() {
        // Fixed identifier for this scene.
        return "CAR_MAINPAGE_SCENE_ID";
    }
}
