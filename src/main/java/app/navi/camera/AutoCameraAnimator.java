/*
 * Queues camera descriptors for an automatic map camera and hands them to a CameraAnimator through
 * the CameraStateSource it is built with. insertPoints chains new descriptors after any queued
 * ones, prunes points whose index goes backwards, sets each point's heading and spreads the
 * requested duration over the points by travelled distance, then wakes the animator. setTarget
 * instead queues a single point and sets running, so the next read jumps straight to it. The
 * points list and running flag are read and written only while holding lock, and the animator
 * consumes points through targetSource.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import map.gesture.AngleMath;
import map.gesture.GeoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动镜头动画
 */
public class AutoCameraAnimator {
    /**
     * One leg of the camera path from startDescriptor to targetDescriptor; distance is the leg's
     * length from GeoUtils.haversineDistance and decides its share of the duration.
     */
    public class AnimatePoint {
        public double distance;
        public MapAutoCameraDescriptor startDescriptor;
        public MapAutoCameraDescriptor targetDescriptor;

        public AnimatePoint() {
        }
    }

    public CameraAnimator animator;
    public boolean running;
    /**
     * Zero-length array used as the monitor guarding points and running.
     */
    public byte[] lock = new byte[0];
    public OnMapAutoCameraExecutor executor;
    /**
     * Legs in play order; insertPoints replaces this list with a new one rather than editing it,
     * so the field is reassigned under lock.
     */
    public List<AnimatePoint> points = new ArrayList();
    /**
     * Read side handed to the animator; each getter takes lock, and getCurrentCamera and
     * getTargetCamera remove points from the queue as they return them.
     */
    public CameraStateSource targetSource = new CameraStateSource() {
        @Override
        public boolean isFollowing() {
            synchronized (lock) {
                return running;
            }
        }

        @Override
        public boolean isOverview() {
            synchronized (lock) {
                return points.size() != 0;
            }
        }

        @Override
        public MapAutoCameraDescriptor getCurrentCamera() {
            DebugLog.log("getNextAnimateTarget start");
            synchronized (lock) {
                // When running is set by setTarget, the queue is skipped and its last point
                // returned via getTargetCamera; otherwise the first point is removed, so each call
                // advances the queue by one leg. A removed point with no target or centre yields
                // null.
                if (points.size() == 0) {
                    return null;
                }
                if (running) {
                    return getTargetCamera();
                }
                AnimatePoint p = points.remove(0);
                if (p == null || p.targetDescriptor == null || p.targetDescriptor.center == null) {
                    return null;
                }
                return p.targetDescriptor;
            }
        }

        @Override
        public MapAutoCameraDescriptor getTargetCamera() {
            DebugLog.log("getLastAnimateTarget start");
            synchronized (lock) {
                if (points.size() == 0) {
                    return null;
                }
                // Takes the last point and drops all earlier ones, so intermediate legs are
                // discarded. running is cleared only when that point has a usable target, so an
                // unusable last point leaves running set with an empty queue.
                AnimatePoint animatePoint = points.remove(points.size() - 1);
                points.clear();
                if (animatePoint == null || animatePoint.targetDescriptor == null || animatePoint.targetDescriptor.center == null) {
                    return null;
                }
                running = false;
                return animatePoint.targetDescriptor;
            }
        }
    };


    public AutoCameraAnimator(OnMapAutoCameraExecutor executor, CameraListener listener) {
        this.executor = executor;
        // The animator receives targetSource, so it reads frames from this object's queue.
        animator = new CameraAnimator(executor, targetSource, listener);
    }

