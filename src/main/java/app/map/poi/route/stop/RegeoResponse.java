/*
 * Gson-mapped reverse-geocoding response: a list of PoiInfo results plus city, country, language
 * and search id. propagateSearchId copies the response-level search_id into each result and, where
 * present, its base info, then returns the same list object rather than a copy. toString logs the
 * scalar fields and only the first result.
 */
package app.map.poi.route.stop;

import com.google.gson.annotations.SerializedName;

import app.util.collection.CollectionUtils;
import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;

import java.util.ArrayList;

/**
 * 逆地理接口响应
 *
 */
public class RegeoResponse extends HttpResultBase {
    @SerializedName("rgeo_result")
    public ArrayList<PoiInfo> rego_result;
    @SerializedName("city_id")
    public   int city_id;

    @SerializedName("city")
    public   String city_name;

    @SerializedName("country_id")
    public int        countryId;

    @SerializedName("country_code")
    public   String countryCode;

    @SerializedName("lang")
    public   String lang;
    @SerializedName("search_id")
    public   String search_id;

    /**
     * Changes the items in place, and a second call just writes the same value again. A null or
     * empty list is returned as is, so callers may receive null.
     */
    public ArrayList<PoiInfo> propagateSearchId() {
        if (CollectionUtils.isEmpty(rego_result)) {
        } else {
            for (PoiInfo one : rego_result) {
                // Null entries are skipped, and base_info is written only when hasBaseInfo returns
                // true.
                if (one != null) {
                    one.searchId = search_id;
                    if (one.hasBaseInfo()) {
                        one.base_info.searchId = search_id;
                    }
                }
            }
        }
        return rego_result;

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("errno=").append(errno);
        sb.append(", search_id='").append(search_id).append('\'');
        sb.append(", errmsg='").append(errmsg).append('\'');
        sb.append(", lang='").append(lang).append('\'');
        sb.append(", city_id='").append(city_id).append('\'');
        sb.append(", city='").append(city_name).append('\'');
        sb.append(", country_id='").append(countryId).append('\'');
        sb.append(", country_code='").append(countryCode).append('\'');
        // When the list is null or empty the text null is printed instead of the first element.
        sb.append(", rego_result.get（0）='").append(rego_result != null && !rego_result.isEmpty() ? rego_result.get(0) : "null").append('\'');
        sb.append('}');
        return sb.toString();
    }
}
