/*
 * Implements CircleOverlay without any circle behind it. The constructor ignores its type
 * argument, every setter and remove do nothing, and each getter returns a fixed default, so a
 * caller can hold this circle but its state never changes.
 */
package map.adapter.didi;

import com.didi.common.map.model.LatLng;

import app.map.overlay.CircleOverlay;
import app.marker.CircleOptions2;

public class StubCircle implements CircleOverlay {
    public StubCircle(String type) {

    }

    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public String getId() {
        // Returns an empty string rather than null, so every instance reports the same id.
        return "";
    }

    @Override
    public void setFillColor(int fillColor) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setCenter(LatLng centerPoint) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setRadius(double radius) {

    }

    @Override
    public void setStrokeColor(int strokeColor) {

    }

    @Override
    public void setStrokeWidth(float strokeWidth) {

    }

    @Override
    public void remove() {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void setOptions(CircleOptions2 options) {

    }
}
