/*
 * Language code that gates recommended-point matching and tags matched departures.
 */
package app.departure;

public class LanguageConstants {

    /**
     * 简体中文
     */
    public static final String ZH_CN_LANGUAGE = "zh-CN";
}
