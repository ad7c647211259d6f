package app.navigation.gps;

import android.graphics.Point;

import com.didi.map.core.point.GeoPoint;

import java.util.List;

import app.navi.camera.AttachedPointInfo;
import map.gesture.GeoUtils;

/** Matching of points to route shapes, in the offset pixel space of GeoUtils.toOffsetPixel. */
public class GeometryUtils {

    /**
     * Attaches target to the nearest point of the polyline: info gets that point (attached), the
     * index of the first point of its segment (prePointIndex), how far along that segment it lies
     * (index, in pixels) and its distance from target. With no shape, attached stays null. Returns
     * the time of the match.
     */
    public static long matchToPolyline(List<Point> shape, Point target, AttachedPointInfo info) {
        long now = System.currentTimeMillis();
        info.timestamp = now;
        if (shape == null || shape.isEmpty() || target == null) {
            return now;
        }
        double best = Double.MAX_VALUE;
        double bestX = 0;
        double bestY = 0;
        int bestSegment = 0;
        double bestAlong = 0;
        int segments = Math.max(1, shape.size() - 1);
        for (int i = 0; i < segments; i++) {
            Point a = shape.get(i);
            Point b = shape.get(Math.min(i + 1, shape.size() - 1));
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((target.x - a.x) * dx + (target.y - a.y) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            double px = a.x + t * dx;
            double py = a.y + t * dy;
            double d = Math.hypot(target.x - px, target.y - py);
            if (d < best) {
                best = d;
                bestX = px;
                bestY = py;
                bestSegment = i;
                bestAlong = t * Math.sqrt(len2);
            }
        }
        GeoPoint attached = new GeoPoint();
        GeoUtils.fillGeoPoint((int) Math.round(bestX), (int) Math.round(bestY), attached);
        info.attached = attached;
        info.prePointIndex = bestSegment;
        info.index = (int) Math.round(bestAlong);
        info.distance = (float) best;
        return now;
    }
}
