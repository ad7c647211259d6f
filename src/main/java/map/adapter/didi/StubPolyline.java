/*
 * Implements PolylineOverlay as an inert line. The constructor drops its type argument. Points,
 * styling, borders, listeners, animations and options are all accepted and discarded, and remove
 * does nothing.
 */
package map.adapter.didi;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

import app.map.overlay.PolylineOverlay;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.sdk.core.map.MapController;

import java.util.List;

public class StubPolyline implements PolylineOverlay {
    public StubPolyline(String type) {

    }

    /**
     * No platform line exists, so the tag is null; a caller that casts it to a concrete line type
     * must handle that case.
     */
    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public void setWidth(double width) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setTexture(Bitmap texture) {

    }

    @Override
    public void setOnLineClickListener(MapController.OnLineClickListener onLineClickListener, Polyline2 pl) {

    }

    @Override
    public void setAnimation(Animation2 animStyle) {

    }

    @Override
    public void setAnimationListener(AnimationListener animStyle) {

    }

    @Override
    public void setOptions(PolylineOptions2 pl) {

    }

    /**
     * Leg info arrays are ignored whether or not they are null, whereas the Google wrapper throws
     * for any non-null array.
     */
    @Override
    public void setBorders(PolylineOptions2.LegInfo[] legInfos) {

    }

    /**
     * Accepts any list, including null or empty, without checking it, since nothing ever reads it.
     */
    @Override
    public void setPoints(List<LatLng> latlngs) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setJointType(int stype) {

    }

    @Override
    public void setCapType(int stype) {

    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public void setBorderColor(int borderColor) {

    }

    @Override
    public void remove() {

    }

    /**
     * Returns false even after setVisible(true), because visibility is never stored.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
