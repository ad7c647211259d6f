/*
 * Points plus stroke, fill, z-order and visibility, collected before a polygon is made and later
 * updated by Polygon2's setters.
 */
package app.map.overlay3;

import android.graphics.Color;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style settings of an in-house map polygon. Setters return this for chaining.
 */
public class PolygonOptions2 {
    /**
     * Points in the order they were added; nothing closes the ring or removes duplicates.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Defaults: stroke width 1, black stroke, transparent fill, z-index 0, visible.
     */
    private float strokeWidth = 1.0f;
    private int strokeColor = Color.BLACK;
    private int fillColor = Color.TRANSPARENT;
    private float zIndex;
    private boolean visible = true;

    public PolygonOptions2 add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions2 addAll(Iterable<LatLng> newPoints) {
        // Appends each point; an empty iterable changes nothing, and a null one throws.
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        // The live list, not a copy, so adding to it changes these options.
        return points;
    }

    public PolygonOptions2 strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public PolygonOptions2 strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public PolygonOptions2 fillColor(int color) {
        // No value is checked; any int color is kept.
        fillColor = color;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PolygonOptions2 zIndex(float index) {
        zIndex = index;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolygonOptions2 visible(boolean isVisible) {
        visible = isVisible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
