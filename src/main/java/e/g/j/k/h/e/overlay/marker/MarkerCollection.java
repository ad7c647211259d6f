/*
 * Keeps marker handles in a list and supplies id lists to OverlayPresenter: the handle ids, no
 * extra ids, and a fixed departure id that the presenter strips out.
 */
package e.g.j.k.h.e.overlay.marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerCollection {
    public ArrayList<MarkerHandle> markers = new ArrayList<>();

    public List<String> getExtraIds() {
        return null;
    }

    public List<String> getDepartureIds() {
        return Collections.singletonList("DEPARTURE_ID");
    }

    public void clearMarkers() {
        markers.clear();
    }

    public void addMarker(MarkerHandle v) {
        // Null handles are skipped, so getIds can call getId on each entry.
        if (v != null) {
            markers.add(v);
        }
    }

    public List<String> getIds() {
        List<String> result = new ArrayList<>();
        for (MarkerHandle h : markers) {
            result.add(h.getId());
        }
        return result;
    }
}
