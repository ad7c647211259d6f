/*
 * Holds the mutable drawing settings for a circle overlay: centre, radius, stroke, fill, a type
 * value and a second z-index. Setters return this so calls can be chained, and every field is also
 * public.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import app.map.overlay.OverlayOptions;

public final class CircleOptions2 extends OverlayOptions {
    /**
     * zIndex2 starts at 100. It lives apart from the z-index that setZIndex stores in
     * OverlayOptions.
     */
    public static final int DEFAULT_Z_INDEX = 100;

    public double radius = 0d;
    /**
     * Defaults to -1 until setStrokeWidth is called.
     */
    public float strokeWidth = -1f;
    public int strokeColor = 0xFFFFFFFF;
    public int fillColor = 0xFFFFFFFF;
    public LatLng center;
    public int type;

    public int zIndex2 = DEFAULT_Z_INDEX;

    public int getZIndex2() {
        return zIndex2;
    }

    public CircleOptions2 setZIndex2(int zIndex2) {
        this.zIndex2 = zIndex2;
        return this;
    }

    @Override
    public CircleOptions2 setZIndex(int zIndex) {
        super.setZIndex(zIndex);
        return this;
    }

    public CircleOptions2 setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions2 setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions2 setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions2 setCenter(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions2 setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getFillColor() {
        return fillColor;
    }
}
