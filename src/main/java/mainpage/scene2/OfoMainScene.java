/*
 * Ofo main-page scene: it uses MainSceneBase's markers, overlays and gesture forwarding unchanged
 * and supplies only its own scene id.
 */
package mainpage.scene2;

import com.didi.common.map.MapView;

import map.flow.component.ComponentManager;

import mainpage.scene.base.MainSceneBase;

public class OfoMainScene extends MainSceneBase<OfoSceneContext> implements OfoSceneView {

    public OfoMainScene(OfoSceneContext param, MapView mapView, ComponentManager pinMarkerManager) {
        super(param, mapView, pinMarkerManager);
    }

    @Override
    public String getSceneId() {
        return "OFO_MAINPAGE_SCENE_ID";
    }

}
