/*
 * Accepts a RouteCallback through its single setter.
 */
package app.map.route.listener;

public interface CallbackRegistrar {
    void setCallback(RouteCallback callback);
}
