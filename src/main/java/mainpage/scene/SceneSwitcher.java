/*
 * Leaves the old scene if there is one, enters the new one and returns it.
 */
package mainpage.scene;

public class SceneSwitcher {
    public static Scene switchScene(Scene oldScene, Scene newScene) {
        if (oldScene != null) {
            oldScene.onLeave();
        }
        newScene.onEnter();
        return newScene;
    }
}
