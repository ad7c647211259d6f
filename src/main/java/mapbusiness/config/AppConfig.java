/*
 * Compile-time constants for the app: debug and test flags, package name, build type, channel,
 * version code and name, and two POI service addresses. Nothing here changes at run time.
 */
package mapbusiness.config;

/**
 * 应用配置类
 */
public final class AppConfig {
    public static final boolean DEBUG_MODE = false;
    public static final String APP_PACKAGE = "com.example.sdk.map.mapbusiness";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    // POI 服务地址
    public static final String POI_SERVICE_URL = "https://api.example/poiservice";
    public static final String POI_SERVICE_URL_ALT = "https://api.example/poiservice";

    public static final boolean TEST_MODE = false;
}
