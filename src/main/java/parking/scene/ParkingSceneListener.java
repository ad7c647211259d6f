package parking.scene;

import androidx.annotation.NonNull;

import parking.scene.model.EntranceInfo;

/**
 * 地图元素绘制场景：进入与离开
 */
public interface ParkingSceneListener {

    /**
     * 进入场景
     */
    void onEnter(@NonNull EntranceInfo info);

    /**
     * 离开场景
     */
    void onLeave();
}
