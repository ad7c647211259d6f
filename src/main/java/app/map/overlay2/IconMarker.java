/*
 * Holds the drawing state of one map marker: a set of bitmaps with one selected by index, a
 * geographic position, an anchor and pixel offset, and alpha, rotation and scale. setIcons and
 * setMode pick the current bitmap and pass its size to setIconSize, which folds the pixel offset
 * into the anchor and derives the left, right, top and bottom edges around it. The drawing setters
 * set the dirty flag, which isDirty reports and setDirty(false) clears. The marker registers
 * itself as a listener on its own TransformState base, and setMode passes the index on to that
 * base.
 */
package app.map.overlay2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.didi.map.core.point.GeoPoint;

public class IconMarker extends TransformState implements TransformState.Listener {
    public int markerId;

    /**
     * Icon edges in pixels relative to the anchor point, with top positive upward: left is -width
     * * anchorX and bottom is top minus the height. setIconSize recomputes all four.
     */
    public float left;
    public float right;
    public float top;
    public float bottom;

    /**
     * Extra screen offset read by getOffsetX and getOffsetY; null counts as (0, 0).
     */
    public PointF offset;

    public float alpha;
    public int rotation;

    public float scaleX;
    public float scaleY;

    /**
     * Degrees. The constructor divides the E6 integers by 1,000,000, so 116397000 becomes 116.397.
     */
    public double longitude;
    public double latitude;

    public int offsetX;
    public int offsetY;

    public int iconIndex;
    /** The marker's state; 0 after a reset. */
    public int state;
    public Bitmap[] icons;
    public int iconWidth;
    public int iconHeight;
    /**
     * Anchor as a fraction of the icon size, where 0.5 is the middle. setIconSize folds the pixel
     * offset into it, so after that call it no longer equals the value passed in.
     */
    public float anchorX;
    public float anchorY;
    /**
     * Fractional shift last folded into the anchor by setIconSize, kept so that the next call can
     * take it back out.
     */
    private float appliedOffsetX;
    private float appliedOffsetY;

    public boolean geodesic;
    public boolean visible;

    public String title;
    public boolean nameVisible;
    public String currentName;

    public boolean pinned;
    public boolean highlighted;
    public boolean dirty;
    public boolean flat;
    public RectF bounds;

    public boolean hasSegment;
    public GeoPoint segmentStart;
    public GeoPoint segmentEnd;

    public IconMarker(String title, GeoPoint geoPoint, float anchorX, float anchorY, int offsetX, int offsetY, Bitmap... icons) {
        this.iconIndex = 0;
        this.offset = null;
        this.anchorX = 0.5f;
        this.anchorY = 0.5f;

        this.geodesic = false;
        this.visible = true;
        this.nameVisible = false;
        this.flat = false;
        this.pinned = false;
        this.highlighted = false;
        this.dirty = false;
        this.left = 0.0f;
        this.right = 0.0f;
        this.top = 0.0f;
        this.bottom = 0.0f;
        this.hasSegment = false;
        this.segmentStart = null;
        this.segmentEnd = null;
        this.alpha = 1.0f;
        this.rotation = 0;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.addListener(this);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (geoPoint != null) {
            this.longitude = ((double) geoPoint.getLongitudeE6()) / 1000000.0d;
            this.latitude = ((double) geoPoint.getLatitudeE6()) / 1000000.0d;
        }
        // Runs last because setIconSize reads the anchor and offsets assigned above. When icons is
        // null, setIcons does nothing, so the size and edges stay 0 and the title is not stored.
        this.setIcons(title, icons);
    }

