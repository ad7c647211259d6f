/*
 * Handle to one placed image. It keeps the tile overlay, id and request, and its calls go to that
 * overlay.
 */
package app.map.overlay3;

import android.graphics.Bitmap;

import app.map.control.BitmapTileOverlayImpl;

/**
 * An image laid over an area of the in-house map, changed through the tile overlay that made it.
 */
public final class MarkerResult {
    private final BitmapTileOverlayImpl tileOverlay;
    private final String id;
    private final MarkerRequest request;

    public MarkerResult(BitmapTileOverlayImpl tileOverlay, String id, MarkerRequest request) {
        this.tileOverlay = tileOverlay;
        this.id = id;
        this.request = request;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        // remove names this image by its id, while setBitmap below takes no id.
        tileOverlay.remove(id);
    }

    /** Shows this image over this area instead. */
    public void setImage(Bitmap image, LatLngBounds2 bounds) {
        // The request is updated first, so it matches what the overlay is then told to show.
        request.setBitmap(image).setBounds(bounds);
        tileOverlay.setBitmap(image, bounds);
    }
}
