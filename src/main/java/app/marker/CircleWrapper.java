/*
 * Wraps a CircleOverlay and keeps a cached CircleOptions2 beside it. Each setter calls the
 * delegate first and writes the same value into the cache only after that call returns. A
 * MarkerStateException therefore leaves the cache untouched, and the exception is passed to
 * MapOverlayUtils.removeFrom. Getters read the cache, not the delegate, and return null, 0 or
 * false until setOptions succeeds. Equality and hash codes are based on the delegate's id.
 */
package app.marker;

import android.util.Log;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.CircleOverlay;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.marker.exception.MarkerStateException;

public final class CircleWrapper implements PathOverlay {
    /**
     * Stays null until setOptions succeeds; setters skip the mirroring while it is null.
     */
    public CircleOptions2 options;
    public CircleOverlay delegate;

    /**
     * overlay must be non-null, since every method dereferences delegate.
     */
    public CircleWrapper(CircleOverlay overlay) {
        delegate = overlay;
    }

    public LatLng getCenter() {
        return options == null ? null : options.getCenter();
    }

    public void setRadius(double radius) {
        try {
            // A NaN radius is only logged; neither the delegate nor the cache is changed.
            if (Double.isNaN(radius)) {
                Log.e("map", "error radius is = " + radius);
            } else {
                delegate.setRadius(radius);
                if (options != null) {
                    options.setRadius(radius);
                }
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        try {
            delegate.setStrokeWidth(strokeWidth);
            if (options != null) {
                options.setStrokeWidth(strokeWidth);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setFillColor(int fillColor) {
        try {
            delegate.setFillColor(fillColor);
            if (options != null) {
                options.setFillColor(fillColor);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setCenter(LatLng center) {
        try {
            delegate.setCenter(center);
            if (options != null) {
                options.setCenter(center);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public void setOptions(OverlayOptions overlayOptions) {
        // Any options object that is not a CircleOptions2, including null, is ignored and the
        // cache is kept as it was.
        if (!(overlayOptions instanceof CircleOptions2)) {
            return;
        }
        try {
            delegate.setOptions((CircleOptions2) overlayOptions);
            // The cache is replaced only once the delegate has accepted the options, so a failed
            // update keeps the old values.
            options = (CircleOptions2) overlayOptions;
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public int getFillColor() {
        return options == null ? 0 : options.getFillColor();
    }

    public void setStrokeColor(int strokeColor) {
        try {
            delegate.setStrokeColor(strokeColor);
            if (options != null) {
                options.setStrokeColor(strokeColor);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public double getRadius() {
        return options == null ? 0.0 : options.getRadius();
    }

    public int getStrokeColor() {
        return options == null ? 0 : options.getStrokeColor();
    }

    public float getStrokeWidth() {
        return options == null ? 0 : options.getStrokeWidth();
    }

    @Override
    public boolean equals(Object o) {
        // This type check runs before the identity check, so null or another type returns false at
        // once.
        if (!(o instanceof CircleWrapper)) {
            return false;
        }

        if (this == o) {
            return true;
        }
        // Distinct wrappers whose id is null are never equal, because getId returns null after a
        // MarkerStateException.
        String id = this.getId();
        if (id == null) {
            return false;
        }

        CircleWrapper circleO = (CircleWrapper) o;
        return id.equals(circleO.getId());
    }

    @Override
    public Object getTag() {
        // Unlike the other delegate calls, this one does not catch MarkerStateException.
        return delegate.getTag2();
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
            return null;
        }
    }

    @Override
    public OverlayOptions getOptions() {
        return options;
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
    }

    @Override
    public List<LatLng> getPoints() {
        // Always returns a one-element list holding the centre, which is null while no options are
        // cached.
        List<LatLng> points = new ArrayList<>();
        points.add(getCenter());
        return points;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id, and uses 0 when the id is null.
        String s = getId();
        if (s == null) {
            return 0;
        }
        return s.hashCode();
    }

    @Override
    public boolean isClickable() {
        // Returns false while no options are cached, and likewise in isVisible.
        return options == null ? false : options.isClickable();
    }

    @Override
    public boolean isVisible() {
        return options == null ? false : options.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (options != null) {
                options.setVisible(visible);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (options != null) {
                options.setZIndex(zIndex);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }
}
