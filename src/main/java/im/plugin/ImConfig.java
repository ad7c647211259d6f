/*
 * Holds compile-time constants for the IM plugin: package-name strings, a debug flag fixed to
 * false, an invalid-version marker of -1 and a build channel.
 */
package im.plugin;

/**
 * ImConfig
 * 配置类
 */
public final class ImConfig {

    public static final String PACKAGE_NAME = "com.didi.flutter.im_plugin";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.didi.flutter.im_plugin";

    public static final boolean DEBUG_ENABLED = false;

    public static final int INVALID_VERSION = -1;

    public static final String BUILD_CHANNEL = "release";

    public static final String EMPTY_TEXT = "";

    public static final String EMPTY_TAG = "";
}