    /**
     * 从末尾向前剔除无效点；index 出现不递增时，只保留 index 不减的点
     */
    private boolean prunePoints(List<AnimatePoint> points) {
        // A null or empty list fails, and a single point is accepted without checking its fields.
        if (points == null || points.size() < 1) {
            return false;
        }
        if (points != null && points.size() == 1) {
            return true;
        }
        // The scan runs backwards from the last point, which must be usable. Its own index equals
        // bestIndex, so whenever that index is 0 or more isOK becomes true on the first step and
        // bestIndex is not changed again.
        AnimatePoint lastPoint = points.get(points.size() - 1);
        if (lastPoint == null || lastPoint.targetDescriptor == null || lastPoint.targetDescriptor.center == null) {
            return false;
        }
        int bestIndex = lastPoint.targetDescriptor.index;
        int size = points.size() - 1;
        boolean isOK = false;
        boolean finish = false;
        // Unusable points are dropped; the first point met with a negative index sets finish, and
        // every point before it is removed while that point stays. Example: indices [2, -1, 3, 4]
        // become [-1, 3, 4], and [2, 5, -1] becomes [-1].
        while (size >= 0) {
            if (finish) {
                points.remove(size);
            } else {
                AnimatePoint prunePoint = points.get(size);
                if (prunePoint == null || prunePoint.targetDescriptor == null || prunePoint.targetDescriptor.center == null) {
                    points.remove(size);
                } else {
                    if (!(bestIndex < 0 || isOK)) {
                        if (prunePoint.targetDescriptor.index >= bestIndex) {
                            isOK = true;
                        }
                        if (!isOK) {
                            bestIndex = prunePoint.targetDescriptor.index;
                        }
                    }
                    if (prunePoint.targetDescriptor.index < 0) {
                        finish = true;
                    }
                }
            }
            size--;
        }
        // Forward pass keeps a point only if its index is not below the last kept one. Example:
        // [3, 5, 4, 6] becomes [3, 5, 6]. When the last index is negative, isOK stays false and
        // the list has already shrunk to that point.
        if (isOK) {
            List<AnimatePoint> sortWayPoints = new ArrayList();
            AnimatePoint sortPoint = null;
            for (int i = 0; i < points.size(); i++) {
                AnimatePoint p = points.get(i);
                if (sortPoint == null || sortPoint.targetDescriptor.index <= p.targetDescriptor.index) {
                    sortWayPoints.add(p);
                    sortPoint = p;
                }
            }
            points.clear();
            for (int i = 0; i < sortWayPoints.size(); i++) {
                points.add(sortWayPoints.get(i));
            }
        }
        // false makes insertPoints abort and keep its old queue.
        return points.size() > 0;
    }

