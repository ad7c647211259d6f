/*
 * A mutable bag of public fields in which one instance describes one camera change. The type code
 * says which group of fields matters, and the others keep their zero or null defaults. Both
 * single-value padding fields and four per-side padding fields exist, for the changes that use
 * each.
 */
package app.map.control;

import android.graphics.Point;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapPaddingProvider;

/**
 * One in-house camera change as control2.CameraUpdateFactory2 fills it: a type code and the
 * fields that type reads.
 */
public class CameraUpdateData {
    public int type;
    public float zoomToLevel;
    public float zoomByAmount;
    public float zoomAtLevel;
    public Point zoomAtPoint;
    public float scrollToX;
    public float scrollToY;
    public float scrollByX;
    public float scrollByY;
    public CameraPosition cameraPosition;
    public LatLng center;
    public LatLng centerZoomLatLng;
    public float centerZoomLevel;
    public LatLngBounds2 bounds;
    public int boundsPadding;
    public LatLngBounds2 boundsWithPadding;
    public List<MapPaddingProvider> paddingOverlays;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
}
