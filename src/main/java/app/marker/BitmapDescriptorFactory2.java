/*
 * Makes BitmapDescriptor2 instances from a bitmap, a resource or an asset path. Bitmaps and
 * resources are held as decoded bitmaps, while an asset keeps only its path.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory2 {

    public static BitmapDescriptor2 fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor2(bitmap);
    }

    public static BitmapDescriptor2 fromResource(Context context, int resId) {
        // Decodes at once; when BitmapFactory cannot decode the resource it returns null, so the
        // descriptor holds no bitmap and its id is null.
        return new BitmapDescriptor2(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * No context is at hand here, so only the path is kept; the map reads the asset.
     */
    public static BitmapDescriptor2 fromAsset(String path) {
        BitmapDescriptor2 descriptor = new BitmapDescriptor2(null);
        descriptor.assetPath = path;
        return descriptor;
    }

    /**
     * The vendor's own default marker image: no bitmap of the app's.
     */
    public static BitmapDescriptor2 createDefault() {
        // Same as fromBitmap(null): with no bitmap and no asset path, getId gives null.
        return new BitmapDescriptor2(null);
    }
}
