/*
 * Holds no overlays itself. Every call goes straight to its BitmapOverlayDelegate, and
 * addTileOverlay passes this object along with the request.
 */
package app.map.control;

import android.graphics.Bitmap;

import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MarkerRequest;
import app.map.overlay3.MarkerResult;

/**
 * Lays images over areas of the in-house map through the map side that draws them.
 */
public final class BitmapTileOverlayImpl {
    private final BitmapOverlayDelegate delegate;

    public BitmapTileOverlayImpl(BitmapOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public MarkerResult addTileOverlay(MarkerRequest request) {
        return delegate.addTileOverlay(request, this);
    }

    /**
     * setBitmap carries no id, so the delegate alone decides which overlay the new image and
     * bounds apply to.
     */
    public void setBitmap(Bitmap bitmap, LatLngBounds2 bounds) {
        delegate.setBitmap(bitmap, bounds);
    }

    public void remove(String id) {
        delegate.remove(id);
    }
}
