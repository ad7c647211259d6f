/*
 * Exposes map markers to accessibility services as virtual views keyed by marker id. A marker is
 * added when the delegate reports touchable content and removed when its info window is shown; the
 * constructor registers this helper with the delegate so those callbacks arrive. The lookup
 * methods convert between screen points, integer virtual-view ids parsed from the string marker
 * ids, and screen rectangles. Those rectangles come from each marker's info-window bounds through
 * the map projection. Access to the static map is synchronized on the helper instance.
 */
package app.map.control2;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.didi.map.outer.map.MapAccessManager;

import app.map.control.InfoWindowMarkerDelegate;
import app.map.gl.marker.ElementScreenBounds;
import app.map.overlay3.Marker2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarkerAccessHelper implements InfoWindowMarkerDelegate.MarkerEventListener, MapAccessManager {

    /**
     * Static, so every helper instance reads and writes the same entries. Keys are marker ids and
     * must be decimal integer strings, because the virtual-view methods parse them with
     * Integer.parseInt.
     */
    public static final Map<String, Marker2> markers = new HashMap<>();

    public InfoWindowMarkerDelegate mapController;

    public MarkerAccessHelper(InfoWindowMarkerDelegate markerDelegate) {
        mapController = markerDelegate;
        // Registers this object with the delegate, so onInfoWindowShown and onSetTouchableContent
        // are delivered here.
        mapController.listenForOverlayChanges(this);
    }

    @Override
    public void onInfoWindowShown(Marker2 mark) {
        if (mark != null) {
            // Showing an info window takes the marker out of the accessible set.
            removeMarker3(mark);
        }
    }

    public synchronized void addMarker3(Marker2 marker) {
        // containsValue scans every entry, so a marker already stored under any key is skipped. A
        // different marker with the same id replaces the earlier one, and a marker with empty
        // touchable content is never added.
        if (markers.containsValue(marker)) return;
        if (TextUtils.isEmpty(marker.getTouchableContent())) return;
        markers.put(marker.getMarkerId(), marker);
    }

    public synchronized void removeMarker3(Marker2 marker) {
        Iterator<Map.Entry<String, Marker2>> iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            // Removes every entry that holds this marker, going through the iterator so removal
            // during the loop does not throw ConcurrentModificationException. The marker must be
            // non-null, which the callers here check.
            if (marker.equals(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized int getVirtualViewAt(float x, float y) {
        for (Map.Entry<String, Marker2> entry : markers.entrySet()) {
            Marker2 marker = entry.getValue();
            Rect bounds = getMarkerBounds(marker);
            // Coordinates are truncated, so 10.9 becomes 10. The first entry whose rectangle
            // contains the point wins, and HashMap order is unspecified, so overlapping markers
            // may resolve to either.
            if (bounds != null && bounds.contains((int) x, (int) y)) {
                return Integer.parseInt(entry.getKey());
            }
        }

        // no virtual view at this point
        return Integer.MIN_VALUE;
    }

    @Override
    public synchronized void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        for (Map.Entry<String, Marker2> entry : markers.entrySet()) {
            Marker2 marker = entry.getValue();
            // Adds the marker's own id after parsing, which equals its key because addMarker3
            // stores markers under getMarkerId().
            if (marker != null) {
                virtualViewIds.add(Integer.parseInt(marker.getMarkerId()));
            }
        }
    }

    @Override
    public synchronized void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
        int eventType = event.getEventType();
        // Only hover-enter events get a description: the touchable content when the info window is
        // shown and the content is non-empty, otherwise an empty string.
        if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            Marker2 marker = markers.get(String.valueOf(virtualViewId));
            if (marker != null) {
                event.setContentDescription(marker.isInfoWindowShown() && !TextUtils.isEmpty(marker.getTouchableContent()) ? marker.getTouchableContent() : "");
            }
        }
    }

    @Override
    public synchronized void onPopulateNodeForVirtualView(int virtualViewId, a.i.p.p0.d_2 node) {
        Marker2 marker = markers.get(String.valueOf(virtualViewId));
        String description = marker != null ? marker.getTouchableContent() : "";
        // An unknown id gives a null marker, an empty description and null bounds; the node is
        // still filled in, without throwing.
        Rect bounds = getMarkerBounds(marker);

        node.b((CharSequence) description);
        // node.b receives the description and node.c the bounds, falling back to a 1x1 rectangle
        // at the origin when the bounds are null or empty.
        node.c((bounds == null || bounds.isEmpty()) ? new Rect(0, 0, 1, 1) : bounds);
    }

    @Override
    public void onSetTouchableContent(Marker2 marker) {
        if (marker != null) {
            addMarker3(marker);
        }
    }

    private Rect getMarkerBounds(Marker2 marker) {
        // Any missing link from marker through controller, view and map to the projection returns
        // null instead of throwing.
        if (marker == null || mapController == null ||
                mapController.getMarkerMapView() == null ||
                mapController.getMarkerMapView().getMap() == null ||
                mapController.getMarkerMapView().getMap().getProjection() == null) {
            return null;
        }

        // Bounds come from the info window registered under this marker id. Without one the marker
        // has no rectangle, so getVirtualViewAt can never hit it.
        ElementScreenBounds elementBounds = mapController.getInfoWindow(marker.getMarkerId());

        if (elementBounds != null) {
            return elementBounds.getScreenRect(mapController.getMarkerMapView().getMap().getProjection());
        }

        return null;
    }
}
