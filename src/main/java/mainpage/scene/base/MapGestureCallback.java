/*
 * Receiver for the tap, long-press and release notifications that MainSceneBase's map listeners
 * raise.
 */
package mainpage.scene.base;

public interface MapGestureCallback {

    void onMapTap();

    void onMapLongPress();

    void onMapRelease();

}
