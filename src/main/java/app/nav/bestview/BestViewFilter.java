package app.nav.bestview;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;

import java.util.List;

/**
 * The filter methods run first and store their results; isDoBestViewAllowed then decides from
 * them.
 */
public abstract class BestViewFilter {

    /**
     * Reads the results stored by the most recent filter calls.
     */
    public abstract boolean isDoBestViewAllowed();

    /**
     * 是否满足最适视野层级条件
     *
     * @param destZoomLevel
     * @return
     */
    public abstract boolean filterZoomLevel(double destZoomLevel);

    /**
     * 是否有用户的 ActionDown 事件
     *
     * @param map
     * @return
     */
    public abstract boolean filterTouchEvent(MapController map);

    /**
     * 用户所关注的 Markers 是否在屏幕中
     *
     * @param map
     * @param rawPoints
     * @param routes
     * @param padding
     * @return
     */
    public abstract boolean filterElements(MapController map, List<LatLng> rawPoints, List<PathOverlay> routes, Padding padding);

    /**
     * 重置最适视野条件（全部反转）
     */
    public abstract BestViewFilter resetFilter();

}
