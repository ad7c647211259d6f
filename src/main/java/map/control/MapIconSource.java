/*
 * Formats a GeoPoint as a string and loads a Bitmap for a string.
 */
package map.control;

import android.graphics.Bitmap;

import com.didi.map.core.point.GeoPoint;

public interface MapIconSource {
    String formatPoint(GeoPoint point);
    Bitmap loadBitmap(String text);
}
