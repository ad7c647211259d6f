/*
 * Mutable configuration for a heat map: hotspot radius (default 18), a color mapper, a data
 * provider that turns points and a kernel into pixels, a change listener and the weighted points.
 * Setters return this so calls can chain, and the getters return the stored references.
 */
package app.map.overlay3;

import java.util.ArrayList;
import java.util.List;

public class HeatMapOptions {

    // 默认热点半径
    public static final int DEFAULT_RADIUS = 18;

    /**
     * The fields are public, so they can be read or replaced directly as well as through the
     * setters.
     */
    public ColorMapper colorMapper;

    public ColorMapper getColorMapper() {
        return colorMapper;
    }

    public interface ColorMapper {
        /**
         * Pixel value to color
         */
        int mapColor(double pixel);
    }

    public interface DataProvider {
        /**
         * 根据给定的整数参数返回权重数组
         */
        float[] getRowWeights(int position);

        /**
         * 构建像素数组
         */
        int[] buildPixels(List<HeatPoint> mPoints, float[] kernel, int radius, int opacity, ColorMapper mColorMapper);
    }

    public interface ChangeListener {
        /**
         * 变更监听
         */
        void onChanged();
    }

    public int radius = DEFAULT_RADIUS;


    /**
     * 返回热点半径
     */
    public int getRadius() {
        return radius;
    }

    /**
     * 设置热点半径
     */
    public HeatMapOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ChangeListener changeListener;


    public ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * Null until setData is called.
     */
    public ArrayList<WeightedLatLng> data;

    /**
     * 返回为HeatMap 提供的数据.
     */
    public List<WeightedLatLng> getData() {
        return data;
    }

    public DataProvider dataProvider;

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 设置热图数据提供对象
     */
    public HeatMapOptions setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    /**
     * 设置颜色映射
     */
    public HeatMapOptions setColorMapper(ColorMapper colorMapper) {
        this.colorMapper = colorMapper;
        return this;
    }

    /**
     * 设置变更监听
     */
    public HeatMapOptions setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * 设置热图数据，内部复制一份列表
     */
    public HeatMapOptions setData(List<WeightedLatLng> data) {
        // Copies into a fresh list, so later changes to the caller's list don't reach here; a null
        // argument makes addAll throw NullPointerException. getData still hands out this internal
        // list itself, so edits through it change the options.
        this.data = new ArrayList<WeightedLatLng>();
        this.data.addAll(data);
        return this;
    }
}
