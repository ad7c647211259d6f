/*
 * Declares the conversions a Projection2 asks of the map: a LatLng to a screen Point and back, the
 * meters one pixel covers at a given latitude, and the visible region.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Point;

import com.didi.map.outer.model.LatLng;

import app.map.navi.api.model.VisibleRegion;

/** The map side that a {@link app.map.control2.Projection2} converts through. */
public interface IProjectionDelegate {
    Point toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(Point screenPoint);

    double metersPerPixel(double latitude);

    VisibleRegion getVisibleRegion();
}
