/*
 * Describes a stop: its id, position, heading, title, z order, visibility and three icons. equals
 * and hashCode use only the id, so two null ids are equal, while isSameAs compares visibility,
 * heading and icon bitmaps. isValid requires an id, a position, a heading from 0 to 360 inclusive,
 * and bitmaps for icon and iconSelected; iconFocus may be missing.
 */
package app.map.route.info;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

public final class StopInfo {

    public String id;
    public LatLng position;
    public int heading;
    public String title;

    public int zIndex;
    public boolean visible;

    public BitmapDescriptor2 icon;
    public BitmapDescriptor2 iconSelected;
    public BitmapDescriptor2 iconFocus;

    public StopInfo() {
    }

    /**
     * The position is rebuilt from its coordinates, so the copy gets its own LatLng; the icon
     * references are shared.
     */
    public StopInfo(StopInfo other) {
        id = other.id;
        position = new LatLng(other.position.latitude, other.position.longitude);
        heading = other.heading;
        title = other.title;

        zIndex = other.zIndex;
        visible = other.visible;

        icon = other.icon;
        iconFocus = other.iconFocus;
        iconSelected = other.iconSelected;
    }

    /**
     * Compares bitmap identity, not content; two missing bitmaps count as the same.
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
        return !TextUtils.isEmpty(id) && position != null
                && heading >= 0 && heading <= 360
                && icon != null && icon.getBitmap() != null
                && iconSelected != null && iconSelected.getBitmap() != null;
    }

    /**
     * Title, position, id and zIndex are not compared, so stops with different ids can match here.
     */
    public boolean isSameAs(Object other) {
        if (other instanceof StopInfo) {
            StopInfo stop = (StopInfo) other;
            return visible == stop.visible
                    && heading == stop.heading
                    && sameIcon(icon, stop.icon)
                    && sameIcon(iconFocus, stop.iconFocus)
                    && sameIcon(iconSelected, stop.iconSelected);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StopInfo) {
            StopInfo stop = (StopInfo) o;
            return TextUtils.equals(id, stop.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
