/*
 * A Serializable holder for one chosen city, with a fixed key string in EXTRA_RESULT and a
 * toString that prints that city or "null".
 */
package address.city;

import address.city.model.CityInfo;

import java.io.Serializable;

public class CityResult implements Serializable {

    public static final String EXTRA_RESULT = "ExtraCityResult";

    public CityInfo city;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CityResult{")
          .append("city=").append(city)
          .append('}');
        return sb.toString();
    }
}
