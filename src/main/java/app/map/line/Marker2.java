/*
 * Map marker that pairs a mutable MarkerOptions2 with an IconMarker, keeps the two in step, and
 * lays itself out, draws and hit-tests on the map. Setters write the new value into the options
 * first. Then, when an icon exists, they mirror it onto the icon and usually mark the icon dirty
 * for redraw. draw hands the options' values to a MarkerManager. hitTest builds a screen-space box
 * from the current bitmap, anchor and offset, and calls the click listener on a hit. Both bounds
 * methods overwrite the shared screenPoint field, and until options and icon are set they return
 * null.
 */
package app.map.line;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

import app.map.overlay2.IconMarker;
import app.map.render.overlay.MarkerManager;

public class Marker2 implements MapItem {
    /**
     * Settings this marker draws from; setters reassign it to the value each options setter
     * returns, which in MarkerOptions2 is the same object.
     */
    public MarkerOptions2 options;
    public boolean visible;
    /**
     * Null after the no-argument constructor until setOptions creates it; while it is null the
     * icon-side setters do nothing and the getters return defaults.
     */
    public IconMarker icon;
    /**
     * Anchor point of the last bounds computation, replaced on every getBounds or getBounds2 call.
     */
    public DoublePoint screenPoint = new DoublePoint();
    /**
     * Called by hitTest with this marker whenever a touch lands inside the screen bounds.
     */
    public MarkerClickListener clickListener;

    /**
     * Leaves options and icon null, so getBounds returns null and draw skips the icon until
     * setOptions supplies both.
     */
    public Marker2() {
        this.visible = true;
    }

    /**
     * Builds the icon from the options, so options must be non-null. Several option flags feed
     * differently named icon properties: for example, draggable sets geodesic, which isLoaded
     * reads, and zIndex sets the icon rotation.
     */
    public Marker2(MarkerOptions2 options) {
        this.options = options;
        icon = new IconMarker(options.getIconName(), options.getPosition(),
                options.getAnchorX(), options.getAnchorY(), options.getOffsetX(), options.getOffsetY(),
                options.getIcons());
        icon.setGeodesic(options.isDraggable());
        icon.setFlat(options.isInfoWindow());
        icon.setRotation(options.getZIndex());
        icon.setPinned(options.isOverlapAllowed());
        icon.setHighlighted(options.isPinned());
        icon.setSegment(options.corner1, options.corner2);
        this.visible = true;
    }

    public int getZIndex() {
        return options.getZIndex();
    }

    /**
     * Bounds of the marker icon converted back to geo coordinates (E6 values).
     */
    @Override
    public Rect getBounds(OnMapTransformer visitor) {
        // Returns null when there is no icon, options or position, the same early exit getBounds2
        // uses.
        if (icon == null || options == null || options.getPosition() == null) {
            return null;
        }
        // When isLoaded holds, the position's E6 longitude and latitude serve directly as the
        // anchor's x and y instead of being projected through the transformer.
        if (isLoaded()) {
            GeoPoint point = getPosition();
            screenPoint = new DoublePoint(0, 0);
            if (point != null) {
                screenPoint.x = point.getLongitudeE6();
                screenPoint.y = point.getLatitudeE6();
            }
        } else {
            screenPoint = visitor.toScreentLocation(getPosition());
        }
        DoublePoint leftAndTop = new DoublePoint();
        DoublePoint rightAndBottom = new DoublePoint();
        // As in getBounds2, a missing bitmap gives a zero-size box at the anchor point.
        Bitmap marker = icon.getCurrentIcon(icon.getIconIndex());
        int intrinsicWidth = 0, intrinsicHeight = 0;
        if (marker != null) {
            intrinsicWidth = marker.getWidth();
            intrinsicHeight = marker.getHeight();
        }
        leftAndTop.x = screenPoint.x;
        rightAndBottom.x = screenPoint.x + intrinsicWidth;
        leftAndTop.y = screenPoint.y;
        rightAndBottom.y = screenPoint.y + intrinsicHeight;

        // Anchor fractions scale the bitmap size. A 40x60 bitmap at screen point (100, 200) with
        // anchor (0.5, 1.0) gives 20 and 60, so before offsets the box spans x 80 to 120 and y 140
        // to 200, which puts the point at the bottom centre.
        int mAnchorX = (int) (intrinsicWidth * options.getAnchorX());
        int mAnchorY = (int) (intrinsicHeight * options.getAnchorY());

        // left and right
        leftAndTop.x -= mAnchorX;
        rightAndBottom.x -= mAnchorX;

        // top and bottom
        leftAndTop.y -= mAnchorY;
        rightAndBottom.y -= mAnchorY;

        int offsetX = options.getOffsetX();
        int offsetY = options.getOffsetY();

        // left and right
        leftAndTop.x += offsetX;
        rightAndBottom.x += offsetX;

        // top and bottom
        leftAndTop.y += offsetY;
        rightAndBottom.y += offsetY;

        // Both corners go back through the transformer, so the result depends on the current map
        // projection as well as on the bitmap.
        GeoPoint geoPoint = visitor.fromScreenLocation(leftAndTop);
        GeoPoint geoPoint2 = visitor.fromScreenLocation(rightAndBottom);

        // Left and right take the two longitudes; top takes the latitude of the lower-right screen
        // corner and bottom the latitude of the upper-left one.
        return new Rect(geoPoint.getLongitudeE6(), geoPoint2.getLatitudeE6(), geoPoint2.getLongitudeE6(), geoPoint.getLatitudeE6());
    }

