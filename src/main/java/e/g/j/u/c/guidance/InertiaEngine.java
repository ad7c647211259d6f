/*
 * Keeps a displayed vehicle position moving along a route polyline when GPS fixes repeat, stand
 * still, fail to match or stop arriving, and logs most decisions as trip records. Callers load the
 * route with setPoints or setPointsWithFlag and feed fixes through updatePosition. Each tick comes
 * through setFollowing, which compares the newest fix with the previous one and runs the route
 * matcher to pick a match type for processMatchResult. That method either passes the matched
 * position through, or advances the last queued position by speed times elapsed time in
 * simulateMove. Each reported position is appended to the bounded matchedQueue, which later speed
 * estimates and catch-up checks read. reportTrip sends the accumulated records as one analytics
 * event, at most once a minute unless forced.
 */
package e.g.j.u.c.guidance;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.common.map.model.LatLng;
import com.didi.map.core.point.GeoPoint;
import com.didichuxing.omega.sdk.Omega;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;
import com.map.sdk.nav.libc.log.DLog;
import app.navi.inertia.InertiaConfig;
import e.g.j.u.c.factory.LineFactory;
import core.sdk.nav.common.app.init.ContextHolder;
import core.sdk.nav.route.engine.matcher.RouteMatcher;
import core.sdk.nav.route.engine.util.GeoMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route-following engine behind the GuidanceLine interface; all state lives in public mutable
 * fields that the tick methods read and update in place.
 */
public class InertiaEngine implements GuidanceLine {
    /**
     * Match types chosen by setFollowing and dispatched on in processMatchResult; their numeric
     * values only serve as switch labels here.
     */
    public static final int MATCH_TYPE_NO_GPS = 1;
    public static final int MATCH_TYPE_SAME_GPS = 2;
    public static final int MATCH_TYPE_FAIL = 3;
    public static final int MATCH_TYPE_SUCCESS = 4;
    public static final int MATCH_TYPE_STANDSTILL = 5;

    public Context context;
    public GuidanceLineListener listener;
    public RouteMatcher matcher;
    /**
     * Recent matched or simulated positions, oldest first; peekLast is the position last shown to
     * the listener, and the whole queue feeds the average-speed estimate.
     */
    public BoundedQueue<RouteGuidanceGPSPoint> matchedQueue;
    /**
     * Output of the last match attempt; segmentIndex -1 marks a point that is not on the route,
     * and the constructor starts it that way.
     */
    public RouteGuidanceGPSPoint matchedGps;
    public List<LatLng> latLngList;
    public RouteGuidanceGPSPoint currentGps;
    public RouteGuidanceGPSPoint lastGps;
    /**
     * Wall-clock time of the previous processMatchResult call, used to compute the elapsed
     * milliseconds that simulated moves cover.
     */
    public long lastMatchTime;
    public float maxSpeed;
    public float minSpeed;
    public float avgSpeedFactor;
    public float failSpeed;
    public float successSpeed;
    public float standStillSpeed;
    /**
     * Counts consecutive error ticks (repeated fix or failed match); simulated motion only starts
     * once it exceeds 2, and a successful match or new route resets it.
     */
    public int locErrCount = 0;
    /**
     * Counts consecutive standstill ticks; standstill motion starts only after it exceeds 5.
     */
    public int standStillCount = 0;
    /**
     * Records are only collected and reported while this is 0; it is set through setLineStyle.
     */
    public int tripStep;
    public boolean hasOrder;
    public String orderId;
    public long lastReportTime = System.currentTimeMillis();
    /**
     * Destination radius handed to every matcher built in setPoints, so a radius set before the
     * route arrives still applies.
     */
    public int destRadius = 50;
    /**
     * Trip records waiting for the next reportTrip, which clears the list after sending.
     */
    public List<RoutePoint> records = new ArrayList<>();
    /**
     * When true, processMatchResult takes the inertia branch even on ticks where setFollowing
     * passes false, but that branch then only records instead of moving.
     */
    public boolean needSimulate;

