/*
 * Contract for switching the map between business scenes. Each switchTo method takes that scene's
 * context or params and returns the scene as the interface the caller then drives.
 * MapFlowPresenter implements it: clear leaves the current scene and empties shared components,
 * clearCache logs out the SDK, and the city methods record a new city and move the map there.
 */
package e.g.j.k.flow;

import com.didi.common.map.model.LatLng;

import e.g.j.k.model.AddressInfo;
import app.map.carpool.scene.impl.CarpoolSceneParams;
import app.map.carpool.scene.impl.CarpoolSceneHandler;
import app.flow.carpool.cheaper.PaddingListener;
import app.flow.carpool.cheaper.CheaperCarpoolParam;
import app.flow.carpool.order.OrderConfirmParam;
import app.flow.carpool.order.RouteStarter;
import mainpage.scene.data.PinSourceProvider;
import mainpage.scene.impl.SceneParam;
import mainpage.scene2.EbikeSceneContext;
import mainpage.scene2.EbikeSceneView;
import mainpage.scene2.OfoSceneContext;
import mainpage.scene2.OfoSceneView;
import mainpage.scene2.RideSceneContext;
import mainpage.scene2.RideSceneView;
import app.mapflow.scene.CarMainPageView;
import app.map.route.overlay.RouteOverlayContext;
import app.map.route.overlay.RouteOverlayView;
import app.map.poi.select.PoiSelectContext;
import app.map.poi.select.PoiSelectView;
import map.driving.slide.SlidingCarContext;
import map.driving.slide.SlidingCarView;
import e.g.j.k.h.e.scene.RentSceneContext;
import e.g.j.k.h.e.scene.SceneController;
import app.map.marker.layer.MarkerLayerCallback;
import app.map.marker.layer.MarkerLayerController;
import sdk.map.flow.core.scene.main.rent.selectreturn.RentSelectReturnContext;
import sdk.map.flow.core.scene.main.rent.selectreturn.RentSelectReturnScene;
import app.map.presenter.BubbleOverlayParam;
import app.map.presenter.OverlayPresenter;

public interface SceneFactory {
    /**
     * Returns the factory itself so setup can chain.
     */
    SceneFactory setPinSourceProvider(PinSourceProvider provider);

    OfoSceneView switchToBikeScene(OfoSceneContext context);

    EbikeSceneView switchToBikeCardScene(EbikeSceneContext context);

    RideSceneView switchToRideScene(RideSceneContext context);

    CarMainPageView switchToCarMainPageScene(SceneParam param);

    RouteOverlayView switchToCrossCityMainPageScene(RouteOverlayContext context);

    PoiSelectView switchToDDriverMainPageScene(PoiSelectContext context);

    SlidingCarView switchToDrivingMainPageScene(SlidingCarContext context);

    SceneController switchToRentMainPageScene(RentSceneContext context);

    MarkerLayerCallback switchToRentSelectCarPageScene(MarkerLayerController context);

    RentSelectReturnScene switchToRentSelectReturnPageScene(RentSelectReturnContext context);

    OverlayPresenter switchToWalkingMainPageScene(BubbleOverlayParam param);

    /**
     * May rebind and return the current carpool confirm scene instead of creating a new one.
     */
    CarpoolSceneHandler switchToCarpoolOrderConfirmScene(CarpoolSceneParams params);

    PaddingListener switchToCheaperCarpoolScene(CheaperCarpoolParam param);

    /**
     * May update the current order-confirm scene in place instead of building a new one.
     */
    RouteStarter switchToOrderConfirmScene(OrderConfirmParam param);

    void clearCache();

    void setCityInfo(AddressInfo info);

    /**
     * @param latLng : type=gcj02
     */
    @Deprecated
    boolean setCityLocation(LatLng latLng, int routeId, boolean isManual);

    /**
     * @param latLng    : coType
     */
    boolean setCityLocationWithCoordType(LatLng latLng, int routeId, boolean isManual,
                                         String coType);

    /**
     * Distinct from clearCache, which only logs out the SDK.
     */
    void clear();
}
