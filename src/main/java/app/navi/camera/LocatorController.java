/*
 * Keeps a lock flag and mirrors it, along with position updates, onto the bound map's locator;
 * calls made before attach only change the flag.
 */
package app.navi.camera;

import support.annotation.Nullable;

import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;

/**
 * 定位控制器
 */
public final class LocatorController {

    @Nullable
    public NaviMap map;

    public boolean locked = false;

    /**
     * 解除定位锁定状态
     */
    public void release() {
        locked = false;
        if (map != null) {
            map.getLocator().setLocked(false);
        }
    }

    /**
     * 更新定位状态
     */
    public void updateLocation(LatLng point) {
        if (map != null) {
            // 更新定位位置
            map.getLocator().updatePosition(point);
        }
    }

    /**
     * 绑定定位资源
     */
    public void attach(LatLng point, NaviMap mapView) {
        if (mapView == null) return;
        map = mapView;
        updateLocation(point);
        // A lock set before attach is applied here, because setLocked had no map to apply it to at
        // that time.
        if (locked) {
            // 锁定状态更新
            mapView.getLocator().setLocked(true);
        }
    }

    /**
     * 设置是否锁定当前位置
     */
    public void setLocked(boolean locked) {
        // Unchanged values are ignored, whereas release always clears both the flag and the
        // locator.
        if (this.locked == locked) return;
        this.locked = locked;
        if (map != null) {
            map.getLocator().setLocked(locked);
        }
    }
}
