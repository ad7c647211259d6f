/*
 * Mutable holder of a bitmap and its bounds; both stay null until set.
 */
package app.map.overlay3;

import android.graphics.Bitmap;

/**
 * An image to lay over an area of the in-house map. Setters return this for chaining.
 */
public class MarkerRequest {
    private Bitmap bitmap;
    private LatLngBounds2 bounds;

    /**
     * The bitmap is stored as given, not copied, so later changes to it show through.
     */
    public MarkerRequest setBitmap(Bitmap image) {
        bitmap = image;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public MarkerRequest setBounds(LatLngBounds2 area) {
        bounds = area;
        return this;
    }

    public LatLngBounds2 getBounds() {
        return bounds;
    }
}
