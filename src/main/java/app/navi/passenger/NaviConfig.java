/*
 * Mutable static switches read by PassengerNavigator's zoom scheduling and auto-reroute setting.
 */
package app.navi.passenger;

public class NaviConfig {
    public static int ZOOM_DELAY_MS = 15000;
    public static boolean ERASE_LINE = true;
}
