/*
 * Interpolation helpers for map paths: quadratic and cubic Bezier evaluation on integer E6
 * coordinates, screen-space segment lengths, and resampling of a 3- or 4-point control path.
 * smoothPath drives the chain: it recenters the control points, asks interpolatePoint for each
 * sample, which picks the quadratic or cubic formula by point count, and then adds the offset
 * back.
 */
package app.map.overlay2;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class CurveMath {
    /**
     * Evaluates (1-t)²·p0 + 2t(1-t)·p1 + t²·p2, so t=0 gives p0 and t=1 gives p2; for example
     * p0=0, p1=100, p2=0 at t=0.5 gives 0 + 50 + 0 = 50.
     */
    public static double quadraticBezier(int p0, int p1, int p2, float t) {
        double mt = 1.0D - t;
        return mt * mt * (double)p0 + (double)(2.0F * t) * mt * (double)p1 + (double)(t * t * p2);
    }

    public static double pointDistance(DoublePoint p0, DoublePoint p1) {
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Cubic Bezier in power form, where b and c are the linear and quadratic coefficients and
     * p3-p0-b-c is the cubic one, so t=0 gives p0 and t=1 gives p3; for example 0, 10, 20, 30 at
     * t=0.5 gives b=30, c=0, a cubic term of 0 and a result of 15, all in float arithmetic.
     */
    public static float cubicInterpolate(int p0, int p1, int p2, int p3, float t) {
        float b = (p1 - p0) * 3.0F;
        float c = (p2 - p1) * 3.0F - b;
        float t2 = t * t;
        return (p3 - p0 - b - c) * (t2 * t) + c * t2 + b * t + p0;
    }

    /**
     * Fills setLengthsPerSegment[i] for each consecutive pair and returns their sum, so the array
     * must hold at least size-1 entries; fewer than two points return 0 and leave it untouched.
     * Each entry is the truncated screen distance divided by a sub-count of 4 per whole 500
     * pixels, never below 4: distance 1200 gives 8 and 150, distance 300 gives 4 and 75.
     */
    public static int computeSegmentLengths(List<GeoPoint> pathPts, int[] setLengthsPerSegment, OnMapTransformer transformer) {
        if(pathPts == null) {
            return 0;
        }
        int count = pathPts.size();
        if(count < 2) {
            return 0;
        }
        int totalLength = 0;

        for(int i = 0; i < count - 1; ++i) {
            GeoPoint geoPoint1 = pathPts.get(i);
            GeoPoint geoPoint2 = pathPts.get(i + 1);
            DoublePoint dp1 = transformer.toScreentLocation(geoPoint1);
            DoublePoint dp2 = transformer.toScreentLocation(geoPoint2);
            int segmentDistance = (int)pointDistance(dp1, dp2);
            int subCount = Math.max(4, segmentDistance / 500 * 4);
            setLengthsPerSegment[i] = segmentDistance / subCount;
            totalLength += setLengthsPerSegment[i];
        }

        return totalLength;
    }

    /**
     * Returns null for a null or empty list, for any size other than 3 or 4, or when a control
     * point is null; longitude and latitude are interpolated independently and truncated to int.
     */
    public static GeoPoint interpolatePoint(List<GeoPoint> data, float t) {
        if(data != null && !data.isEmpty()) {
            int count = data.size();
            if(count == 3 || count == 4) {
                if(count == 3) {
                    GeoPoint p0 = data.get(0);
                    GeoPoint p1 = data.get(1);
                    GeoPoint p2 = data.get(2);
                    if(p0 != null && p1 != null && p2 != null) {
                        int lon = (int)quadraticBezier(p0.getLongitudeE6(), p1.getLongitudeE6(), p2.getLongitudeE6(), t);
                        int lat = (int)quadraticBezier(p0.getLatitudeE6(), p1.getLatitudeE6(), p2.getLatitudeE6(), t);
                        return new GeoPoint(lat, lon);
                    } else {
                        return null;
                    }
                } else {
                    GeoPoint p0 = data.get(0);
                    GeoPoint p1 = data.get(1);
                    GeoPoint p2 = data.get(2);
                    GeoPoint p3 = data.get(3);
                    if(p0 != null && p1 != null && p2 != null && p3 != null) {
                        int lon = (int)cubicInterpolate(p0.getLongitudeE6(), p1.getLongitudeE6(), p2.getLongitudeE6(), p3.getLongitudeE6(), t);
                        int lat = (int)cubicInterpolate(p0.getLatitudeE6(), p1.getLatitudeE6(), p2.getLatitudeE6(), p3.getLatitudeE6(), t);
                        return new GeoPoint(lat, lon);
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The caller's points are shifted in place by the first/last midpoint and never shifted back,
     * so the input list comes back altered; only 3- or 4-point inputs yield samples, and other
     * sizes give an empty list.
     */
    public static List<GeoPoint> smoothPath(List<GeoPoint> pathPts, int maxPathSegments) {
        if(pathPts != null && !pathPts.isEmpty()) {
            int actualPathSegments = pathPts.size();
            List<GeoPoint> lineStrips = new ArrayList<>(maxPathSegments);
            GeoPoint comparePoint0 = pathPts.get(0);
            GeoPoint comparePoint1 = pathPts.get(actualPathSegments - 1);
            // Working on offsets from this midpoint keeps the values fed to the float-based cubic
            // formula small, where float resolution is finer.
            int centerX = (comparePoint0.getLongitudeE6() + comparePoint1.getLongitudeE6()) / 2;
            int centerY = (comparePoint0.getLatitudeE6() + comparePoint1.getLatitudeE6()) / 2;

            int i;
            GeoPoint point;
            for(i = 0; i < actualPathSegments; ++i) {
                point = pathPts.get(i);
                point.setLongitudeE6(point.getLongitudeE6() - centerX);
                point.setLatitudeE6(point.getLatitudeE6() - centerY);
            }

            // Samples lie strictly inside (0,1) and skip both endpoints: maxPathSegments 3 gives t
            // = 0.25, 0.5, 0.75.
            float step = 1.0F / (float)(maxPathSegments + 1);
            float param = step;

            for(i = 0; i < maxPathSegments; ++i) {
                point = interpolatePoint(pathPts, param);
                if(point != null) {
                    point.setLongitudeE6(point.getLongitudeE6() + centerX);
                    point.setLatitudeE6(point.getLatitudeE6() + centerY);
                    lineStrips.add(point);
                    param += step;
                }
            }

            return lineStrips;
        } else {
            return null;
        }
    }
}
