package app.map.overlay3;

import com.didi.map.outer.model.LatLng;

/**
 * One point of heat-map data. The weight is not range-checked, so zero and negative values are
 * kept as given.
 */
public class WeightedLatLng {

    public LatLng location;
    public double weight;

    /**
     * 根据位置和权重创建加权对象
     *
     * @param location 经纬度
     * @param weight   点的权重
     */
    public WeightedLatLng(LatLng location, double weight) {
        // Both values are stored as given, and location may be null.
        this.location = location;
        this.weight = weight;
    }

    /**
     * 获取当前权重的位置
     *
     * @return 当前权重的位置
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * 设置这个位置的权重。
     *
     * @param weight 新权重
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * 设置当前权重的位置
     *
     * @param location 地理坐标上的相对位置
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * 返回这个位置的权重
     */
    public double getWeight() {
        return weight;
    }
}
