/*
 * Build constants for the passport module: a release build with no flavor, version code -1 and an
 * empty version name.
 */
package passport;

public final class PassportConstants {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.passport";

  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.example.passport";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";
}
