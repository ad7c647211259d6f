/*
 * Strips a one-character city suffix, read from a string resource, from the end of a city name.
 */
package app.address.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.R;

/**
 * 城市名称工具类
 */
public class CityNameUtil {

    /**
     * 去掉城市名称末尾的城市后缀（R.string.one_address_city）
     */
    public static String trimCitySuffix(Context context, CharSequence city) {
        // The suffix is removed only when the name is longer than two chars, so a two-char name
        // keeps it. Null or empty input returns an empty string, and context is read only for
        // non-empty input.
        if (!TextUtils.isEmpty(city)) {
            CharSequence suffix = city.subSequence(city.length() - 1, city.length());
            if (context.getResources().getString(R.string.one_address_city).equals(suffix)
                    && city.length() > 2) {
                city = city.subSequence(0, city.length() - 1);
            }
        } else {
            city = "";
        }
        return city.toString();
    }
}
