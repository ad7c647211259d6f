/*
 * Language tags, a recommend-marker key and a default version number of 6.
 */
package app.destination.pin;

public class PinConstants {
    public static final String DEFAULT_LANGUAGE = "zh-CN";
    public static final String ENGLISH_LANGUAGE = "en-US";
    public static final String PIN_RECOMMEND_MARKER = "pin_recommend_marker";
    public static final int DEFAULT_VERSION = 6;
}
