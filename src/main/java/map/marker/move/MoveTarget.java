/*
 * Interface the cache drives one marker's movement through: start once, then queue steps, jump to
 * a point, or destroy.
 */
package map.marker.move;

import app.map.overlay3.Marker2;

import java.util.List;

public interface MoveTarget {

    /**
     * Must run first; until it does, the other calls have nothing to post to.
     */
    void start(MoveInfo info, DepartureManager track);

    void updateTrack(DepartureManager track, boolean immediate);

    void addTracks(List<DepartureManager> tracks);

    void destroy();

    Marker2 get();

}
