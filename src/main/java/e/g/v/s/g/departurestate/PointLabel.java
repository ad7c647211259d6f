package e.g.v.s.g.departurestate;

import com.didi.common.map.model.LatLng;

/**
 * Pairs a map point with a label string, both stored as given.
 */
public class PointLabel {
    public LatLng point;
    public String label;

    public PointLabel(final LatLng point, final String label) {
        this.point = point;
        this.label = label;
    }
}
