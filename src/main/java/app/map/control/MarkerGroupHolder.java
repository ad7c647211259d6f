/*
 * Holds the Marker2 list for one MarkerGroup together with the overlay view. Markers are found by
 * reference or by marker id with linear scans that skip null entries, and the first match wins.
 * Bubble state and options are changed on matched markers. Removal takes a marker out of the list
 * and off the map, and clear does both for every marker.
 */
package app.map.control;

import app.map.overlay3.MarkerOptions2;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MarkerGroupHolder {
    /**
     * A separate counter from the delegate's, so this holder's groupId is not derived from the
     * MarkerGroup's own id.
     */
    public static AtomicInteger idCounter = new AtomicInteger(1);
    public app.map.overlay3.MarkerGroup control;
    public List<app.map.overlay3.Marker2> markers;
    public com.didi.map.overlay.MapOverlayView map;
    public final String groupId;

    public MarkerGroupHolder(app.map.overlay3.MarkerGroup mko, com.didi.map.overlay.MapOverlayView view) {
        this.groupId = "MARKERGROUP_" + String.valueOf(idCounter.incrementAndGet());
        this.control = mko;
        this.map = view;
        this.markers = new ArrayList<>();
    }

    /**
     * Each non-null marker is taken off the map before the list is emptied; null entries are
     * dropped without a call.
     */
    public void clear() {
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker:markers){
                if(marker==null) continue;
                marker.removeFromMap();
            }
            markers.clear();
        }
    }

    /**
     * Null markers are ignored. Duplicates are kept, because the list does not check for them.
     */
    public void addMarker(app.map.overlay3.Marker2 marker) {
        if(markers!=null && marker!=null){
            markers.add(marker);
        }
    }

    /**
     * The view's downloadMapTile supplies the marker for the id. Nothing is added if the view is
     * null or the call returns null.
     */
    public void addMarkerById(String markerId) {
        if(map!=null) {
            app.map.overlay3.Marker2 marker2 = map.downloadMapTile(markerId);
            if(marker2!=null){
                addMarker(marker2);
            }
        }
    }

    /**
     * The whole list is appended as given, including any null entries; later scans skip those.
     */
    public void addMarkers(List<app.map.overlay3.Marker2> markers) {
        if(this.markers!=null && markers!=null){
            this.markers.addAll(markers);
        }
    }

    /**
     * Only markers with a label set are changed, and the flag goes to setNavigating.
     */
    public void setBubblesHidden(boolean isNavigating) {
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker2:markers){
                if(marker2==null) continue;
                if(marker2.isLabelSet()){
                    marker2.setNavigating(isNavigating);
                }
            }
        }
    }

    /**
     * Matches by reference. It returns true once the marker is found, even if it has no label and
     * so nothing changed. It returns false for null or for a marker not in the list.
     */
    public boolean setMarkerBubblesHidden(app.map.overlay3.Marker2 marker, boolean isNavigating) {
        if(marker==null) return false;
        boolean result = false;
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker2:markers){
                if(marker2==null) continue;
                if(marker2 == marker){
                    if(marker2.isLabelSet()){
                        marker2.setNavigating(isNavigating);
                    }
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A null or empty id returns false. Only the first marker with that id is changed.
     */
    public boolean setBubblesHiddenById(String markerId, boolean isNavigating) {
        if(StringUtils.isEmpty(markerId)) return false;
        boolean result = false;
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker:markers){
                if(marker==null) continue;
                if(marker.getMarkerId().equals(markerId)){
                    if(marker.isLabelSet()){
                        marker.setNavigating(isNavigating);
                    }
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the options of the first marker whose id matches. It returns false for an empty id,
     * null options or no match.
     */
    public boolean updateMarkerOption(String markerId, MarkerOptions2 markerOptions2) {
        if(StringUtils.isEmpty(markerId)) return false;
        if(markerOptions2 == null) return false;
        boolean result = false;
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker:markers){
                if(marker==null) continue;
                if(marker.getMarkerId().equals(markerId)){
                    marker.setMarkerOptions(markerOptions2);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list, so callers may change it freely. Null entries are skipped, so it can be
     * shorter than the marker list.
     */
    public List<String> getMarkerIds() {
        List<String> markerIds = null;
        if(markers==null) return markerIds;

        int size = markers.size();
        markerIds = new ArrayList(size);
        for(app.map.overlay3.Marker2 marker:markers){
            if(marker==null) continue;
            markerIds.add(marker.getMarkerId());
        }
        return markerIds;
    }

    public void setInfoWindowHidden(boolean isNavigating) {
        if(map!=null){
            map.setOnTapMapViewInfoWindowHidden(isNavigating);
        }
    }

    /**
     * contains compares with equals, while setMarkerBubblesHidden and removeMarker's scan compare
     * by reference.
     */
    public boolean containsMarker(app.map.overlay3.Marker2 marker) {
        if(marker==null) return false;
        boolean result = false;
        if(markers!=null){
            result = markers.contains(marker);
        }
        return result;
    }

    public boolean containsMarkerById(String markerId) {
        if(StringUtils.isEmpty(markerId)) return false;
        boolean result = false;
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker:markers){
                if(marker==null) continue;
                if(marker.getMarkerId().equals(markerId)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the index of the first matching id, then reads that index; it returns null for an
     * empty id or when no marker matches.
     */
    public app.map.overlay3.Marker2 findMarkerById(String markerId) {
        if(StringUtils.isEmpty(markerId)) return null;
        app.map.overlay3.Marker2 marker = null;
        if(markers!=null){
            int index = -1;
            int len = markers.size();
            for(int i=0;i<len;i++){
                if(markers.get(i)==null) continue;
                if(markers.get(i).getMarkerId().equals(markerId)){
                    index = i;
                    break;
                }
            }
            if(index!=-1){
                marker = markers.get(index);
            }
        }
        return marker;
    }

    /**
     * Returns the holder's own live list rather than a copy, so callers see later changes and
     * their changes affect this holder.
     */
    public List<app.map.overlay3.Marker2> getMarkers() {
        List<app.map.overlay3.Marker2> result = null;
        if(markers!=null){
            result = markers;
        }
        return result;
    }

    /**
     * A null marker returns true without any work. Leaving the loop straight after the list is
     * changed avoids a ConcurrentModificationException. The marker is removed from the list before
     * it is taken off the map.
     */
    public boolean removeMarker(app.map.overlay3.Marker2 marker) {
        if(marker==null) return true;
        boolean result = false;
        if(markers!=null){
            for(app.map.overlay3.Marker2 marker2:markers){
                if(marker2==null) continue;
                if(marker2 == marker){
                    result = true;
                    markers.remove(marker);
                    marker2.removeFromMap();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * An empty id returns true. The marker returned by remove(index) is the one then taken off the
     * map.
     */
    public boolean removeMarkerById(String markerId) {
        if(StringUtils.isEmpty(markerId)) return true;
        boolean result = false;
        if(markers!=null){
            int index = -1;
            int len = markers.size();
            for(int i=0;i<len;i++){
                if(markers.get(i)==null) continue;
                if(markers.get(i).getMarkerId().equals(markerId)){
                    index = i;
                    break;
                }
            }
            if(index!=-1){
                markers.remove(index).removeFromMap();
                result = true;
            }
        }
        return result;
    }
}
