/*
 * Fixed build constants for the core module: its application id, a release build type, debugging
 * disabled, and an empty flavor and version name.
 */
package app.core3;

public final class CoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.public_core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String PACKAGE_NAME = "com.example.public_core";
}
