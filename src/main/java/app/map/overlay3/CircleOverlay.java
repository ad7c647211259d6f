/*
 * Wraps one drawn circle: it holds the circle's id, the CircleControl that renders it, and a
 * CircleOptions2 that mirrors the circle's current properties. Each setter first sends the change
 * to the control under circleId and then records it in options, so the getters read back cached
 * values without asking the control. Negative radius or stroke width is dropped before anything
 * changes. contains tests a point against the cached center and radius, while getBounds asks the
 * control to compute the box.
 */
package app.map.overlay3;

import map.gesture.GeoUtils;

import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.outer.model.LatLng;

/**
 * 圆形图层
 */
public final class CircleOverlay {

    /**
     * Cached properties that every getter reads; it must be non-null before any getter or setter
     * is called.
     */
    public CircleOptions2 options = null;
    public String circleId = "";
    public CircleControl control = null;

    /**
     * CircleOverlay构造函数
     *
     * @param options 圆形覆盖物可选参数
     * @param control 圆形图层管理
     * @param id      圆形覆盖区域id
     */
    public CircleOverlay(CircleOptions2 options, CircleControl control, String id) {
        this.circleId = id;
        this.options = options;
        this.control = control;
    }

    /**
     * 获取经纬度边界
     */
    public LatLngBounds2 getBounds() {
        // Returns null when no options are set; otherwise the center is rebuilt as a new LatLng
        // before it is handed to the control.
        if (options != null) {
            LatLng center = new LatLng(options.getCenter().latitude, options.getCenter().longitude);
            double radius = options.getRadius();
            return control.getBound(center, radius);
        }
        return null;
    }

    /**
     * 设置圆形半径，负值将被忽略
     *
     * @param radius 半径
     */
    public void setRadius(double radius) {
        // A negative radius is ignored, so neither the control nor options changes; zero passes
        // through.
        if (radius < 0) {
            return;
        }

        if (control == null) {
            return;
        }
        // The control is updated before the cache, so the cached radius changes only if that call
        // returns normally.
        control.circle_setRadius(circleId, radius);
        options.setRadius(radius);
    }

    /**
     * 设置边框宽度，负值将被忽略
     *
     * @param width 边框宽度
     */
    public void setStrokeWidth(float width) {
        if (width < 0) {
            return;
        }

        control.circle_setStrokeWidth(circleId, width);
        options.setStrokeWidth(width);
    }

    /**
     * 设置填充颜色
     *
     * @param color 填充颜色
     */
    public void setFillColor(int color) {
        control.circle_setFillColor(circleId, color);
        options.setFillColor(color);
    }

    /**
     * 设置圆形的全部属性
     *
     * @param opt 圆形属性
     */
    public void setOptions(CircleOptions2 opt) {
        // Replaces the whole options object by reference rather than copying its fields. Later
        // edits made through opt's own setters therefore change what the getters return, but they
        // do not reach the control.
        control.setOptions(circleId, opt);
        options = opt;
    }

    /**
     * 设置是否可见
     *
     * @param flag 布尔值
     */
    public void setVisible(boolean flag) {
        control.circle_setVisible(circleId, flag);
        options.setVisible(flag);
    }

    /**
     * 判断某点是否在圆内
     *
     * @param point 经纬度
     * @return 是否在圆内
     */
    public boolean contains(LatLng point) {
        // The distance is the haversine great-circle distance from the cached center. Because the
        // test is <=, a point whose distance equals the radius counts as inside.
        LatLng center = getCenter();
        double distance = GeoUtils.haversineDistance(center.latitude, center.longitude,
                point.latitude, point.longitude);
        return distance <= getRadius();
    }

    /**
     * 获取圆心
     */
    public LatLng getCenter() {
        // Returns a fresh LatLng with the same coordinates rather than the stored instance.
        return new LatLng(options.getCenter().latitude, options.getCenter().longitude);
    }

    /**
     * 设置图层zIndex
     *
     * @param zIndex zIndex值
     */
    public void setZIndex(float zIndex) {
        control.circle_setZIndex(circleId, zIndex);
        options.setZIndex(zIndex);
    }

    /**
     * 设置边框颜色
     *
     * @param strokeColor 边框颜色
     */
    public void setStrokeColor(int strokeColor) {
        control.circle_setStrokeColor(circleId, strokeColor);
        options.setStrokeColor(strokeColor);
    }

    /**
     * 设置圆心
     *
     * @param latLng 经纬度
     */
    public void setCenter(LatLng latLng) {
        if (control == null) {
            return;
        }
        control.circle_setCenter(circleId, latLng);
        options.setCenter(latLng);
    }

    /**
     * 获取填充颜色
     */
    public int getFillColor() {
        return options.getFillColor();
    }

    /**
     * 获取圆形的半径（单位：米）
     */
    public double getRadius() {
        return options.getRadius();
    }

    /**
     * 获取边框颜色
     */
    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    /**
     * 判断两个圆形是否相等，依据是 ID
     *
     * @param object 判断对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object object) {
        // Identity is circleId alone, so two overlays with the same id but different options are
        // equal.
        if (!(object instanceof CircleOverlay)) {
            return false;
        }
        CircleOverlay compareTarget = (CircleOverlay) object;
        return circleId.equals(compareTarget.circleId);
    }

    /**
     * 获取边框宽度
     */
    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    /**
     * 获取图层zIndex
     */
    public float getZIndex() {
        return options.getZIndex();
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        return options.isVisible();
    }

    /**
     * A constant hash stays consistent with the id-based equals, because equal objects then share
     * a hash code; every instance falls into the same hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * 从地图中删除圆形
     */
    public void remove() {
        // Only the control is told; options stay as they were, so the getters still answer after
        // removal.
        if (control == null) {
            return;
        }
        control.circle_remove(circleId);
    }
}
