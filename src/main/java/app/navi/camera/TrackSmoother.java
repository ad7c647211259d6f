/*
 * Moves a map marker smoothly through reported positions within a time budget. addPoints turns
 * positions into queued segments and posts a rebalance. The handler runs on the main looper: it
 * merges short segments, caps the queue and shares totalDuration out by distance. processNext then
 * takes one segment at a time and animates the marker to its end. Each finished or skipped step
 * posts message 2, which clears running and pulls the next segment, so only one animation runs at
 * once. The points monitor guards the queue and lock guards calls on the marker.
 */
package app.navi.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.map.outer.model.LatLng;

import map.gesture.GeoUtils;
import app.map.overlay3.Marker2;
import app.map.animation.AlphaAnimator;
import app.map.animation.BaseAnimator;
import app.map.animation.GroupAnimator;
import app.map.animation.TranslateAnimator;

import java.util.ArrayList;
import java.util.List;

public class TrackSmoother {
    public Marker2 mapController;

    public List<TrackPoint> points = new ArrayList<TrackPoint>();
    /**
     * Time budget shared among all queued segments at each rebalance; setDuration affects only
     * later rebalances.
     */
    public int totalDuration = 10000;
    public byte[] lock = new byte[0];
    /**
     * Set when processNext claims a step and cleared only by message 2, which keeps two animations
     * from overlapping.
     */
    public boolean running = false;
    /**
     * Segment most recently taken off the queue; addPoints chains from its end when the queue is
     * empty.
     */
    public TrackPoint lastPoint = null;
    public TrackHandler handler = new TrackHandler();
    /**
     * Set by clear so that the next dequeued segment snaps the marker to its end instead of
     * animating.
     */
    public boolean pendingReset = false;

    public class TrackPoint {
        public LatLng start;
        public LatLng end;
        public float startBearing;
        public float endBearing;
        public int duration;
        /**
         * Used both to decide which segments get merged and to share out time.
         */
        public float distance;
        public boolean selected;
    }

    /**
     * Bound to the main looper, so processing always starts on that thread whichever thread calls
     * addPoints. Message 1 processes a segment, 2 marks a step done and 3 rebalances.
     */
    public class TrackHandler extends Handler {

