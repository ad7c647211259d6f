/*
 * Converts between geographic coordinates and two planar projections, and measures distance and
 * bearing between points. Points arrive as GeoPoint microdegrees (degrees times 1,000,000), LatLng
 * doubles, or Point/DoublePoint pixels. One projection fills a 268435456-unit square with y
 * growing south. The other multiplies Mercator degrees by METERS_PER_DEGREE and adds X_OFFSET and
 * Y_OFFSET, which the add and subtract helpers restore or remove. All methods are static and share
 * no state.
 */
package map.gesture;

import androidx.annotation.NonNull;

import android.graphics.Point;
import android.location.Location;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

public class GeoUtils {
    public static final int X_OFFSET = 20037508;
    public static final int Y_OFFSET = 30240971;
    public static final double METERS_PER_DEGREE = 111319.49077777778d;
    public static final double DEG_TO_RAD = 0.017453292519943295d;
    public static final double HALF_DEG_TO_RAD = 0.008726646259971648d;
    public static final double DOUBLE_RAD_TO_DEG = 114.59155902616465d;

    /**
     * Uses the plain pi/180 factor, so 90 gives about 1.5708.
     */
    public static double toRadians(double deg) {
        return (deg * 3.141592653589793d) / 180.0d;
    }

    /**
     * Gives the great-circle distance in meters on a sphere of radius 6371 km, with inputs in
     * degrees. h is the haversine of the central angle, and atan2 turns it back into half that
     * angle. Example: from (0,0) to (0,1), h is about 7.6e-5 and the result is near 111195 m.
     */
    public static double haversineDistance(double startLat, double startLon, double endLat, double endLon) {
        double dLat = toRadians(endLat - startLat);
        double dLon = toRadians(endLon - startLon);
        double h = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + (Math.sin(dLon / 2.0d) * Math.sin(dLon / 2.0d) * Math.cos(toRadians(startLat)) * Math.cos(toRadians(endLat)));
        return Math.atan2(Math.sqrt(h), Math.sqrt(1.0d - h)) * 2.0d * 6371.0d * 1000.0d;
    }

    public static double latLngDistance(LatLng lhs, LatLng rhs) {
        return haversineDistance(lhs.latitude, lhs.longitude, rhs.latitude, rhs.longitude);
    }

    /**
     * Throws for a null point rather than returning 0. Microdegrees are scaled first, so a
     * latitudeE6 of 39904000 becomes 39.904 degrees.
     */
    public static float geoPointDistance(GeoPoint lhs, GeoPoint rhs) {
        if (lhs == null || rhs == null) {
            throw new IllegalArgumentException("point is null");
        }
        return (float) haversineDistance(((double) lhs.getLatitudeE6()) / 1000000.0d, ((double) lhs.getLongitudeE6()) / 1000000.0d, ((double) rhs.getLatitudeE6()) / 1000000.0d, ((double) rhs.getLongitudeE6()) / 1000000.0d);
    }

    public static int subtractXOffset(int x) {
        return x - X_OFFSET;
    }

    /**
     * Longitude -180..180 maps linearly to x in 0..268435456. Latitude becomes log(tan(45 +
     * lat/2)) in degrees, and then y = (180 - mercY)/360 of the width, so north gives a smaller y.
     * Example: lat 0, lon 0 gives mercY 0 and (134217728, 134217728). The int casts truncate
     * toward zero.
     */
    public static Point toPixelPoint(GeoPoint point) {
        if (point == null) {
            throw new IllegalArgumentException("point is null");
        }
        double lat = ((double) point.getLatitudeE6()) / 1000000.0d;
        double lon = ((double) point.getLongitudeE6()) / 1000000.0d;
        double mercY = Math.log(Math.tan((lat + 90.0d) * 0.008726646259971648d)) / 0.01745329238474369d;
        Point px = new Point();
        px.x = (int) (((lon + 180.0d) / 360.0d) * 268435456.0d);
        px.y = (int) (((180.0d - mercY) / 360.0d) * 268435456.0d);
        return px;
    }

    public static DoublePoint toMercator(LatLng latLng) {
        DoublePoint dp = new DoublePoint();
        dp.x = ((latLng.longitude + 180.0d) / 360.0d) * 268435456.0d;
        dp.y = ((180.0d - (Math.log(Math.tan((90.0d + latLng.latitude) * 0.008726646259971648d)) / 0.017453292519943295d)) / 360.0d) * 268435456.0d;
        return dp;
    }

