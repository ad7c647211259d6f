/*
 * Callback that receives an integer GPS status event code.
 */
package app.navi.camera;

public interface GpsStatusListener2 {
    void onGpsStatusChanged(int event);
}
