/*
 * Keeps, for one map, the track lines seen so far and one mover per line id, and turns each update
 * into marker moves. update() holds the instance lock for the whole update. For each line with
 * points, it either records the line and starts a new MarkerMover from the marker's current
 * position, or replaces the stored entry that matches it. It then hands the points to the mover
 * found by the line's id. In skip mode only the last point is sent, as a jump; otherwise every
 * point becomes a timed step queued on the mover.
 */
package map.marker.cache;

import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.Marker2;
import map.marker.track.TrackLine;
import map.marker.track.TrackPoint;
import map.marker.track.TrackPoints;
import map.marker.track.TrackSet;
import map.marker.track.TrackUpdate;
import map.marker.track.UpdateMode;
import map.marker.move.DepartureManager;
import map.marker.move.MarkerMover;
import map.marker.move.MoveInfo;
import map.marker.move.MoveTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrackCache implements TrackCacheApi {

    /**
     * Shared by update() and clear(): the recorded lines plus the movers keyed by raw line id.
     */
    public CacheState cache = new CacheState();

    public NaviMap mapContext;

    /**
     * The object's hash code plus "_". It is put in front of a line id only for the mover's
     * MoveInfo id, not for the map key.
     */
    public String keyPrefix;

    public TrackCache(NaviMap mapContext) {
        this.mapContext = mapContext;
        //获取对象hashcode
        this.keyPrefix = this.hashCode() + "_";
    }

    private String prefixKey(String key) {
        return keyPrefix + key;
    }

    /**
     * 更新轨迹
     */
    @Override
    public void update(Marker2 marker, TrackUpdate update) {

        // Serializes whole updates on this instance, so the contains, indexOf and set calls below
        // see a consistent list.
        synchronized (this) {

            if (marker == null || update == null) {
                return;
            }

            //更新的轨迹集
            final ArrayList<TrackLine> trackLines = update.getTrackLines();
            // A null or empty line list ends the update with no effect.
            if (trackLines == null || trackLines.size() <= 0) {
                return;
            }

            for (TrackLine line : trackLines) {
                if (null == line) {
                    continue;
                }

                final ArrayList<TrackPoint> points = line.getPoints();
                if (points == null || points.isEmpty()) {
                    continue;
                }

                // Copies the points into a fresh TrackPoints, which dispatchPoints reads by size
                // and index.
                TrackPoints trackPoints = new TrackPoints();
                trackPoints.addAll(points);

                //轨迹线的id
                String key = line.getId();

                // Whether a line is new is decided by the list's equality check on the line
                // object, not by the id string used as the map key.
                boolean newTrack = !cache.lines.contains(line);
                boolean rotatable = update.isRotatable();
                // Total time for the whole line; dispatchPoints splits it evenly across the
                // points.
                long duration = update.getDuration();

                if (newTrack) {
                    // The mover starts from where the marker is now. Without a marker position,
                    // the line is not recorded and its points are not dispatched, so a later
                    // update for it is taken as a new line again.
                    TrackPoint tp = null;
                    if (null != marker.getPosition()) {
                        // The start point takes the marker's current position and angle and the
                        // update's timestamp.
                        tp = new TrackPoint(marker.getPosition().latitude, marker.getPosition().longitude, marker.getRotateAngle(), update.getTimestamp());
                    }
                    if (null == tp) {
                        continue;
                    }
                    cache.lines.add(line);

                    float rotateAngle = marker.getRotateAngle();
                    // Starting action with duration 0, passed to the mover as its current track.
                    DepartureManager track = new DepartureManager(tp, rotatable, rotateAngle, 0);

                    // Creates and starts the mover and stores it under the unprefixed id, so
                    // dispatchPoints below can find it in this same pass.
                    addTrack(key, marker, tp, rotatable, track);

                } else {
                    // contains() just returned true under the same lock, so the index is valid;
                    // the stored entry is swapped for the incoming line object.
                    int oldlinePosition = cache.lines.indexOf(line);

                    cache.lines.set(oldlinePosition, line);
                }

                // Runs for new and existing lines alike; a new line's mover was started just
                // above, so its handler already exists.
                dispatchPoints(line, duration, rotatable, UpdateMode.SKIP.equals(update.getMode()), trackPoints);
            }
        }

    }

    /**
     * 发送轨迹点更新消息
     */
    private void dispatchPoints(TrackLine key, long duration, boolean rotatable, boolean skip, TrackPoints points) {
        if (points == null || points.isEmpty()) {
            return;
        }

        // Skip mode jumps to the last point instead of queueing every point.
        if (skip) {
            TrackPoint tp = points.get(points.size() - 1);
            String lineId = key.getId();
            MoveTarget moveTarget = cache.tracksByKey.get(lineId);
            // The int cast comes before integer division: 3000 ms over 4 points gives 750 ms per
            // point.
            int pointDuration = ((int) duration) / points.size();
            float rotation = tp.getAngle();
            DepartureManager newTrack = new DepartureManager(tp, rotatable, rotation, pointDuration);
            // No mover is registered under this id, for example when the ids of equal lines
            // differ; then the point is dropped.
            if (moveTarget != null) {
                // Passing false means the marker is placed at once, without the fade-in.
                moveTarget.updateTrack(newTrack, false);
            }
            return;
        }

        // Normal mode builds one step per point, each with the same share of the duration, kept in
        // point order.
        List<DepartureManager> actions = new ArrayList<>();
        for (TrackPoint tp : points) {
            int pointDuration = ((int) duration) / points.size();
            float rotation = tp.getAngle();
            DepartureManager action = new DepartureManager(tp, rotatable, rotation, pointDuration);
            actions.add(action);
        }

        String lineId = key.getId();
        MoveTarget moveTarget = cache.tracksByKey.get(lineId);

        if (moveTarget != null) {
            moveTarget.addTracks(actions);
        }
    }

    /**
     * Builds a mover for the marker and starts it from tp, then registers it under the unprefixed
     * key.
     */
    private void addTrack(String key, Marker2 marker, TrackPoint tp, boolean rotatable, DepartureManager genesis) {
        double latitude = tp.getLatitude();
        double longitude = tp.getLongitude();
        float rotation = tp.getAngle();

        MoveTarget moveTarget = new MarkerMover(mapContext, marker);

        MoveInfo info = new MoveInfo();

        String prefixedKey = prefixKey(key);
        info.id = prefixedKey;
        info.position = new LatLng(latitude, longitude);
        // A non-rotatable track starts at angle 0, whatever the point's angle.
        info.rotation = rotatable ? rotation : 0;
        // This creates the mover's handler thread; before this call the mover drops any steps it
        // is given.
        moveTarget.start(info, genesis);

        //key没加前缀，后面操作marker通过key获取
        cache.tracksByKey.put(key, moveTarget);
    }

    /**
     * 清空缓存
     */
    private void clearCache() {

        // Nothing to do when both collections are already empty.
        if (cache == null || cache.isEmpty()) {
            return;
        }

        cache.lines.clear();
        // Removing through the iterator lets entries go while the map is being walked.
        final Iterator<String> i = cache.tracksByKey.keySet().iterator();

        while (i.hasNext()) {
            final String key = i.next();
            // destroy() only posts a stop message; the mover's thread shuts itself down later.
            cache.tracksByKey.get(key).destroy();
            i.remove();
        }

    }

    /**
     * clear所有缓存
     */
    @Override
    public void clear() {
        clearCache();
    }

    /**
     * Inner class, so each instance belongs to one TrackCache.
     */
    public class CacheState {

        public TrackSet lines = new TrackSet();

        public Map<String, MoveTarget> tracksByKey = new HashMap<>();

        /**
         * True only when both the line list and the mover map are empty.
         */
        public boolean isEmpty() {
            return lines.isEmpty() && tracksByKey.isEmpty();
        }

    }
}
