/*
 * Receives the new visibility state as a single boolean flag.
 */
package app.map.callback.ui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
