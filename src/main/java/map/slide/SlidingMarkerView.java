package map.slide;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;

import java.util.List;

/**
 * SlidingMarkerController posts each call to its handler, so calls take effect later, in order,
 * and are dropped before init or after stop.
 */
public interface SlidingMarkerView {

    // Init with params and start node
    void init(SlidingMarkerParams params, SlidingNode startNode);

    // Move to node directly
    void moveToNode(SlidingNode node, boolean visible);

    // Add move nodes
    void addNodes(List<SlidingNode> nodes);

    // Stop moving and recycle the marker
    void stop(boolean random);

    // Continue to move with resume animation
    void resume(boolean random, boolean visible);

    // Hide current marker
    void hide(boolean random, boolean visible);

    // Show info window
    void showInfoWindow(BitmapDescriptor2 bd);

    // Get current car marker
    CarMarker get();
}
