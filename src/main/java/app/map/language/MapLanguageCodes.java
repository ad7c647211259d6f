/*
 * Integer codes for the Chinese and English map languages.
 */
package app.map.language;

public class MapLanguageCodes {

    public static final int LAN_CODE_CHINESE = 1; // 中文

    public static final int LAN_CODE_ENGLISH = 2; // 英文
}
