/*
 * Keeps one current map scene for a MapView and swaps it as the app moves between business flows.
 * Each switchTo method builds a scene over the shared mapView and cityManager, passes the old and
 * new scenes to SceneSwitcher.switchScene, and stores the result as currentScene. The carpool and
 * order-confirm switches can instead update the existing scene in place. Resume and pause are
 * forwarded to the current scene, onStop saves map state, and onDestroy runs clear.
 * setCityLocationWithCoordType decides whether a new city position is recorded in RouteInfoHolder
 * and moves the camera there.
 */
package e.g.j.k.flow;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;

import app.address2.SdkBootstrap;
import app.address.model2.Log2;
import map.flow.component.ComponentManager;
import app.departure.pin.RouteInfoHolder;
import app.map.flow.route.MultiCarRouteController;
import e.g.j.k.model.AddressInfo;
import mainpage.scene.Scene;
import mainpage.scene.SceneSwitcher;
import app.map.carpool.scene.impl.CarpoolOrderConfirmScene;
import app.map.carpool.scene.impl.CarpoolSceneParams;
import app.map.carpool.scene.impl.CarpoolSceneHandler;
import app.flow.carpool.cheaper.PaddingListener;
import app.flow.carpool.cheaper.CheaperCarpoolParam;
import app.flow.carpool.cheaper.CheaperCarpoolScene;
import app.flow.carpool.order.OrderConfirmParam;
import app.flow.carpool.order.OrderConfirmScene;
import app.flow.carpool.order.RouteStarter;
import mainpage.scene.data.PinSourceProvider;
import mainpage.scene.impl.SceneParam;
import mainpage.scene2.EbikeMainScene;
import mainpage.scene2.EbikeSceneContext;
import mainpage.scene2.EbikeSceneView;
import mainpage.scene2.OfoMainScene;
import mainpage.scene2.OfoSceneContext;
import mainpage.scene2.OfoSceneView;
import mainpage.scene2.RideMainScene;
import mainpage.scene2.RideSceneContext;
import mainpage.scene2.RideSceneView;
import app.mapflow.scene.CarMainPageScene;
import app.mapflow.scene.CarMainPageView;
import app.map.route.overlay.RouteOverlay;
import app.map.route.overlay.RouteOverlayContext;
import app.map.route.overlay.RouteOverlayView;
import app.map.poi.select.PoiSelectContext;
import app.map.poi.select.PoiSelectOverlay;
import app.map.poi.select.PoiSelectView;
import map.driving.slide.SlidingCarContext;
import map.driving.slide.SlidingCarPresenter;
import map.driving.slide.SlidingCarView;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import e.g.j.k.h.e.scene.RentMainPageController;
import e.g.j.k.h.e.scene.RentSceneContext;
import e.g.j.k.h.e.scene.SceneController;
import app.map.marker.layer.MarkerLayer;
import app.map.marker.layer.MarkerLayerCallback;
import app.map.marker.layer.MarkerLayerController;
import sdk.map.flow.core.scene.main.rent.selectreturn.RentSelectReturnContext;
import sdk.map.flow.core.scene.main.rent.selectreturn.RentSelectReturnController;
import sdk.map.flow.core.scene.main.rent.selectreturn.RentSelectReturnScene;
import app.map.presenter.BubbleOverlayParam;
import app.map.presenter.BubbleOverlayPresenter;
import app.map.presenter.OverlayPresenter;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.MapUtil2;

public class MapFlowPresenter implements SceneFactory {

    public MapView mapView;
    public Scene currentScene;
    public PinSourceProvider config;
    /**
     * Shared with every scene this presenter creates, so components outlive a scene switch; only
     * clear empties it.
     */
    public ComponentManager cityManager;
    /**
     * Passed only to the three rent scenes, which share this one marker collection; clear does not
     * reset it.
     */
    public MarkerCollection rentState;

    public MapFlowPresenter(MapView mapView) {
        this.mapView = mapView;
        // A static switch on the logger, applied each time a presenter is built.
        Log2.setDebugEnabled(false);
        Log2.logInfo("MapFlowPresenter", "aar: %s", "1.3.135");
        this.cityManager = new ComponentManager();
        this.rentState = new MarkerCollection();
    }

