/*
 * Carries one location fix for guidance in both directions: fromRGGPSPoint turns a native GPS
 * struct into this object, and toRGGPSPoint builds a native struct from it. The two conversions
 * are not symmetric, since the flp fields and gpsProvider are not read in and shapeOffset is not
 * written out. toLogString, toDebugString and toString format the same fields in different
 * layouts.
 */
package app.nav.guidance.model;

import android.graphics.Point;

import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.core.point.GeoPoint;

import map.gesture.GeoUtils;

public class GpsPoint {
    public GeoPoint point;
    public float heading;
    public float speed;
    public float accuracy;
    public long timestamp;
    public float flpBearing;
    public float flpConfidence;
    public int flpStatus;
    public int coorIdx;
    public int shapeOffset;
    /**
     * Set only by fromRGGPSPoint: 1 when the point has no route index (coorIdx -1), else 0.
     */
    public int offRoute;
    public int gpsProvider;
    public int source;        // GPS定位点的来源

    /**
     * The flp fields and gpsProvider start at -1; fromRGGPSPoint never sets them, so a converted
     * point reports -1 for each.
     */
    public GpsPoint() {
        point = new GeoPoint();
        flpBearing = -1.0f;
        flpConfidence = -1.0f;
        flpStatus = -1;
        gpsProvider = -1;
    }

    public static GpsPoint fromRGGPSPoint(RGGPSPoint_t point) {
        GpsPoint gpsPoint = new GpsPoint();
        gpsPoint.coorIdx = point.getRouteMapPos().getCoorIdx();
        // Example: a native coorIdx of -1 gives offRoute 1, while coorIdx 25 gives offRoute 0.
        gpsPoint.offRoute = (-1 == gpsPoint.coorIdx ? 1 : 0);
        gpsPoint.point = GeoUtils.fromPixel(point.getRouteMapPos().getGeoPoint().getLng(), point.getRouteMapPos().getGeoPoint().getLat());
        gpsPoint.heading = point.getHeading();
        gpsPoint.accuracy = point.getLocationAccuracy();
        gpsPoint.speed = point.getVelocity();
        gpsPoint.timestamp = point.getTimestamp();
        gpsPoint.source = point.getSource();
        gpsPoint.shapeOffset = point.getRouteMapPos().getShapeOffset();
        return gpsPoint;
    }

    /**
     * Comma-separated line in a fixed column order, with a constant 0.0 column between flpStatus
     * and source.
     */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append(point.toString()).append(",");
        sb.append(accuracy).append(",");
        sb.append(heading).append(",");
        sb.append(speed).append(",");
        sb.append(timestamp).append(",");
        sb.append(flpBearing).append(", ");
        sb.append(flpConfidence).append(", ");
        sb.append(flpStatus).append(", ");
        sb.append("0.0").append(", ");
        sb.append(source).append(", ");
        sb.append(gpsProvider);
        return sb.toString();
    }

    public RGGPSPoint_t toRGGPSPoint() {
        RGGPSPoint_t point = new RGGPSPoint_t();
        point.setHeading(heading);
        point.setLocationAccuracy(accuracy);
        // Converts the GeoPoint back to pixel coordinates: p.x goes into lng and p.y into lat.
        Point p = GeoUtils.toOffsetPixel(this.point);
        point.getRouteMapPos().getGeoPoint().setLng(p.x);
        point.getRouteMapPos().getGeoPoint().setLat(p.y);
        point.getRouteMapPos().setCoorIdx(coorIdx);
        // shapeOffset is always written as -1, whatever the field holds.
        point.getRouteMapPos().setShapeOffset(-1);
        point.setSource(source);
        // The cast keeps only the low 32 bits of the long timestamp, so values above
        // Integer.MAX_VALUE wrap.
        point.setTimestamp((int) timestamp);
        point.setVelocity(speed);
        point.setFlpBearing(flpBearing);
        point.setFlpConfidence(flpConfidence);
        point.setFlpStatus(flpStatus);
        point.setGpsProvider(gpsProvider);
        return point;
    }

    /**
     * Uses the E6 integer longitude and latitude rather than GeoPoint.toString, joined with ||
     * separators.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder();
        sb.append("cooridx=").append(coorIdx).append("||");
        sb.append("lng=").append(point.getLongitudeE6()).append("||");
        sb.append("lat=").append(point.getLatitudeE6()).append("||");
        sb.append("dir=").append(heading).append("||");
        sb.append("timestamp=").append(timestamp).append("||");
        sb.append("speed=").append(speed);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("index:").append(coorIdx).append(",");
        sb.append("pt(").append(point.toString()).append("),");
        sb.append("dir:").append(heading).append(",");
        sb.append("timestamp:").append(timestamp).append(",");
        sb.append("speed:").append(speed).append(",");
        sb.append("src:").append(source).append(",");
        sb.append("accuracy:").append(accuracy).append(",");
        sb.append("flpBearing:").append(flpBearing).append(",");
        sb.append("flpConfidence:").append(flpConfidence).append(",");
        sb.append("flpStatus:").append(flpStatus);
        return sb.toString();
    }
}
