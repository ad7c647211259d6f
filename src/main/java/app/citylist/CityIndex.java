/*
 * Builds a letter-indexed country list. filterCities reads the list from AppConfig, drops nameless
 * entries, fills any missing index letter through firstLetter and keeps names matching the query.
 * groupByLetter then sorts that result by letter and cuts it into CityGroup runs. Letters are
 * written back onto the FormatRule objects held by AppConfig, so later calls find them already
 * set.
 */
package app.citylist;

import android.text.TextUtils;

import app.login.callback.LoginRegistry;
import app.util.StringUtils;
import passport.login.api.model.response.CountryListResponse;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * DESC：城市列表的排序工具类
 */
public class CityIndex {

    /**
     * Only this exact tag turns on the pinyin lookup in firstLetter; any other language, or null,
     * falls back to the name's first character.
     */
    public static final String CHINESE_LOCALE_TAG = "zh-CN";

    public static List<CityGroup> groupByLetter(String curLang) {
        //获取默认语言环境
        final String language = LoginRegistry.getLocaleProvider() != null ? LoginRegistry.getLocaleProvider().getLanguage() : null;
        List<CityGroup> groups = new ArrayList<CityGroup>();
        List<CountryListResponse.FormatRule> sources = filterCities(curLang, language);
        if (sources == null || sources.size() <= 0) return groups;
        Collections.sort(sources, new Comparator<CountryListResponse.FormatRule>() {
            @Override
            public int compare(CountryListResponse.FormatRule lhs, CountryListResponse.FormatRule rhs) {
                if (StringUtils.isEmpty(lhs.letter) || StringUtils.isEmpty(rhs.letter)) return 0;
                return lhs.letter.compareTo(rhs.letter);
            }
        });
        // Placeholder that is never added to the result. Its letter starts unset, so the first
        // non-empty letter opens a real group; sorted letters A, B, B give group A with one city
        // and group B with two.
        CityGroup cityGroup = new CityGroup();
        for (CountryListResponse.FormatRule source : sources) {
            if (TextUtils.isEmpty(source.letter)) continue;
            if (!source.letter.equals(cityGroup.letter)) {
                cityGroup = new CityGroup();
                cityGroup.letter = source.letter;
                groups.add(cityGroup);
            }
            cityGroup.cities.add(source);
        }

        return groups;
    }

    public static List<CountryListResponse.FormatRule> filterCities(String curLang, String language) {
        List<CountryListResponse.FormatRule> sources = AppConfig.getInstance().getCountryList();
        List<CountryListResponse.FormatRule> cities = new ArrayList<CountryListResponse.FormatRule>();
        // A null config list is returned as null, not empty; groupByLetter checks for both.
        if (sources == null) return sources;
        for (CountryListResponse.FormatRule rule : sources) {
            if (TextUtils.isEmpty(rule.letter)) rule.letter = firstLetter(rule.name, language);
            if (TextUtils.isEmpty(rule.name)) continue;
            // An empty query keeps every named rule. Otherwise the match is a case-insensitive
            // substring test against the trimmed query, so " be" keeps "Belgium".
            boolean add = TextUtils.isEmpty(curLang)
                    || rule.name.toUpperCase().contains(curLang.toUpperCase().trim());
            if (add) cities.add(rule);
        }
        return cities;
    }

    public static String firstLetter(String city, String language) {
        if (TextUtils.isEmpty(city)) return null;
        String letter = null;
        if (CHINESE_LOCALE_TAG.equals(language)) {
            // Takes the first reading of the first character; a reading such as "bei3" gives "b".
            // Characters with no reading return null and fall through to the plain first
            // character.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(city.charAt(0));
            if (pinyin != null && pinyin.length > 0) letter = pinyin[0].substring(0, 1);
        }
        //无拼音时取首字符
        if (letter == null) letter = city.substring(0, 1);
        return letter;
    }
}
