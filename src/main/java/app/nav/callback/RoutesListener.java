package app.nav.callback;

import app.sharetrack.entity.PassPointInfo;

import java.util.List;

/**
 * @Description : 路线回写
 */
public interface RoutesListener {
    /**
     * 经过点发生变化时回调
     *
     * @param remainShowPoint
     */
    void onRoutesChanged(List<PassPointInfo> remainShowPoint);
}
