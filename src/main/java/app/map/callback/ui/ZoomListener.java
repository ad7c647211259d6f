/*
 * Receives the reported zoom value as a float.
 */
package app.map.callback.ui;

public interface ZoomListener {

    void onZoom(float zoom);
}
