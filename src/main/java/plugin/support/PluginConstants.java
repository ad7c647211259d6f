/*
 * Compile-time constants for the plugin support module. They are a debug flag, a build type, a
 * package-style identifier with a deprecated alias holding the same text, and sentinel values.
 */
package plugin.support;

public final class PluginConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String PLUGIN_SUPPORT = "com.example.plugin.plugin_support";

    public static final int INVALID_CODE = -1;

    public static final String EMPTY_VALUE = "";

    public static final String EMPTY_NAME = "";

    @Deprecated
    public static final String PLUGIN_SUPPORT_LEGACY = "com.example.plugin.plugin_support";
}
