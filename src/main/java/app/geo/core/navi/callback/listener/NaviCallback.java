/*
 * Lets navigation set the map's zoom level.
 */
package app.geo.core.navi.callback.listener;

/**
 * The navigation callback that app.navi.NaviManager and NavigationDelegate hand to the vendor's
 * navigation.
 */
public interface NaviCallback {
    void setZoomLevel(int zoomLevel);
}
