/*
 * Acts as a handle on a marker group named by groupId, forwarding each call to the
 * MarkerGroupControl with the group id as first argument. Membership lives in the control, and the
 * handle keeps only the id and the control. With a null control, void methods do nothing, boolean
 * ones return false, and list or lookup methods return null, so callers must handle null rather
 * than an empty list.
 */
package app.map.overlay3;

import com.didi.map.alpha.maps.internal.MarkerGroupControl;

import java.util.List;

public class MarkerGroup {
    public String groupId = "";
    public MarkerGroupControl control;

    public MarkerGroup(MarkerGroupControl control, String groupId) {
        this.control = control;
        this.groupId = groupId;
    }

    public void clearMarkers() {
        if (this.control != null) {
            this.control.clear(this.groupId);
        }
    }

    /**
     * The marker object itself is handed over, while addMarkerById passes only its id.
     */
    public void addMarker(Marker2 marker) {
        if (this.control != null) {
            this.control.addMarker(this.groupId, marker);
        }
    }

    public void addMarkerById(String markerId) {
        if (this.control != null) {
            this.control.addMarkerById(this.groupId, markerId);
        }
    }

    public void addMarkerList(List<Marker2> markers) {
        if (this.control != null) {
            this.control.addMarkerList(this.groupId, markers);
        }

    }

    public void setBubblesHidden(boolean hidden) {
        if (this.control != null) {
            this.control.setMarkerGroupOnTapMapBubblesHidden(this.groupId, hidden);
        }

    }

    /**
     * Per-marker counterpart of setBubblesHidden; the result is what the control reports, or false
     * without a control.
     */
    public boolean setMarkerBubblesHidden(Marker2 marker, boolean hidden) {
        return this.control != null ? this.control.setMarkerOnTapMapBubblesHidden(this.groupId, marker, hidden) : false;
    }

    public boolean setBubblesHiddenById(String markerId, boolean hidden) {
        return this.control != null ? this.control.setOnTapMapBubblesHiddenById(this.groupId, markerId, hidden) : false;
    }

    /**
     * Only the control receives these options; no Marker2's cached MarkerOptions2 is changed here.
     */
    public boolean updateMarkerOptionById(String markerId, MarkerOptions2 options) {
        return this.control != null ? this.control.updateMarkerOptionById(this.groupId, markerId, options) : false;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setInfoWindowHidden(boolean hidden) {
        if (this.control != null) {
            this.control.setMarkerGroupOnTapMapInfoWindowHidden(this.groupId, hidden);
        }

    }

    public boolean containsMarker(Marker2 marker) {
        return this.control != null ? this.control.containMarker(this.groupId, marker) : false;
    }

    public boolean containsMarkerById(String markerId) {
        return this.control != null ? this.control.containMarkerById(this.groupId, markerId) : false;
    }

    public Marker2 findMarkerById(String markerId) {
        return this.control != null ? this.control.findMarkerById(this.groupId, markerId) : null;
    }

    /**
     * Returns null, not an empty list, when no control is attached.
     */
    public List<String> getMarkerIds() {
        return this.control != null ? this.control.getMarkerIdList(this.groupId) : null;
    }

    public boolean removeMarker(Marker2 marker) {
        return this.control != null ? this.control.removeMarker(this.groupId, marker) : false;
    }

    public List<Marker2> getMarkers() {
        return this.control != null ? this.control.getMarkerList(this.groupId) : null;
    }

    public boolean removeMarkerById(String markerId) {
        return this.control != null ? this.control.removeMarkerById(this.groupId, markerId) : false;
    }
}
