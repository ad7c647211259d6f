package app.navi.camera;

import app.map.point.MapPoint;
import app.navi.camera.model.route.RouteData;

/**
 * 数据接口
 *
 */
public interface NaviListener {

    /**
     * index发生变化
     *
     * @param index 当前点在路径中的索引
     */
    void onIndex(int index);

    /**
     * 获取当前路径
     *
     * @param route route
     * @param type  route type
     */
    void onRoute(RouteData route, int type);


    /**
     * 获取当前定位信息
     *
     * @return 当前定位信息
     */
    MapPoint getTrafficSource();


    void reset();

    /**
     * 获取状态
     */
    int getState();
}
