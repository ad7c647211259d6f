/*
 * Holds a shared array of host names as an interface constant.
 */
package app.net.request;

/**
 * The hosts of the servers that the app's server interfaces call.
 */
public interface HostsConfig {
    String[] HOSTS = {"poi.map.example", "poimap.intl.example"};
}
