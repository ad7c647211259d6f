/*
 * Wraps a MapProjection so a null projection gives fixed defaults and a MarkerStateException goes
 * to MapOverlayUtils.applyTo instead of propagating. The defaults differ by cause: with no
 * projection the methods return -1, an empty PointF, LatLng(0,0) or a region of four (0,0)
 * corners, but after a caught exception the three object-returning methods return null, so callers
 * must handle both.
 */
package e.g.c.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.marker.VisibleRegion2;
import app.marker.exception.MarkerStateException;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.MapProjection;

public final class SafeProjection {
    /**
     * Public and reassignable; the null check runs on every call, so a projection set later takes
     * effect at once.
     */
    public MapProjection projection;

    public SafeProjection(MapProjection projection) {
        super();
        this.projection = projection;
    }

    /**
     * -1 is the result for both a missing projection and a caught exception.
     */
    public double metersPerPixel(double latitude) {
        if(this.projection == null) {
            return -1;
        }

        try {
            return this.projection.metersPerPixel(latitude);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }

        return -1;
    }

    public PointF toScreenLocation(LatLng latLng) {
        if(this.projection == null) {
            return new PointF();
        }

        try {
            return this.projection.toScreenLocation(latLng);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }

        return null;
    }

    public LatLng fromScreenLocation(PointF screenLocation) {
        if(this.projection == null) {
            return new LatLng(0, 0);
        }

        try {
            return this.projection.fromScreenLocation(screenLocation);
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }

        return null;
    }

    public VisibleRegion2 getVisibleRegion() {
        if(this.projection == null) {
            return new VisibleRegion2(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));

        }

        try {
            return this.projection.getVisibleRegion();
        }
        catch(MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }

        return null;
    }

}
