/*
 * Manages the marker groups of one map overlay view, keyed by group id, and sends each per-group
 * call to the matching MarkerGroupHolder. A group must first be registered through addMarkerGroup.
 * Calls that name an unknown id do nothing and return false or null. Every call that changes state
 * then asks the view to render, whether or not the group was found.
 */
package app.map.control;

import android.view.View;

import app.map.overlay3.MarkerOptions2;

import com.didi.map.alpha.maps.internal.IMarkerGroupDelegate;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MarkerGroupDelegate extends IMarkerGroupDelegate {
    /**
     * This counter is static and shared by the constructor and addMarkerGroup. It starts at 1, so
     * the first incrementAndGet gives 2. For example, the first delegate gets "MARKERGROUP_2" and
     * its first group gets "MARKERGROUP_2_3".
     */
    public static AtomicInteger idCounter = new AtomicInteger(1);
    public final String groupId;
    /**
     * Keyed by the id that MarkerGroup.getGroupId returns for each group created in
     * addMarkerGroup.
     */
    public Map<String,MarkerGroupHolder> groups;
    public com.didi.map.overlay.MapOverlayView map;

    public MarkerGroupDelegate(View view) {
        this.groupId = "MARKERGROUP_" + String.valueOf(idCounter.incrementAndGet());
        // The view is cast, so a View that is not a MapOverlayView throws ClassCastException here.
        this.map = (com.didi.map.overlay.MapOverlayView)view;
        this.groups = new HashMap<>();
    }

    /**
     * After this, every method that calls requestRender would dereference a null map, so the
     * delegate must not be used after release.
     */
    public void release(){
        if(map!=null){
            map = null;
        }
    }

    @Override
    public void addMarker(String str, app.map.overlay3.Marker2 marker) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.addMarker(marker);
        }
        // A render is requested even when no group matches, so it may redraw when nothing changed.
        this.map.requestRender();
    }

    @Override
    public void addMarkerById(String str, String str2) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.addMarkerById(str2);
        }
        this.map.requestRender();
    }

    @Override
    public app.map.overlay3.MarkerGroup addMarkerGroup(MarkerGroupControl markerGroupControl) {

        // Every group created here gets its own id derived from this delegate's groupId.
        app.map.overlay3.MarkerGroup mk = new app.map.overlay3.MarkerGroup(markerGroupControl,groupId + "_" + idCounter.incrementAndGet());
        // The holder shares this delegate's view, and it uses that view to look up markers by id
        // and to hide info windows.
        MarkerGroupHolder navigationMarkerGroup = new MarkerGroupHolder(mk, this.map);
        // put replaces any holder already stored under the same id.
        groups.put(mk.getGroupId(), navigationMarkerGroup);
        this.map.requestRender();
        return mk;
    }

    @Override
    public void addMarkerList(String str, List<app.map.overlay3.Marker2> list) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.addMarkers(list);
        }
        this.map.requestRender();
    }

    @Override
    public void clear(String str) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.clear();
        }
        this.map.requestRender();
    }

    /**
     * Read-only lookups like this one do not request a render.
     */
    @Override
    public boolean containMarker(String str, app.map.overlay3.Marker2 marker) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            return markerGroup.containsMarker(marker);
        }
        return false;
    }

    @Override
    public boolean containMarkerById(String str, String str2) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            return markerGroup.containsMarkerById(str2);
        }
        return false;
    }

    @Override
    public app.map.overlay3.Marker2 findMarkerById(String str, String str2) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            return markerGroup.findMarkerById(str2);
        }
        return null;
    }

    @Override
    public List<String> getMarkerIdList(String str) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            return markerGroup.getMarkerIds();
        }
        return null;
    }

    @Override
    public List<app.map.overlay3.Marker2> getMarkerList(String str) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            return markerGroup.getMarkers();
        }
        return null;
    }

    @Override
    public void remove(String str) {
        // Only the holder is dropped. Markers are taken off the map only in the holder's clear and
        // remove methods, and those are not called here.
        groups.remove(str);
        this.map.requestRender();
    }

    /**
     * Returns false when the group is unknown or the marker is not in it.
     */
    @Override
    public boolean removeMarker(String str, app.map.overlay3.Marker2 marker) {
        MarkerGroupHolder markerGroup = groups.get(str);
        boolean result = false;
        if(markerGroup!=null){
            result = markerGroup.removeMarker(marker);
        }
        this.map.requestRender();
        return result;
    }

    @Override
    public boolean removeMarkerById(String str, String str2) {
        MarkerGroupHolder markerGroup = groups.get(str);
        boolean result = false;
        if(markerGroup!=null){
            result = markerGroup.removeMarkerById(str2);
        }
        this.map.requestRender();
        return result;
    }

    /**
     * The flag reaches only markers in this group that have a label set, through setNavigating.
     */
    @Override
    public void setMarkerGroupOnTapMapBubblesHidden(String str, boolean z) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.setBubblesHidden(z);
        }
        this.map.requestRender();
    }

    /**
     * The holder passes this to the view, so it affects info windows across the whole view, not
     * just this group.
     */
    @Override
    public void setMarkerGroupOnTapMapInfoWindowHidden(String str, boolean z) {
        MarkerGroupHolder markerGroup = groups.get(str);
        if(markerGroup!=null){
            markerGroup.setInfoWindowHidden(z);
        }
        this.map.requestRender();
    }

    @Override
    public boolean setMarkerOnTapMapBubblesHidden(String str, app.map.overlay3.Marker2 marker, boolean isNavigating) {
        MarkerGroupHolder markerGroup = groups.get(str);
        boolean result = false;
        if(markerGroup!=null){
            result = markerGroup.setMarkerBubblesHidden(marker,isNavigating);
        }
        this.map.requestRender();
        return result;
    }

    @Override
    public boolean setOnTapMapBubblesHiddenById(String str, String str2, boolean isNavigating) {
        MarkerGroupHolder markerGroup = groups.get(str);
        boolean result = false;
        if(markerGroup!=null){
            result = markerGroup.setBubblesHiddenById(str2,isNavigating);
        }
        this.map.requestRender();
        return result;
    }

    @Override
    public boolean updateMarkerOptionById(String str, String str2, MarkerOptions2 markerOptions2) {
        MarkerGroupHolder markerGroup = groups.get(str);
        boolean result = false;
        if(markerGroup!=null){
            result = markerGroup.updateMarkerOption(str2,markerOptions2);
        }
        this.map.requestRender();
        return result;
    }
}
