/*
 * Reads, fetches and stores the city list response, local cache and network.
 */
package city.cache;

import app.address.model2.ResponseCallback;
import app.map.poi.route.model.CityListResponse;

public interface CityCache {
    /**
     * 读取本地缓存的城市列表
     */
    public CityListResponse getCityList();

    /**
     * 从服务器拉取城市接口
     */
    public void fetchCityList(int version, ResponseCallback<CityListResponse> callback);

    public void saveCityList(CityListResponse cityList);
}
