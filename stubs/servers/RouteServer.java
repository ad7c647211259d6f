// Stand-in server: the route service's order route (POST /navi/v1/passenger/orderroute/, a
// PassengerOrderRouteReq answered by a MapPassengeOrderRouteRes), order trajectory
// (/navi/v1/ordertraj/, OrderTrajRequest -> OrderTrajResponse) and route plan (/navi/v1/routeplan/,
// RoutePlanReq -> RoutePlanRes), protobuf both ways. An order's driver starts a little way from
// the pickup and drives toward it (toward the destination once the order is on the trip) along a
// grid route at a steady speed: each poll answers the driver's position now, the route left, and
// the distance and ETA (minutes) left; the trajectory is what the driver passed.
package servers;

import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.synctrip.sdk.endservice.model.Driver;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajRequest;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajResponse;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouteServer extends LocalServer {
    /** Meters a second that drivers keep. */
    static final double SPEED = 10;
    /** Where a driver starts from the pickup, in degrees north and east. */
    static final double[] START_OFFSET = {0.006, -0.008};

    /** One leg of a driver's drive: a route started at a time. */
    static final class Leg {
        final long id;
        final Route route;
        final long start;
        final double[] target;

        Leg(long id, Route route, long start, double[] target) {
            this.id = id;
            this.route = route;
            this.start = start;
            this.target = target;
        }

        /** Meters driven along the leg by that time. */
        double done(long time) {
            return Math.max(0, Math.min(route.length(), SPEED * (time - start) / 1000.0));
        }
    }

    /** Each driver's legs, by driver id. */
    final Map<Long, List<Leg>> drives = new ConcurrentHashMap<>();
    private long nextRouteId = 1;

    public RouteServer() {
        on("/navi/v1/passenger/orderroute/", this::orderRoute);
        on("/navi/v1/ordertraj/", this::orderTraj);
        on("/navi/v1/routeplan/", this::routePlan);
    }

    private static double[] degrees(DoublePoint point) {
        return point == null || point.lat == null || point.lng == null ? null : new double[]{point.lat, point.lng};
    }

    private Object orderRoute(Request request) throws Exception {
        PassengerOrderRouteReq req = new Wire().parseFrom(request.body, PassengerOrderRouteReq.class);
        double[] target = degrees(Integer.valueOf(4).equals(req.orderStage) ? req.orderEndPoint : req.pickupEndPoint);
        if (req.driverId == null || target == null) {
            return new MapPassengeOrderRouteRes.Builder().ret(1).msg("no driver or no target").build().toByteArray();
        }
        long now = System.currentTimeMillis();
        Leg leg = legToward(req.driverId, target, now);
        double done = leg.done(now);
        double left = leg.route.length() - done;
        double[] at = leg.route.at(done);
        System.out.println("  RouteServer: driver " + req.driverId + " at " + at[0] + "," + at[1] + ", " + Math.round(left) + " m left");
        return new MapPassengeOrderRouteRes.Builder().ret(0).msg("ok").routeId(leg.id)
                .eta((int) Math.ceil(left / SPEED / 60)).distance((int) Math.round(left))
                .driverPoint(new DoublePoint.Builder().lat((float) at[0]).lng((float) at[1]).build())
                .direction(leg.route.heading(done))
                .routePoints(Route.encode(leg.route.part(done, leg.route.length()))).build().toByteArray();
    }

    /** The driver's leg toward the target: the last one, or a new one from where the driver is now. */
    private synchronized Leg legToward(long driverId, double[] target, long now) {
        List<Leg> legs = drives.computeIfAbsent(driverId, id -> Collections.synchronizedList(new ArrayList<>()));
        Leg last = legs.isEmpty() ? null : legs.get(legs.size() - 1);
        if (last != null && last.target[0] == target[0] && last.target[1] == target[1]) {
            return last;
        }
        double[] from = last != null ? last.route.at(last.done(now))
                : new double[]{target[0] + START_OFFSET[0], target[1] + START_OFFSET[1]};
        Leg leg = new Leg(nextRouteId++, Route.between(from, target), now, target);
        legs.add(leg);
        return leg;
    }

    /** Each asked driver's points passed between the request's start and end times (seconds). */
    private Object orderTraj(Request request) throws Exception {
        OrderTrajRequest req = new Wire().parseFrom(request.body, OrderTrajRequest.class);
        List<com.didi.map.sctxcommonlib.proto.DiffGeoPoints> trajs = new ArrayList<>();
        for (Driver driver : req.drivers) {
            List<Leg> legs = driver.driverId == null ? null : drives.get(driver.driverId);
            if (legs == null || driver.startTime == null || driver.endTime == null) {
                continue;
            }
            long from = driver.startTime * 1000;
            long to = Math.min(driver.endTime * 1000, System.currentTimeMillis());
            List<double[]> passed = new ArrayList<>();
            synchronized (legs) {
                for (int i = 0; i < legs.size(); i++) {
                    Leg leg = legs.get(i);
                    long end = i + 1 < legs.size() ? legs.get(i + 1).start : to;
                    if (leg.start < to && end > from) {
                        passed.addAll(leg.route.part(leg.done(Math.max(from, leg.start)), leg.done(Math.min(to, end))));
                    }
                }
            }
            if (passed.size() > 1) {
                trajs.add(Route.encode(passed));
            }
        }
        System.out.println("  RouteServer: trajectories of " + trajs.size() + " of " + req.drivers.size() + " drivers");
        return new OrderTrajResponse.Builder().trajs(trajs).build().toByteArray();
    }

    private Object routePlan(Request request) throws Exception {
        RoutePlanReq req = new Wire().parseFrom(request.body, RoutePlanReq.class);
        double[] from = degrees(req.startPoint);
        double[] to = degrees(req.endPoint);
        if (from == null || to == null) {
            return new RoutePlanRes.Builder().build().toByteArray();
        }
        Route route = Route.between(from, to);
        return new RoutePlanRes.Builder().routeGeos(Collections.singletonList(Route.encode(route.points)))
                .eta((int) Math.ceil(route.length() / SPEED / 60)).distance((int) Math.round(route.length()))
                .build().toByteArray();
    }
}
