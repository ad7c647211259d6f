/*
 * Callbacks for dismissing a scene or selecting a route stop.
 */
package app.map.route.callback;

import app.map.route.model.RouteStop;

// 场景监听器
public interface SceneListener {
    void dismiss();
    void select(RouteStop stop);
}
