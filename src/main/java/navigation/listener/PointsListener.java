package navigation.listener;

import com.didi.common.map.model.LatLng;

/**
 * One call delivers all three points, so listeners receive them as a set.
 */
public abstract interface PointsListener {
    /**
     * 起终点途经点准备好后回调
     * @param origin 起点
     * @param passPoint 途经点
     * @param destination 终点
     */
    public abstract void onPointsReady(LatLng origin, LatLng passPoint, LatLng destination);
}
