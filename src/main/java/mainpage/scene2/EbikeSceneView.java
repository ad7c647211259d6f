/*
 * View type for the Ebike scene; adds nothing to MainSceneView.
 */
package mainpage.scene2;

import mainpage.scene.base.MainSceneView;

public interface EbikeSceneView extends MainSceneView {
}
