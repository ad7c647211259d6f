/*
 * Collects a map polyline's points and style through setters that return this, before the line is
 * drawn. Each instance takes a process-wide id from a static counter when it is built. It owns its
 * point list, which callers replace or extend, and width, colour and the other settings keep their
 * defaults until set.
 */
package app.map.overlay3;

import android.graphics.Color;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style settings of an in-house map line. Setters return this for chaining.
 */
public class PolylineOptions2 {
    /**
     * Shared by every instance and starting at 1, it only grows, so ids follow the order in which
     * the options are created.
     */
    private static int nextLineId = 1;

    /**
     * Taken once at construction: the first options built get 1, the next get 2, and no setter
     * changes it afterwards.
     */
    private final long lineId = nextLineId++;
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Defaults when no setter runs: a width of 9 and Color.BLUE.
     */
    private float width = 9.0f;
    private int color = Color.BLUE;
    private float borderWidth;
    private float zIndex;
    private boolean visible = true;
    private boolean arrow;
    private boolean dottedLine;
    private int lineType;
    private String customLayerName;
    private String customLayerIcon;
    private int customLayerStyle;

    /** The line's own id, told apart from every other line's. */
    public long getLineId() {
        return lineId;
    }

    public PolylineOptions2 points(List<LatLng> newPoints) {
        // Clears before copying, so this call replaces the whole point list, while addAll below
        // appends to it.
        points.clear();
        points.addAll(newPoints);
        return this;
    }

    public PolylineOptions2 addAll(List<LatLng> newPoints) {
        points.addAll(newPoints);
        return this;
    }

    /**
     * Returns the list the options hold, not a copy, so changing it changes the line's points.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions2 width(float lineWidth) {
        width = lineWidth;
        return this;
    }


    public PolylineOptions2 color(int lineColor) {
        color = lineColor;
        return this;
    }


    public PolylineOptions2 borderWidth(float lineBorderWidth) {
        borderWidth = lineBorderWidth;
        return this;
    }


    public PolylineOptions2 zIndex(float index) {
        zIndex = index;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolylineOptions2 visible(boolean isVisible) {
        visible = isVisible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions2 arrow(boolean withArrow) {
        arrow = withArrow;
        return this;
    }


    public PolylineOptions2 dottedLine(boolean dotted) {
        dottedLine = dotted;
        return this;
    }


    public PolylineOptions2 setLineType(int type) {
        lineType = type;
        return this;
    }

    public int getLineType() {
        return lineType;
    }

    /** Draws the line on its own named layer with this icon and route style. */
    public void setCustomLayer(String layerName, String icon, int routeStyle) {
        // Stores the three layer values together; this method returns nothing, so it cannot sit
        // inside a chain of setters.
        customLayerName = layerName;
        customLayerIcon = icon;
        customLayerStyle = routeStyle;
    }



}
