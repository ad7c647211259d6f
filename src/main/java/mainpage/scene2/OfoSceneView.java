/*
 * View type for the Ofo scene; adds nothing to MainSceneView.
 */
package mainpage.scene2;

import mainpage.scene.base.MainSceneView;

public interface OfoSceneView extends MainSceneView {

}
