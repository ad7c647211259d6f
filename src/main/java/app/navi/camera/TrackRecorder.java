/*
 * Feeds position fixes one at a time into a TrackSmoother bound to a marker. It clears the
 * smoother's buffered points when a fix lies more than 2000, by GeoUtils.haversineDistance, from
 * the previous fix.
 */
package app.navi.camera;

import map.gesture.GeoUtils;
import app.map.overlay3.Marker2;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrackRecorder {
    public LatLng lastPosition = null;
    public TrackSmoother buffer;

    public TrackRecorder(Marker2 marker) {
        this.buffer = new TrackSmoother(marker);
    }

    public synchronized void setDelay(int delay) {
        this.buffer.setDuration(delay);
    }

    public synchronized void addPoint(LatLng current, float bearing) {
        // Null fixes are ignored and leave lastPosition unchanged.
        if (current == null) {
            return;
        }
        List<PointBearing> input = new ArrayList<>();
        // Clearing before the new point is added keeps a large jump from being smoothed as motion
        // from the old position.
        if (this.lastPosition != null && ((float) GeoUtils.haversineDistance(this.lastPosition.latitude, this.lastPosition.longitude, current.latitude, current.longitude)) > 2000.0f) {
            this.buffer.clear();
        }
        PointBearing pb = new PointBearing();
        pb.position = current;
        pb.bearing = bearing;
        input.add(pb);
        this.buffer.addPoints(input);
        this.lastPosition = current;
    }
}
