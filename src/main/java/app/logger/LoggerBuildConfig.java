/*
 * Fixed build constants for the logger plugin module, with its application id, a release build
 * type, debugging off and an empty version name.
 */
package app.logger;

public final class LoggerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.logger_plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String PACKAGE_NAME = "com.example.logger_plugin";
}
