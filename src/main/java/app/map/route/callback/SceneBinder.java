/*
 * Single-method hook through which a SceneListener is handed over.
 */
package app.map.route.callback;

// 场景绑定器
public interface SceneBinder {
    void bind(SceneListener listener);
}
