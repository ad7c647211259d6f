/*
 * A plain holder for polygon settings: an outer ring of points, fill and stroke colours, stroke
 * width, a geodesic flag and a list of hole rings. The chained setters return this, and the
 * getters hand out the stored objects themselves rather than copies.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.OverlayOptions;

public final class PolygonOptions2 extends OverlayOptions {
    public List<LatLng> points = new ArrayList<>();
    public int fillColor;
    public int strokeColor;
    public int strokeWidth;
    public boolean geodesic;
    public List<List<LatLng>> holes = new ArrayList<>();

    public PolygonOptions2 add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions2 points(List<LatLng> points) {
        // Copies the list, so later changes to the caller's list do not reach these options; a
        // null argument throws NullPointerException from the ArrayList constructor.
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions2 fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions2 strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions2 strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions2 zIndex(int zIndex) {
        // zIndex is a field inherited from OverlayOptions.
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    /**
     * The rings cut out of the polygon.
     */
    public List<List<LatLng>> getHoles() {
        return holes;
    }
}
