/*
 * Listener that receives route events as an integer status with a text message.
 */
package app.navigation.passenger;

public interface RouteCallback {

    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
    void onRouteEvent(int status, String msg);

}
