package app.seldavo;

/**
 * 构建信息常量
 */
public final class SeldaVoConfig {
    /**
     * 是否为 debug 构建
     */
    public static final boolean IS_DEBUG = false;

    /**
     * 当前组件的包名
     */
    public static final String PACKAGE_NAME = "com.example.flutter.num_security_plugin";

    /**
     * 当前组件的包名（已废弃）
     */
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.example.flutter.num_security_plugin";

    /**
     * 当前组件的构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 当前组件的产品渠道名称
     */
    public static final String FLAVOR = "";

    /**
     * 当前组件的版本code
     */
    public static final int VERSION_CODE = -1;

    /**
     * 当前组件的版本名称
     */
    public static final String VERSION_NAME = "";
}
