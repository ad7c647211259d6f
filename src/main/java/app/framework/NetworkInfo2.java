/*
 * Declares the current network type code and IP address string.
 */
package app.framework;

public interface NetworkInfo2 {
    int getNetworkType();
    String getIpAddress();
}
