package app.platform.debug.log;

import app.container.ContainerComponent;

/**
 * The app identity that push registration reports.
 */
public interface DebugLogger extends ContainerComponent {
    int getAppId();

    String getAppVersion();

    String getBizTag();
}
