/*
 * Holds station mode ints and station source strings, plus a test for STATION_SOURCE.
 */
package station.constants;

/**
 * 站点相关常量定义
 * 集中管理站点数据源类型、模式常量等
 */
public class StationTypes {
    
    // ========== station模式 ==========
    public static final int MODE_NONE = 0;
    public static final int MODE_ENABLED = 1;
    
    // ========== station来源类型 ==========
    public static final String PS_SOURCE = "ps";
    public static final String CF_SOURCE = "cf";
    public static final String CF_FIRST_SOURCE = "cf_first";
    public static final String CF_CROSS_SOURCE = "cfcross";
    public static final String CF_CROSS_FIRST_SOURCE = "cfcross_first";
    public static final String STATION_SOURCE = "didistation";
    
    /**
     * These repeat the values of MODE_ENABLED and MODE_NONE, so a comparison against either name
     * matches the same int.
     */
    public static final int MODE_ENABLED_ALT = 1;
    public static final int MODE_DISABLED = 0;
    
    /**
     * Exact, case-sensitive match. A null source gives false because equals is called on the
     * constant.
     */
    public static boolean isStationSource(String source) {
        return STATION_SOURCE.equals(source);
    }
}
