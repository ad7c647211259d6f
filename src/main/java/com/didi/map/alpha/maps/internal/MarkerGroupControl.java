package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;

/** Hands a marker group's calls, by group id, to the map side of the marker groups. */
public final class MarkerGroupControl {
    private IMarkerGroupDelegate delegate;

    public MarkerGroupControl(IMarkerGroupDelegate delegate) {
        this.delegate = delegate;
    }

    public MarkerGroup addMarkerGroup() {
        return delegate == null ? null : delegate.addMarkerGroup(this);
    }

    /** Lets go of the map side: later calls do nothing. */
    public void destroy() {
        delegate = null;
    }

    public void addMarker(String str, Marker2 marker) {
        if (delegate != null) {
            delegate.addMarker(str, marker);
        }
    }

    public void addMarkerById(String str, String str2) {
        if (delegate != null) {
            delegate.addMarkerById(str, str2);
        }
    }

    public void addMarkerList(String str, List<Marker2> list) {
        if (delegate != null) {
            delegate.addMarkerList(str, list);
        }
    }

    public void clear(String str) {
        if (delegate != null) {
            delegate.clear(str);
        }
    }

    public boolean containMarker(String str, Marker2 marker) {
        return delegate == null ? false : delegate.containMarker(str, marker);
    }

    public boolean containMarkerById(String str, String str2) {
        return delegate == null ? false : delegate.containMarkerById(str, str2);
    }

    public Marker2 findMarkerById(String str, String str2) {
        return delegate == null ? null : delegate.findMarkerById(str, str2);
    }

    public List<String> getMarkerIdList(String str) {
        return delegate == null ? null : delegate.getMarkerIdList(str);
    }

    public List<Marker2> getMarkerList(String str) {
        return delegate == null ? null : delegate.getMarkerList(str);
    }

    public void remove(String str) {
        if (delegate != null) {
            delegate.remove(str);
        }
    }

    public boolean removeMarker(String str, Marker2 marker) {
        return delegate == null ? false : delegate.removeMarker(str, marker);
    }

    public boolean removeMarkerById(String str, String str2) {
        return delegate == null ? false : delegate.removeMarkerById(str, str2);
    }

    public void setMarkerGroupOnTapMapBubblesHidden(String str, boolean z) {
        if (delegate != null) {
            delegate.setMarkerGroupOnTapMapBubblesHidden(str, z);
        }
    }

    public void setMarkerGroupOnTapMapInfoWindowHidden(String str, boolean z) {
        if (delegate != null) {
            delegate.setMarkerGroupOnTapMapInfoWindowHidden(str, z);
        }
    }

    public boolean setMarkerOnTapMapBubblesHidden(String str, Marker2 marker, boolean isNavigating) {
        return delegate == null ? false : delegate.setMarkerOnTapMapBubblesHidden(str, marker, isNavigating);
    }

    public boolean setOnTapMapBubblesHiddenById(String str, String str2, boolean isNavigating) {
        return delegate == null ? false : delegate.setOnTapMapBubblesHiddenById(str, str2, isNavigating);
    }

    public boolean updateMarkerOptionById(String str, String str2, MarkerOptions2 markerOptions2) {
        return delegate == null ? false : delegate.updateMarkerOptionById(str, str2, markerOptions2);
    }
}
