/*
 * Constant string keys that name the framework parameter groups: user, device, location, app,
 * system and build.
 */
package app.framework;

public interface FrameworkKeys {
    String USER_KEY ="FRAMEWORK_USER";
    String DEVICE_KEY = "FRAMEWORK_DEVICE";
    String LOCATION_KEY = "FRAMEWORK_LOCATION";
    String APP_KEY = "FRAMEWORK_APP";
    String SYSTEM_KEY = "FRAMEWORK_SYSTEM";
    String BUILD_KEY = "FRAMEWORK_BUILD";
}
