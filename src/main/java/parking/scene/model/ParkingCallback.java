package parking.scene.model;

import app.map.overlay.PathOverlay;

import java.util.List;

/**
 * 停车区地图元素加载结果回调
 */
public interface ParkingCallback {

    /**
     * 加载失败
     */
    void onLoadFailed();

    /**
     * 加载成功
     */
    void onLoadSuccess(List<PathOverlay> renderList);
}
