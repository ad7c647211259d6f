/*
 * Serializable settings object for opening the city picker: product, which cities to load, current
 * city, presupplied list, request code, font scale and whether the top tab bar and side index
 * show. The defaults of -1 and 0 leave productId, requestCode and fontScale unset.
 */
package city.model;

import app.address.model2.MapLocationCallback;
import app.map.poi.route.model.City;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择城市参数
 */
public class CityParam implements Serializable{

    public static final String extraKey = "ExtraCityParam";

    // 在这个界面打开，对应的产品ID
    public int productId = -1;
    // 是否获取汇总行政区
    public boolean isGatherCity = false;
    // 是否展示全部城市 ， 默认展示服务城市
    public boolean isShowAllCity = false;
    // 当前城市
    public City currentCity;
    // 城市列表
    public ArrayList<City> cities;
    // 原来的回调
    public MapLocationCallback managerCallback;
    // 请求码
    public int requestCode = -1;
    // 设置字体大小
    public float fontScale = 0;
    // 是否添加最上面的分组Tab栏， 默认添加
    public boolean isDisplayTopCityTab = true;
    //是否在最右侧显示城市索引控制视图，默认显示
    public boolean isShowCityIndexControlView = true;


    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    /**
     * Omits requestCode, managerCallback and the two display flags.
     */
    @Override
    public String toString() {
        return "CityParam{" +
                "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities +
                ", fontScale=" + fontScale +
                '}';
    }
}
