/*
 * Wraps one CarMarker as a map component keyed by an id. applyData creates the marker on the map
 * with that id as its tag, updateData pushes only a changed position, icon or rotation, and
 * destroy removes the marker from the map. getStatus reports 2 while the marker exists and is
 * visible, otherwise 1.
 */
package e.g.j.k.h.e.overlay.marker;

import map.flow.component.MapComponent;
import app.sdk.core.map.MapController;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;

public class MarkerHandle implements MapComponent<MarkerOptions3> {
    public String id;
    public CarMarker marker;

    public MapController map;

    public MarkerHandle(MapController mapController, String id) {
        map = mapController;
        this.id = id;
    }

    @Override
    public boolean applyData(MarkerOptions3 markerOptions) {
        // Returns false without creating a marker when the map or the options are missing.
        if (map != null && markerOptions != null) {
            marker = map.addMarkerWithTag(id, markerOptions);
            return true;
        }
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
    }

    @Override
    public void updateData(MarkerOptions3 markerOptions) {
        // Requires an earlier applyData; only changed properties are pushed to the marker.
        MarkerOptions3 oldOptions = marker.getOptions();
        if (!oldOptions.getPosition().equals(markerOptions.getPosition())) {
            marker.setPosition(markerOptions.getPosition());
        }
        // Icons are compared by reference, so an equal but distinct descriptor still triggers
        // setIcon.
        if (oldOptions.getIcon() != markerOptions.getIcon()) {
            marker.setIcon(map.getContext(), markerOptions.getIcon());
        }
        // Rotation is compared after truncation to int: 10.2 and 10.8 both give 10, so nothing is
        // updated. A change to a nonzero rotation centres the anchor, and a change to 0 pins the
        // bottom centre.
        if ((int) oldOptions.getRotation() != (int) markerOptions.getRotation()) {
            marker.setRotation(markerOptions.getRotation());
            if ((int) markerOptions.getRotation() != 0) {
                marker.setAnchor(0.5f, 0.5f);
            } else {
                marker.setAnchor(0.5f, 1.0f);
            }
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public CarMarker getMarker() {
        return marker;
    }

    @Override
    public void destroy() {
        if (map != null && marker != null) {
            map.removeMarker(marker);
        }
    }

    @Override
    public int getStatus() {
        return marker != null && marker.isVisible() ? 2 : 1;
    }
}
