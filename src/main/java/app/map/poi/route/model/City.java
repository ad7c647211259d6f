package app.map.poi.route.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A city of the city list: its id, name, centre and index group (a pinyin letter).
 */
public class City implements Serializable {
    public int cityId;
    public String name;
    public double lat;
    public double lng;
    public String group;
    public String country_name;
    public String extra_country_name;
    public String extra_city_name;
    /**
     * 1 for a city of the extra (other countries') group.
     */
    public int is_extra;

    public boolean isExtraCity() {
        return is_extra == 1;
    }

    public boolean matchesKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        String k = keyword.toLowerCase();
        return contains(name, k) || contains(group, k) || contains(extra_city_name, k);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword);
    }
}
