/*
 * Contract for placing a bitmap over map bounds: adding a tile overlay yields a MarkerResult, and
 * overlays are removed by id.
 */
package app.map.control;

import android.graphics.Bitmap;

import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MarkerRequest;
import app.map.overlay3.MarkerResult;

public interface BitmapOverlayDelegate {

    MarkerResult addTileOverlay(MarkerRequest request, BitmapTileOverlayImpl bitmapTileOverlay);

    void setBitmap(Bitmap bitmap, LatLngBounds2 bound);

    void remove(String id);
}
