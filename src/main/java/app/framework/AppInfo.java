/*
 * Declares app identity values: id, numeric code, channel and version string.
 */
package app.framework;

public interface  AppInfo {
    String getAppId();
    int getAppCode();
    String getChannel();
    String getVersion();
}
