/*
 * A Serializable set of options for picking a city: a product id that starts at -1, two flags that
 * start false, the current city and a deprecated city list. EXTRA_PARAM gives a fixed key string.
 */
package address.city;

import address.city.model.CityInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CityParam implements Serializable {

    public static final String EXTRA_PARAM = "ExtraCityParam";

    public int productId = -1;
    public boolean isGatherCity = false;
    public boolean isShowAllCity = false;  //显示全部城市

    public CityInfo currentCity;

    @Deprecated
    public ArrayList<CityInfo> cities;

    @Deprecated
    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }

    @Deprecated
    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Appending currentCity and cities uses their own toString; a null field prints as "null".
        sb.append("CityParam{")
          .append("productId=").append(productId)
          .append(", isGatherCity=").append(isGatherCity)
          .append(", isShowAllCity=").append(isShowAllCity)
          .append(", currentCity=").append(currentCity)
          .append(", cities=").append(cities)
          .append('}');
        return sb.toString();
    }
}
