/*
 * Holds every setting a route line can carry: points, colour, width, per-leg colouring, dash and
 * bezier shape, and flags such as highlight and selection. Points go in through add, addPoint,
 * points, setPoints or setEndpoints. All of these except add and addPoint replace the whole list.
 * The other fields are stored as given, without checks, through chained or void setters.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.OverlayOptions;

/**
 * Line options: points, color and width, with chained and bean-style setters.
 */
public final class PolylineOptions2 extends OverlayOptions {
    public List<LatLng> points = new ArrayList<>();
    public int color;
    public double width;
    /**
     * Null unless setLegInfos was called, and null again after reset.
     */
    public LegInfo[] legs;
    public double borderWidth;
    public int lineMode;
    public int lineType;
    public int colorType;
    public boolean geodesic;
    public double bezierHeight;
    public float bezierOffset;
    public int lineCap;
    public float dashGap;
    public boolean highLight;
    public boolean selected;
    public long timestamp;
    public int drawOrder;
    public int lineStyle;
    public double dashLength;
    public float dashWidth;
    /** Opacity in percent (100 is opaque). */
    public float alpha = 100f;

    /**
     * One coloured stretch of a line, from point index start to end.
     */
    public static final class LegInfo {
        public int startIndex;
        public int style;
        public int endIndex;
        public int color;
        public int borderColor;

        public LegInfo() {
        }

        /**
         * Leaves style and borderColor at 0; set those by field access.
         */
        public LegInfo(int startIndex, int endIndex, int color) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.color = color;
        }
    }

    public PolylineOptions2 add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions2 addPoint(LatLng point) {
        // Same as add, for callers that use this name.
        return add(point);
    }

    public PolylineOptions2 borderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public PolylineOptions2 lineMode(int lineMode) {
        this.lineMode = lineMode;
        return this;
    }

    public PolylineOptions2 colorType(int colorType) {
        this.colorType = colorType;
        return this;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /** A dashed line is line type 2 (setLineType); not dashed, type 0. */
    public PolylineOptions2 dashed(boolean dashed) {
        // Overwrites any type set by setLineType; dashed(false) also resets any other non-dashed
        // type to 0, so a type of 1 becomes 0.
        this.lineType = dashed ? 2 : 0;
        return this;
    }

    public PolylineOptions2 points(List<LatLng> points) {
        // Goes through setPoints, so the list is copied and null becomes an empty list.
        setPoints(points);
        return this;
    }

    public PolylineOptions2 color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions2 width(double width) {
        this.width = width;
        return this;
    }

    public PolylineOptions2 zIndex(int zIndex) {
        // zIndex, visible and clickable are fields of OverlayOptions.
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions2 alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public PolylineOptions2 visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions2 clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Copies the points, so later changes to the caller's list do not reach these options.
     */
    public void setPoints(List<LatLng> points) {
        // Null gives an empty, mutable list rather than null, so getPoints keeps returning a list
        // after this call.
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        // Returns the stored list itself, so changes made to it change these options.
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getWidth() {
        return width;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    /**
     * A line of its two end points; bezierHeight and bezierOffset bend it between them.
     */
    public void setEndpoints(LatLng start, LatLng end) {
        // Replaces all earlier points with a fresh two-element list.
        points = new ArrayList<>();
        points.add(start);
        points.add(end);
    }

    public void setBezierHeight(double bezierHeight) {
        this.bezierHeight = bezierHeight;
    }

    public void setBezierOffset(float bezierOffset) {
        this.bezierOffset = bezierOffset;
    }

    public void setLineCap(int lineCap) {
        this.lineCap = lineCap;
    }

    public void setDashGap(float dashGap) {
        this.dashGap = dashGap;
    }

    public void setDashLength(double dashLength) {
        this.dashLength = dashLength;
    }

    public void setDashWidth(float dashWidth) {
        this.dashWidth = dashWidth;
    }

    public void setBorderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The id of the route this line draws.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDrawOrder(int drawOrder) {
        this.drawOrder = drawOrder;
    }

    public void setLegInfos(LegInfo[] legs) {
        // Stores the array as given, not a copy, so later changes to it by the caller show here.
        this.legs = legs;
    }

    public LegInfo[] getLegs() {
        return legs;
    }

    /**
     * The line type set by setLineType (2 is a dashed line).
     */
    public int getType() {
        return lineType;
    }

    public float getGap() {
        return dashGap;
    }

    /**
     * Drops the traffic legs once a vendor has taken them from these options.
     */
    public void reset() {
        // After this, getLegs returns null; the points, colours and other settings are kept.
        legs = null;
    }
}
