/*
 * Ebike scene parameter; adds nothing to MainSceneContext.
 */
package mainpage.scene2;

import mainpage.scene.base.MainSceneContext;

public class EbikeSceneContext extends MainSceneContext {
}
