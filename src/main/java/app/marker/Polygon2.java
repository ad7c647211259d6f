/*
 * Wraps a vendor ShapeOverlay and caches the PolygonOptions2 that the delegate last accepted.
 * Every write goes to the delegate first and touches the cache only if no MarkerStateException was
 * thrown; a thrown exception is passed to MapOverlayUtils.removeFrom instead. Visibility,
 * clickability, z-index and points are read from the cache alone. Until setOptions has succeeded,
 * they report false, false, 0 and null, whatever the delegate shows.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.map.overlay.MapOverlayUtils;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.map.overlay.ShapeOverlay;
import app.marker.exception.MarkerStateException;

/**
 * A polygon on the common map, over the vendor's ShapeOverlay.
 */
public final class Polygon2 implements PathOverlay {
    /**
     * Null until setOptions succeeds; after that, the per-property setters update it in place.
     */
    public PolygonOptions2 options;
    public ShapeOverlay delegate;

    public Polygon2(ShapeOverlay overlay) {
        delegate = overlay;
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
            // Callers get null when the delegate threw.
            return null;
        }
    }

    @Override
    public Object getTag() {
        return delegate.getTag2();
    }

    @Override
    public PolygonOptions2 getOptions() {
        return options;
    }

    @Override
    public void setOptions(OverlayOptions overlayOptions) {
        // Options of any other type are ignored without touching the delegate or the cache.
        if (!(overlayOptions instanceof PolygonOptions2)) {
            return;
        }
        try {
            delegate.setOptions((PolygonOptions2) overlayOptions);
            // Cached only after the delegate accepted them, so a failed call leaves the previous
            // options in place.
            options = (PolygonOptions2) overlayOptions;
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public List<LatLng> getPoints() {
        return options == null ? null : options.getPoints();
    }

    public void setFillColor(int color) {
        try {
            delegate.setFillColor(color);
            // With no cached options, this step is skipped and the colour lives only on the
            // delegate until options are set.
            if (options != null) {
                options.fillColor = color;
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setStrokeColor(int color) {
        try {
            delegate.setStrokeColor(color);
            if (options != null) {
                options.strokeColor = color;
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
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
    public boolean isClickable() {
        return options == null ? false : options.isClickable();
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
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

    public void remove() {
        try {
            // Leaves the cached options as they are.
            delegate.remove();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }
}
