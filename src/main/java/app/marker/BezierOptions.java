/*
 * Collects a bezier curve's settings through setters that each return this. Fields never set keep
 * Java defaults: a color and width of 0 and null end points.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

/**
 * A curved line between two points; curvature bends it away from the straight line.
 */
public final class BezierOptions {
    public int color;
    public float curvature;
    public float width;
    public LatLng startPoint;
    public LatLng endPoint;

    public BezierOptions color(int color) {
        this.color = color;
        return this;
    }

    public BezierOptions curvature(float curvature) {
        this.curvature = curvature;
        return this;
    }

    public BezierOptions width(float width) {
        this.width = width;
        return this;
    }

    public BezierOptions startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public BezierOptions endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }
}
