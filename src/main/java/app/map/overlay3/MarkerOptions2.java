/*
 * Holds a marker's settings as a mutable object, with setters that return this for chaining.
 * Marker2 reads priority and ignoreCollision from it at construction and writes most later changes
 * back into it. Both constructors set the same defaults: opaque, scale 1, no offset, anchor
 * 0.5/1.0, clickable, touchable, visible, auto-scaled and with flat animation. The second one also
 * sets the position, while the deprecated no-argument one leaves it null. Setters store the
 * objects they are given, such as points, scales and descriptors, by reference.
 */
package app.map.overlay3;

import androidx.annotation.NonNull;

import android.graphics.PointF;

import com.didi.map.alpha.maps.internal.BitmapFormater;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

public class MarkerOptions2 {
    public LatLng position;
    public String title;
    public String iconName;
    public float rotation;
    public CarBitmap bitmapDescriptor;
    public float alpha;
    public float zIndex;
    public boolean draggable;
    public boolean flat;
    public PointF scale;
    public PointF offset;
    public boolean clickable;
    public boolean infoWindowShown;
    /**
     * Marker2 mirrors this value in its sortWeight field.
     */
    public int priority;
    /**
     * Separate from flat; Marker2.isFlat and setFlat read and write this flag.
     */
    public boolean ignoreCollision;
    public boolean bubbleDisabled;
    public boolean touchable;
    /**
     * Independent of visible; setVisible does not change it, nor does setHidden change visible.
     */
    public boolean hidden;
    public LatLngBounds2 groundIcon;
    public boolean flatAnimation;
    public boolean animated;
    public boolean autoScale;
    /**
     * Anchors are fractions of the bitmap size, so 0.5/1.0 puts the position at the bottom centre;
     * Marker2.computeScreenRect only honours values in 0..1.
     */
    public float anchorX;
    public float anchorY;
    public boolean visible;

    @Deprecated
    public MarkerOptions2() {
        this.title = "";
        this.rotation = 0.0F;
        this.alpha = 1.0F;
        this.zIndex = 0.0F;
        this.flat = false;
        this.scale = new PointF(1.0F, 1.0F);
        this.offset = new PointF(0.0F, 0.0F);
        this.clickable = true;
        this.infoWindowShown = false;
        this.priority = 0;
        this.ignoreCollision = false;
        this.bubbleDisabled = false;
        this.touchable = true;
        this.hidden = false;
        this.flatAnimation = true;
        this.animated = false;
        this.autoScale = true;
        this.anchorX = 0.5F;
        this.anchorY = 1.0F;
        this.visible = true;
    }

    /**
     * The annotation is not enforced at run time, so a null position is still stored as given.
     */
    public MarkerOptions2(@NonNull LatLng position) {
        this.title = "";
        this.rotation = 0.0F;
        this.alpha = 1.0F;
        this.zIndex = 0.0F;
        this.flat = false;
        this.scale = new PointF(1.0F, 1.0F);
        this.offset = new PointF(0.0F, 0.0F);
        this.clickable = true;
        this.infoWindowShown = false;
        this.priority = 0;
        this.ignoreCollision = false;
        this.bubbleDisabled = false;
        this.touchable = true;
        this.hidden = false;
        this.flatAnimation = true;
        this.animated = false;
        this.autoScale = true;
        this.anchorX = 0.5F;
        this.anchorY = 1.0F;
        this.visible = true;
        this.position = position;
    }

    public float getAlpha() {
        return this.alpha;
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

    public MarkerOptions2 setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The PointF is kept by reference, so changing it later changes these options too; null is
     * stored as is.
     */
    public MarkerOptions2 setOffset(PointF offset) {
        this.offset = offset;
        return this;
    }

    public MarkerOptions2 setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 setBitmapDescriptor(CarBitmap bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
        return this;
    }

    public MarkerOptions2 setGroundIcon(LatLngBounds2 groundIcon) {
        this.groundIcon = groundIcon;
        return this;
    }

    public MarkerOptions2 setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    public MarkerOptions2 setIgnoreCollision(boolean ignoreCollision) {
        this.ignoreCollision = ignoreCollision;
        return this;
    }

    public float getAnchorX() {
        return this.anchorX;
    }

    public MarkerOptions2 setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Kept by reference like offset; Marker2.getScale reads its x field.
     */
    public MarkerOptions2 setScale(PointF scale) {
        this.scale = scale;
        return this;
    }

    public MarkerOptions2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions2 setBubbleDisabled(boolean bubbleDisabled) {
        this.bubbleDisabled = bubbleDisabled;
        return this;
    }

    public float getAnchorY() {
        return this.anchorY;
    }

    public MarkerOptions2 setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions2 setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    public MarkerOptions2 setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * Never returns null: a missing descriptor is logged with the calling stack and replaced by a
     * default built from BitmapFormater(5). That default is stored, so later calls return the same
     * instance and log nothing more.
     */
    public CarBitmap getBitmapDescriptor() {
        if (this.bitmapDescriptor == null) {
            NavLog.logCallingStack("hawsdk:bitmapDesctor == null");
            this.bitmapDescriptor = new CarBitmap(new BitmapFormater(5));
        }

        return this.bitmapDescriptor;
    }

    public MarkerOptions2 setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions2 setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public PointF getOffset() {
        return this.offset;
    }

    public MarkerOptions2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public MarkerOptions2 setInfoWindowShown(boolean infoWindowShown) {
        this.infoWindowShown = infoWindowShown;
        return this;
    }

    public float getRotation() {
        return this.rotation;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Returns the live PointF, so changes to it alter these options.
     */
    public PointF getScale() {
        return this.scale;
    }

    public MarkerOptions2 setFlatAnimation(boolean flatAnimation) {
        this.flatAnimation = flatAnimation;
        return this;
    }

    public MarkerOptions2 setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getTitle() {
        return this.title;
    }

    public MarkerOptions2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public LatLngBounds2 getGroundIcon() {
        return this.groundIcon;
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public boolean isInfoWindowShown() {
        return this.infoWindowShown;
    }

    public boolean isBubbleDisabled() {
        return this.bubbleDisabled;
    }

    public boolean isAutoScale() {
        return this.autoScale;
    }

    public boolean isTouchable() {
        return this.touchable;
    }

    public boolean isFlatAnimation() {
        return this.flatAnimation;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isIgnoreCollision() {
        return this.ignoreCollision;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
