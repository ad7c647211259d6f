/*
 * Data for one map marker: its identity key, type, position, selection state, rotation and icons.
 * Equality and hashing use the key alone, so lists and maps match markers by key, while sameState
 * compares the visual fields that decide whether a marker must be redrawn.
 */
package app.map.marker.model;

import android.text.TextUtils;

import app.marker.BitmapDescriptor2;

import com.didi.common.map.model.LatLng;

public final class MarkerInfo {


    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;


    //marker的唯一标示
    public String key;
    public int type;
    public LatLng position;
    //选中状态
    public boolean selected;
    public boolean enabled = true;
    public int zIndex;
    public int rotation;
    public BitmapDescriptor2 selectedIcon;
    public BitmapDescriptor2 unselectedIcon;
    public BitmapDescriptor2 normalIcon;

    public String title;

    public MarkerInfo() {
    }

    /**
     * Copies every field; position becomes a new LatLng, while the icons are shared references.
     */
    public MarkerInfo(MarkerInfo that) {
        key = that.key;
        type = that.type;
        position = new LatLng(that.position.latitude, that.position.longitude,
                that.position.altitude);
        rotation = that.rotation;
        normalIcon = that.normalIcon;
        zIndex = that.zIndex;
        selected = that.selected;
        selectedIcon = that.selectedIcon;
        unselectedIcon = that.unselectedIcon;
        enabled = that.enabled;
        title = that.title;
    }

    /**
     * Compares bitmaps by reference; two null descriptors or null bitmaps count as the same icon.
     */
    private boolean sameIcon(BitmapDescriptor2 desc0, BitmapDescriptor2 desc1) {
        return (desc0 != null ? desc0.getBitmap() : null) == (desc1 != null ? desc1.getBitmap() : null);
    }

    /**
     * Requires a non-empty key, one of the three TYPE values, a position, a rotation from 0 to 360
     * inclusive, and all three icons with bitmaps; for example, rotation 361 fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(key)
                && (type == TYPE_ONE || type == TYPE_TWO || type == TYPE_THREE)
                && position != null // position null
                && rotation >= 0 && rotation <= 360
                && normalIcon != null && normalIcon.getBitmap() != null // icon null
                && selectedIcon != null && selectedIcon.getBitmap() != null
                && unselectedIcon != null && unselectedIcon.getBitmap() != null;
    }


    /**
     * Leaves out key, position, enabled and title; MarkerLayer handles position changes
     * separately.
     */
    public boolean sameState(Object o) {
        if (o instanceof MarkerInfo) {
            MarkerInfo that = (MarkerInfo) o;
            boolean isEqual = this.selected == that.selected
                    && this.type == that.type
                    && this.zIndex == that.zIndex
                    && this.rotation == that.rotation
                    && sameIcon(normalIcon, that.normalIcon)
                    && sameIcon(selectedIcon, that.selectedIcon)
                    && sameIcon(unselectedIcon, that.unselectedIcon);
            return isEqual;
        }
        return false;
    }

    /**
     * Changes this instance and returns it for chaining.
     */
    public MarkerInfo deselect() {
        selected = false;
        return this;
    }

    @Override
    public boolean equals(Object o) { // key定位
        if (o instanceof MarkerInfo) {
            MarkerInfo that = (MarkerInfo) o;
            return TextUtils.equals(key, that.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }


}
