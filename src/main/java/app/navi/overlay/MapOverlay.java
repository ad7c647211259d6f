/*
 * Contract for a marker-like map overlay: position, rotation, anchor, z-order and visibility
 * controls, a lifecycle listener, and destroy for teardown.
 */
package app.navi.overlay;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.navi.overlay.listener.LifecycleListener;

public interface MapOverlay {
    CarMarker getOptions();

    void hide();

    void moveTo(LatLng latLng);

    void setAnchor(float anchorX, float anchorY);

    void setZIndex(int zIndex);

    void setLifecycleListener(LifecycleListener lifecycleListener);

    void setMarkerListener(BitmapDescriptor2 bitmap);

    void setPosition(LatLng latLng);

    void setRotation(float rotation);

    void setVisible(boolean visible);

    void show();

    void destroy();
}
