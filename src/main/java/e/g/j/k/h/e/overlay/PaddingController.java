package e.g.j.k.h.e.overlay;

import com.didi.common.map.model.Padding;

import mainpage.scene.PaddingListener;

/**
 * Adds setters that apply a map padding, and a refresh, to the padding listener.
 */
public interface PaddingController extends PaddingListener {
    /**
     * 设置地图padding
     *
     * @param padding padding
     * @param trackBaseBack 调整padding时是否立即埋点
     */
    void setPadding(Padding padding, boolean trackBaseBack);

    /**
     * 更新Padding
     */
    void updatePadding(Padding padding);

    /**
     * 刷新
     */
    void refresh();
}
