/*
 * Declares further device, network and locale strings as plain getters.
 */
package app.framework;

public interface ExtendedInfo {
    String getImei();
    String getLanguage();
    String getTimezone();
    String getCarrier();
    String getWifiName();
    String getCountry();
    String getRegion();
}
