/*
 * Tests whether a point lies inside a polygon. Geographic vertices and the query point are first
 * projected to screen pixels with the map's current projection. An even-odd ray-crossing count
 * then runs on those pixels, so the answer follows the current camera state.
 */
package app.geo.util;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.PolygonOptions2;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtils {

    public static boolean containsPoint(MapController mapCore, PolygonOptions2 polygon, LatLng latLng) {
        if (polygon == null) {
            return false;
        }
        return containsPoint(mapCore, polygon.getPoints(), latLng);
    }

    /**
     * Null vertices are skipped. If every vertex is null, the projected list is empty and the
     * result is false.
     */
    public static boolean containsPoint(MapController mapCore, List<LatLng> points, LatLng point) {
        if (CollectionUtils.isEmpty(points)) {
            return false;
        }

        if (point == null) {
            return false;
        }

        List<PointF> transPoints = new ArrayList<>();
        for (LatLng p : points) {
            if (p != null) {
                transPoints.add(mapCore.getProjection().toScreenLocation(p));
            }
        }

        PointF transPoint = mapCore.getProjection().toScreenLocation(point);
        return containsPoint(transPoints, transPoint);
    }

    public static boolean containsPoint(List<PointF> points, PointF point) {
        if (CollectionUtils.isEmpty(points)) {
            return false;
        }

        if (point == null) {
            return false;
        }
        return containsPoint(points.toArray(new PointF[points.size()]), point);
    }

    // 射线法：与多边形边的交点数为奇数时点在内部
    public static boolean containsPoint(PointF[] points, PointF point) {
        // Example: for the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the edge from
        // (2,0) to (2,2) straddles y=1, and it crosses at x=2, right of x=1. So nCross is 1 and
        // the point is inside.
        int nCross = 0;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            boolean py = points[i].y > point.y;
            // The straddle test means the two y values differ, so the divisor is never zero. An
            // empty array skips the loop and gives false.
            if (py != (points[j].y > point.y) && point.x < (points[j].x - points[i].x) * (point.y - points[i].y) / (points[j].y - points[i].y) + points[i].x) {
                nCross++;
            }
        }
        return nCross % 2 != 0;
    }
}