    /**
     * 按距离分配各点的结束时间，最后的原地旋转另计时长
     */
    private boolean assignTimes(List<AnimatePoint> points, long duration) {
        // An empty list or zero duration fails; the last point must be usable because its original
        // rotateAngle is the heading the camera has to finish on.
        if (points.size() == 0 || duration == 0) {
            return false;
        }
        AnimatePoint startPos;
        float startBearing;
        int i;
        AnimatePoint lastPos = points.get(points.size() - 1);
        if (lastPos == null || lastPos.targetDescriptor == null || lastPos.targetDescriptor.center == null) {
            return false;
        }
        float targetBearing = lastPos.targetDescriptor.rotateAngle;
        MapAutoCameraDescriptor lastStartDescrip = null;
        // Before any leg has been measured, the executor's context descriptor stands in as the
        // start of the first leg.
        if (this.executor != null) {
            lastStartDescrip = this.executor.getContextParam();
        }
        float lastBearing = 0.0f;
        boolean lastBearingHolded = false;
        float totalDistance = 0.0f;
        for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
            AnimatePoint p = points.get(pointIndex);
            if (p != null) {
                // A leg with no usable start or target gets distance 0 and does not advance
                // lastStartDescrip, so the next leg still starts from the last usable target.
                if (p.startDescriptor == null || p.startDescriptor.center == null) {
                    p.startDescriptor = lastStartDescrip;
                    if (p.startDescriptor == null || p.startDescriptor.center == null) {
                        DebugLog.log("distance 1 i:" + pointIndex + " targetPos.distance:" + 0 + " totalDistance:" + totalDistance);
                        p.distance = 0.0d;
                        continue;
                    }
                }
                if (p.targetDescriptor == null || p.targetDescriptor.center == null) {
                    DebugLog.log("distance 2 i:" + pointIndex + " targetPos.distance:" + 0 + " totalDistance:" + totalDistance);
                    p.distance = 0.0d;
                    continue;
                }
                // A leg that does not move keeps its rotateAngle and adds nothing to
                // totalDistance.
                if (p.targetDescriptor.center.equals(p.startDescriptor.center)) {
                    p.distance = 0.0d;
                    DebugLog.log("distance 3 i:" + pointIndex + " targetPos.distance:" + 0 + " totalDistance:" + totalDistance);
                } else {
                    // Distances are recomputed here, overwriting what insertPoints stored. A leg
                    // under 10 reuses the previous leg's heading, or, as a first leg starting from
                    // the context descriptor, keeps that start's heading; other legs face from
                    // start to target via bearingBetween. Target descriptors are the caller's
                    // objects, so their rotateAngle is changed in place.
                    p.distance = GeoUtils.haversineDistance(p.startDescriptor.center.latitude, p.startDescriptor.center.longitude, p.targetDescriptor.center.latitude, p.targetDescriptor.center.longitude);
                    if (p.distance < 10.0d) {
                        if (lastBearingHolded) {
                            p.targetDescriptor.rotateAngle = lastBearing;
                        } else if (p.startDescriptor.equals(lastStartDescrip)) {
                            startPos = p;
                            startBearing = startPos.startDescriptor.rotateAngle;
                            startPos.targetDescriptor.rotateAngle = startBearing;
                        } else {
                            startPos = p;
                            startBearing = bearingBetween(p.startDescriptor.center, p.targetDescriptor.center);
                            startPos.targetDescriptor.rotateAngle = startBearing;
                        }
                    } else {
                        startPos = p;
                        startBearing = bearingBetween(p.startDescriptor.center, p.targetDescriptor.center);
                        startPos.targetDescriptor.rotateAngle = startBearing;
                    }
                    totalDistance = (float) (((double) totalDistance) + p.distance);
                    DebugLog.log("distance  4 i:" + pointIndex + " targetPos.distance:" + p.distance + " totalDistance:" + totalDistance);
                }
                lastStartDescrip = p.targetDescriptor;
                lastBearing = lastStartDescrip.rotateAngle;
                lastBearingHolded = true;
            }
        }
        // If heading updates moved the final target off its requested heading, a zero-distance leg
        // is appended from the final target to a clone of it turned back to that heading.
        if (targetBearing != lastPos.targetDescriptor.rotateAngle) {
            startPos = new AnimatePoint();
            startPos.startDescriptor = lastPos.targetDescriptor;
            startPos.targetDescriptor = startPos.startDescriptor.clone();
            startPos.targetDescriptor.rotateAngle = targetBearing;
            startPos.distance = 0;
            points.add(startPos);
        }
        long currentDuration = 0;
        lastPos = points.get(points.size() - 1);
        // A final leg that only rotates costs 4 ms per degree of normalised turn, taken out of the
        // duration before distances share the rest. Example: a 90 degree turn costs 360 ms,
        // leaving 640 ms of a 1000 ms duration.
        if (lastPos != null && lastPos.distance == 0.0d && lastPos.startDescriptor != null && lastPos.targetDescriptor != null && lastPos.startDescriptor.rotateAngle != lastPos.targetDescriptor.rotateAngle) {
            currentDuration = (long) (Math.abs(AngleMath.normalize(lastPos.targetDescriptor.rotateAngle - lastPos.startDescriptor.rotateAngle)) * 4);
        }
        long remainDuration = duration - currentDuration;
        long last = System.currentTimeMillis();
        DebugLog.log("insert start last:" + last + " totalDistance:" + totalDistance + " remainDuration:" + remainDuration);
        AnimatePoint p2;
        // With no movement every endTime is the current time.
        if (totalDistance == 0.0f) {
            for (i = 0; i < points.size(); i++) {
                p2 = points.get(i);
                p2.targetDescriptor.endTime = last;
                DebugLog.log("insert 1 i=" + i + " p.to.endTime:" + p2.targetDescriptor.endTime);
                last = p2.targetDescriptor.endTime;
                DebugLog.log("insert i=" + i + " last:" + last);
            }
        } else {
            // endTimes accumulate from now in proportion to distance. Example: 1000 ms remaining
            // over legs of 30 and 70 gives now+300 and now+1000; a zero-distance leg ends when the
            // previous one ends.
            for (i = 0; i < points.size(); i++) {
                p2 = points.get(i);
                double delta = ((((double) remainDuration) * p2.distance) / ((double) totalDistance));
                MapAutoCameraDescriptor mapAutoCameraDescriptor = p2.targetDescriptor;
                mapAutoCameraDescriptor.endTime = ((long) delta) + last;
                DebugLog.log("insert 1 i=" + i + " p.to.endTime:" + p2.targetDescriptor.endTime + " delta:" + delta + " p.distance:" + p2.distance);
                last = p2.targetDescriptor.endTime;
                DebugLog.log("insert i=" + i + " last:" + last);
            }
        }
        // The turning time is added to the last leg's endTime, after all movement.
        if (currentDuration > 0) {
            lastPos.targetDescriptor.endTime += currentDuration;
            DebugLog.log("insert lastRotateDuration last:" + lastPos.targetDescriptor.endTime);
        }
        return true;
    }

    public float bearingBetween(LatLng startPos, LatLng endPos) {
        // Treats latitude and longitude differences as flat coordinates and returns degrees
        // clockwise from north: due north gives 0, east 90, south 180, west -90, so results run
        // from -90 up to but not including 270. A null point gives 0.
        if (startPos == null || endPos == null) {
            return 0.0f;
        }
        return (float) (90.0d - ((Math.atan2(endPos.latitude - startPos.latitude, endPos.longitude - startPos.longitude) / Math.PI) * 180.0d));
    }

    public void resumeAnimation() {
        // Wakes the animator so it reads the queue again.
        this.animator.wakeUp();
    }

    public void setTarget(MapAutoCameraDescriptor descriptor) {
        if (descriptor != null && descriptor.center != null) {
            DebugLog.log("animation set2Target target:" + descriptor.toString());
            synchronized (this.lock) {
                // endTime one millisecond before now puts the point in the past; start and target
                // are the same object, so the leg has no travel. running makes the next
                // getCurrentCamera take this last point and drop any queued ones.
                descriptor.endTime = System.currentTimeMillis() - 1;
                AnimatePoint p = new AnimatePoint();
                p.startDescriptor = descriptor;
                p.targetDescriptor = descriptor;
                this.points.add(p);
                this.running = true;
            }
            resumeAnimation();
        }
    }

    public void insertPoints(List<MapAutoCameraDescriptor> descriptors, long duration) {
        DebugLog.log("animation insertPoints 1 duration:" + duration);
        // A null or empty descriptor list or a zero duration is ignored.
        if (descriptors != null && descriptors.size() != 0 && duration != 0) {
            synchronized (this.lock) {
                AnimatePoint p;
                int i;
                MapAutoCameraDescriptor startDescriptor = null;
                List<AnimatePoint> insertPoints = new ArrayList();
                // Usable points still queued stay at the front, and the new descriptors continue
                // from the last of them, or from the executor's context descriptor when none is
                // queued.
                for (i = 0; i < this.points.size(); i++) {
                    p = this.points.get(i);
                    if (!(p == null || p.targetDescriptor == null || p.targetDescriptor.center == null)) {
                        insertPoints.add(p);
                        startDescriptor = p.targetDescriptor;
                    }
                }
                if (startDescriptor == null && this.executor != null) {
                    startDescriptor = this.executor.getContextParam();
                }
                for (i = 0; i < descriptors.size(); i++) {
                    MapAutoCameraDescriptor descriptor = descriptors.get(i);
                    if (!(descriptor == null || descriptor.center == null)) {
                        p = new AnimatePoint();
                        p.startDescriptor = startDescriptor;
                        p.targetDescriptor = descriptor;
                        // A leg without a usable start keeps distance 0 here; assignTimes
                        // recomputes distances anyway.
                        if (!(startDescriptor == null || startDescriptor.center == null)) {
                            p.distance = GeoUtils.haversineDistance(startDescriptor.center.latitude, startDescriptor.center.longitude, descriptor.center.latitude, descriptor.center.longitude);
                        }
                        insertPoints.add(p);
                        startDescriptor = p.targetDescriptor;
                    }
                }
                // On failure the method returns with the old list untouched and the animator not
                // woken; pruning and timing edit insertPoints in place.
                if (!prunePoints(insertPoints)) {
                    return;
                }
                if (!assignTimes(insertPoints, duration)) {
                    return;
                }
                // Clearing the old list is harmless because the kept point objects are also
                // referenced by insertPoints.
                this.points.clear();
                this.points = insertPoints;
                DebugLog.log("animation insertPoints 1 mpoints.size:" + this.points.size());
            }
            resumeAnimation();
        }
    }

    public void stopAnimation() {
        // Resets the animator and empties the queue, so unlike after pauseAnimation nothing is
        // left for resumeAnimation to play.
        this.animator.reset();
        synchronized (this.lock) {
            this.points.clear();
        }
    }

    public void pauseAnimation() {
        // Stops the animator but keeps queued points, so resumeAnimation can continue from them.
        this.animator.stopAnimating();
    }
}
