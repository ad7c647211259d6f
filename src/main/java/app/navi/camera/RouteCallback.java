/*
 * Declares route callbacks: route updates with a listener, route data events, a running query and
 * cancel.
 */
package app.navi.camera;

import app.navi.camera.model.route.RouteData;
import app.navi.camera.ui.route.callback.WayOutData;

/**
 * 获取路线回调
 */
public interface RouteCallback {

    void onRouteUpdate(WayOutData.WayOutInfo wayOutInfo, NaviListener naviListener);

    void onEvent(RouteData event);

    boolean isRunning();

    void cancel();
}
