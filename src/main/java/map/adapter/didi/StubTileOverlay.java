/*
 * Implements DataOverlay with no tiles: the constructor drops its arguments, getId returns an
 * empty string, and remove and updateData discard their input.
 */
package map.adapter.didi;

import app.map.overlay.DataOverlay;
import app.marker.WeightedLatLng;

import java.util.List;

public class StubTileOverlay implements DataOverlay {
    public StubTileOverlay(String type, String tile) {
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public void remove() {

    }

    @Override
    public void updateData(List<WeightedLatLng> data) {

    }
}
