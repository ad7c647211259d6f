/*
 * Scales xhdpi-drawn icons to the device by a shared factor that init sets, and converts cached
 * gps fixes into the route request's location type.
 */
package app.navi.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;

import app.gps.LocationInfo;

/**
 * The navigation's icon bitmaps: the assets are drawn for xhdpi and are scaled to the screen by
 * BitmapUtil.fDensityXH.
 */
public class BitmapTools {

    /** Sets BitmapUtil.fDensityXH from the screen's density. */
    public static void init(Context context) {
        // Assets are drawn for xhdpi, density 2.0, so a density of 3.0 gives a factor of 1.5 and a
        // density of 2.0 gives 1, which skips scaling.
        BitmapUtil.fDensityXH = context.getResources().getDisplayMetrics().density / 2.0f;
    }

    /** The bitmap scaled by BitmapUtil.fDensityXH; the bitmap itself at scale 1. */
    public static Bitmap adaptBitmap(Bitmap bitmap) {
        float scale = BitmapUtil.fDensityXH;
        // At factor 1, or when the bitmap is null, the same instance comes back rather than a
        // copy.
        if (bitmap == null || scale == 1.0f || scale <= 0) {
            return bitmap;
        }
        // The size is rounded and kept at least 1 pixel: a 30x20 bitmap at 1.5 becomes 45x30, and
        // a 1-pixel side at 0.375 stays 1 instead of 0.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** A cached fix as the route request's history point. */
    public static navi.route.dynamic.LocationInfo toNaviLocation(LocationInfo fix) {
        // Copies field by field, with time going to gpsTime and localTime to timestamp; a null fix
        // throws on the first read.
        navi.route.dynamic.LocationInfo point = new navi.route.dynamic.LocationInfo();
        point.latitude = fix.latitude;
        point.longitude = fix.longitude;
        point.bearing = fix.bearing;
        point.speed = fix.speed;
        point.accuracy = fix.accuracy;
        point.altitude = fix.altitude;
        point.gpsTime = fix.time;
        point.timestamp = fix.localTime;
        point.provider = fix.provider;
        return point;
    }
}
