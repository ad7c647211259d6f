/*
 * Compile-time constants describing this plugin library's build: release type, debugging off,
 * empty flavor and version name, and its application and package ids.
 */
package map.plugin;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.map_plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.map_plugin";
}
