/*
 * Contract through which the host supplies app, device, locale and network details; every getter
 * returns a string except the version code.
 */
package app.webview;

public interface AppInfoProvider {
    String getAppId();
    int getVersionCode();
    String getChannel();
    String getDeviceModel();
    String getLanguage();
    String getSystemVersion();
    String getOsName();
    String getAppVersion();
    String getDeviceId();
    String getModel();
    String getImei();
    String getNetworkType();
    String getCarrier();
}
