/*
 * Static factories that build a BitmapFormater of the matching type, give it the one source it
 * needs and wrap it in a CarBitmap.
 */
package app.map.overlay3;

import android.graphics.Bitmap;

import com.didi.map.alpha.maps.internal.BitmapFormater;

/**
 * Makes in-house map marker icons from assets, resources and bitmaps.
 */
public final class BitmapDescriptorFactory2 {
    /**
     * No instances; only the static methods are used.
     */
    private BitmapDescriptorFactory2() {
    }

    public static CarBitmap fromAsset(String assetName) {
        // Each factory pairs a type constant with its own setter, so the formater holds exactly
        // one source.
        BitmapFormater formater = new BitmapFormater(BitmapFormater.TYPE_ASSET);
        formater.setAssetName(assetName);
        return new CarBitmap(formater);
    }

    public static CarBitmap fromResource(int resourceId) {
        BitmapFormater formater = new BitmapFormater(BitmapFormater.TYPE_RESOURCE);
        formater.setResourceId(resourceId);
        return new CarBitmap(formater);
    }

    /** See {@link BitmapFormater#setBitmap} for shared. */
    public static CarBitmap fromBitmap(Bitmap bitmap, boolean shared) {
        BitmapFormater formater = new BitmapFormater(BitmapFormater.TYPE_BITMAP);
        formater.setBitmap(bitmap, shared);
        return new CarBitmap(formater);
    }
}
