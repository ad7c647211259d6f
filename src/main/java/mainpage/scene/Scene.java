/*
 * Lifecycle contract for a map scene that getSceneId identifies: SceneSwitcher calls onLeave on
 * the old scene and onEnter on the new one, while onPause and onResume pause and resume an entered
 * scene. The constants are scene id strings, and MainPageScene also uses MAP_FLOW_VIEW_ID as a log
 * tag.
 */
package mainpage.scene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Scene {
    String CAR_MAINPAGE_SCENE_ID = "CAR_MAINPAGE_SCENE_ID";

    String DRV_MAINPAGE_SCENE_ID = "DRV_MAINPAGE_SCENE_ID";
    String OFO_MAINPAGE_SCENE_ID = "OFO_MAINPAGE_SCENE_ID";

    String EBIKE_MAINPAGE_SCENE_ID = "EBIKE_MAINPAGE_SCENE_ID";
    String RIDE_MAINPAGE_SCENE_ID = "RIDE_MAINPAGE_SCENE_ID";
    String ORDER_CONFIRM_SCENE = "ORDER_CONFIRM_SCENE";
    String CARPOOL_ORDER_CONFIRM_SCENE = "CARPOOL_ORDER_CONFIRM_SCENE";
    String CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE = "CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE";
    String RENT_MAINPAGE_SCENE_ID = "RENT_MAINPAGE_SCENE_ID";
    String RENT_SELECT_CAR_SCENE_ID = "RENT_SELECT_CAR_SCENE_ID";
    String RENT_SELECT_RETURN_SCENE_ID = "RENT_SELECT_RETURN_SCENE_ID";

    String DRIVING_MAINPAGE_SCENE_ID = "DRIVING_MAINPAGE_SCENE_ID";
    String WALKING_MAINPAGE_SCENE_ID = "WALKING_MAINPAGE_SCENE_ID";
    String MAP_FLOW_VIEW_ID = "MapFlowView";



    String getSceneId();

    void onLeave();

    void onEnter();

    void onPause();

    void onResume();

    /**
     * Marker annotation with no members, kept only in source and discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SceneMarker {

    }

}
