/*
 * Adapts a Google Maps Circle to CircleOverlay by forwarding each call to the wrapped circle and
 * converting center coordinates through MapConverter. Every method except setOptions and getTag2
 * checks the circle first. With no circle, the setters do nothing and the queries return null, 0
 * or false.
 */
package map.adapter.google;

import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.model.Circle;

import app.map.convert.MapConverter;
import app.map.overlay.CircleOverlay;
import app.marker.CircleOptions2;

public class CircleWrapper implements CircleOverlay {
    /**
     * This field is public and mutable, and each call reads its current value, so swapping or
     * clearing it redirects later calls.
     */
    public Circle circle;

    public CircleWrapper(Circle circle) {
        this.circle = circle;
    }


    @Override
    public void setCenter(LatLng latLng) {
        if (circle == null) {
            return;
        }

        // The overlay interface takes the Didi LatLng type, so the point is converted to the
        // Google type before the platform receives it.
        circle.setCenter(MapConverter.toGoogleLatLng(latLng));
    }

    /**
     * Options are ignored; each property must be set through its individual setter.
     */
    @Override
    public void setOptions(CircleOptions2 options) {
    }

    /**
     * Exposes the raw Google circle, or null, so callers can reach platform features that
     * CircleOverlay lacks.
     */
    @Override
    public Object getTag2() {
        return circle;
    }

    @Override
    public String getId() {
        if (circle == null) {
            return null;
        }
        return circle.getId();
    }

    @Override
    public void setFillColor(int fillColor) {
        if (circle == null) {
            return;
        }
        circle.setFillColor(fillColor);
    }

    @Override
    public void setZIndex(int zIndex) {
        if (circle == null) {
            return;
        }
        circle.setZIndex(zIndex);

    }

    @Override
    public int getZIndex() {
        if (circle == null) {
            return 0;
        }
        // The Google z-index is a float and is truncated toward zero, so 2.7 reads back as 2.
        return (int) circle.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        if (circle == null) {
            return;
        }
        circle.setVisible(visible);
    }

    @Override
    public void setRadius(double radius) {
        if (circle == null) {
            return;
        }
        circle.setRadius(radius);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (circle == null) {
            return;
        }
        circle.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (circle == null) {
            return;
        }
        circle.setStrokeWidth(strokeWidth);
    }

    @Override
    public void remove() {
        if (circle == null) {
            return;
        }
        circle.remove();
    }

    @Override
    public boolean isVisible() {
        if (circle == null) {
            return false;
        }
        return circle.isVisible();
    }

    @Override
    public boolean isClickable() {
        if (circle == null) {
            return false;
        }
        return circle.isClickable();
    }
}
