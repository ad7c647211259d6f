/*
 * Adds stop selection to the generic MarkerController contract, which MarkerLayer implements for
 * StopInfo markers.
 */
package app.map.markerlayer;

import app.map.route.info.StopInfo;
import e.g.j.k.h.e.overlay.MarkerController;

public interface MarkerLayerListener extends MarkerController<StopInfo> {

    /**
     * 将指定的marker设为选中状态，其余marker取消选中
     * @param stopInfo 要选中的marker的信息
     */
    void addItem(StopInfo stopInfo);
}
