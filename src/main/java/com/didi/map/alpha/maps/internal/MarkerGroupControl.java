/*
 * Forwards marker-group operations to an IMarkerGroupDelegate, naming each group by its String id.
 * addMarkerGroup gives the delegate this control so the new MarkerGroup can route its calls back.
 * Markers are accepted either as Marker2 objects or by marker id, with matching pairs for adding,
 * finding, testing and removing. Every call checks the delegate first, so after destroy setters do
 * nothing and queries return null or false.
 */
package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;

/** Hands a marker group's calls, by group id, to the map side of the marker groups. */
public final class MarkerGroupControl {
    /**
     * Null once destroy has run; this class offers no way to attach a new delegate.
     */
    private IMarkerGroupDelegate delegate;

    public MarkerGroupControl(IMarkerGroupDelegate delegate) {
        this.delegate = delegate;
    }

    public MarkerGroup addMarkerGroup() {
        return delegate == null ? null : delegate.addMarkerGroup(this);
    }

    /** Lets go of the map side: later calls do nothing. */
    public void destroy() {
        // Only drops the reference: unlike MarkerControl.exit, no clear or remove is sent to the
        // map side first.
        delegate = null;
    }

    public void addMarker(String groupId, Marker2 marker) {
        if (delegate != null) {
            delegate.addMarker(groupId, marker);
        }
    }

    public void addMarkerById(String groupId, String markerId) {
        if (delegate != null) {
            delegate.addMarkerById(groupId, markerId);
        }
    }

    public void addMarkerList(String groupId, List<Marker2> list) {
        if (delegate != null) {
            delegate.addMarkerList(groupId, list);
        }
    }

    public void clear(String groupId) {
        if (delegate != null) {
            delegate.clear(groupId);
        }
    }

    /**
     * A false here may also mean the control was destroyed, not only that the marker is absent
     * from the group.
     */
    public boolean containMarker(String groupId, Marker2 marker) {
        return delegate == null ? false : delegate.containMarker(groupId, marker);
    }

    public boolean containMarkerById(String groupId, String markerId) {
        return delegate == null ? false : delegate.containMarkerById(groupId, markerId);
    }

    public Marker2 findMarkerById(String groupId, String markerId) {
        return delegate == null ? null : delegate.findMarkerById(groupId, markerId);
    }

    /**
     * Both list getters return null, not an empty list, when the delegate is gone.
     */
    public List<String> getMarkerIdList(String groupId) {
        return delegate == null ? null : delegate.getMarkerIdList(groupId);
    }

    public List<Marker2> getMarkerList(String groupId) {
        return delegate == null ? null : delegate.getMarkerList(groupId);
    }

    public void remove(String groupId) {
        if (delegate != null) {
            delegate.remove(groupId);
        }
    }

    public boolean removeMarker(String groupId, Marker2 marker) {
        return delegate == null ? false : delegate.removeMarker(groupId, marker);
    }

    public boolean removeMarkerById(String groupId, String markerId) {
        return delegate == null ? false : delegate.removeMarkerById(groupId, markerId);
    }

    public void setMarkerGroupOnTapMapBubblesHidden(String groupId, boolean hidden) {
        if (delegate != null) {
            delegate.setMarkerGroupOnTapMapBubblesHidden(groupId, hidden);
        }
    }

    public void setMarkerGroupOnTapMapInfoWindowHidden(String groupId, boolean hidden) {
        if (delegate != null) {
            delegate.setMarkerGroupOnTapMapInfoWindowHidden(groupId, hidden);
        }
    }

    /**
     * The third argument is forwarded as given. The boolean result comes from the delegate, or is
     * false when there is no delegate.
     */
    public boolean setMarkerOnTapMapBubblesHidden(String groupId, Marker2 marker, boolean isNavigating) {
        return delegate == null ? false : delegate.setMarkerOnTapMapBubblesHidden(groupId, marker, isNavigating);
    }

    public boolean setOnTapMapBubblesHiddenById(String groupId, String markerId, boolean isNavigating) {
        return delegate == null ? false : delegate.setOnTapMapBubblesHiddenById(groupId, markerId, isNavigating);
    }

    /**
     * Takes the group id, the marker id and the new options, and reports false when there is no
     * delegate.
     */
    public boolean updateMarkerOptionById(String groupId, String markerId, MarkerOptions2 markerOptions2) {
        return delegate == null ? false : delegate.updateMarkerOptionById(groupId, markerId, markerOptions2);
    }
}