    /**
     * Each setter below updates options first and then, only when an icon exists, copies the value
     * to the icon and marks it dirty so the next draw picks it up.
     */
    public void setAlpha(float alpha) {
        this.options = this.options.setAlpha(alpha);
        if (icon != null) {
            this.icon.setAlpha(alpha);
            this.icon.setDirty(true);
        }
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.options = options.setAnchor(anchorX, anchorY);
        if (icon != null) {
            this.icon.setAnchor(anchorX, anchorY);
            this.icon.setDirty(true);
        }
    }

    /**
     * The z-index is stored in options but pushed to the icon as its rotation, as the constructor
     * and setOptions also do.
     */
    public void setZIndex(int zIndex) {
        this.options = this.options.setZIndex(zIndex);
        if (icon != null) {
            this.icon.setRotation(zIndex);
            this.icon.setDirty(true);
        }
    }

    /**
     * Fractional offsets are truncated toward zero in the options, which the bounds read, while
     * the icon receives the PointF unchanged.
     */
    public void setOffset(PointF offset) {
        this.options = this.options.setOffset((int) offset.x, (int) offset.y);
        if (icon != null) {
            this.icon.setOffset(offset);
        }
    }

    public void setPosition(GeoPoint position) {
        this.options = this.options.setPosition(position);
        if (icon != null) {
            this.icon.setPosition(position);
            this.icon.setDirty(true);
        }
    }

    /**
     * Storing corners also sets the options' hasRange flag.
     */
    public void setGeoBounds(GeoPoint corner1, GeoPoint corner2) {
        this.options = this.options.setCorners(corner1, corner2);
        if (icon != null) {
            this.icon.setSegment(corner1, corner2);
            this.icon.setDirty(true);
        }
    }

    @Override
    public void draw(MarkerManager manager, OnMapTransformer visitor) {
        // Invisible markers are skipped before any manager call; the rotation is truncated to an
        // int for the manager.
        if (!isVisible()) {
            return;
        }
        if (icon != null) {
            manager.putMarker(options.getPosition(), icon, options.isFlat(), options.getZIndex(), options.isLoaded(), options.isClickable(), (int) options.getRotation(), options.isFadeIn());
        }
    }

    /**
     * A null argument changes nothing. With no existing options the argument is adopted as it is;
     * otherwise only alpha, anchor, flat, z-index, rotation, overlap and fade-in are copied, so
     * the current position, offset, icons, corners and clickable flag stay.
     */
    public void setOptions(MarkerOptions2 mo) {
        if (mo == null ) {
            return;
        }
        if (options == null) {
            options = mo;
        } else {
            options.setAlpha(mo.getAlpha());
            options.setAnchor(mo.getAnchorX(), mo.getAnchorY());
            options.setFlat(mo.isFlat());
            options.setZIndex(mo.getZIndex());
            options.setRotation(mo.getRotation());
            options.setOverlapAllowed(mo.isOverlapAllowed());
            options.setFadeIn(mo.isFadeIn());
        }
        // An icon created here takes its name, position, anchor, offset and bitmaps from the
        // merged options.
        if (icon == null) {
            icon = new IconMarker(options.getIconName(), options.getPosition(),
                    options.getAnchorX(), options.getAnchorY(), options.getOffsetX(), options.getOffsetY(), options.getIcons());
        }
        icon.setAlpha(options.getAlpha());
        icon.setAnchor(options.getAnchorX(), options.getAnchorY());
        // The remaining icon flags come from the argument rather than from the merged options, so
        // its draggable, info-window and pinned values reach the icon even though they are not
        // copied into options.
        icon.setRotation(mo.getZIndex());
        icon.setGeodesic(mo.isDraggable());
        icon.setFlat(mo.isInfoWindow());
        icon.setPinned(mo.isOverlapAllowed());
        icon.setHighlighted(mo.isPinned());
    }

    public void setIcons(String name, Bitmap... bs) {
        this.options = this.options.setIcons(name, bs);
        if (icon != null) {
            this.icon.setIcons(name, bs);
        }
    }

    /**
     * Writes the options' fadeIn flag, which draw forwards to the manager and isAvailable reports;
     * the options' clickable flag is left as it was.
     */
    public void setClickable(boolean fadeIn) {
        this.options = this.options.setFadeIn(fadeIn);
        if (icon != null) {
            this.icon.setDirty(true);
        }
    }