    public InertiaEngine(Context context) {
        this.context = context;
        // ContextHolder is initialised before any matcher is created in setPoints.
        ContextHolder.init(context);

        matchedGps = new RouteGuidanceGPSPoint();
        // Starts off-route so the catch-up check in the success case cannot compare against an
        // unset match.
        matchedGps.segmentIndex = -1;
        // All speed limits and the queue capacity come from InertiaConfig once at construction;
        // later config changes do not reach this instance.
        matchedQueue = new BoundedQueue<>(InertiaConfig.getListSize());
        maxSpeed = InertiaConfig.getMaxSpeed();
        minSpeed = InertiaConfig.getMinSpeed();
        avgSpeedFactor = InertiaConfig.getCoefficient();
        successSpeed = InertiaConfig.getCatchSpeed();
        failSpeed = InertiaConfig.getFailBindingSlowSpeed();
        standStillSpeed = InertiaConfig.getStandstillSpeed();
        lastMatchTime = System.currentTimeMillis();
    }

    private LatLng interpolate(LatLng fp, LatLng sp, double fraction) {
        return GeoMath.interpolate(fp, sp, fraction);
    }

    private LatLng toLatLng(GeoPoint point) {
        // GeoPoint stores micro-degrees, so dividing by 1,000,000 gives degrees; for example a
        // latitude of 39904200 becomes 39.9042.
        return point == null ? null : new LatLng((double) point.getLatitudeE6() / 1000000.0, (double) point.getLongitudeE6() / 1000000.0);
    }

    private GeoPoint toGeoPoint(LatLng point) {
        if (point == null) {
            return null;
        }
        GeoPoint geoPoint = new GeoPoint();
        // The cast to int truncates toward zero, so anything finer than one micro-degree is
        // dropped.
        geoPoint.setLatitudeE6((int) (point.latitude * 1000000.0));
        geoPoint.setLongitudeE6((int) (point.longitude * 1000000.0));
        return geoPoint;
    }

    public static InertiaEngine create(Context context) {
        return new InertiaEngine(context);
    }

