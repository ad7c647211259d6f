package app.map.overlay3;

import android.graphics.Color;
import android.os.Parcel;

import com.didi.map.outer.model.LatLng;

/**
 * 圆形覆盖区域的可设置属性
 */
public class CircleOptions2 {

    /**
     * Stays null until setCenter is called or a parcel is read. CircleOverlay reads it without a
     * null check.
     */
    public LatLng center = null;
    /**
     * Meters. No sign check here; CircleOverlay.setRadius is what rejects negative values.
     */
    public double radius = 0.0;//半径 单位米
    public float strokeWidth = 1.0f; // 边框宽度
    /*ARGB格式，默认为黑色*/
    public int strokeColor = Color.BLACK; // 描边色
    /*ARGB格式，默认为透明*/
    public int fillColor = Color.TRANSPARENT; // 填充色
    public float zIndex = 0.0f; // 图层的zIndex
    /*是否可见*/
    public boolean visible = true; // 设置是否可见
    /**
     * The Parcel constructor does not read this field, so it is always false after unparcelling.
     */
    public boolean clickable = false; // 是否可点击

    //圆形属性
    public CircleOptions2() {
    }

    /**
     * CircleOptions2构造函数
     *
     * @param parcel 数据包
     */
    public CircleOptions2(Parcel parcel) {
        // The read order must match the writer: latitude, longitude, radius, strokeWidth,
        // strokeColor, fillColor, zIndex, visible. Java evaluates arguments left to right, so the
        // first double read is the latitude.
        center = new LatLng(parcel.readDouble(), parcel.readDouble());
        radius = parcel.readDouble();
        strokeWidth = parcel.readFloat();
        strokeColor = parcel.readInt();
        fillColor = parcel.readInt();
        zIndex = parcel.readFloat();
        // Visibility is stored as an int. Only exactly 1 reads as true; 0 or any other value reads
        // as false.
        visible = parcel.readInt() == 1;
    }

    /**
     * 获取圆形的中心点经纬度坐标
     *
     * @return LatLng 经纬度坐标
     */
    public LatLng getCenter() {
        return center;
    }

    /**
     * 设置圆形的半径参数（单位：米）
     *
     * @param radius 圆形的半径参数
     * @return CircleOptions2自身结构
     */
    public CircleOptions2 setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 设置边框宽度
     *
     * @param width 边框宽度
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 边框颜色
     *
     * @param color 边框颜色
     * @return CircleOptions2自身结构
     */
    public CircleOptions2 setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * 设置圆心位置
     *
     * @param position 经纬度
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setCenter(LatLng position) {
        this.center = position;
        return this;
    }

    /**
     * 设置图层是否可点击
     *
     * @param clickable 是否可点击
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * 获取边框颜色
     *
     * @return int 边框颜色
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 设置图层zIndex
     *
     * @param zIndex zIndex值
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置绘制圆形的填充色，ARGB格式，可以通过Color.argb()函数获得。
     *
     * @param color 绘制圆形的填充色
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setFillColor(int color) {
        // ARGB. The default TRANSPARENT draws the outline with no fill.
        this.fillColor = color;
        return this;
    }

    /**
     * 设置地图上的圆形是否可见。
     * 设置为false时，圆形将不可见
     *
     * @param visible 圆圈是否可见
     * @return CircleOptions2 自身的结构
     */
    public CircleOptions2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * 获取圆形的半径参数
     *
     * @return double 半径参数
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 获取圆形区域填充颜色
     *
     * @return int 填充颜色
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 获取圆形的边框宽度。
     *
     * @return float 边框宽度
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 返回图层的zIndex值
     *
     * @return float zindex值
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * 返回图层是否可点击
     *
     * @return boolean 是否可点击
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 返回图层是否可见
     *
     * @return boolean 是否可见
     */
    public boolean isVisible() {
        return visible;
    }
}
