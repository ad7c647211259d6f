/*
 * Ride main-page scene: it uses MainSceneBase's markers, overlays and gesture forwarding unchanged
 * and supplies only its own scene id.
 */
package mainpage.scene2;

import com.didi.common.map.MapView;

import map.flow.component.ComponentManager;

import mainpage.scene.base.MainSceneBase;

public class RideMainScene extends MainSceneBase<RideSceneContext> implements RideSceneView {

    public RideMainScene(RideSceneContext sceneContext, MapView mapView, ComponentManager pinMarkerManager) {
        super(sceneContext, mapView, pinMarkerManager);
    }

    @Override
    public String getSceneId() {
        return "RIDE_MAINPAGE_SCENE_ID";
    }

}
