/*
 * Converts between screen points and geographic coordinates, gives ground scale in meters per
 * pixel at a latitude, and exposes the visible region.
 */
package app.map.overlay;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.marker.VisibleRegion2;

/**
 * 可投影转换
 */
public interface MapProjection extends MapElement {

    LatLng fromScreenLocation(PointF point);

    PointF toScreenLocation(LatLng coordinate);

    double metersPerPixel(double latitude);

    VisibleRegion2 getVisibleRegion();
}
