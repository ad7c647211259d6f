/*
 * Callback contract that hands over a whole list of PassPointInfo entries in one call.
 */
package navigation.listener;

import navigation.model.PassPointInfo;

import java.util.List;

public interface SegmentsListener {
    /**
     * 线路数据准备好后回调
     * @param data 线路信息
     */
    void onSegmentsReady(List<PassPointInfo> data);
}
