package map.marker.move;

import com.didi.map.outer.model.LatLng;

/**
 * Start data for a mover. The id also names its handler thread.
 */
public class MoveInfo {
    /**
     * Marker id
     */
    public String id;
    //marker position
    public LatLng position;
    //rotation angle
    public float rotation;
}
