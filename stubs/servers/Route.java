// Stand-in servers: a route on the street grid that the route and walk-line servers of this folder
// compute their answers from (no map data is here): from the start along its parallel to the end's
// longitude, then along that meridian to the end. Points are {lat, lng} in degrees.
package servers;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;

import java.util.ArrayList;
import java.util.List;

final class Route {
    private static final double METERS_PER_DEGREE = 111195;

    final List<double[]> points = new ArrayList<>();
    /** How far along the route each point is, in meters. */
    private final List<Double> along = new ArrayList<>();

    static Route between(double[] from, double[] to) {
        Route route = new Route();
        route.add(from);
        route.add(new double[]{from[0], to[1]});
        route.add(to);
        return route;
    }

    private void add(double[] point) {
        if (!points.isEmpty()) {
            double step = meters(points.get(points.size() - 1), point);
            if (step == 0) {
                return;
            }
            along.add(length() + step);
        } else {
            along.add(0.0);
        }
        points.add(point);
    }

    double length() {
        return along.get(along.size() - 1);
    }

    /** The point that far along the route, the ends if it is before or past them. */
    double[] at(double meters) {
        for (int i = 1; i < points.size(); i++) {
            if (meters <= along.get(i)) {
                double f = Math.max(0, (meters - along.get(i - 1)) / (along.get(i) - along.get(i - 1)));
                double[] a = points.get(i - 1);
                double[] b = points.get(i);
                return new double[]{a[0] + f * (b[0] - a[0]), a[1] + f * (b[1] - a[1])};
            }
        }
        return points.get(points.size() - 1);
    }

    /** The stretch of the route between the two distances along it. */
    List<double[]> part(double from, double to) {
        List<double[]> part = new ArrayList<>();
        part.add(at(from));
        for (int i = 0; i < points.size(); i++) {
            if (along.get(i) > from && along.get(i) < to) {
                part.add(points.get(i));
            }
        }
        part.add(at(to));
        return part;
    }

    /** The heading from north, clockwise in degrees, of the stretch that far along. */
    int heading(double meters) {
        double[] a = at(meters);
        double[] b = at(meters + 1);
        return (int) Math.round((Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0])) + 360) % 360);
    }

    static double meters(double[] a, double[] b) {
        double dy = (b[0] - a[0]) * METERS_PER_DEGREE;
        double dx = (b[1] - a[1]) * METERS_PER_DEGREE * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The points as the route messages carry them: the first in 1e-5 degrees (as lat/lng and as
     * dlat/dlng), then each point's step from the one before in 1e-7 degrees.
     */
    static DiffGeoPoints encode(List<double[]> points) {
        long lat = Math.round(points.get(0)[0] * 1e5);
        long lng = Math.round(points.get(0)[1] * 1e5);
        DoublePoint base = new DoublePoint.Builder().lat((float) lat).lng((float) lng)
                .dlat((double) lat).dlng((double) lng).build();
        List<Integer> dlats = new ArrayList<>();
        List<Integer> dlngs = new ArrayList<>();
        lat *= 100;
        lng *= 100;
        for (double[] point : points.subList(1, points.size())) {
            long nextLat = Math.round(point[0] * 1e7);
            long nextLng = Math.round(point[1] * 1e7);
            dlats.add((int) (nextLat - lat));
            dlngs.add((int) (nextLng - lng));
            lat = nextLat;
            lng = nextLng;
        }
        return new DiffGeoPoints.Builder().base(base).dlats(dlats).dlngs(dlngs).build();
    }
}
