/*
 * Forwards width, visibility, points, z-index, color, removal and state queries to a Google Maps
 * Polyline, converting Didi coordinates through MapConverter. Each forwarding method rereads the
 * public polyline field, so replacing that field redirects later calls.
 */
package map.adapter.google;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import app.map.convert.MapConverter;
import app.map.overlay.PolylineOverlay;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.exception.MarkerStateException;
import app.sdk.core.map.MapController;

import java.util.List;

/**
 * Adapts a Google Maps Polyline to PolylineOverlay. A null polyline turns setters into no-ops and
 * getters into defaults. setTexture, setJointType and setBorderColor always throw
 * MarkerStateException, even when no polyline is wrapped. Click-listener, animation and options
 * calls are silently ignored.
 */
public class PolylineWrapper implements PolylineOverlay {
    public Polyline polyline;

    public PolylineWrapper(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public Object getTag2() {
        // Returns the raw Google polyline, or null when none is wrapped.
        return polyline;
    }

    @Override
    public String getId() {
        if (polyline == null) {
            return null;
        }
        return polyline.getId();
    }

    @Override
    public void setWidth(double width) {
        if (polyline == null) {
            return;
        }
        // Google widths are floats, so a value such as 4.25 passes through unchanged, while more
        // precise doubles lose digits.
        polyline.setWidth((float) width);
    }

    @Override
    public void setVisible(boolean visible) {
        if (polyline == null) {
            return;
        }
        polyline.setVisible(visible);
    }

    @Override
    public void setTexture(Bitmap bitmap) {
        throw new MarkerStateException("Not Support");
    }

    @Override
    public void setOnLineClickListener(MapController.OnLineClickListener onLineClickListener, Polyline2 polyline2) {

    }

    @Override
    public void setAnimation(Animation2 animStyle) {

    }

    @Override
    public void setAnimationListener(AnimationListener animStyle) {

    }

    @Override
    public void setOptions(PolylineOptions2 options) {

    }

    @Override
    public void setBorders(PolylineOptions2.LegInfo[] legInfos) {
        // A null array returns quietly; any other array, even an empty one, reaches the throw
        // below.
        if (legInfos == null) {
            return;
        }
        int[] order = new int[legInfos.length];
        int[] side = new int[legInfos.length];
        for (int i = 0; i < legInfos.length; i++) {
            order[i] = legInfos[i].endIndex;
            side[i] = legInfos[i].startIndex;
        }
        throw new MarkerStateException("Not Support");
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // With no polyline, or with a null or empty list, the existing points are left as they are
        // rather than cleared.
        if (polyline == null) {
            return;
        }
        if (points == null || points.isEmpty()) {
            return;
        }
        // Converts the Didi points into a list of Google LatLng values before handing them to the
        // platform line.
        List<com.google.android.gms.maps.model.LatLng> latLngList = MapConverter.toGoogleLatLngListFromDidi(points);
        polyline.setPoints(latLngList);
    }

    @Override
    public void setZIndex(int zIndex) {
        if (polyline == null) {
            return;
        }
        polyline.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        if (polyline == null) {
            return 0;
        }
        // The float z-index is truncated, so 1.9 reads back as 1.
        return (int) polyline.getZIndex();
    }

    @Override
    public void setJointType(int stype) {
        throw new MarkerStateException("Not Support");
    }

    /**
     * Unlike setJointType and setBorderColor, this throws only when a polyline is wrapped; with
     * none it returns quietly.
     */
    @Override
    public void setCapType(int stype) {
        if (polyline != null) {
            throw new MarkerStateException("Not Support");
        }
    }

    @Override
    public void setColor(int color) {
        if (polyline == null) {
            return;
        }
        polyline.setColor(color);
    }

    @Override
    public void setBorderColor(int borderColor) {
        throw new MarkerStateException("Not Support");
    }

    @Override
    public void remove() {
        if (polyline == null) {
            return;
        }
        // The field is not cleared after removal, so later calls are still forwarded to the
        // removed polyline.
        polyline.remove();
    }

    @Override
    public boolean isVisible() {
        if (polyline == null) {
            return false;
        }
        return polyline.isVisible();
    }

    @Override
    public boolean isClickable() {
        if (polyline == null) {
            return false;
        }
        // Returns the platform's clickable flag, which nothing in this class sets.
        return polyline.isClickable();
    }
}
