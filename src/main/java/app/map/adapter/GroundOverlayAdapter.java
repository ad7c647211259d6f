/*
 * Presents a MarkerResult as an ImageOverlay by forwarding id lookup, removal and image placement
 * to it. When the target is null, the calls do nothing and getId returns null.
 */
package app.map.adapter;

import android.graphics.Bitmap;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.ImageOverlay;
import app.map.overlay3.MarkerResult;
import app.marker.LatLngBounds2;

public class GroundOverlayAdapter implements ImageOverlay {
    public MarkerResult target;

    public GroundOverlayAdapter(MarkerResult target) {
        this.target = target;
    }

    @Override
    public String getId() {
        if (target != null) {
            return target.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (target != null) {
            target.remove();
        }
    }

    @Override
    public void setImage(Bitmap bitmap, LatLngBounds2 latLngBounds2) {
        if (target != null) {
            // Only the bounds are converted to the target's type; the bitmap is handed over
            // unchanged.
            target.setImage(bitmap, CoordinateConverter.convert(latLngBounds2));
        }
    }
}
