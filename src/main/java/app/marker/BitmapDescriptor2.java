/*
 * Describes a marker image either by a bitmap in memory or by an asset path, and getId gives one
 * key for it in both cases.
 */
package app.marker;

import android.graphics.Bitmap;

/**
 * A marker image: a bitmap, or the asset path it is read from when the map first needs it.
 */
public final class BitmapDescriptor2 {
    public Bitmap bitmap;
    public String assetPath;

    public BitmapDescriptor2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Names the image: its asset path, else the bitmap it holds; null when it holds neither.
     */
    public String getId() {
        if (assetPath != null) {
            return assetPath;
        }
        // Uses the bitmap object's identity hash, so descriptors sharing one Bitmap get the same
        // id, while identical-looking bitmaps that are separate objects usually get different ids.
        return bitmap == null ? null : "bitmap@" + System.identityHashCode(bitmap);
    }
}
