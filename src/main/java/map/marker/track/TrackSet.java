package map.marker.track;

import java.util.ArrayList;

/**
 * The track lines of one update, or the lines a cache knows.
 */
public class TrackSet extends ArrayList<TrackLine> {
}