    @Override
    public boolean hitTest(OnMapTransformer visitor, float x, float y) {
        // Hit testing uses screen-space bounds from getBounds2; touch coordinates are truncated to
        // int before the containment check.
        if (!isVisible() || options.getPosition() == null) {
            return false;
        }
        boolean result = false;
        Rect bounds = getBounds2(visitor);
        if (bounds == null) {
            return false;
        }
        // Android's Rect.contains excludes the right and bottom edges and rejects an empty box, so
        // a marker with no bitmap is never hit. The icon mode records a hit (1) or a miss (0) on
        // every call.
        if (bounds.contains((int) x, (int) y)) {
            icon.setMode(1);
            result = true;
        } else {
            icon.setMode(0);
        }
        // The listener runs only on a hit and before the result is returned.
        if (result && clickListener != null) {
            clickListener.onClick(this);
        }
        return result;
    }

    public float getAnchorY() {
        return this.options.getAnchorY();
    }

    /**
     * Bounds of the marker icon in screen coordinates.
     */
    public Rect getBounds2(OnMapTransformer visitor) {
        if (icon == null || options == null || options.getPosition() == null) {
            return null;
        }
        if (isLoaded()) {
            GeoPoint point = getPosition();
            screenPoint = new DoublePoint(0, 0);
            if (point != null) {
                screenPoint.x = point.getLongitudeE6();
                screenPoint.y = point.getLatitudeE6();
            }
        } else {
            screenPoint = visitor.toScreentLocation(getPosition());
        }
        DoublePoint leftAndTop = new DoublePoint();
        DoublePoint rightAndBottom = new DoublePoint();
        Bitmap marker = icon.getCurrentIcon(icon.getIconIndex());
        int intrinsicWidth = 0, intrinsicHeight = 0;
        if (marker != null) {
            intrinsicWidth = marker.getWidth();
            intrinsicHeight = marker.getHeight();
        }
        leftAndTop.x = screenPoint.x;
        rightAndBottom.x = screenPoint.x + intrinsicWidth;
        leftAndTop.y = screenPoint.y;
        rightAndBottom.y = screenPoint.y + intrinsicHeight;

        int mAnchorX = (int) (intrinsicWidth * options.getAnchorX());
        int mAnchorY = (int) (intrinsicHeight * options.getAnchorY());

        // left and right
        leftAndTop.x -= mAnchorX;
        rightAndBottom.x -= mAnchorX;

        // top and bottom
        leftAndTop.y -= mAnchorY;
        rightAndBottom.y -= mAnchorY;

        int offsetX = options.getOffsetX();
        int offsetY = options.getOffsetY();

        // left and right
        leftAndTop.x += offsetX;
        rightAndBottom.x += offsetX;

        // top and bottom
        leftAndTop.y += offsetY;
        rightAndBottom.y += offsetY;

        // Unlike getBounds, the corners stay in screen pixels and are truncated to int.
        return new Rect((int) leftAndTop.x, (int) leftAndTop.y,
                (int) rightAndBottom.x, (int) rightAndBottom.y);
    }


    /**
     * Rotation lives only in options; the icon is just marked dirty, and draw passes the new angle
     * to the manager.
     */
    public void setRotation(float rotation) {
        this.options = this.options.setRotation(rotation);
        if (icon != null) {
            this.icon.setDirty(true);
        }
    }

    /**
     * Scale is kept only on the icon; the options have no scale field.
     */
    public void setScale(float x, float y) {
        if (icon != null) {
            this.icon.setScale(x, y);
            this.icon.setDirty(true);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public IconMarker getIcon() {
        return this.icon;
    }

    /**
     * Toggles the icon's geodesic flag, which isLoaded reads, so it switches how both bounds
     * methods derive the anchor point.
     */
    public void setFlat(boolean flat) {
        if (icon != null) {
            this.icon.setGeodesic(flat);
            this.icon.setDirty(true);
        }
    }

    /**
     * True only with an icon whose geodesic flag is set; this selects the unprojected E6 branch in
     * the bounds methods.
     */
    public boolean isLoaded() {
        return this.icon != null && this.icon.isGeodesic();
    }

    public float getScale() {
        return this.icon != null ? this.icon.getBottom() : 0.0F;
    }


    public boolean isDraggable() {
        return this.options != null ? this.options.isFlat() : false;
    }

    public boolean isShowing() {
        if (this.options != null) {
            this.options.isLoaded();
        }
        return false;
    }

    /**
     * Returns -1 when no icon exists, otherwise the icon's state, which resetState sets back to 0.
     */
    public int getState() {
        return this.icon != null ? this.icon.state : -1;
    }

    public float getOffsetX() {
        return this.icon != null ? this.icon.getLeft() : 0.0F;
    }

    public GeoPoint getPosition() {
        return this.options.getPosition();
    }

    public float getOffsetY() {
        return this.icon != null ? this.icon.getRight() : 0.0F;
    }

    public float getScreenWidth() {
        return this.icon != null ? this.icon.getTop() : 0.0F;
    }

    public float getRotation() {
        return this.options.getRotation();
    }

    /**
     * With no options, both this and isAvailable default to true, matching the MarkerOptions2
     * defaults.
     */
    public boolean isClickable() {
        return this.options != null ? this.options.isClickable() : true;
    }

    public boolean isAvailable() {
        return this.options != null ? this.options.isFadeIn() : true;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void resetState() {
        if (this.icon != null) {
            this.icon.state = 0;
        }
    }
}
