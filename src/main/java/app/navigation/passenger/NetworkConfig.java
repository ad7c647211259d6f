/*
 * Mutable global network settings: an enable flag and a 15000 ms timeout.
 */
package app.navigation.passenger;

public class NetworkConfig {

    public static boolean enabled = true;

    public static int timeoutMillis = 15*1000;



}
