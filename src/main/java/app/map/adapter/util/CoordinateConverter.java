package app.map.adapter.util;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay3.CircleOptions2;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.WeightedLatLng;

/**
 * Converts the common map's values (com.didi.common.map.model, app.marker) to the in-house map's
 * (com.didi.map.outer.model, app.map.overlay3) for the in-house adapters.
 */
public final class CoordinateConverter {
    private CoordinateConverter() {
    }

    public static com.didi.map.outer.model.LatLng convert(com.didi.common.map.model.LatLng latLng) {
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLngBounds2 convert(app.marker.LatLngBounds2 bounds) {
        return bounds == null ? null : new LatLngBounds2(convert(bounds.southwest), convert(bounds.northeast));
    }

    public static CircleOptions2 convert(app.marker.CircleOptions2 options) {
        if (options == null) {
            return null;
        }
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
        List<WeightedLatLng> result = new ArrayList<>(points.size());
        for (app.marker.WeightedLatLng point : points) {
            result.add(new WeightedLatLng(convert(point.getPosition()), point.getIntensity()));
        }
        return result;
    }
}
