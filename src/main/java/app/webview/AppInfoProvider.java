package app.webview;

/**
 * Supplied by the host through WebViewPlugin.setProviders.
 */
public interface AppInfoProvider {
    String getAppId();
    int getVersionCode();
    String getChannel();
    String getDeviceModel();
    String getLanguage();
    String getSystemVersion();
    String getOsName();
}
