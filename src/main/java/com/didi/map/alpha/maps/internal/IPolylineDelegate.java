/*
 * Declares the line calls a PolylineControl forwards, each call after addPolyline naming its line
 * by the String id. addPolyline receives the control so the returned Polyline2 can send later
 * calls back through it.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.control2.NaviMap;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;

/** The map side of the lines that a {@link PolylineControl} hands its calls to, keyed by line id. */
public interface IPolylineDelegate {
    Polyline2 addPolyline(PolylineOptions2 options, PolylineControl control);

    void clearPolylines();

    void polyline_remove(String id);

    void polyline_setPoints(String id, List<LatLng> points);

    void polyline_setWidth(String id, float width);

    void polyline_setColor(String id, int color);

    /**
     * Takes border colors and colors as two separate arrays, which PolylineControl passes through
     * unchanged.
     */
    void polyline_setColors(String id, int[] borderColors, int[] colors);

    /**
     * The start and end indexes come as two arrays, which PolylineControl passes through
     * unchanged.
     */
    void polyline_setIndexRange(String id, int[] firstIndex, int[] endIndex);

    void polyline_setCapEnabled(String id, boolean enabled);

    void polyline_setZIndex(String id, float zIndex);

    void polyline_setVisible(String id, boolean visible);

    void polyline_setOnRouteClickListener(String id, NaviMap.MultiRouteClickListener listener);

    void setOptions(String id, PolylineOptions2 options);
}
