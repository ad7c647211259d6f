/*
 * Holds a marker's location, label, type and two icons, with a copy constructor that copies the
 * field references. isValid needs a location and an anchor bitmap, isSameAs compares only the
 * icons' bitmaps by reference, and equals compares only locations.
 */
package app.map.route.info;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

public class MarkerInfo {
    public LatLng location;
    public String label;
    public int type;

    public BitmapDescriptor2 anchorIcon;
    public BitmapDescriptor2 iconFocus;

    public MarkerInfo() {
    }

    public MarkerInfo(MarkerInfo other) {
        location = other.location;
        label = other.label;
        type = other.type;
        anchorIcon = other.anchorIcon;
        iconFocus = other.iconFocus;
    }

    /**
     * Two descriptors match when they yield the same Bitmap object or when neither yields one;
     * equal-looking bitmaps that are different objects do not match.
     */
    private boolean sameIcon(BitmapDescriptor2 d1, BitmapDescriptor2 d2) {
        Bitmap bitmap1 = null, bitmap2 = null;
        if (d1 != null) {
            bitmap1 = d1.getBitmap();
        }
        if (d2 != null) {
            bitmap2 = d2.getBitmap();
        }
        return bitmap1 == bitmap2;
    }

    public boolean isValid() {
        return location != null
                && anchorIcon != null && anchorIcon.getBitmap() != null;
    }

    public boolean isSameAs(Object other) {
        if (other instanceof MarkerInfo) {
            MarkerInfo stop = (MarkerInfo) other;
            return sameIcon(anchorIcon, stop.anchorIcon)
                    && sameIcon(iconFocus, stop.iconFocus);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MarkerInfo) {
            MarkerInfo stop = (MarkerInfo) o;
            return location.equals(stop.location);
        }
        return false;
    }
}
