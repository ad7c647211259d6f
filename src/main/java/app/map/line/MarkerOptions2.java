/*
 * Mutable settings holder for a marker, read by Marker2 when it builds its icon, computes bounds
 * and draws. Most setters return this for chaining, but setPinned returns nothing. The defaults
 * are alpha 1, fade-in and clickable true, flat, info-window and pinned false, and no corners.
 */
package app.map.line;

import android.graphics.Bitmap;

import com.didi.map.core.point.GeoPoint;

public class MarkerOptions2 {
    public float alpha = 1.0F;
    /**
     * Anchor given as fractions of the bitmap size; Marker2 multiplies them by width and height,
     * so 0.5 centres the icon on the position along that axis.
     */
    public float anchorX;
    public float anchorY;
    public boolean draggable;
    public boolean flat = false;
    public boolean infoWindow = false;
    public GeoPoint position;
    public float rotation;
    public int zIndex;
    /**
     * Pixel offsets added after anchoring in Marker2's bounds.
     */
    public int offsetX;
    public int offsetY;

    public boolean fadeIn = true;
    public String iconName;
    public Bitmap[] icons;
    public boolean overlapAllowed;
    public boolean pinned = false;
    /**
     * Has no setter here; Marker2.draw forwards it to the manager.
     */
    public boolean loaded;
    /**
     * Set to true by setCorners and never cleared by this class.
     */
    public boolean hasRange = false;
    public GeoPoint corner1 = null;
    public GeoPoint corner2 = null;
    public boolean clickable = true;

    public MarkerOptions2() {
    }

    public MarkerOptions2 setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions2 setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions2 setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions2 setInfoWindow(boolean infoWindow) {
        this.infoWindow = infoWindow;
        return this;
    }

    public MarkerOptions2 setPosition(GeoPoint position) {
        this.position = position;
        return this;
    }

    /**
     * Either corner may be null; the flag is set regardless.
     */
    public MarkerOptions2 setCorners(GeoPoint corner1, GeoPoint corner2) {
        this.hasRange = true;
        this.corner1 = corner1;
        this.corner2 = corner2;
        return this;
    }

    /**
     * The varargs bitmaps are kept by reference, so an array passed in directly stays shared with
     * the caller.
     */
    public MarkerOptions2 setIcons(String path, Bitmap... images) {
        this.iconName = path;
        this.icons = images;
        return this;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public MarkerOptions2 setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions2 setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions2 setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MarkerOptions2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions2 setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }


    public MarkerOptions2 setOverlapAllowed(boolean overlapAllowed) {
        this.overlapAllowed = overlapAllowed;
        return this;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Bitmap[] getIcons() {
        return icons;
    }

    public String getIconName() {
        return iconName;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public boolean isOverlapAllowed() {
        return overlapAllowed;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isInfoWindow() {
        return infoWindow;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public GeoPoint getPosition() {
        return this.position;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public float getRotation() {
        return this.rotation;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isFadeIn() {
        return this.fadeIn;
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
