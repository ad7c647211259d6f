/*
 * Holds mutable, chainable marker settings on top of OverlayOptions: anchor, draggable, flat,
 * rotate and a visible2 flag. Every field is public and every setter returns this.
 */
package app.marker;

import app.map.overlay.OverlayOptions;

/**
 * marker的定义
 *
 */

public final class MarkerOptions2 extends OverlayOptions {
    /**
     * Kept apart from the visibility inherited from OverlayOptions, so setVisible2 never changes
     * isVisible.
     */
    public boolean visible2 = true;
    public boolean draggable = false;
    /**
     * The anchor defaults to 0.5, 0.5, and setAnchor stores the values with no range check.
     */
    public float anchorU = 0.5f, anchorV = 0.5f;
    public boolean flat = false;
    public boolean rotate = false;

    public MarkerOptions2 setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions2 setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public MarkerOptions2 setRotate(boolean rotate) {
        this.rotate = rotate;
        return this;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions2 setVisible2(boolean visible) {
        this.visible2 = visible;
        return this;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isRotate() {
        return rotate;
    }

    public boolean isVisible2() {
        return visible2;
    }

}
