/*
 * Contract for language settings: it gives the current language string, a list of LocaleListener
 * objects from getLocales, and add and remove methods for those listeners. Listeners receive the
 * old and new locale strings. Five language constants are declared; four are hyphenated
 * language-region codes, and one is the plain word portugal.
 */
package app.services;

import java.util.List;

public interface LocaleManager {
    public static final String LANG_PORTUGAL = "portugal";
    public static final String LANG_ZH_TW = "zh-TW";
    public static final String LANG_ZH_HK = "zh-HK";
    public static final String LANG_ZH_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";

    List<LocaleListener> getLocales();

    void addListener(LocaleListener localeListener);

    void removeListener(LocaleListener localeListener);

    String getLanguage();

    public interface LocaleListener {
        void onLocaleChanged(String oldLocale, String newLocale);
    }
}
