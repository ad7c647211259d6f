/*
 * Handle for a bitmap shown over given lat/lng bounds, with an id and removal.
 */
package app.map.overlay;

import android.graphics.Bitmap;

import app.marker.LatLngBounds2;

public interface ImageOverlay{
 
    void setImage(Bitmap bitmap, LatLngBounds2 bounds);
 
    void remove();
 
    String getId();
}