    /**
     * The inputs are read in the offset meter space of lngToPixelX and latToPixelY, not the
     * 268435456 square. So (20037508, 30240971) gives latitude 0 and longitude 0, truncated into
     * microdegrees.
     */
    public static GeoPoint fromMercator(int mx, int my) {
        return new GeoPoint((int) (pixelYToLat(my) * 1000000.0d), (int) (pixelXToLng(mx) * 1000000.0d));
    }

    /**
     * Inverts toMercator. Example: (134217728, 134217728) gives srx 0, and atan(1) divided by the
     * half-degree factor is 90, so the point is latitude 0, longitude 0.
     */
    public static LatLng toLatLng(DoublePoint point) {
        double srx = (180.0d - ((((double) point.y) * 360.0d) / 268435456.0d)) * 0.017453292519943295d;
        double slx = ((((double) point.x) * 360.0d) / 268435456.0d) - 180.0d;
        double slat = ((Math.atan(Math.exp(srx)) / 0.008726646259971648d) - 90.0d);
        return new LatLng(slat, slx);
    }

    // Vincenty's iterative formula on the WGS84 ellipsoid: fills distance and, if room, initial and final bearing.
    public static void vincentyDirect(double startLat, double startLon, double endLat, double endLon, float[] results) {
        double dLambda = (0.017453292519943295d * endLon) - (0.017453292519943295d * startLon);
        double U1 = Math.atan(0.996647189328169d * Math.tan(0.017453292519943295d * startLat));
        double U2 = Math.atan(0.996647189328169d * Math.tan(0.017453292519943295d * endLat));
        double sinU1 = Math.sin(U1);
        double cosU1 = Math.cos(U1);
        double sinU2 = Math.sin(U2);
        double cosU2 = Math.cos(U2);
        double sinU1sinU2 = sinU1 * sinU2;
        double cosU1cosU2 = cosU1 * cosU2;
        double lambda = dLambda;
        double cosSqAlpha = 0.0d;
        double sigma = 0.0d;
        double cosSigma = 0.0d;
        double sinLambda = 0.0d;
        double cosLambda = 0.0d;
        double cos2SigmaM = 0.0d;
        double bigA = 0.0d;
        double dSigma = 0.0d;
        // Runs at most 20 passes and stops once lambda changes by less than 1e-12 relative. If it
        // never converges, the values from the last pass are used with no signal to the caller.
        for (int iter = 0; iter < 20; iter++) {
            double lambdaOrig = lambda;
            cosLambda = Math.cos(lambda);
            sinLambda = Math.sin(lambda);
            double sinSigma = Math.sqrt(((cosU2 * sinLambda) * (cosU2 * sinLambda)) + (((cosU1 * sinU2) - ((sinU1 * cosU2) * cosLambda)) * ((cosU1 * sinU2) - ((sinU1 * cosU2) * cosLambda))));
            cosSigma = sinU1sinU2 + (cosU1cosU2 * cosLambda);
            sigma = Math.atan2(sinSigma, cosSigma);
            // These zero checks avoid division by zero. sinSigma is 0 for coincident points, and
            // cosSqAlpha is 0 for a line along the equator, where cos2SigmaM is then taken as 0.
            double sinAlpha = sinSigma == 0.0d ? 0.0d : (cosU1cosU2 * sinLambda) / sinSigma;
            cosSqAlpha = 1.0d - (sinAlpha * sinAlpha);
            cos2SigmaM = cosSqAlpha == 0.0d ? 0.0d : cosSigma - ((2.0d * sinU1sinU2) / cosSqAlpha);
            double uSq = 0.006739496756586903d * cosSqAlpha;
            bigA = ((uSq / 16384.0d) * (((((320.0d - (175.0d * uSq)) * uSq) - 768.0d) * uSq) + 4096.0d)) + 1.0d;
            double bigB = (uSq / 1024.0d) * ((uSq * (((74.0d - (47.0d * uSq)) * uSq) - 128.0d)) + 256.0d);
            double C = 0.00020955066698943685d * cosSqAlpha * (((4.0d - (cosSqAlpha * 3.0d)) * 0.0033528106718309896d) + 4.0d);
            double cos2SigmaMSq = cos2SigmaM * cos2SigmaM;
            dSigma = bigB * sinSigma * (cos2SigmaM + ((bigB / 4.0d) * ((((cos2SigmaMSq * 2.0d) - 1.0d) * cosSigma) - ((bigB / 6.0d) * cos2SigmaM * (((sinSigma * 4.0d) * sinSigma) - 3.0d) * ((cos2SigmaMSq * 4.0d) - 3.0d)))));
            lambda = dLambda + ((1.0d - C) * 0.0033528106718309896d * sinAlpha * (sigma + (sinSigma * C * (cos2SigmaM + (C * cosSigma * (((2.0d * cos2SigmaM) * cos2SigmaM) - 1.0d))))));
            if (Math.abs((lambda - lambdaOrig) / lambda) < 1.0E-12d) {
                break;
            }
        }
        // results needs at least one slot and receives meters. The bearing slots come straight
        // from atan2 in degrees, so they lie in -180..180, not 0..360.
        results[0] = (float) (6356752.3142d * bigA * (sigma - dSigma));
        if (results.length > 1) {
            float initialBearing = (float) Math.atan2(cosU2 * sinLambda, (cosU1 * sinU2) - ((sinU1 * cosU2) * cosLambda));
            initialBearing = (float) (((double) initialBearing) * 57.29577951308232d);
            results[1] = initialBearing;
            if (results.length > 2) {
                float finalBearing = (float) Math.atan2(cosU1 * sinLambda, ((-sinU1) * cosU2) + ((cosU1 * sinU2) * cosLambda));
                results[2] = (float) (((double) finalBearing) * 57.29577951308232d);
            }
        }
    }

