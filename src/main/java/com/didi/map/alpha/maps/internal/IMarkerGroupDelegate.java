/*
 * Contract for the map-side marker groups, written as an abstract class, so an implementation must
 * extend it and cannot extend another class. addMarkerGroup creates a group for the calling
 * control. Every other method names a group by id, and most come in pairs that take either a
 * Marker2 or a marker id.
 */
package com.didi.map.alpha.maps.internal;

import java.util.List;

import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;

/** The map side of the marker groups that a {@link MarkerGroupControl} hands its calls to, keyed by group id. */
public abstract class IMarkerGroupDelegate {
    public abstract void addMarker(String groupId, Marker2 marker);
    public abstract void addMarkerById(String groupId, String markerId);
    /**
     * The only method without a group id: the returned MarkerGroup is made for the control passed
     * in.
     */
    public abstract MarkerGroup addMarkerGroup(MarkerGroupControl markerGroupControl);
    public abstract void addMarkerList(String groupId, List<Marker2> list);
    public abstract void clear(String groupId);
    public abstract boolean containMarker(String groupId, Marker2 marker);
    public abstract boolean containMarkerById(String groupId, String markerId);
    public abstract Marker2 findMarkerById(String groupId, String markerId);
    public abstract List<String> getMarkerIdList(String groupId);
    public abstract List<Marker2> getMarkerList(String groupId);
    public abstract void remove(String groupId);
    public abstract boolean removeMarker(String groupId, Marker2 marker);
    public abstract boolean removeMarkerById(String groupId, String markerId);
    public abstract void setMarkerGroupOnTapMapBubblesHidden(String groupId, boolean hidden);
    public abstract void setMarkerGroupOnTapMapInfoWindowHidden(String groupId, boolean hidden);
    /**
     * Per-marker bubble hiding takes an isNavigating flag, while the group-wide setters take a
     * hidden flag.
     */
    public abstract boolean setMarkerOnTapMapBubblesHidden(String groupId, Marker2 marker, boolean isNavigating);
    public abstract boolean setOnTapMapBubblesHiddenById(String groupId, String markerId, boolean isNavigating);
    public abstract boolean updateMarkerOptionById(String groupId, String markerId, MarkerOptions2 markerOptions2);
}
