package app.webview;

public final class BuildConfig {
    public static final int INVALID_ID   = -1;
    public static final String CHANNEL = "";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.didi.webview_plugin";
    public static final String PACKAGE_NAME = "com.didi.webview_plugin";
}