    /**
     * Expects coordinates with both offsets removed, as toOffsetPixel produces, and adds them back
     * before converting. So (0, 0) yields latitude 0, longitude 0. The point is written in place.
     */
    public static void fillGeoPoint(int x, int y, GeoPoint point) {
        int shiftedX = addXOffset(x);
        point.setLatitudeE6((int) (pixelYToLat(addYOffset(y)) * 1000000.0d));
        point.setLongitudeE6((int) (pixelXToLng(shiftedX) * 1000000.0d));
    }

    /**
     * Returns 0 for null input instead of throwing. The ten-slot array lets
     * measureDistanceAndBearing fill the initial bearing into results[1], already shifted into
     * 0..360.
     */
    public static float bearingBetween(GeoPoint startPoint, GeoPoint endPoint) {
        if (startPoint == null || endPoint == null) {
            return 0.0f;
        }
        float[] results = new float[10];
        measureDistanceAndBearing(((double) startPoint.getLatitudeE6()) / 1000000.0d, ((double) startPoint.getLongitudeE6()) / 1000000.0d, ((double) endPoint.getLatitudeE6()) / 1000000.0d, ((double) endPoint.getLongitudeE6()) / 1000000.0d, results);
        if (results.length < 2) {
            return 0.0f;
        }
        return results[1];
    }

    public static float distanceFloat(@NonNull LatLng pre, @NonNull LatLng cur) {
        return (float) haversineDistance(pre.latitude, pre.longitude, cur.latitude, cur.longitude);
    }

    /**
     * Latitude 0 gives exactly Y_OFFSET, and north gives larger values, which is the opposite of
     * toPixelPoint. pixelYToLat inverts this.
     */
    public static int latToPixelY(double lat) {
        return (int) ((111319.49077777778d * (Math.log(Math.tan((90.0d + lat) * 0.008726646259971648d)) / 0.017453292519943295d)) + 3.0240971E7d);
    }

    public static int subtractYOffset(int y) {
        return y - Y_OFFSET;
    }

    public static Point toMercatorPixelY(GeoPoint point) {
        if (point == null) {
            throw new IllegalArgumentException("point is null");
        }
        return new Point(lngToPixelX(((double) point.getLongitudeE6()) / 1000000.0d), latToPixelY(((double) point.getLatitudeE6()) / 1000000.0d));
    }

