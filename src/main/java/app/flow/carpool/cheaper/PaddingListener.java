/*
 * A carpool scene that can also fit its map view to a padding together with a derived native
 * padding.
 */
package app.flow.carpool.cheaper;

import androidx.annotation.NonNull;

import com.didi.common.map.model.Padding;

import app.map.carpool.scene.CarpoolScene;

/**
 * 展示场景需要处理边界数据
 */
public interface PaddingListener extends CarpoolScene {

    void applyPadding(@NonNull Padding padding, @NonNull Padding nativePadding);
}
