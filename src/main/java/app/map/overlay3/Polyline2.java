/*
 * Handle to one line. Changes go to the PolylineControl under this id. Points, z-index and
 * visibility are also written into the local options that the getters read.
 */
package app.map.overlay3;

import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.control2.NaviMap;

/**
 * A line on the in-house map. Each setter changes the map first, then the local options that the
 * getters read.
 */
public final class Polyline2 {
    /**
     * Replaced by setOptions, so it may not be the object the line was made with.
     */
    private PolylineOptions2 options;
    private final PolylineControl control;
    private final String id;

    public Polyline2(PolylineOptions2 options, PolylineControl control, String id) {
        this.options = options;
        this.control = control;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        control.polyline_remove(id);
    }

    public void setOptions(PolylineOptions2 newOptions) {
        control.setOptions(id, newOptions);
        options = newOptions;
    }

    public void setPoints(List<LatLng> points) {
        control.polyline_setPoints(id, points);
        // getPoints reads these options, so it gives whatever points were last set here.
        options.points(points);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setWidth(float width) {
        control.polyline_setWidth(id, width);
        options.width(width);
    }

    public void setColor(int color) {
        control.polyline_setColor(id, color);
        options.color(color);
    }

    /** Each leg's border color and color. */
    public void setColors(int[] borderColors, int[] colors) {
        // Entry i of each array colors leg i. Like setIndexRange and setCapEnabled, this reaches
        // only the map, and the options keep no record of it.
        control.polyline_setColors(id, borderColors, colors);
    }

    /** The first and last point index of each leg that is drawn. */
    public void setIndexRange(int[] firstIndex, int[] endIndex) {
        // The arrays are parallel: firstIndex {0, 5} with endIndex {4, 9} draws two legs, points 0
        // to 4 and points 5 to 9.
        control.polyline_setIndexRange(id, firstIndex, endIndex);
    }

    public void setCapEnabled(boolean enabled) {
        control.polyline_setCapEnabled(id, enabled);
    }

    public void setZIndex(float zIndex) {
        control.polyline_setZIndex(id, zIndex);
        options.zIndex(zIndex);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setVisible(boolean visible) {
        control.polyline_setVisible(id, visible);
        options.visible(visible);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setOnRouteClickListener(NaviMap.MultiRouteClickListener listener) {
        // The control holds the listener for this id; the options do not.
        control.polyline_setOnRouteClickListener(id, listener);
    }
}