        public TrackHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // trigger animate
                    processNext();
                    break;
                // An empty queue leaves the smoother idle until addPoints posts again.
                case 2:
                    running = false;
                    synchronized (points) {
                        if (points.size() > 0) {
                            processNext();
                        }
                    }
                    break;
                case 3:
                    rebalanceDurations();
                    break;
                default:
                    break;
            }
        }
    }

    public TrackSmoother(Marker2 mapController) {
        this.mapController = mapController;
    }

    public void clear() {
        synchronized (points) {
            points.clear();
            pendingReset = true;
        }
    }

    public void setDuration(int ms) {
        totalDuration = ms;
    }

    private void animateTo(LatLng point, float angle, int duration) {
        // A null target, a missing marker or a duration of zero or less skips the animation: the
        // marker jumps if it can, and message 2 is still posted so the queue keeps draining.
        if (point == null || mapController == null || duration <= 0) {
            if (point != null && mapController != null) {
                synchronized (lock) {
                    mapController.setRotateAngle(angle);
                    mapController.setPosition(point);
                }
            }
            sendStep(2);
            return;
        }
        GroupAnimator animator = new GroupAnimator(true);
        // The bearing is set before the move, so the marker turns first and then slides.
        synchronized (lock) {
            mapController.setRotateAngle(angle);
        }
        animator.addChild(new TranslateAnimator(point));
        animator.addChild(new AlphaAnimator(1, 1));
        animator.setDuration(duration);
        mapController.setAnimation(animator);
        BaseAnimator.AnimationCallback acb = new BaseAnimator.AnimationCallback() {
            public boolean finished = false;

            @Override
            public void onFinish() {
                // Guards against a repeated onFinish, so each animation pins the marker to its end
                // and posts message 2 only once.
                if (finished) {
                    return;
                }
                finished = true;
                synchronized (lock) {
                    if (mapController != null) {
                        mapController.setAnimationListener(null);
                        mapController.setRotateAngle(angle);
                        mapController.setPosition(point);
                    }
                }
                sendStep(2);
            }

            @Override
            public void onAnimationStart() {

            }

        };
        mapController.setAnimationListener(acb);
        mapController.startAnimation();
    }

    private void sendStep(int step) {
        // Not posting a message that is already waiting means several addPoints calls before the
        // handler runs lead to a single rebalance.
        if (!handler.hasMessages(step)) {
            handler.sendEmptyMessage(step);
        }
    }

    private void processNext() {
        if (running) {
            return;
        }
        running = true;

        TrackPoint t;
        synchronized (points) {
            while (true) {// skip null entries
                // Posting message 2 here resets running; the handler then finds the queue empty
                // and stops.
                if (points.size() == 0) {
                    sendStep(2);
                    return;
                }
                t = points.remove(0);
                lastPoint = t;
                if (t != null) {
                    // After clear, the first new segment is applied instantly and the rest
                    // continue through message 2.
                    if (pendingReset) {
                        synchronized (lock) {
                            if (mapController != null) {
                                mapController.setRotateAngle(t.endBearing);
                                mapController.setPosition(t.end);
                            }
                        }
                        sendStep(2);
                        pendingReset = false;
                        return;
                    }
                    break;
                }
            }
        }

        animateTo(t.end, t.endBearing, t.duration);
    }

    public void addPoints(List<PointBearing> pbs) {
        if (pbs == null || pbs.size() == 0 || mapController == null) {
            return;
        }

        synchronized (points) {
            LatLng last;
            float lastAngle;
            // A new chain starts from the last queued segment, else from the last dequeued one,
            // else from the marker's current position and angle.
            if (points.size() > 0) {
                TrackPoint lastP = points.get(points.size() - 1);
                last = lastP.end;
                lastAngle = lastP.endBearing;
            } else if (lastPoint == null) {
                synchronized (lock) {
                    last = mapController.getPosition();
                    lastAngle = mapController.getRotateAngle();
                }
            } else {
                last = lastPoint.end;
                lastAngle = lastPoint.endBearing;
            }
            float angle = lastAngle;
            // Reports A (bearing 90) and B (bearing 100) after a queued end P give segments P→A
            // and A→B, each facing along its own line, plus a closing B→B that turns to 100.
            // Entries without a position are skipped; if all of them are, only a closing segment
            // at the old angle is added.
            for (int i = 0; i < pbs.size(); i++) {
                PointBearing pb = pbs.get(i);
                if (pb == null || pb.position == null) {
                    continue;
                }

                TrackPoint t = new TrackPoint();
                t.start = last;
                t.startBearing = lastAngle;
                t.end = pb.position;
                t.endBearing = GeoMath.bearingBetween(t.start, t.end);
                t.distance = (float) GeoUtils.haversineDistance(last.latitude, last.longitude,
                        pb.position.latitude, pb.position.longitude);

                angle = pb.bearing;
                points.add(t);

                last = t.end;
                lastAngle = t.endBearing;
            }
            // closing point that stays in place and turns to the last reported bearing
            TrackPoint t = new TrackPoint();
            t.start = last;
            t.startBearing = lastAngle;
            t.end = last;
            t.endBearing = angle;
            points.add(t);
        }
        sendStep(3);
    }

    private void rebalanceDurations() {
        synchronized (points) {
            // A single segment gets the whole budget; an empty queue still posts message 1, which
            // processNext answers with message 2.
            if (points.size() <= 1) {
                if (points.size() == 1) {
                    TrackPoint t = points.get(0);
                    t.selected = false;
                    t.duration = totalDuration;
                }
                if (!running) {
                    sendStep(1);// immediately start moving
                }
                return;
            }

            int maxPoints = 5;

            for (int i = 0; i < points.size(); i++) {
                points.get(i).selected = false;
                points.get(i).duration = 0;
            }

            removeShortSegments();

            // thin out the queue in stages until at most 10 segments remain
            if (points.size() > maxPoints) {
                // The cut-offs divide the longest segment by 5, then 3, then 2, so a longest
                // segment of 100 gives 20, about 33 and 50.
                reducePoints(maxPoints);
                maxPoints = 10;
                if (points.size() > maxPoints) {
                    reducePoints(3);
                    if (points.size() > maxPoints) {
                        reducePoints(2);
                        if (points.size() > maxPoints) {
                            mergeTail();
                        }
                    }
                }
            }

            int usedTime = 0;

            float totalDistance = 0;
            for (int i = 0; i < points.size(); i++) {
                TrackPoint t = points.get(i);
                float diff = GeoMath.normalizeAngleDiff(t.startBearing, t.endBearing);
                t.selected = points.size() <= 3 ? Math.abs((int) diff) > 10 :
                        points.size() <= 5 ? (Math.abs((int) diff) > 10 && (i == 0 || i == points.size() - 1)) :
                                Math.abs((int) diff) > 10 && (i == points.size() - 1);
                t.selected = false;
                if (t.selected) {
                    t.duration = Math.abs((int) diff) * 4;
                }
                usedTime += t.duration;
                totalDistance += t.distance;
            }

            int totalTime = totalDuration - usedTime;

            // share the remaining time in proportion to each segment's distance
            for (int i = 0; i < points.size(); i++) {
                TrackPoint t = points.get(i);
                // in case the totalDistance is zero
                if (totalDistance != 0) {
                    // With 10000 to share and segments of 30 and 10 (40 in total), the durations
                    // become 7500 and 2500. The closing segment has distance 0, so it gets no
                    // share, and animateTo applies its turn at once.
                    t.duration = (int) (t.duration + totalTime * t.distance / totalDistance);
                }
            }
        }

        if (!running) {
            sendStep(1);// immediately start moving
        }
    }

    private void removeShortSegments() {
        // Starts at the second-to-last segment, so the final one is never removed here, and
        // walking downward keeps unvisited indices stable. A segment shorter than 10 is kept when
        // its bearings differ by at most 10; otherwise it is merged.
        for (int i = points.size() - 2; i >= 0; i--) {
            TrackPoint t = points.get(i);
            if (t.distance < 10) {
                float diff = GeoMath.normalizeAngleDiff(t.startBearing, t.endBearing);
                if (Math.abs((int) diff) <= 10) {
                    continue;
                }

                TrackPoint t2;
                // The first segment is absorbed by the next one, which takes over its start; any
                // other is absorbed by the previous one, which extends to its end and gets a new
                // bearing and distance.
                if (i == 0) {
                    t2 = points.get(1);
                    t2.start = t.start;
                    t2.startBearing = t.startBearing;
                } else {
                    t2 = points.get(i - 1);
                    t2.end = t.end;
                    t2.endBearing = GeoMath.bearingBetween(t2.start, t2.end);
                }
                t2.distance = (float) GeoUtils.haversineDistance(t2.start.latitude, t2.start.longitude, t2.end.latitude, t2.end.longitude);

                points.remove(i);
            }
        }
    }

    private void mergeTail() {
        // Keeps the last 10 segments and stretches the oldest kept one back to the queue's first
        // start: with 14 segments, index 4 takes segment 0's start and indices 3 down to 0 are
        // removed.
        TrackPoint t2 = points.get(points.size() - 10);
        t2.start = points.get(0).start;
        t2.startBearing = points.get(0).startBearing;
        t2.distance = (float) GeoUtils.haversineDistance(t2.start.latitude,
                t2.start.longitude, t2.end.latitude, t2.end.longitude);
        for (int i = points.size() - 11; i >= 0; i--) {
            points.remove(i);
        }
    }

    private void reducePoints(int maxPoints) {
        float max = maxDistance();

        for (int i = points.size() - 1; i >= 0; i--) {
            TrackPoint t = points.get(i);
            // The closing segment has distance 0, so whenever the longest segment is above 0 it is
            // folded into the segment before it.
            if (t.distance < max / maxPoints) {
                TrackPoint t2;
                if (i == 0) {
                    t2 = points.get(1);
                    t2.start = t.start;
                    t2.startBearing = t.startBearing;
                } else {
                    t2 = points.get(i - 1);
                    t2.end = t.end;
                    t2.endBearing = GeoMath.bearingBetween(t2.start, t2.end);
                }
                t2.distance = (float) GeoUtils.haversineDistance(t2.start.latitude, t2.start.longitude,
                        t2.end.latitude, t2.end.longitude);

                points.remove(i);
            }
        }
    }

    private float maxDistance() {
        // Needs a non-empty queue; it is reached only when more than 5 segments are queued.
        float max = points.get(0).distance;
        for (int i = 0; i < points.size(); i++) {
            if (max < points.get(i).distance) {
                max = points.get(i).distance;
            }
        }
        return max;
    }
}
