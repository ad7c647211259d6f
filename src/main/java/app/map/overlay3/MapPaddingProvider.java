package app.map.overlay3;

import android.graphics.Rect;

/**
 * 提供地图内容边界矩形的功能。
 */
public interface MapPaddingProvider {

    /**
     * 本方法获得地图内容的面板尺寸。
     *
     * @return 返回地图边界面板的约束矩形框
     */
    Rect getPadding();
}
