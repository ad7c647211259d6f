/*
 * Reuses the rent main page's controller whole, with the same four constructor arguments; only the
 * scene id differs, so this scene is told apart from the main page by RENT_SELECT_RETURN_SCENE_ID
 * while display and marker handling stay inherited.
 */
package sdk.map.flow.core.scene.main.rent.selectreturn;

import com.didi.common.map.MapView;

import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import e.g.j.k.h.e.scene.RentMainPageController;
import map.flow.component.ComponentManager;
import mainpage.scene.Scene;

/**
 * The return-point scene: shows the stops of its context like the rent main page and shares the
 * rent pages' marker state.
 */
public class RentSelectReturnController extends RentMainPageController implements RentSelectReturnScene {

    public RentSelectReturnController(RentSelectReturnContext param, MapView mapView,
                                      ComponentManager poiManager, MarkerCollection markers) {
        super(param, mapView, poiManager, markers);
    }

    @Override
    public String getSceneId() {
        return Scene.RENT_SELECT_RETURN_SCENE_ID;
    }
}
