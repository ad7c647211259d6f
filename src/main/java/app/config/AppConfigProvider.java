/*
 * Exposes the app's fixed configuration as a container component: product, client and channel ids,
 * host, language, theme and icon resources, the main activity class and phase-keyed extras.
 */
package app.config;

import java.util.ArrayList;

import app.container.ContainerComponent;

/**
 * The app's fixed settings: product ids, host, theme and main screen.
 */
public interface AppConfigProvider extends ContainerComponent {
    String getBizType();

    int getCityId();

    int getClientId();

    int getProductId();

    String getAppKey();

    int getPlatform();

    int getChannelId();

    String getLanguage();

    int getThemeResId();

    int getIconRes();

    String getHost();

    Class<?> getMainActivityClass();

    String getProductLine();

    ArrayList<String> getExtras(int phase);
}
