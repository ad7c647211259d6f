/*
 * Route record with names, times, total length and three lists: route points, traffic segments and
 * pass points.
 */
package navigation.model;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteDetail {
    public String startName;
    public String endName;
    public long startTime;
    public long endTime;
    public long totalTime;
    public long totalLength;
    public List<LatLng> points;
    public List<TrafficSegment> segments;
    public List<LatLng> passPoints;

    /**
     * Lists start empty rather than null, so callers can add to them at once.
     */
    public RouteDetail() {
        this.points = new ArrayList<LatLng>();
        this.segments = new ArrayList<TrafficSegment>();
        this.passPoints = new ArrayList<LatLng>();
    }

    /**
     * One named road span of a given type, bounded by a start and an end offset.
     */
    public static class TrafficSegment {
        public String roadName;
        public String roadType;
        public long startOffset;
        public long endOffset;
    }
}