    /**
     * Unlike toLatLng, the microdegrees are rounded up with Math.ceil rather than truncated. So a
     * latitude of 0.0000001 becomes 1, not 0.
     */
    public static GeoPoint fromMercatorPixel(int x, int y) {
        // Scaling is done in float precision before widening to double.
        double slat = (180.0d - ((y * 360.0f) / 2.6843546E8f)) * 0.017453292519943295d;
        double slon = ((x * 360.0f) / 2.6843546E8f) - 180.0d;
        double lat = ((Math.atan(Math.exp(slat)) / 0.008726646259971648d) - 90.0d);
        return new GeoPoint((int) Math.ceil(1000000.0d * lat), (int) Math.ceil(1000000.0d * slon));
    }

    /**
     * Location.distanceBetween fills the distance and, when there is room, the initial and final
     * bearings. Only the initial bearing is shifted, so -90 becomes 270 while results[2] stays in
     * -180..180. results[0] is then replaced by the spherical haversine value, so distance and
     * bearings come from different earth models.
     */
    public static void measureDistanceAndBearing(double startLat, double startLon, double endLat, double endLon, float[] results) {
        if (results == null || results.length < 1) {
            throw new IllegalArgumentException("results is null or has length < 1");
        }
        Location.distanceBetween(startLat, startLon, endLat, endLon, results);
        if (results.length > 1 && results[1] < 0.0f) {
            results[1] = results[1] + 360.0f;
        }
        results[0] = (float) haversineDistance(startLat, startLon, endLat, endLon);
    }

    /**
     * Inverts lngToPixelX: 20037508 gives 0, and about 40075016 gives 180.
     */
    public static double pixelXToLng(int pixelX) {
        return ((double) (pixelX - X_OFFSET)) / METERS_PER_DEGREE;
    }

    /**
     * Measures in 268435456-unit world coordinates, not meters. The same ground distance gives
     * larger values farther from the equator.
     */
    public static double mercatorDistance(LatLng pre, LatLng cur) {
        DoublePoint dp1 = toMercator(pre);
        DoublePoint dp2 = toMercator(cur);
        return Math.sqrt(Math.pow(dp1.x - dp2.x, 2.0d) + Math.pow(dp1.y - dp2.y, 2.0d));
    }

    /**
     * Longitude 0 maps to 20037508 and 180 to about 40075016, so every valid longitude stays
     * non-negative.
     */
    public static int lngToPixelX(double lon) {
        return (int) ((111319.49077777778d * lon) + 2.0037508E7d);
    }

    /**
     * Subtracts both offsets, so latitude 0, longitude 0 maps to (0, 0). fillGeoPoint reverses
     * this apart from truncation.
     */
    public static Point toOffsetPixel(GeoPoint point) {
        if (point == null) {
            throw new IllegalArgumentException("point is null");
        }
        return new Point(subtractXOffset(lngToPixelX(((double) point.getLongitudeE6()) / 1000000.0d)), subtractYOffset(latToPixelY(((double) point.getLatitudeE6()) / 1000000.0d)));
    }

    public static LatLng toLatLngFromInt(int mx, int my) {
        double slat = (180.0d - ((my * 360.0f) / 2.6843546E8f)) * 0.017453292519943295d;
        return new LatLng((Math.atan(Math.exp(slat)) / 0.008726646259971648d) - 90.0d, ((mx * 360.0f) / 2.6843546E8f) - 180.0d);
    }

    /**
     * Removes Y_OFFSET, turns meters back into Mercator radians, and doubles atan(exp(..)) into
     * degrees. Y_OFFSET itself gives atan(1) times DOUBLE_RAD_TO_DEG minus 90, which is 0.
     */
    public static double pixelYToLat(int pixelY) {
        return (Math.atan(Math.exp(((double) (pixelY - Y_OFFSET)) / METERS_PER_DEGREE * 0.017453292519943295d)) * DOUBLE_RAD_TO_DEG) - 90.0d;
    }

    /**
     * x is longitudeE6 and y is latitudeE6, in that order. The result matches toOffsetPixel
     * without building a GeoPoint.
     */
    public static Point toPixelPointRaw(int x, int y) {
        return new Point(subtractXOffset(lngToPixelX(((double) x) / 1000000.0d)), subtractYOffset(latToPixelY(((double) y) / 1000000.0d)));
    }

    public static int addXOffset(int x) {
        return x + X_OFFSET;
    }

    public static GeoPoint fromPixel(int x, int y) {
        GeoPoint point = new GeoPoint();
        fillGeoPoint(x, y, point);
        return point;
    }

    public static int addYOffset(int y) {
        return y + Y_OFFSET;
    }
}
