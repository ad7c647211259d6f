/*
 * Configures a heat map: a radius, a list of weighted points, and three plug-in interfaces.
 * TileProvider builds an intensity array from the radius and a colour array from points and a
 * width and height. ColorMapper maps a density value to a colour, and Listener receives onUpdate
 * calls. Setters return this for chaining.
 */
package app.marker;

import java.util.ArrayList;
import java.util.List;
import app.map.overlay2.WeightedPoint;

public class HeatMapOptions {
    /**
     * This field is static and not final, and each instance copies its value into radius when it
     * is constructed.
     */
    public static int DEFAULT_RADIUS = 18;
    public int radius = DEFAULT_RADIUS;

    public Listener listener;
    public TileProvider tileProvider;
    public ColorMapper colorMapper;

    public List<WeightedLatLng> points;

    public ColorMapper getColorMapper() {
        return colorMapper;
    }

    public HeatMapOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public HeatMapOptions setTileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public HeatMapOptions setColorMapper(ColorMapper colorMapper) {
        this.colorMapper = colorMapper;
        return this;
    }

    public HeatMapOptions setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public HeatMapOptions setPoints(List<WeightedLatLng> list) {
        // The caller's list is copied into a fresh ArrayList, so later changes to it do not show
        // here; a null list throws from addAll.
        this.points = new ArrayList<>();
        this.points.addAll(list);
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public List<WeightedLatLng> getPoints() {
        // Returns the internal list itself, or null if setPoints was never called.
        return this.points;
    }

    public Listener getListener() {
        return listener;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * 渐变色值提供器
     */
    public interface ColorMapper {

        /**
         * 根据热力值提供颜色值
         */
        int toColor(double density);
    }

    /**
     * 热点图瓦片数据加工
     */
    public interface TileProvider {

        float[] buildIntensities(int radius);

        /**
         * 构建颜色数组
         */
        int[] buildColors(List<WeightedPoint> weightedLatLngList,
                          float[] intensities, int width, int height,
                          ColorMapper colorMapper);
    }


    /**
     * 更新回调接口
     */
    public interface Listener {

        void onUpdate();
    }

}
