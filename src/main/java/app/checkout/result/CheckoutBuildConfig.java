/*
 * Fixed build constants for the checkout result module: its application id, a release build type,
 * debugging off, and an empty flavor and version name.
 */
package app.checkout.result;

public final class CheckoutBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.checkout_counter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String PACKAGE_NAME = "com.example.checkout_counter";
}
