/*
 * A process-wide set of markers kept in a static list. Both methods lock on the class. Adding
 * ignores null and markers already present, so each marker appears once.
 */
package app.map.control;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay3.Marker2;

/**
 * The markers added to the in-house map through its facade, until each is removed.
 */
public final class MarkerRegistry {
    private static final List<Marker2> OTHER_MARKERS = new ArrayList<>();

    private MarkerRegistry() {
    }

    public static synchronized void addOtherMarker(Marker2 marker) {
        if (marker != null && !OTHER_MARKERS.contains(marker)) {
            OTHER_MARKERS.add(marker);
        }
    }

    public static synchronized void removeOtherMarker(Marker2 marker) {
        // Removing a marker that is absent or null leaves the list unchanged.
        OTHER_MARKERS.remove(marker);
    }
}
