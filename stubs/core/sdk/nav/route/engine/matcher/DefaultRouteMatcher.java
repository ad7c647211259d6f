// Stand-in for the navigation engine's native route matcher (not served by any registry): a plain
// matcher that puts a fix on the nearest segment of the route (flat metres around the fix), off
// the route when that is farther than 50 m.
package core.sdk.nav.route.engine.matcher;

import com.didi.map.core.point.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

public class DefaultRouteMatcher implements RouteMatcher {
    private static final double OFF_ROUTE_METERS = 50;
    private static final double METERS_PER_E6 = 0.111195;

    private GeoPoint[] points;
    private int destRadius;
    private boolean finished;
    private boolean reset;

    @Override
    public void setRoutePoints(GeoPoint[] points) {
        this.points = points;
        finished = false;
        reset = false;
    }

    @Override
    public void setDestRadius(int radius) {
        destRadius = radius;
    }

    @Override
    public int findIndex(RouteGuidanceGPSPoint fix) {
        return fix == null || fix.point == null ? -1 : (int) nearest(fix.point)[0];
    }

    @Override
    public void matchRoute(RouteGuidanceGPSPoint fix, RouteGuidanceGPSPoint out) {
        if (fix == null || fix.point == null || out == null) {
            return;
        }
        out.heading = fix.heading;
        out.velocity = fix.velocity;
        out.accuracy = fix.accuracy;
        out.source = fix.source;
        out.timestamp = fix.timestamp;
        double[] m = nearest(fix.point);
        reset = m[0] < 0 || m[3] > OFF_ROUTE_METERS;
        if (reset) {
            out.point = new GeoPoint(fix.point);
            out.segmentIndex = -1;
            finished = false;
            return;
        }
        int i = (int) m[0];
        out.segmentIndex = i;
        out.point = new GeoPoint((int) Math.round(m[1]), (int) Math.round(m[2]));
        out.shapeOffSet = (int) Math.round(meters(points[i], out.point));
        out.heading = bearing(points[i], points[i + 1]);
        finished = meters(out.point, points[points.length - 1]) <= destRadius;
    }

    /** {segment, latitudeE6, longitudeE6, metres} of the point on the route nearest p; segment -1 without a route. */
    private double[] nearest(GeoPoint p) {
        double[] best = {-1, 0, 0, Double.MAX_VALUE};
        if (points == null) {
            return best;
        }
        double k = Math.cos(Math.toRadians(p.getLatitudeE6() / 1e6));
        for (int i = 0; i + 1 < points.length; i++) {
            double ay = points[i].getLatitudeE6(), ax = points[i].getLongitudeE6() * k;
            double by = points[i + 1].getLatitudeE6(), bx = points[i + 1].getLongitudeE6() * k;
            double py = p.getLatitudeE6(), px = p.getLongitudeE6() * k;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
            double qy = ay + t * dy, qx = ax + t * dx;
            double d = Math.hypot(px - qx, py - qy) * METERS_PER_E6;
            if (d < best[3]) {
                best = new double[]{i, qy, qx / k, d};
            }
        }
        return best;
    }

    private static double meters(GeoPoint a, GeoPoint b) {
        double k = Math.cos(Math.toRadians(a.getLatitudeE6() / 1e6));
        return Math.hypot((b.getLongitudeE6() - a.getLongitudeE6()) * k,
                b.getLatitudeE6() - a.getLatitudeE6()) * METERS_PER_E6;
    }

    private static float bearing(GeoPoint a, GeoPoint b) {
        double k = Math.cos(Math.toRadians(a.getLatitudeE6() / 1e6));
        double deg = Math.toDegrees(Math.atan2((b.getLongitudeE6() - a.getLongitudeE6()) * k,
                b.getLatitudeE6() - a.getLatitudeE6()));
        return (float) ((deg + 360) % 360);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean needReset() {
        return reset;
    }

    @Override
    public void destroy() {
        points = null;
    }
}
