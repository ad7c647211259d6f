package app.map.language;

/**
 * Traditional Chinese has no matching entry in MapLanguageCodes.
 */
public enum MapLanguage {
    LAN_CHINESE,//中文
    LAN_ENGLISH,//英文
    LAN_CHINESE_FON//中文繁体
}
