/*
 * Every value, coordinates included, is handed over as a String, so implementations supply
 * latitude and longitude as text.
 */
package app.toggle.client.core;

/**
 * The user and place that toggle requests are made for.
 */
public interface MapHolder {
    String getUserId();

    String getAppId();

    String getCoordSystem();

    String getLat();

    String getLng();

    String getNickname();

    String getPhone();

    String getToken();
}
