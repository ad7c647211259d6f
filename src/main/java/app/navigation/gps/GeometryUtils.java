/*
 * Finds the point on a pixel-space polyline closest to a given pixel point by scanning every
 * segment, and writes the match into an AttachedPointInfo the caller owns.
 */
package app.navigation.gps;

import android.graphics.Point;

import java.util.List;

import app.navi.camera.AttachedPointInfo;
import map.gesture.GeoUtils;

/**
 * Matches a point to a polyline, both in offset pixels (GeoUtils.toOffsetPixel).
 */
public class GeometryUtils {

    /**
     * Projects point onto the nearest segment of shape. On a match, info gets the projected point,
     * the segment's first index (prePointIndex), the offset along that segment (index) and the
     * distance to it; a shape of fewer than two points leaves info unmatched. Returns the time
     * the match took, in ms.
     */
    public static long matchToPolyline(List<Point> shape, Point point, AttachedPointInfo info) {
        long start = System.currentTimeMillis();
        // Bad input returns early and leaves info untouched, so fields from an earlier match stay
        // as they were.
        if (shape == null || shape.size() < 2 || point == null || info == null) {
            return System.currentTimeMillis() - start;
        }
        double best = Double.MAX_VALUE;
        int bestIndex = -1;
        double bestX = 0, bestY = 0, bestOffset = 0;
        for (int i = 0; i < shape.size() - 1; i++) {
            Point a = shape.get(i);
            Point b = shape.get(i + 1);
            // A null vertex skips both segments that touch it.
            if (a == null || b == null) {
                continue;
            }
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            // t is the projection along a to b, and a zero-length segment projects to a: for
            // a=(0,0), b=(10,0) and point (4,3), t is 0.4, the foot is (4,0) and the distance is
            // 3.
            double t = len2 == 0 ? 0 : ((point.x - a.x) * dx + (point.y - a.y) * dy) / len2;
            // Clamping keeps the foot on the segment: the point (15,0) gives t=1.5, clamped to 1,
            // so the foot is (10,0) and the distance 5.
            t = Math.max(0, Math.min(1, t));
            double px = a.x + t * dx;
            double py = a.y + t * dy;
            double d = Math.hypot(point.x - px, point.y - py);
            // Strict less-than keeps the earliest segment on a tie, such as a point sitting on a
            // shared vertex.
            if (d < best) {
                best = d;
                bestIndex = i;
                bestX = px;
                bestY = py;
                // Pixel distance from a: t of 0.4 on a segment of length 10 gives 4.
                bestOffset = t * Math.sqrt(len2);
            }
        }
        // bestIndex stays -1 only when every segment had a null end.
        if (bestIndex >= 0) {
            info.isValidAttach = true;
            // location is the original point and attached is the rounded projection, both
            // converted back from pixels.
            info.location = GeoUtils.fromPixel(point.x, point.y);
            info.attached = GeoUtils.fromPixel((int) Math.round(bestX), (int) Math.round(bestY));
            info.prePointIndex = bestIndex;
            info.index = (int) Math.round(bestOffset);
            info.distance = (float) best;
        }
        return System.currentTimeMillis() - start;
    }
}
