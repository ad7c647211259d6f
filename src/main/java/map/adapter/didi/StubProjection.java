/*
 * Implements MapProjection with fixed results. Both constructors ignore their arguments, every
 * coordinate maps to the screen origin, and every screen point maps to latitude and longitude
 * zero.
 */
package map.adapter.didi;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.map.overlay.MapProjection;
import app.marker.VisibleRegion2;

public class StubProjection implements MapProjection {
    public StubProjection(String type) {

    }
    public StubProjection(String type, Context context) {

    }

    @Override
    public PointF toScreenLocation(LatLng latlng) {
        return new PointF(0, 0);
    }

    @Override
    public LatLng fromScreenLocation(PointF point) {
        return new LatLng(0, 0);
    }

    /**
     * Returns zero meters per pixel at every latitude, so a caller that divides by it must guard
     * against division by zero.
     */
    @Override
    public double metersPerPixel(double latitude) {
        return 0;
    }

    @Override
    public VisibleRegion2 getVisibleRegion() {
        return new VisibleRegion2(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));
    }
}
