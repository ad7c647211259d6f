/*
 * Pairs a display title with the polygon options used to draw it.
 */
package app.mapflow.model;

import app.marker.PolygonOptions2;

public class PoiEntry {
    public String title;
    public PolygonOptions2 options;
    public PoiEntry(String title, PolygonOptions2 options) { this.title = title; this.options = options; }
}
