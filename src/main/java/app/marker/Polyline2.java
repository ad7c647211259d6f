/*
 * Wraps a vendor PolylineOverlay and caches the PolylineOptions2 that the delegate last accepted.
 * Each setter calls the delegate first and updates the cache only when no MarkerStateException was
 * thrown; a thrown exception goes to MapOverlayUtils.removeFrom. Getters other than getId and
 * getTag answer from the cache, so they report null, false or 0 until setOptions succeeds.
 * Equality and hashing rest on the id the delegate reports.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.List;

import app.map.overlay.MapOverlayUtils;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.map.overlay.PolylineOverlay;
import app.marker.exception.MarkerStateException;
import app.sdk.core.map.MapController;

/**
 * A line on the common map, over the vendor's PolylineOverlay, with the CircleWrapper rule:
 * the overlay first, then the cached options.
 */
public final class Polyline2 implements PathOverlay {
    public PolylineOptions2 options;
    public PolylineOverlay delegate;

    public Polyline2(PolylineOverlay overlay) {
        delegate = overlay;
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
            // This null is what equals and hashCode see, and they then treat this wrapper as
            // having no id.
            return null;
        }
    }

    @Override
    public Object getTag() {
        return delegate.getTag2();
    }

    @Override
    public PolylineOptions2 getOptions() {
        return options;
    }

    @Override
    public void setOptions(OverlayOptions overlayOptions) {
        if (!(overlayOptions instanceof PolylineOptions2)) {
            return;
        }
        try {
            delegate.setOptions((PolylineOptions2) overlayOptions);
            // Cached only after the delegate took them, so a failed call keeps the old options.
            options = (PolylineOptions2) overlayOptions;
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public List<LatLng> getPoints() {
        return options == null ? null : options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        try {
            // The delegate gets the caller's list as it is, while the cache stores its own copy
            // through PolylineOptions2.setPoints, where null becomes an empty list.
            delegate.setPoints(points);
            if (options != null) {
                options.setPoints(points);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setColor(int color) {
        try {
            delegate.setColor(color);
            if (options != null) {
                options.setColor(color);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setWidth(double width) {
        try {
            delegate.setWidth(width);
            if (options != null) {
                options.setWidth(width);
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

    public void setOnLineClickListener(MapController.OnLineClickListener listener) {
        delegate.setOnLineClickListener(listener, this);
    }

    public void remove() {
        try {
            // The cached options stay as they were after removal.
            delegate.remove();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // The type check comes first, so null or any other type is never equal, even before the
        // identity test.
        if (!(o instanceof Polyline2)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        String id = getId();
        // Two different wrappers are equal only when both report the same non-null id, so a
        // wrapper whose delegate threw in getId equals nothing but itself.
        return id != null && id.equals(((Polyline2) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // All wrappers without an id hash to 0, which stays consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
