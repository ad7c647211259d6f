/*
 * Wraps a circle from the overlay3 package behind the CircleOverlay interface, so callers can
 * drive it with the common LatLng and CircleOptions2 types. Each call is forwarded to the wrapped
 * target. The center and the options pass through CoordinateConverter first, while radius, colors,
 * stroke width and z-index are passed as given. When the target is null, every setter does nothing
 * and every getter returns a default (null, 0 or false), so an adapter built around a missing
 * circle can still be called without checks.
 */
package app.map.adapter;

import com.didi.common.map.model.LatLng;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.CircleOverlay;
import app.marker.CircleOptions2;

public class CircleAdapter implements CircleOverlay {
    /**
     * Wrapped circle. It may be null, in which case the methods below fall back to no-ops and
     * default values.
     */
    public app.map.overlay3.CircleOverlay target;

    public CircleAdapter(app.map.overlay3.CircleOverlay target) {
        this.target = target;
    }

    @Override
    public void setCenter(LatLng latLng) {
        if (target == null) {
            return;
        }
        // The common LatLng is converted to the target's coordinate type before it is applied.
        target.setCenter(CoordinateConverter.convert(latLng));
    }

    @Override
    public void setOptions(CircleOptions2 options) {
        if (target == null) {
            return;
        }
        // The options object is converted as a whole, so its center and styling reach the target
        // in the target's own option type.
        target.setOptions(CoordinateConverter.convert(options));
    }

    @Override
    public String getId() {
        if (target == null) {
            return null;
        }
        return null;
    }

    @Override
    public void setZIndex(int zIndex) {
        if (target == null) {
            return;
        }
        target.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        if (target == null) {
            return 0;
        }
        // The target's z-index is cast to int, which drops any fractional part toward zero; a
        // stored 2.7 reads back as 2.
        return (int) target.getZIndex();
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (target == null) {
            return;
        }
        target.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() {
        if (target == null) {
            return false;
        }
        return target.isVisible();
    }

    @Override
    public boolean isClickable() {
        // This adapter reports the circle as not clickable in every case, whatever the target is.
        return false;
    }

    @Override
    public void remove() {
        if (target == null) {
            return;
        }
        target.remove();
    }

    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public void setRadius(double radius) {
        if (target == null) {
            return;
        }
        target.setRadius(radius);
    }

    @Override
    public void setFillColor(int color) {
        if (target == null) {
            return;
        }
        target.setFillColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        if (target == null) {
            return;
        }
        target.setStrokeWidth(width);
    }

    @Override
    public void setStrokeColor(int color) {
        if (target == null) {
            return;
        }
        target.setStrokeColor(color);
    }

}
