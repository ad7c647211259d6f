/*
 * Container component that exposes the app's identity and push options; each implementation
 * decides the values.
 */
package app.platform.debug.log;

import app.container.ContainerComponent;

import java.util.Map;

/**
 * The app identity that push registration reports.
 */
public interface DebugLogger extends ContainerComponent {
    int getAppId();

    String getAppVersion();

    String getBizTag();

    /**
     * The push connection options: "host", the push server's host name.
     */
    Map<String, String> getOptions();
}
