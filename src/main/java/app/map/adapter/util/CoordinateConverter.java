/*
 * Static one-way conversions from the common map's model and option types to the in-house map's
 * types. Two helpers go back to the common LatLng, and two convert between Android's integer and
 * float points. Every method returns null for a null argument instead of throwing. Composite
 * values are built by passing their parts through the single-point converters, so a null inner
 * point becomes a null point in the result, not an error. Each call creates new objects and only
 * reads its input.
 */
package app.map.adapter.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.map.navi.api.model.VisibleRegion;
import app.map.overlay3.CircleOptions2;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.PolygonOptions2;
import app.map.overlay3.PolylineOptions2;
import app.map.overlay3.WeightedLatLng;
import app.marker.VisibleRegion2;

/**
 * Converts the common map's values (com.didi.common.map.model, app.marker) to the in-house map's
 * (com.didi.map.outer.model, app.map.overlay3) for the in-house adapters.
 */
public final class CoordinateConverter {
    /**
     * There are no instances; all members are static.
     */
    private CoordinateConverter() {
    }

    public static com.didi.map.outer.model.LatLng convert(com.didi.common.map.model.LatLng latLng) {
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLngBounds2 convert(app.marker.LatLngBounds2 bounds) {
        // Both corners go through convert(LatLng), so a bounds with a null corner yields a bounds
        // holding null for that corner.
        return bounds == null ? null : new LatLngBounds2(convert(bounds.southwest), convert(bounds.northeast));
    }

    public static CircleOptions2 convert(app.marker.CircleOptions2 options) {
        if (options == null) {
            return null;
        }
        // Each circle property is copied one by one, and every setter returns the options, so the
        // chain ends with the filled object.
        return new CircleOptions2()
                .setCenter(convert(options.getCenter()))
                .setRadius(options.getRadius())
                .setStrokeWidth(options.getStrokeWidth())
                .setStrokeColor(options.getStrokeColor())
                .setFillColor(options.getFillColor())
                .setZIndex(options.getZIndex())
                .setVisible(options.isVisible())
                .setClickable(options.isClickable());
    }

    public static List<WeightedLatLng> convertList(List<app.marker.WeightedLatLng> points) {
        if (points == null) {
            return null;
        }
        // The list is sized to the input so it never has to grow, and order and intensities are
        // kept. A null element in points throws NullPointerException when getPosition is called on
        // it.
        List<WeightedLatLng> result = new ArrayList<>(points.size());
        for (app.marker.WeightedLatLng point : points) {
            result.add(new WeightedLatLng(convert(point.getPosition()), point.getIntensity()));
        }
        return result;
    }

    /**
     * This goes the reverse way, from the in-house LatLng back to the common one, copying latitude
     * and longitude unchanged.
     */
    public static com.didi.common.map.model.LatLng toDidiLatLng(com.didi.map.outer.model.LatLng latLng) {
        return latLng == null ? null : new com.didi.common.map.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static PointF toPointF(Point point) {
        return point == null ? null : new PointF(point.x, point.y);
    }

    public static Point toInternalPoint(PointF point) {
        // Math.round rounds halves up, so (2.5, -2.5) becomes (3, -2) and any fractional screen
        // position loses its fraction.
        return point == null ? null : new Point(Math.round(point.x), Math.round(point.y));
    }

    public static VisibleRegion2 toVisibleRegion(VisibleRegion region) {
        if (region == null) {
            return null;
        }
        // The corners are read in the order nearRight, farRight, nearLeft, farLeft; that order
        // must match VisibleRegion2's constructor, or the region comes out mirrored.
        return new VisibleRegion2(toDidiLatLng(region.nearRight), toDidiLatLng(region.farRight),
                toDidiLatLng(region.nearLeft), toDidiLatLng(region.farLeft));
    }

    public static PolygonOptions2 toPolygonOptions(app.marker.PolygonOptions2 options) {
        if (options == null) {
            return null;
        }
        PolygonOptions2 result = new PolygonOptions2()
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
        // The options object is null-checked but its point list is not: a null getPoints() throws
        // here.
        for (com.didi.common.map.model.LatLng point : options.getPoints()) {
            result.add(convert(point));
        }
        return result;
    }

    public static PolylineOptions2 convert(app.marker.PolylineOptions2 options) {
        if (options == null) {
            return null;
        }
        List<com.didi.map.outer.model.LatLng> points = new ArrayList<>();
        for (com.didi.common.map.model.LatLng point : options.getPoints()) {
            points.add(convert(point));
        }
        // Width and border width are cast to float. borderWidth and lineType are read straight
        // from public fields, not through getters.
        return new PolylineOptions2()
                .points(points)
                .color(options.getColor())
                .width((float) options.getWidth())
                .borderWidth((float) options.borderWidth)
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .setLineType(options.lineType);
    }
}
