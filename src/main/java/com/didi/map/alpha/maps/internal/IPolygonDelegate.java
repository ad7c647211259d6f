/*
 * Declares the polygon calls a PolygonControl forwards. Every call after addPolygon names its
 * polygon by the String id, and addPolygon receives the control so the returned Polygon2 can reach
 * the delegate through it.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.overlay3.Polygon2;
import app.map.overlay3.PolygonOptions2;

/** The map side of the polygons that a {@link PolygonControl} hands its calls to, keyed by polygon id. */
public interface IPolygonDelegate {
    Polygon2 addPolygon(PolygonOptions2 options, PolygonControl control);
    /**
     * Takes no id, so it acts on every polygon at once; PolygonControl.exit calls it before
     * dropping the delegate.
     */
    void clearPolygons();
    void polygon_remove(String id);
    void polygon_setFillColor(String id, int color);
    void polygon_setGeodesic(String id, boolean geodesic);
    void polygon_setPoints(String id, List<LatLng> points);
    void polygon_setStrokeColor(String id, int color);
    void polygon_setStrokeWidth(String id, float width);
    void polygon_setVisible(String id, boolean visible);
    void polygon_setZIndex(String id, float zIndex);
    void setOptions(String id, PolygonOptions2 options);
}