    /**
     * Advances the last queued position along the route by speed × dt / 1000, so speed is per
     * second and dt is in milliseconds. A speed of exactly 0 never moves anything: it only appends
     * a record of the given type.
     */
    private void simulateMove(float speed, long dt, InertiaState type) {
        if (speed != 0) {
            // Moving forward needs a last position that is on the route; otherwise the branch
            // below snaps to the first route vertex.
            if (null != matchedQueue && null != matchedQueue.peekLast() && matchedQueue.peekLast().segmentIndex > -1) {
                RouteGuidanceGPSPoint last = matchedQueue.peekLast();
                double dis = 0;
                double clen = 0;
                // Example: speed 10 and dt 3000 ms give 30 distance units, in the same units as
                // GeoMath.distance.
                double simuDis = speed * dt / 1000f;
                DLog.d("InertiaEngine|doSimulate last= " + last.toString());
                DLog.d("InertiaEngine|doSimulate simuDistance= " + simuDis);
                // Walks vertices ahead of the last segment, adding up distance until it passes the
                // simulated distance. If the route ends first, the loop finishes with no update
                // and nothing enqueued.
                for (int i = last.segmentIndex + 1; i < latLngList.size(); i++) {
                    if (i == last.segmentIndex + 1) {
                        // The first step measures only from the last matched point to the end of
                        // its own segment, not the whole segment.
                        dis = GeoMath.distance(toLatLng(last.point), latLngList.get(i));
                        clen += dis;
                        DLog.d("InertiaEngine|doSimulate totalDistance= " + clen);
                        // The target stays on the current segment. The new offset is the old
                        // offset plus the simulated distance, and the segment length is estimated
                        // as old offset plus remaining distance. Example: offset 20, remaining 80,
                        // move 30 gives offset 50 and fraction 50/100 = 0.5.
                        if (clen > simuDis) {
                            RouteGuidanceGPSPoint mMatchedGps = new RouteGuidanceGPSPoint();
                            mMatchedGps.segmentIndex = last.segmentIndex;
                            mMatchedGps.shapeOffSet = (int) (last.shapeOffSet + simuDis);
                            LatLng p1 = latLngList.get(mMatchedGps.segmentIndex);
                            LatLng p2 = latLngList.get(mMatchedGps.segmentIndex + 1);
                            double fraction = mMatchedGps.shapeOffSet / (last.shapeOffSet + dis);
                            LatLng newLatLng = interpolate(p1, p2, fraction);
                            mMatchedGps.point = toGeoPoint(newLatLng);
                            if (null != listener) {
                                listener.onPositionUpdated(newLatLng, mMatchedGps.segmentIndex, mMatchedGps.shapeOffSet, (int) simuDis, (int) (dt / 1000), true);
                            }
                            addRecord(currentGps != null ? currentGps.timestamp : 0, newLatLng, type, currentGps == null ? 0 : currentGps.source);
                            matchedQueue.enqueue(mMatchedGps);
                            DLog.d("InertiaEngine|doSimulate, ok");
                            break;
                        }
                    } else {
                        // Later steps add the full length of segment i-1 → i; dis keeps that
                        // segment's length for the offset arithmetic below.
                        clen += (dis = GeoMath.distance(latLngList.get(i - 1), latLngList.get(i)));
                        DLog.d("InertiaEngine|doSimulate totalDistance= " + clen);
                    }
                    // For the first step this test repeats the one above, which has already broken
                    // out of the loop on success, so it only decides for full segments.
                    if (clen > simuDis) {
                        RouteGuidanceGPSPoint mMatchedGps = new RouteGuidanceGPSPoint();
                        mMatchedGps.segmentIndex = i - 1;
                        // Distance into segment i-1. Example: remaining 30 on the first segment
                        // and a next segment of 100 give clen 130; with a move of 50 the offset is
                        // 100 - 130 + 50 = 20 and the fraction is 0.2.
                        mMatchedGps.shapeOffSet = (int) (dis - clen + simuDis);
                        LatLng p1 = latLngList.get(mMatchedGps.segmentIndex);
                        LatLng p2 = latLngList.get(mMatchedGps.segmentIndex + 1);
                        double fraction = mMatchedGps.shapeOffSet / dis;
                        LatLng newLatLng = interpolate(p1, p2, fraction);
                        mMatchedGps.point = toGeoPoint(newLatLng);
                        if (null != listener) {
                            listener.onPositionUpdated(newLatLng, mMatchedGps.segmentIndex, mMatchedGps.shapeOffSet, (int) simuDis, (int) (dt / 1000), true);
                            addRecord(currentGps != null ? currentGps.timestamp : 0, newLatLng, type, currentGps == null ? 0 : currentGps.source);
                        }
                        matchedQueue.enqueue(mMatchedGps);
                        DLog.d("InertiaEngine|doSimulate, ok");
                        break;
                    }
                }
            } else {
                // With no on-route position yet, the vehicle is placed at the route start with
                // offset 0 and a travelled distance of 0.
                if (latLngList != null && latLngList.size() > 0) {
                    RouteGuidanceGPSPoint mMatchedGps = new RouteGuidanceGPSPoint();
                    mMatchedGps.segmentIndex = 0;
                    mMatchedGps.shapeOffSet = 0;
                    mMatchedGps.point = toGeoPoint(latLngList.get(0));
                    if (null != listener) {
                        listener.onPositionUpdated(latLngList.get(0), mMatchedGps.segmentIndex, mMatchedGps.shapeOffSet, 0, 0, true);
                    }
                    addRecord(currentGps != null ? currentGps.timestamp : 0, latLngList.get(0), type, currentGps == null ? 0 : currentGps.source);
                    matchedQueue.enqueue(mMatchedGps);
                    DLog.d("InertiaEngine|doInertiaNavi, no matched point in catch ");
                } else {
                    DLog.d("InertiaEngine|doInertiaNavi, route is  null");
                }
            }
        } else {
            long timestamp;
            LatLng position;
            int source;
            DLog.d("InertiaEngine|doSimulate, gsimuSpeed=" + speed + ",time=" + dt + ",omegaType=" + type);
            // Zero-speed ticks record the route start when a fix and route exist; otherwise they
            // record the current time and LatLng(0, 0).
            if (currentGps != null && latLngList != null && latLngList.size() > 0) {
                timestamp = currentGps.timestamp;
                position = latLngList.get(0);
                source = currentGps.source;
            } else {
                timestamp = System.currentTimeMillis();
                position = new LatLng(0, 0);
                source = currentGps == null ? 0 : currentGps.source;
            }
            addRecord(timestamp, position, type, source);
        }

    }

