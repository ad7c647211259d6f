/*
 * Describes one row of the city list and serves as a list item through Range. CityListResponse
 * writes each city's group name in as it flattens the groups, and matchesKeyword then filters rows
 * by name, group or extra city name.
 */
package app.map.poi.route.model;

import android.text.TextUtils;

import com.sdk.address.R;

import java.io.Serializable;

import app.address.model2.Range;

/**
 * A city of the city list: its id, name, centre and index group (a pinyin letter or the hot
 * group). As a row of the city list its layout is the city item.
 */
public class City implements Serializable, Range {
    public int cityId;
    public String name;
    public double lat;
    public double lng;
    public String group;
    public String country_name;
    public String extra_country_name;
    public String extra_city_name;
    /**
     * 1 for a city of the extra group (cities abroad).
     */
    public int is_extra;
    /** The centre's coordinate type (gcj02, wgs84). */
    public String coordinate_type;

    public boolean isExtraCity() {
        return is_extra == 1;
    }

    public boolean isForeignCity() {
        // Same test as isExtraCity, so a city counts as foreign only when is_extra is 1.
        return isExtraCity();
    }

    public boolean matchesKeyword(String keyword) {
        // A null or empty keyword matches no city, so a filter with nothing typed in gives no
        // rows.
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Both sides are lowercased, so case is ignored: the keyword "B" finds a city in group "b"
        // or one named "Bern".
        String k = keyword.toLowerCase();
        return contains(name, k) || contains(group, k) || contains(extra_city_name, k);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword);
    }

    @Override
    public int getMinimum() {
        // Both bounds return the same city item layout, so every city row uses that one layout.
        return R.layout.poi_one_address_city_item;
    }

    @Override
    public int getMaximum() {
        return R.layout.poi_one_address_city_item;
    }
}
