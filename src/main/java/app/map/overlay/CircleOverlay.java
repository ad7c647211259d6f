/*
 * Circle overlay whose radius, center, fill and stroke can be set one at a time.
 */
package app.map.overlay;

import com.didi.common.map.model.LatLng;

import app.marker.CircleOptions2;

public interface CircleOverlay extends Overlay {
    void setRadius(double radius);

    void setFillColor(int color);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    /**
     * Replaces the circle's settings from one CircleOptions2 in a single call.
     */
    void setOptions(CircleOptions2 circleOptions);

    void setCenter(LatLng center);
}