    /**
     * Turns a match type into a listener update, a queued position and a trip record. Simulation
     * happens when isNeedSimulate (the following flag) or the needSimulate field is set; otherwise
     * the real matched point is passed through.
     */
    private void processMatchResult(int matchType, boolean isNeedSimulate) {
        DLog.d("InertiaEngine|doInertiaNavi, matchType:" + matchType + ",isNeedSimulate =" + isNeedSimulate);
        // Elapsed time since the previous call; it is measured and reset on every call, so ticks
        // that only record still restart the interval.
        long dt = System.currentTimeMillis() - lastMatchTime;
        lastMatchTime = System.currentTimeMillis();
        double avgSpeed = 0;
        if (isNeedSimulate || needSimulate) {
            switch (matchType) {
                case MATCH_TYPE_NO_GPS:
                    // needSimulate alone only records INERTIA_LIMIT at the last shown position, or
                    // at the current fix if nothing is queued; nothing moves.
                    if (!isNeedSimulate) {
                        LatLng position = null;
                        RouteGuidanceGPSPoint point = matchedQueue != null ? matchedQueue.peekLast() : null;
                        if (null != point) {
                            position = toLatLng(point.point);
                        }
                        long timeStamp = currentGps != null ? currentGps.timestamp : 0;
                        if (position == null && currentGps != null) {
                            position = toLatLng(currentGps.point);
                        }
                        addRecord(timeStamp, position, InertiaState.INERTIA_LIMIT, currentGps == null ? 0 : currentGps.source);
                        break;
                    }
                    // Without a network the tick records NETWORK_ERROR and does not move.
                    if (!isNetworkAvailable(context)) {
                        LatLng position = null;
                        RouteGuidanceGPSPoint point = matchedQueue != null ? matchedQueue.peekLast() : null;
                        if (null != point) {
                            position = toLatLng(point.point);
                        }
                        long timeStamp = currentGps != null ? currentGps.timestamp : 0;
                        if (position == null && currentGps != null) {
                            position = toLatLng(currentGps.point);
                        }
                        addRecord(timeStamp, position, InertiaState.NETWORK_ERROR, currentGps == null ? 0 : currentGps.source);
                        break;
                    }
                    // no break: with network available it is handled like a repeated GPS point
                case MATCH_TYPE_SAME_GPS:
                    if (!isNeedSimulate) {
                        LatLng position = null;
                        RouteGuidanceGPSPoint point = matchedQueue.peekLast();
                        if (null != point) {
                            position = toLatLng(point.point);
                        }
                        long timeStamp = currentGps != null ? currentGps.timestamp : 0;
                        if (position == null && currentGps != null) {
                            position = toLatLng(currentGps.point);
                        }
                        addRecord(timeStamp, position, InertiaState.INERTIA_LIMIT, currentGps == null ? 0 : currentGps.source);
                        break;
                    }
                    // With queued history the speed is estimated from it; with an empty queue the
                    // code below snaps to the route start instead.
                    if (matchedQueue != null && matchedQueue.size() > 0) {
                        if (matchedQueue.size() > 2) {
                            for (int i = 0; i < matchedQueue.size() - 1; ++i) {
                                RouteGuidanceGPSPoint indexpoint = matchedQueue.getItem(i);
                                LatLng src = toLatLng(indexpoint.point);
                                RouteGuidanceGPSPoint mid = matchedQueue.getItem(i + 1);
                                LatLng dest = toLatLng(mid.point);
                                avgSpeed += GeoMath.distance(src, dest);
                            }
                            // Mean gap between consecutive queued points, times avgSpeedFactor,
                            // divided by whole seconds of dt. Example: gaps 10, 12 and 14 with
                            // factor 1 and dt 2000 ms give 36 / 3 / 2 = 6.
                            avgSpeed = (float) (avgSpeed / (matchedQueue.size() - 1) * avgSpeedFactor) / (dt / 1000);
                            // Clamps the estimate into [minSpeed, maxSpeed].
                            avgSpeed = Math.max((float) avgSpeed, minSpeed);
                            avgSpeed = Math.min((float) avgSpeed, maxSpeed);
                            // The first three error ticks only record without moving, and each one
                            // increments locErrCount; from the fourth on the estimate is applied.
                            if (locErrCount > 2) {
                                simulateMove((float) avgSpeed, dt, InertiaState.NO_CAR_LOC_INERTIA);
                            } else {
                                locErrCount++;
                                DLog.d("InertiaEngine|doInertiaNavi, 1gps same, mCarLocErrCount=" + locErrCount);
                                simulateMove(0, dt, InertiaState.NO_CAR_LOC_INERTIA);
                            }
                            DLog.d("InertiaEngine|doInertiaNavi, use pingjunsudu");
                        } else {
                            // With one or two queued points there are too few gaps to average, so
                            // maxSpeed is used once the error threshold is passed.
                            DLog.d("InertiaEngine|doInertiaNavi, matched point size < 3");
                            if (locErrCount > 2) {
                                simulateMove(maxSpeed, dt, InertiaState.NO_CAR_LOC_INERTIA);
                            } else {
                                locErrCount++;
                                DLog.d("InertiaEngine|doInertiaNavi, 2gps same, mCarLocErrCount=" + locErrCount);
                                simulateMove(0, dt, InertiaState.NO_CAR_LOC_INERTIA);
                            }
                        }
                        break;
                    }
                    // Reached only with an empty queue; after snapping to the route start, control
                    // continues into the standstill handling below.
                    if (latLngList != null && latLngList.size() > 0) {
                        RouteGuidanceGPSPoint mMatchedGps = new RouteGuidanceGPSPoint();
                        mMatchedGps.segmentIndex = 0;
                        mMatchedGps.shapeOffSet = 0;
                        mMatchedGps.point = toGeoPoint(latLngList.get(0));
                        if (null != listener) {
                            listener.onPositionUpdated(latLngList.get(0), mMatchedGps.segmentIndex, mMatchedGps.shapeOffSet, 0, 0, true);
                        }
                        addRecord(currentGps != null ? currentGps.timestamp : 0, latLngList.get(0), InertiaState.NO_CAR_LOC_INERTIA, currentGps == null ? 0 : currentGps.source);
                        matchedQueue.enqueue(mMatchedGps);
                        DLog.d("InertiaEngine|doInertiaNavi, no matched point in catch ");
                    } else {
                        DLog.d("InertiaEngine|doInertiaNavi, route is  null");
                    }
                    // no break: continues with the standstill handling
                case MATCH_TYPE_STANDSTILL:
                    // Without following, a standstill only records NOT_MOVE at the last shown
                    // position, or at the current fix if nothing is queued.
                    if (!isNeedSimulate) {
                        LatLng position = null;
                        RouteGuidanceGPSPoint point = matchedQueue.peekLast();
                        if (null != point) {
                            position = toLatLng(point.point);
                        }
                        long timeStamp = currentGps != null ? currentGps.timestamp : 0;
                        if (position == null && currentGps != null) {
                            position = toLatLng(currentGps.point);
                        }
                        addRecord(timeStamp, position, InertiaState.NOT_MOVE, currentGps == null ? 0 : currentGps.source);
                    } else {
                        DLog.d("InertiaEngine|doInertiaNavi, MATCHTYPE_STANDSTILL_GPS");
                        // Motion at standStillSpeed starts only after more than five consecutive
                        // standstill ticks; earlier ticks record and count.
                        if (standStillCount > 5) {
                            simulateMove(standStillSpeed, dt, InertiaState.NOT_MOVE);
                        } else {
                            standStillCount++;
                            DLog.d("InertiaEngine|doInertiaNavi, mCarLocErrCount=" + locErrCount);
                            simulateMove(0, dt, InertiaState.NOT_MOVE);
                        }
                    }
                    break;
                case MATCH_TYPE_FAIL:
                    // A failed match breaks any standstill run but keeps the error count, so
                    // failures and repeated fixes share one threshold.
                    standStillCount = 0;
                    if (isNeedSimulate) {
                        DLog.d("InertiaEngine|doInertiaNavi, match fail");
                        if (locErrCount > 2) {
                            simulateMove(failSpeed, dt, InertiaState.MATCH_FAIL_INERTIA);
                        } else {
                            locErrCount++;
                            DLog.d("InertiaEngine|doInertiaNavi, match fail mCarLocErrCount=" + locErrCount);
                            simulateMove(0, dt, InertiaState.MATCH_FAIL_INERTIA);
                        }
                    } else {
                        // In this path matchedGps holds the raw fix copied by setFollowing with
                        // segmentIndex -1, so the record carries the unmatched location.
                        if (matchedGps != null) {
                            addRecord(matchedGps.timestamp, toLatLng(matchedGps.point), InertiaState.MATCH_FAIL_INERTIA, matchedGps.source);
                        }
                    }
                    break;
                case MATCH_TYPE_SUCCESS:
                    // A successful match resets both counters, so any later error or standstill
                    // run starts counting from zero.
                    locErrCount = 0;
                    standStillCount = 0;
                    boolean catchoff = false;
                    if (null != matchedGps && matchedGps.segmentIndex > -1) {
                        RouteGuidanceGPSPoint last = matchedQueue != null ? matchedQueue.peekLast() : null;
                        if (last != null) {
                            // Catch-off means the new match lies behind the last shown position:
                            // an earlier segment, or the same segment with a smaller offset. In
                            // that case the display keeps moving forward at successSpeed, or stays
                            // put, instead of jumping back.
                            if (last.segmentIndex > -1 && (last.segmentIndex > matchedGps.segmentIndex || (last.segmentIndex == matchedGps.segmentIndex && last.shapeOffSet > matchedGps.shapeOffSet))) {
                                catchoff = true;
                                DLog.d("InertiaEngine|doInertiaNavi, match point in back");
                                if (isNeedSimulate) {
                                    simulateMove(successSpeed, dt, InertiaState.MATCH_SUCCESS_INERTIA);
                                } else {
                                    LatLng position = toLatLng(last.point);
                                    long timeStamp = matchedGps.timestamp;
                                    if (position == null && currentGps != null) {
                                        position = toLatLng(currentGps.point);
                                    }
                                    addRecord(timeStamp, position, InertiaState.MATCH_SUCCESS_INERTIA, matchedGps.source);
                                }
                            }
                        }
                    }
                    // When the match is level with or ahead of the shown position, it is shown as
                    // a real (non-simulated) update; the queue and record are updated only when a
                    // listener is set.
                    if (!catchoff) {
                        DLog.d("InertiaEngine|doInertiaNavi, match point in front");
                        if (null != matchedGps && null != matchedGps.point) {
                            if (null != listener) {
                                LatLng position = new LatLng((double) matchedGps.point.getLatitudeE6() / 1000000, (double) matchedGps.point.getLongitudeE6() / 1000000);
                                listener.onPositionUpdated(position, matchedGps.segmentIndex, matchedGps.shapeOffSet, 0, 0, false);
                                // matchedGps is handed to matcher.matchRoute on every tick, so the
                                // queue keeps a copy rather than the shared object.
                                matchedQueue.enqueue(matchedGps.copy());
                                addRecord(matchedGps.timestamp, toLatLng(matchedGps.point), InertiaState.NORMAL, matchedGps.source);
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        } else {
            // Pass-through mode: only FAIL and SUCCESS ticks are recorded. A success whose point
            // is off-route (segmentIndex -1) is recorded as a match failure.
            DLog.d("InertiaEngine|doInertiaNavi, real");
            switch (matchType) {
                case MATCH_TYPE_FAIL:
                    addRecord(currentGps != null ? currentGps.timestamp : 0, currentGps != null ? toLatLng(currentGps.point) : null, InertiaState.MATCH_FAIL_INERTIA, currentGps == null ? 0 : currentGps.source);
                    break;
                case MATCH_TYPE_SUCCESS:
                    addRecord(matchedGps != null ? matchedGps.timestamp : 0,
                              matchedGps != null ? toLatLng(matchedGps.point) : null,
                              matchedGps != null && matchedGps.segmentIndex == -1 ? InertiaState.MATCH_FAIL_INERTIA : InertiaState.NORMAL,
                              matchedGps == null ? 0 : matchedGps.source);
                    break;

            }
            // Every pass-through tick with a matched point, including a failed match that holds
            // the raw fix, is shown and queued, so the queue stays current if simulation is
            // switched on later.
            if (null != matchedGps && matchedGps.point != null && null != listener) {
                LatLng position = new LatLng((double) matchedGps.point.getLatitudeE6() / 1000000, (double) matchedGps.point.getLongitudeE6() / 1000000);
                listener.onPositionUpdated(position, matchedGps.segmentIndex, matchedGps.shapeOffSet, 0, 0, false);
                matchedQueue.enqueue(matchedGps.copy());
            }
        }
    }

    /**
     * The listener hears every state change regardless of tripStep. The dt parameter is actually a
     * GPS timestamp: it is stored as duration and reported as gpstime.
     */
    private void addRecord(long dt, LatLng position, InertiaState type, int source) {
        if (listener != null) {
            listener.onRouteUpdated(type);
        }
        // Records are built only in trip step 0, matching the check in reportTrip.
        if (tripStep == 0) {
            RoutePoint record = new RoutePoint();
            record.time = System.currentTimeMillis();
            record.duration = dt;
            if (position != null) {
                record.latitude = position.latitude;
                record.longitude = position.longitude;
            }
            // status holds the InertiaState code and type holds the fix source; reportTrip writes
            // them as 'type' and 'source' respectively.
            record.status = type.type;
            record.type = source;
            records.add(record);
        }
    }

    // Whether the route ahead of the last matched point is longer than the allowed distance.
    private boolean isRouteLengthExceeded() {
        // Example: allowDis 500, offset 30, segment lengths 200, 250 and 100 give -30 + 200 = 170,
        // then 420, then 520 > 500, so the method returns true.
        int allowDis = InertiaConfig.getAllowDistance();
        double dis = 0;
        if (null != matchedQueue && null != latLngList) {
            RouteGuidanceGPSPoint last = matchedQueue.peekLast();
            // Without an on-route position, the length is measured from the first vertex.
            if (null == last || last.segmentIndex <= -1) {
                for (int i = 0; i < latLngList.size() - 1; ++i) {
                    dis += GeoMath.distance(latLngList.get(i), latLngList.get(i + 1));
                    if (dis > allowDis) {
                        return true;
                    }
                }
            } else {
                // Starting at minus the offset measures from the matched point instead of from the
                // start of its segment.
                dis -= last.shapeOffSet;
                for (int i = last.segmentIndex; i < latLngList.size() - 1; ++i) {
                    dis += GeoMath.distance(latLngList.get(i), latLngList.get(i + 1));
                    if (dis > allowDis) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a null context or when the active network is missing or not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            DLog.d("isNetWorkEnable false");
            return false;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        DLog.d("isNetWorkEnable false");
        return false;
    }

    private GeoPoint[] toGeoPoints(List<LatLng> latLngList) {
        // Returns null for a null or empty list; setPoints only calls this with two or more
        // points.
        if (latLngList != null && latLngList.size() != 0) {
            int size = latLngList.size();
            GeoPoint[] geoPoints = new GeoPoint[size];
            for (int i = 0; i < size; ++i) {
                GeoPoint point = new GeoPoint();
                point.setLatitudeE6((int) (latLngList.get(i).latitude * 1E6));
                point.setLongitudeE6((int) (latLngList.get(i).longitude * 1E6));
                geoPoints[i] = point;
            }
            return geoPoints;
        } else {
            return null;
        }
    }

    /**
     * Sends queued records only in trip step 0 and only after setLineStyle has set an order.
     * Unless forced, a send happens at most once every 60,000 ms; until then records keep
     * accumulating.
     */
    private void reportTrip(boolean force) {
        if (tripStep != 0) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (hasOrder && (nowTime - lastReportTime > 60000 || force)) {
            lastReportTime = System.currentTimeMillis();

            Map<String, Object> param = new HashMap<>();
            param.put("order_id", orderId);
            param.put("trip_step", tripStep);
            // Builds a JSON-like array with single-quoted keys, one object per record, in
            // insertion order.
            StringBuffer sb = new StringBuffer();
            sb.append("[");

            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    RoutePoint record = records.get(i);
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append("{");
                    sb.append("'localtime':");
                    sb.append(record.time);
                    sb.append(",'gpstime':");
                    sb.append(record.duration);
                    sb.append(",'lat':");
                    sb.append(record.latitude);
                    sb.append(",'lon':");
                    sb.append(record.longitude);
                    sb.append(",'type':");
                    sb.append(record.status);
                    sb.append(",'source':");
                    sb.append(record.type);
                    sb.append("}");
                }
            }
            sb.append("]");
            param.put("list", sb.toString());
            DLog.d("InertiaEngine|doOmega: " + sb.toString());
            Omega.trackEvent("com_map_mock_movement_sw_global", "", param);
            // Records are dropped after each send, so each event carries only what was gathered
            // since the previous one.
            records.clear();
        }
    }

    @Override
    public int findIndex(RouteGuidanceGPSPoint point) {
        // Returns 0 when no matcher exists, which is the case until a route with at least two
        // points is set.
        return matcher != null ? matcher.findIndex(point) : 0;
    }

    @Override
    public void setMatchIndex(int radius) {
        DLog.d("InertiaEngine|setDestRadius: %d ", radius);
        destRadius = radius;
        if (matcher != null) {
            matcher.setDestRadius(radius);
        }
    }

    @Override
    public void setListener(GuidanceLineListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLineStyle(String id, int step) {
        hasOrder = true;
        orderId = id;
        tripStep = step;
        DLog.d("InertiaEngine|setOrderInfo: id= " + orderId + ",stage=" + tripStep);
    }

    @Override
    public void setPoints(List<LatLng> latlngs) {
        DLog.d(" InertiaEngine|setRoutePoints");
        // Restarts the elapsed-time clock, so the first tick on a new route does not count time
        // spent on the old one.
        lastMatchTime = System.currentTimeMillis();
        latLngList = latlngs;
        if (matcher != null) {
            matcher.destroy();
            matcher = null;
        }

        if (matchedQueue != null) {
            matchedQueue.clear();
        }
        locErrCount = 0;
        standStillCount = 0;
        // A route needs at least two points to form a segment; otherwise matcher stays null and
        // ticks end as failed matches or other non-success types.
        if (latlngs != null && latlngs.size() > 1) {
            matcher = LineFactory.create();
            matcher.setDestRadius(destRadius);
            matcher.setRoutePoints(toGeoPoints(latlngs));
        }
    }

    @Override
    public void setPointsWithFlag(List<LatLng> latlngs, boolean isSimulate) {
        // The flag is set before setPoints so it is already in force when the new route starts
        // ticking.
        needSimulate = isSimulate;
        setPoints(latlngs);
    }

    @Override
    public void setVisible(boolean visible) {
        DLog.d("InertiaEngine|setIsBackground:" + visible);
        // Becoming visible forces a report even if a minute has not passed.
        if (visible) {
            reportTrip(true);
        }
    }

    @Override
    public void updatePosition(RouteGuidanceGPSPoint pos) {
        // setFollowing compares these two fixes to detect standstill and duplicate fixes.
        lastGps = currentGps;
        currentGps = pos;
        DLog.d("InertiaEngine|onRecvDriverLocation: %s ", pos.toString());
    }

    @Override
    public void setFollowing(boolean following) {
        // Pending records are flushed first, before this tick adds its own.
        reportTrip(false);
        boolean isRouteLengthExceeded = isRouteLengthExceeded();
        // Following is turned off unless more route than the allowed distance lies ahead, so
        // simulated motion never runs on the last stretch before the end.
        if (!isRouteLengthExceeded) {
            DLog.d("LastDistance more than AllowDis");
            following = false;
        }
        int matchType;
        if (currentGps != null) {
            if (lastGps != null) {
                // A new timestamp with an unchanged position is treated as standing still.
                if (lastGps.timestamp != currentGps.timestamp && currentGps.point.equals(lastGps.point)) {
                    // With simulation for network locations off in config, a standstill only
                    // records NOT_MOVE at the current time and skips processMatchResult, so
                    // lastMatchTime is not reset.
                    if (!InertiaConfig.isSimulateForNetworkLocation()) {
                        LatLng position = null;
                        RouteGuidanceGPSPoint point = matchedQueue != null ? matchedQueue.peekLast() : null;
                        if (null != point) {
                            position = toLatLng(point.point);
                        }
                        addRecord(System.currentTimeMillis(), position == null ? toLatLng(currentGps.point) : position, InertiaState.NOT_MOVE, currentGps == null ? 0 : currentGps.source);
                        return;
                    }

                    matchType = MATCH_TYPE_STANDSTILL;
                    processMatchResult(matchType, following);
                    return;
                }

                // The same timestamp and position means the same fix was delivered again.
                if (lastGps.timestamp == currentGps.timestamp && currentGps.point.equals(lastGps.point)) {
                    matchType = MATCH_TYPE_SAME_GPS;
                    processMatchResult(matchType, following);
                    return;
                }
            }
            if (matcher == null) {
                DLog.d("onMatchRoute fail: mNavJniWrapper=null");
            } else {
                // The matcher receives the current fix together with the shared matchedGps object.
                matcher.matchRoute(currentGps, this.matchedGps);
                if (matchedGps != null) {
                    // The finished check takes priority over the reset check, and both fire only
                    // when a listener is set; either way the tick is then handled as a success.
                    if (matcher.isFinished() && listener != null) {
                        listener.onFinished();
                    } else if (matcher.needReset() && listener != null) {
                        listener.onReset();
                    }
                    matchType = MATCH_TYPE_SUCCESS;
                    processMatchResult(matchType, following);
                    return;
                }
                DLog.d("onMatchRoute Fail: mMatchedGps=null");
            }
            // Without a matcher, the raw fix becomes the match result with segmentIndex -1, which
            // the FAIL handling relies on.
            matchedGps = currentGps.copy();
            matchedGps.segmentIndex = -1;
            matchType = MATCH_TYPE_FAIL;
        } else {
            DLog.d("onMatchRoute gps null");
            matchType = MATCH_TYPE_NO_GPS;
        }
        processMatchResult(matchType, following);
    }

    @Override
    public void destroy() {
        // Releases the matcher and drops the queue, route and records.
        DLog.d(" InertiaEngine|destroy");
        if (matcher != null) {
            matcher.destroy();
            matcher = null;
        }
        if (matchedQueue != null) {
            matchedQueue.clear();
            matchedQueue = null;
        }
        matchedGps = null;
        latLngList = null;
        if (records != null) {
            records.clear();
            records = null;
        }
        locErrCount = 0;
        standStillCount = 0;
    }
}