    @Override
    public SceneFactory setPinSourceProvider(PinSourceProvider provider) {
        // Returns this so setup calls can chain.
        this.config = provider;
        return this;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log2.logInfo("MapFlowPresenter", "onCreate");
    }

    public void onStart() {
        Log2.logInfo("MapFlowPresenter", "onStart");

    }

    public void onResume() {
        Log2.logInfo("MapFlowPresenter", "onResume");
        // Nothing is forwarded when no scene has been switched to yet, or after clear.
        if (currentScene != null) {
            currentScene.onResume();
        }
    }

    public void onPause() {
        Log2.logInfo("MapFlowPresenter", "onPause");
        if (currentScene != null) {
            currentScene.onPause();
        }
    }

    public void onStop() {
        Log2.logInfo("MapFlowPresenter", "onStop");
        // Only saves map state; the current scene gets no stop call.
        MapUtil2.saveMapState(mapView);
    }

    public void onDestroy() {
        //销毁Presenter需要清除相关cache
        Log2.logInfo("MapFlowPresenter", "onDestroy");
        // Leaves the current scene and clears shared components and the route cache.
        clear();
    }

    @Override
    public OfoSceneView switchToBikeScene(OfoSceneContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2BikeMainPageScene");
        // Each switch method follows this pattern: build the new scene on the shared map and
        // manager, let SceneSwitcher move from the old scene, store what switchScene returns, and
        // hand the new scene back typed as its view interface.
        OfoMainScene bizInfo = new OfoMainScene(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public EbikeSceneView switchToBikeCardScene(EbikeSceneContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2BikeMainPageScene");
        EbikeMainScene bizInfo = new EbikeMainScene(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public RideSceneView switchToRideScene(RideSceneContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2RideMainPageScene");
        RideMainScene bizInfo = new RideMainScene(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public CarMainPageView switchToCarMainPageScene(SceneParam param) {
        Log2.logInfo("MapFlowPresenter", "switch2CarMainPageScene");
        CarMainPageScene bizInfo = new CarMainPageScene(param, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public RouteOverlayView switchToCrossCityMainPageScene(RouteOverlayContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2CrossCityMainPageScene");
        RouteOverlay bizInfo = new RouteOverlay(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public PoiSelectView switchToDDriverMainPageScene(PoiSelectContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2DDriverMainPageScene");
        PoiSelectOverlay bizInfo = new PoiSelectOverlay(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public SlidingCarView switchToDrivingMainPageScene(SlidingCarContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2DrivingMainPageScene");
        SlidingCarPresenter bizInfo = new SlidingCarPresenter(context, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public SceneController switchToRentMainPageScene(RentSceneContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2RentMainPageScene");
        // The rent scenes also get rentState, so markers carry over between the rent main,
        // select-return and select-car scenes.
        RentMainPageController bizInfo = new RentMainPageController(context, mapView, cityManager, rentState);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public RentSelectReturnScene switchToRentSelectReturnPageScene(RentSelectReturnContext context) {
        Log2.logInfo("MapFlowPresenter", "switch2RentSelectReturnPageScene");
        RentSelectReturnController bizInfo = new RentSelectReturnController(context, mapView, cityManager, rentState);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public MarkerLayerCallback switchToRentSelectCarPageScene(MarkerLayerController context) {
        Log2.logInfo("MapFlowPresenter", "switch2RentSelectCarPageScene");
        MarkerLayer bizInfo = new MarkerLayer(context, mapView, cityManager, rentState);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public OverlayPresenter switchToWalkingMainPageScene(BubbleOverlayParam param) {
        Log2.logInfo("MapFlowPresenter", "switch2WalkingMainPageScene");
        BubbleOverlayPresenter bizInfo = new BubbleOverlayPresenter(param, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public CarpoolSceneHandler switchToCarpoolOrderConfirmScene(CarpoolSceneParams params) {
        Log2.logInfo("MapFlowPresenter", "switch2CarpoolOrderConfirmScene");
        Scene bizInfo = null;
        // An existing carpool confirm scene is reused: it gets the new params, SceneSwitcher is
        // not called, and currentScene stays the same object.
        if (currentScene instanceof CarpoolOrderConfirmScene) {
            bizInfo = currentScene;
            ((CarpoolOrderConfirmScene) bizInfo).bindParams(params);
            return (CarpoolOrderConfirmScene) bizInfo;
        } else {
            // Any other current scene, or none, is replaced by a fresh carpool confirm scene.
            bizInfo = new CarpoolOrderConfirmScene(params, mapView, cityManager);
            currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
            return (CarpoolOrderConfirmScene) bizInfo;
        }

    }

    @Override
    public PaddingListener switchToCheaperCarpoolScene(CheaperCarpoolParam param) {
        Log2.logInfo("MapFlowPresenter", "switch2CheaperCarpoolOrderConfirmScene");
        CheaperCarpoolScene bizInfo = new CheaperCarpoolScene(param, mapView, cityManager);
        currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        return bizInfo;
    }

    @Override
    public RouteStarter switchToOrderConfirmScene(OrderConfirmParam param) {
        Log2.logInfo("MapFlowPresenter", "switch2OrderConfirmScene");
        Scene bizInfo = null;
        // Example: if the current scene is an OrderConfirmScene and the single-instance config is
        // false, it is updated in place. If the config is true, or the current scene is another
        // type or null, a new scene replaces it.
        if (currentScene == null || !(currentScene instanceof OrderConfirmScene)
                || BubbleConfig.isOrderConfirmSingleInstance()) {
            bizInfo = new OrderConfirmScene(param, mapView, cityManager);
            currentScene = SceneSwitcher.switchScene(currentScene, bizInfo);
        } else {
            bizInfo = currentScene;
            ((OrderConfirmScene) bizInfo).update(param);
        }

        // The cast holds because both branches leave an OrderConfirmScene in bizInfo.
        return (OrderConfirmScene) bizInfo;
    }

    @Override
    public void clearCache() {
        // Logs out the SDK with the map's context; the current scene and the components are left
        // alone.
        SdkBootstrap.logout(mapView.getContext());
    }

    @Override
    public void clear() {
        Log2.logInfo("MapFlowPresenter", "clear");
        // The scene leaves before shared components and the route cache are cleared. Nulling it
        // makes the resume and pause forwards no-ops until the next switch.
        if (currentScene != null) {
            currentScene.onLeave();
            currentScene = null;
        }
        cityManager.clearComponents();
        MultiCarRouteController.clearRouteCache();
    }

    @Override
    public void setCityInfo(AddressInfo info) {

    }

    @Override
    public boolean setCityLocation(LatLng latLng, int routeId, boolean isManual) {
        // Treats latLng as gcj02 coordinates.
        return setCityLocationWithCoordType(latLng, routeId, isManual, "gcj02");
    }

    @Override
    public boolean setCityLocationWithCoordType(LatLng latLng, int routeId, boolean isManual,
                                                String coType) {
        if (latLng == null) {
            Log2.logInfo("MapFlowPresenter", "The city latLng is null");
            return false;
        }
        // A null currentScene passes this check, and isManual true passes for any scene.
        if (currentScene != null
            && !TextUtils.equals(currentScene.getSceneId(), "RENT_MAINPAGE_SCENE_ID")
            && !isManual) {
            //当前场景不是租车首页且不是手动设置时，不切换城市
            return false;
        }
        // A second call with the same routeId returns false once an earlier call has stored it.
        if (RouteInfoHolder.getInstance().getRouteIndex() == routeId) {
            Log2.logInfo("MapFlowPresenter", "The same city id: %s", routeId);
            return false;
        }
        RouteInfoHolder.getInstance();
        // The reset runs before the setters, so the values below are written onto the reset
        // holder.
        RouteInfoHolder.reset();
        RouteInfoHolder.getInstance().setRouteName(coType);
        RouteInfoHolder.getInstance().setStartPoint(latLng);
        RouteInfoHolder.getInstance().setRouteIndex(routeId);
        RouteInfoHolder.getInstance().setRouteLoading(true);
        // Moves the camera to latLng at the configured first-page level, using the cached screen
        // size. Returning true reports that the new city was applied.
        BestViewUtil.moveToLocation(mapView.getMap(), false,
            Float.valueOf(BubbleConfig.getFirstPageLevel()),
            latLng, MapUtil2.cacheScreenSize(mapView.getContext()));
        return true;
    }
}
