/*
 * Compile-time constants for the push module's debug flag, package name, build type, channel and
 * version; being static final primitives and strings, their values are inlined into the code that
 * reads them.
 */
package app.push;

/**
 * Push SDK 常量声明
 *
 */
public final class PushConstants {

    /**
     * 是否Debug模式
     */
    public static final boolean DEBUG = false;

    /**
     * 当前包名
     */
    public static final String PACKAGE_NAME = "com.didi.push_plugin";

    /**
     * @deprecated 包名
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.didi.push_plugin";

    /**
     * 编译参数
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 渠道号
     */
    public static final String CHANNEL = "";

    /**
     * Push SDK 版本号
     */
    public static final int SDK_VERSION = -1;

    public static final String CHANNEL_ID = "";
}
