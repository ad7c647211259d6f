/*
 * Compile-time constants for the platform context module. They are a debug flag, a build type, a
 * package-style identifier with a deprecated alias holding the same text, and sentinel values.
 */
package platform.context;

public final class PlatformConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String PLATFORM_CONTEXT = "com.example.platform.platform_context";

    public static final int INVALID_CODE = -1;

    public static final String EMPTY_VALUE = "";

    public static final String EMPTY_NAME = "";

    @Deprecated
    public static final String PLATFORM_CONTEXT_LEGACY = "com.example.platform.platform_context";
}