    /**
     * Returns null when there is no array. An out-of-range index falls back to the first bitmap,
     * so a bad mode still draws icon 0. With an empty array that fallback throws
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap getIcon(int index) {
        if (this.icons == null) {
            return null;
        } else {
            if (index >= 0 && index < this.icons.length) {
                return this.icons[index];
            } else {
                return this.icons[0];
            }
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        this.setDirty(true);
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        // Zeroing the applied shift keeps setIconSize from adding the old shift back, so the
        // offset is subtracted from the anchor values just passed in.
        this.appliedOffsetX = 0f;
        this.appliedOffsetY = 0f;
        this.setIconSize(this.iconWidth, this.iconHeight);
        this.setDirty(true);
    }

    public int getIconIndex() {
        return iconIndex;
    }

    @Override
    public synchronized void setMode(int mode) {
        boolean marked = true;
        // The raw index is stored even when it is out of range; getIcon then measures icon 0
        // instead.
        this.iconIndex = mode;
        this.setDirty(marked);
        Bitmap icon = this.getIcon(mode);
        if (icon != null) {
            int width = icon.getWidth();
            int height = icon.getHeight();
            // The size is recomputed only when the new bitmap's dimensions differ, so switching
            // between same-size icons skips that work.
            if (this.iconWidth != width || this.iconHeight != height) {
                this.setIconSize(width, height);
            }
        }

        super.setMode(mode);
    }

    public void setIconSize(int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        // This is float division, so a zero icon size yields an infinite or NaN shift rather than
        // an exception.
        float offset_x = (float) this.offsetX / (float) iconWidth;
        float offset_y = (float) this.offsetY / (float) iconHeight;
        this.bounds = new RectF(offset_x, -offset_y, 0f, -0f);
        // The shifted anchor is kept; the previously applied shift is undone before the new one.
        this.anchorX = this.anchorX + this.appliedOffsetX - offset_x;
        this.anchorY = this.anchorY + this.appliedOffsetY - offset_y;
        this.appliedOffsetX = offset_x;
        this.appliedOffsetY = offset_y;
        // Example: a 40x60 icon with anchor (0.5, 1.0) and offset (4, 6) gives shifts of 0.1 and
        // 0.1 on the first call. That makes the anchor (0.4, 0.9), left -16, right 24, top 54 and
        // bottom -6. A second call at 40x60 adds 0.1 back and subtracts it again, so the anchor
        // stays (0.4, 0.9).
        this.left = -(float) this.iconWidth * this.anchorX;
        this.right = this.left + (float) this.iconWidth;
        this.top = (float) this.iconHeight * this.anchorY;
        this.bottom = this.top - (float) this.iconHeight;
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
        this.setDirty(true);
    }

    public void setPosition(GeoPoint geoPoint) {
        double val;
        if (geoPoint != null) {
            if (this.geodesic) {
                val = 1.0;
            } else {
                val = 1000000.0;
            }

            this.longitude = ((double) geoPoint.getLongitudeE6()) / val;
            this.latitude = ((double) geoPoint.getLatitudeE6()) / val;
            this.setDirty(true);
        }
    }

    /**
     * Ignored unless both ends are given. setSegment only ever sets hasSegment to true.
     */
    public void setSegment(GeoPoint segmentStart, GeoPoint segmentEnd) {
        if (segmentStart != null && segmentEnd != null) {
            this.hasSegment = true;
            this.segmentStart = segmentStart;
            this.segmentEnd = segmentEnd;
            this.setDirty(true);
        }

    }

    /**
     * Final, because the constructor calls it. The index resets to 0 when it is out of range for
     * the new array. A null entry at that index leaves the previous size and edges in place.
     * Showing the name here means currentName is not refreshed from the new title.
     */
    public final synchronized void setIcons(String title, Bitmap... icons) {
        if (icons != null) {
            this.setDirty(true);
            this.setNameVisible(true);
            this.title = title;
            this.icons = icons;
            if (this.iconIndex < 0 || this.iconIndex >= icons.length) {
                this.iconIndex = 0;
            }

            if (icons[this.iconIndex] != null) {
                this.setIconSize(icons[this.iconIndex].getWidth(), icons[this.iconIndex].getHeight());
            }

        }
    }

    /**
     * Unlike the drawing setters, this setter and the flag setters for flat, pinned, geodesic and
     * name visibility leave dirty unchanged.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public float getOffsetX() {
        return this.offset == null ? 0.0f : this.offset.x;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.setDirty(true);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        this.setDirty(true);
    }

    public void setNameVisible(boolean nameVisible) {
        this.nameVisible = nameVisible;
        if (!nameVisible) {
            this.currentName = this.title;
        }

    }

    public float getAnchorY() {
        return anchorY;
    }

    public synchronized Bitmap getCurrentIcon(int i) {
        return this.getIcon(this.getMode());
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public float getBottom() {
        return bottom;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public boolean equals(Object obj) {
        // Markers compare equal by markerId alone, whatever their icons or position.
        return !(obj instanceof IconMarker) ? false : this.markerId == ((IconMarker) obj).markerId;
    }

    public void setDirty(boolean dirty) {

        this.dirty = dirty;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isGeodesic() {
        return this.geodesic;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public boolean isNameVisible() {
        return this.nameVisible;
    }

    public String getCurrentName() {
        return this.currentName;
    }

    public float getOffsetY() {
        return this.offset == null ? 0.0f : this.offset.y;
    }

    public String getName() {
        return this.title;
    }

    /**
     * Returns start longitude, start latitude, end longitude and end latitude in degrees, or four
     * zeros when either end is unset.
     */
    public double[] getSegmentCoords() {
        double[] segmentCoords = new double[]{0.0d, 0.0d, 0.0d, 0.0d};
        if (this.segmentStart != null && this.segmentEnd != null) {
            segmentCoords[0] = ((double) this.segmentStart.getLongitudeE6()) / 1000000.0d;
            segmentCoords[1] = ((double) this.segmentStart.getLatitudeE6()) / 1000000.0d;
            segmentCoords[2] = ((double) this.segmentEnd.getLongitudeE6()) / 1000000.0d;
            segmentCoords[3] = ((double) this.segmentEnd.getLatitudeE6()) / 1000000.0d;
        }

        return segmentCoords;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getLeft() {
        return this.left;
    }

    public float getRight() {
        return this.right;
    }


    public float getRotation() {
        return (float) this.rotation;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getTop() {
        return this.top;
    }

    public boolean hasSegment() {
        return this.hasSegment;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }
}
