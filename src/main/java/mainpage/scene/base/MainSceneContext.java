/*
 * Scene parameter carrying the callback that MainSceneBase forwards map gestures to.
 */
package mainpage.scene.base;

import mainpage.scene.impl.SceneParam;

public class MainSceneContext extends SceneParam {

    public MapGestureCallback gestureCallback;

}
