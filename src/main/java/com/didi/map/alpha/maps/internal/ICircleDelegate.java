/*
 * Contract for the map-side circle store: one method creates a circle and returns its overlay, one
 * clears all circles, and the rest change one circle found by its id.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;

import app.map.overlay3.CircleOptions2;
import app.map.overlay3.CircleOverlay;

/** The map side of the circles that a {@link CircleControl} hands its calls to, keyed by circle id. */
public interface ICircleDelegate {
    /**
     * Receives the calling control along with the options, as CircleControl.addCircle passes
     * itself.
     */
    CircleOverlay addCircle(CircleOptions2 options, CircleControl control);

    void clearCircles();

    void circle_remove(String id);

    void circle_setCenter(String id, LatLng center);

    void circle_setRadius(String id, double radius);

    void circle_setStrokeWidth(String id, float width);

    void circle_setStrokeColor(String id, int color);

    void circle_setFillColor(String id, int color);

    void circle_setZIndex(String id, float zIndex);

    void circle_setVisible(String id, boolean visible);

    void setOptions(String id, CircleOptions2 options);
}
