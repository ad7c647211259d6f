/*
 * Wraps a vendor OverlayGroup and keeps its own list of the CarMarker objects that the group
 * accepted. An add goes to the delegate first and records the marker locally only if the delegate
 * returns true, while a removal always goes to both sides. The state getters and setters pass
 * straight through to the delegate, and getPoints is rebuilt from the local list on each call.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.OverlayGroup;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;

/**
 * A group of markers on the common map, over the vendor's OverlayGroup. It has no options of its
 * own; its points are its markers' positions.
 */
public final class MarkerGroup implements PathOverlay {
    public OverlayGroup delegate;
    /**
     * Holds only markers the delegate accepted, and its order is the order in which getPoints
     * reports positions.
     */
    public final List<CarMarker> markers = new ArrayList<>();

    public MarkerGroup(OverlayGroup overlay) {
        delegate = overlay;
    }

    public boolean addMarker(CarMarker marker) {
        if (delegate.addMarker(marker, marker.getOptions())) {
            markers.add(marker);
            return true;
        }
        return false;
    }

    public void removeMarker(CarMarker marker) {
        // Removes from both sides even for a marker that was never accepted; in that case
        // List.remove just returns false.
        delegate.removeMarker(marker);
        markers.remove(marker);
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public Object getTag() {
        return delegate.getTag2();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public boolean isClickable() {
        return delegate.isClickable();
    }

    @Override
    public int getZIndex() {
        return delegate.getZIndex();
    }

    @Override
    public void setZIndex(int zIndex) {
        delegate.setZIndex(zIndex);
    }

    @Override
    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    @Override
    public OverlayOptions getOptions() {
        return null;
    }

    @Override
    public void setOptions(OverlayOptions options) {
    }

    @Override
    public List<LatLng> getPoints() {
        // A new list on each call, with one position per marker, and an empty list for an empty
        // group.
        List<LatLng> points = new ArrayList<>();
        for (CarMarker marker : markers) {
            points.add(marker.getPosition());
        }
        return points;
    }
}
