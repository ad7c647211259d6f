/*
 * View type for the Ride scene; adds nothing to MainSceneView.
 */
package mainpage.scene2;

import mainpage.scene.base.MainSceneView;

public interface RideSceneView extends MainSceneView {
}
