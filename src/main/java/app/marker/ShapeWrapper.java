/*
 * Wraps a DashedCircleOverlay and caches a CircleOptions2 beside it, following the same pattern as
 * the circle wrapper. Each setter updates the delegate first and mirrors the value into the cache
 * only if no MarkerStateException was thrown. When one is thrown, it goes to
 * MapOverlayUtils.removeFrom. Getters read the cache and return null, 0 or false until setOptions
 * succeeds. equals and hashCode use the delegate's id.
 */
package app.marker;

import android.util.Log;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.DashedCircleOverlay;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.marker.exception.MarkerStateException;

public class ShapeWrapper implements PathOverlay {
    /**
     * Stays null until setOptions accepts a CircleOptions2.
     */
    public CircleOptions2 options;
    public DashedCircleOverlay delegate;

    /**
     * overlay must be non-null, because every method dereferences delegate.
     */
    public ShapeWrapper(DashedCircleOverlay overlay) {
        delegate = overlay;
    }

    public LatLng getCenter() {
        return options == null ? null : options.getCenter();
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

    public void setRadius(double radius) {
        try {
            // A NaN radius is logged and dropped, and neither the delegate nor the cache changes.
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

    /**
     * 用于设置圆的半径
     */
    public void setRadius(float radius) {
        // Unlike the double overload, this one forwards any value, NaN included, and the cache
        // widens it to double. Float and int arguments pick this overload, while a double argument
        // such as 5.0 picks the other.
        try {
            delegate.setRadius(radius);

            if (options != null) {
                options.setRadius(radius);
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

    @Override
    public void setOptions(OverlayOptions overlayOptions) {
        // Non-CircleOptions2 input, including null, is ignored and the previous cache is kept.
        if (!(overlayOptions instanceof CircleOptions2)) {
            return;
        }

        try {
            delegate.setOptions((CircleOptions2) overlayOptions);
            // The cache is assigned only after the delegate accepts, so a failed call keeps the
            // old options.
            options = (CircleOptions2) overlayOptions;
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public int getFillColor() {
        return options == null ? 0 : options.getFillColor();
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
        // The type check runs before the identity check, so null gives false.
        if (!(o instanceof ShapeWrapper)) {
            return false;
        }

        if (this == o) {
            return true;
        }
        // Distinct wrappers whose id is null are unequal, since getId yields null after a
        // MarkerStateException.
        String id = this.getId();
        if (id == null) {
            return false;
        }

        ShapeWrapper shapeO = (ShapeWrapper) o;
        return id.equals(shapeO.getId());
    }

    @Override
    public Object getTag() {
        // This delegate call does not catch MarkerStateException, unlike the setters and getId.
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
        // Always returns a one-element list holding the cached centre, which may be null.
        List<LatLng> points = new ArrayList<>();
        points.add(getCenter());
        return points;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing the id, with 0 when the id is null.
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
