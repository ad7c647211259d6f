/*
 * Compile-time build constants for the library: debug and logging flags, package name, build type,
 * version values, and the base URLs for the production and test servers.
 */
package app.address.model2;

public final class PoiBuildConfig {

    public static final boolean debug = false;
    public static final String libraryPackageName = "com.sdk.poibase";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "5.0.0";
    public static final String prodBaseUrl = "https://poi.example";
    public static final String testBaseUrl = "http://203.0.113.40:8095";
    public static final boolean enableLog = false;

}
