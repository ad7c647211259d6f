/*
 * Holds fixed base URLs for the address services as public constants; six of them also have a
 * static getter that simply returns the constant.
 */
package app.address.util;

public class ServerUrls {

    public final static String poiUrl = "https://poi.map.example";
    /**
     * These three constants share one host and differ only by port, which matches the number in
     * each name.
     */
    public final static String serviceUrl8099 = "http://100.69.101.40:8099";
    public final static String serviceUrl8087 = "http://100.69.101.40:8087";
    public final static String serviceUrl8097 = "http://100.69.101.40:8097";
    public final static String commonUrl = "https://common.service.example";
    public final static String stagingUrl = "http://100.90.71.41:8080";
    public final static String intranetUrl = "http://10.94.97.35:9011";

    /**
     * Getters return the same constants, so editing a constant changes both direct access and
     * getter access.
     */
    public static String getServiceUrl8099() {
        return serviceUrl8099;
    }
    public static String getPoiUrl() {
        return poiUrl;
    }
    public static String getServiceUrl8087() {
        return serviceUrl8087;
    }
    public static String getServiceUrl8097() {
        return serviceUrl8097;
    }
    public static String getStagingUrl() {
        return stagingUrl;
    }

    public static String getCommonUrl() {
        return commonUrl;
    }

}
