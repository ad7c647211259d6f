/*
 * Callback pair signalling when something starts and when it stops.
 */
package app.navi.overlay.listener;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
