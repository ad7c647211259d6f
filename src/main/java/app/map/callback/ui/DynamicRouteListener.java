package app.map.callback.ui;

/**
 * The listener for a dynamically offered better route, as NaviManager hands it to the vendor's
 * navigation.
 */
public interface DynamicRouteListener {
}
