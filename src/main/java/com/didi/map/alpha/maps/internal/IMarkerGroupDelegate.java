package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;

/** The map side of the marker groups that a {@link MarkerGroupControl} hands its calls to, keyed by group id. */
public abstract class IMarkerGroupDelegate {
    public abstract void addMarker(String str, Marker2 marker);
    public abstract void addMarkerById(String str, String str2);
    public abstract MarkerGroup addMarkerGroup(MarkerGroupControl markerGroupControl);
    public abstract void addMarkerList(String str, List<Marker2> list);
    public abstract void clear(String str);
    public abstract boolean containMarker(String str, Marker2 marker);
    public abstract boolean containMarkerById(String str, String str2);
    public abstract Marker2 findMarkerById(String str, String str2);
    public abstract List<String> getMarkerIdList(String str);
    public abstract List<Marker2> getMarkerList(String str);
    public abstract void remove(String str);
    public abstract boolean removeMarker(String str, Marker2 marker);
    public abstract boolean removeMarkerById(String str, String str2);
    public abstract void setMarkerGroupOnTapMapBubblesHidden(String str, boolean z);
    public abstract void setMarkerGroupOnTapMapInfoWindowHidden(String str, boolean z);
    public abstract boolean setMarkerOnTapMapBubblesHidden(String str, Marker2 marker, boolean isNavigating);
    public abstract boolean setOnTapMapBubblesHiddenById(String str, String str2, boolean isNavigating);
    public abstract boolean updateMarkerOptionById(String str, String str2, MarkerOptions2 markerOptions2);
}
