package map.marker.track;

import java.util.ArrayList;

/**
 * The points of one track line, oldest first.
 */
public class TrackPoints extends ArrayList<TrackPoint> {
}
