/*
 * Log callback contract; PassengerNavigator uses its two level constants when forwarding messages.
 */
package app.navi.passenger;

public interface NaviLogListener {
    int LEVEL_DEBUG = 1;
    int LEVEL_INFO = 2;

    void log(int level, String msg);
}
