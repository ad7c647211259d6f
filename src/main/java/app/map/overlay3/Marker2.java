/*
 * Wraps one map marker known by a string id. Each change is forwarded to a MarkerControl keyed by
 * that id, and most setters also copy the new value into the MarkerOptions2 the marker was built
 * from, so local reads stay in step. Getters ask the control for state it keeps, such as click
 * state, info window, fixing point and screen rect, and read the options or plain fields for the
 * rest. Setters that touch both sides mostly need both control and options to be non-null and
 * otherwise change nothing. Removal and visibility changes run on the main looper, at once when
 * already there and posted through the shared handler otherwise.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.map.animation.BaseAnimator;
import app.map.control.MarkerRegistry;
import app.map.control2.NaviMap;
import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import map.gesture.ConfigDirInitializer;

public final class Marker2 implements MapPaddingProvider {
    /**
     * Shared by every marker and bound to the main looper, so the removal and visibility tasks
     * posted to it run on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public MarkerControl control = null;
    public MarkerOptions2 options = null;
    /**
     * Key passed to every control call; equals and hashCode compare only this value, so two
     * wrappers with the same id count as the same marker.
     */
    public String markerId = "";
    public boolean pendingFlag = false;
    public boolean navigating = false;

    public DoublePoint screenPoint;
    public int frameIndex;
    public NaviMap.DragListener dragListener;
    public NaviMap.TouchListener touchListener;
    public int priority;
    /**
     * Stays -1 until setLayerIndex stores a value while a control is attached.
     */
    public int layerIndex = -1;
    public int sortOrder;
    public LatLng lastPosition;
    public NaviMap.ViewProvider infoWindowAdapter;
    public String snippetText = "";
    public boolean naviState = false;
    /**
     * Mirrors the options' priority, seeded in the constructor and kept in step by setSortWeight;
     * the separate priority field is unrelated to it.
     */
    public int sortWeight = 0;
    /**
     * Mirrors the options' ignoreCollision flag, not the options' own flat field; it is seeded in
     * the constructor and kept in step by setFlat.
     */
    public boolean flat = false;
    public String touchableContent = "";
    public String groupId;
    /**
     * Set by the deprecated setAnimationListener; once true, setAnimation keeps that listener
     * instead of installing the animator's callback.
     */
    public boolean animationListenerSet = false;
    public boolean hasLabel = false;
    public String label;

    /**
     * Copies ignoreCollision and priority out of options at once, so options must be non-null here
     * even though later methods guard against null options.
     */
    public Marker2(final MarkerOptions2 options, MarkerControl control, String markerId) {
        this.markerId = markerId;
        this.options = options;
        this.control = control;

        this.flat = options.isIgnoreCollision();
        this.sortWeight = options.getPriority();
    }

    public static MarkerControl controlOf(Marker2 marker) {
        return marker.control;
    }
    public static String idOf(Marker2 marker) {
        return marker.markerId;
    }
    public static MarkerOptions2 optionsOf(Marker2 marker) {
        return marker.options;
    }

    /**
     * Converts degrees to integer microdegrees by multiplying by 1e6 and truncating toward zero,
     * e.g. latitude 39.9087654 becomes 39908765. A null point is logged and mapped to a default
     * GeoPoint.
     */
    private GeoPoint toGeoPoint(LatLng point) {
        if (point == null) {
            HWLog.b(1, "Marker", "point is null,return default geo");
            return new GeoPoint();
        } else {
            return new GeoPoint((int) (point.latitude * 1000000.0D), (int) (point.longitude * 1000000.0D));
        }

    }

    public String getSnippetText() {
        return this.snippetText;
    }

    public String getTitle() {
        return this.options == null ? "" : this.options.getTitle();
    }

    public String getTouchableContent() {
        return this.touchableContent;
    }

    public void hideInfoWindow() {
        if (this.control == null) {
            return;
        }
        this.control.hideInfoWindow(this.markerId);
    }

    public boolean isLabelSet() {
        return this.hasLabel;
    }

    public boolean isClickable() {
        return this.control == null ? false : this.control.isClickable(this.markerId);
    }

    public boolean isOptionEnabled() {
        return this.options == null ? false : this.options.isDraggable();

    }

    /**
     * Queries the control with no null check, so a control must be attached.
     */
    public boolean isFixingPointEnabled() {
        return this.control.isFixingPointEnabled(this.markerId);
    }

    public boolean isFlat() {
        return this.flat;
    }

    public boolean isOptionVisible() {
        return this.options == null ? false : this.options.isClickable();
    }

    public boolean isInfoWindowShown() {
        return this.control == null ? false : this.control.isInfoWindowShown(this.markerId);
    }

    public boolean isNaviState() {
        return this.naviState;
    }

    public boolean isMarkerHidden() {
        if (this.control != null && this.options != null) {
            return this.options.isVisible();
        } else {
            return false;
        }
    }

    public boolean isNavigating() {
        return this.navigating;
    }

    /**
     * Removes the marker through the control and then drops it from MarkerRegistry, both in one
     * task, so the two steps always run together on the main thread; from another thread the
     * removal happens after this method returns.
     */
    public void removeFromMap() {
        Runnable removeTask = new Runnable() {
            @Override
            public void run() {
                // A marker built without a control has nothing to remove, so the registry is left
                // untouched as well.
                if (controlOf(Marker2.this) == null) {
                    return;
                }

                controlOf(Marker2.this).remove(idOf(Marker2.this));
                MarkerRegistry.removeOtherMarker(Marker2.this);
            }
        };
        // run directly on the main thread, otherwise post to it
        if (ConfigDirInitializer.isMainThread()) {
            removeTask.run();
        } else {
            handler.post(removeTask);
        }
    }

    public void showInfoWindow() {
        if (this.control == null) {
            return;
        }
        this.control.showInfoWindow(this.markerId);
    }

    public boolean startAnimation() {
        return this.control == null ? false : this.control.startAnimation(this.markerId);
    }

    /**
     * Height in pixels of the bitmap the icon descriptor yields for this context; 0 when options,
     * descriptor or bitmap is missing.
     */
    public int getBitmapHeight(Context context) {
        if (this.options == null) {
            return 0;
        } else {
            CarBitmap descriptor = this.options.getBitmapDescriptor();
            if (descriptor == null) {
                return 0;
            } else {
                Bitmap bitmap = descriptor.getBitmapFormater().getBitmap(context);
                if (bitmap == null) {
                    return 0;
                } else {
                    return bitmap.getHeight();
                }
            }
        }
    }

    /**
     * The padding reported to MapPaddingProvider is the bound rect the control keeps for this id,
     * or an empty Rect without a control.
     */
    @Override
    public Rect getPadding() {
        if (this.control == null) {
            return new Rect();
        } else {
            return this.control.getBound(this.markerId);
        }
    }

    /**
     * Screen box of the icon: the position is projected through the transformer, shifted from the
     * anchor to the bitmap centre, then widened by half the bitmap size each way. Returns null
     * when options, position or bitmap is missing.
     */
    public Rect computeScreenRect(OnMapTransformer transformer, Context context) {
        MarkerOptions2 markerOptions = this.getOptions();
        // getPosition asks the control first and falls back to the options, so a control must be
        // attached.
        if (markerOptions != null && this.getPosition() != null) {
            Bitmap bitmap = markerOptions.getBitmapDescriptor().getBitmapFormater().getBitmap(context);
            if (bitmap == null) {
                return null;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Integer division drops the odd pixel: a width of 41 gives halfWidth 20 and a
                // rect 40 pixels wide.
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                DoublePoint center = transformer.toScreentLocation(this.toGeoPoint(this.getPosition()));
                float anchorX = markerOptions.getAnchorX();
                float anchorY = markerOptions.getAnchorY();
                // move the screen point from the anchor to the middle of the bitmap
                if (anchorX >= 0.0F && anchorX <= 1.0F) {
                    // With anchorX 0.5 there is no shift; with the default anchorY 1.0 and a
                    // height of 60, y drops by (1.0 - 0.5) * 60 = 30, moving the point up from the
                    // bottom edge to the middle. Anchors outside 0..1 are ignored and leave the
                    // projected point as it is.
                    center.x -= ((double) anchorX - 0.5D) * (double) width;
                }

                if (anchorY >= 0.0F && anchorY <= 1.0F) {
                    center.y -= ((double) anchorY - 0.5D) * (double) height;
                }

                DoublePoint topLeft = new DoublePoint();
                DoublePoint bottomRight = new DoublePoint();
                topLeft.x = center.x - (double) halfWidth;
                bottomRight.x = center.x + (double) halfWidth;
                topLeft.y = center.y - (double) halfHeight;
                bottomRight.y = center.y + (double) halfHeight;
                // The int casts truncate toward zero rather than rounding.
                return new Rect((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
            }
        } else {
            return null;
        }
    }

    /**
     * Like the other paired setters, this changes the control first and then the stored options,
     * and it does nothing at all when either one is missing.
     */
    public void setAlpha(float alpha) {
        if(this.control != null && this.options != null) {
            this.control.setAlpha(markerId, alpha);
            this.options.setAlpha(alpha);
        }
    }

    public void setAnchor(float anchorX, float anchorY) {
        if (this.control != null && this.options != null) {
            this.control.setAnchor(this.markerId, anchorX, anchorY);
            this.options.setAnchor(anchorX, anchorY);
        }
    }

    /**
     * Only a local field changes; the control is checked for presence but not told the index.
     */
    public void setLayerIndex(int layerIndex) {
        if (this.control == null) {
            return;
        }

        this.layerIndex = layerIndex;
    }

    /**
     * No null check, so a control must be attached.
     */
    public void setFixingPoint(int x, int y) {
        this.control.setFixingPoint(this.markerId, x, y);
    }

    public void setOffset(PointF offset) {
        if (this.control != null && this.options != null) {
            this.control.setOffset(this.markerId, offset);
            this.options.setOffset(offset);
        }
    }

    public void setScreenPoint(DoublePoint screenPoint) {
        this.screenPoint = screenPoint;
    }

    public void setLastPosition(LatLng lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setTouchListener(NaviMap.TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setDragListener(NaviMap.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The listener is held by the control and read back through getOnClickListener; a control must
     * be attached.
     */
    public void setClickListener(NaviMap.ClickListener clickListener) {
        this.control.setOnClickListener(this.markerId, clickListener);
    }

    public void setInfoWindowAdapter(NaviMap.ViewProvider infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setIcon(CarBitmap icon) {
        if (this.control != null && this.options != null) {
            this.control.setIcon(this.markerId, icon);
            this.options.setBitmapDescriptor(icon);
        }
    }

    /**
     * After this runs, setAnimation no longer replaces the registered listener with the animator's
     * own callback.
     */
    @Deprecated
    public void setAnimationListener(BaseAnimator.AnimationCallback callback) {
        if (this.control == null) {
            return;
        }

        this.control.setAnimationListener(this.markerId, callback);
        animationListenerSet = true;
    }

    /**
     * Hands the animator to the control and, unless setAnimationListener already ran, registers
     * the animator's callback too. A null animator or a missing control does nothing.
     */
    public void setAnimation(BaseAnimator animator) {
        if (this.control != null && animator != null) {
            this.control.setAnimation(this.markerId, animator);
            if (!animationListenerSet) {
                this.control.setAnimationListener(this.markerId, animator.getCallback());
            }
        }
    }

    /**
     * A null control, options, bounds or icon aborts before anything changes. Otherwise the
     * control gets the icon, and the options are marked animated and given the same bounds and
     * icon.
     */
    public void setGroundIcon(LatLngBounds2 bounds, CarBitmap icon) {
        if (this.control == null) {
            return;
        }

        if (this.options == null) {
            return;
        }

        if (bounds == null) {
            return;
        }

        if (icon == null) {
            return;
        }

        this.control.setGroundIcon(this.markerId, bounds, icon);
        this.options.setAnimated(true);
        this.options.setGroundIcon(bounds);
        this.options.setBitmapDescriptor(icon);
    }

    /**
     * Sends newOptions to the control, then copies the listed fields into the existing options
     * object rather than replacing it, so references taken from getOptions stay current. Scale,
     * offset, priority, clickable, ignoreCollision and the other unlisted fields keep their old
     * values, and so do the flat and sortWeight fields. Reading the bitmap through
     * getBitmapDescriptor puts a default descriptor into newOptions when it has none.
     */
    public void setMarkerOptions(MarkerOptions2 newOptions) {
        if (newOptions != null && this.options != null) {
            this.control.setMarkerOptions(this.markerId, newOptions);
            this.options.setPosition(newOptions.getPosition());
            this.options.setAnchor(newOptions.getAnchorX(), newOptions.getAnchorY());
            this.options.setTitle(newOptions.getTitle());
            this.options.setIconName(newOptions.getIconName());
            this.options.setDraggable(newOptions.isDraggable());
            this.options.setVisible(newOptions.isVisible());
            this.options.setRotation(newOptions.getRotation());
            this.options.setBitmapDescriptor(newOptions.getBitmapDescriptor());
            this.options.setAlpha(newOptions.getAlpha());
            this.options.setZIndex(newOptions.getZIndex());
            this.options.setAnimated(newOptions.isAnimated());
            this.options.setAutoScale(newOptions.isAutoScale());
            this.options.setGroundIcon(newOptions.getGroundIcon());
        }
    }

    /**
     * Stored locally only, and it marks the label as set; nothing happens without a control.
     */
    public void setLabel(String label) {
        if (this.control == null) {
            return;
        }

        this.label = label;
        this.hasLabel = true;
    }

    /**
     * Keeps this field and the options' ignoreCollision flag in step; the control is not told.
     */
    public void setFlat(boolean flat) {
        if (this.options == null) {
            return;
        }

        this.flat = flat;
        this.options.setIgnoreCollision(flat);
    }

    /**
     * Both flags go to the control, but only naviState is cached here for isNaviState.
     */
    public void setNaviState(boolean naviState, boolean enabled) {
        if (this.control == null) {
            return;
        }

        this.control.setNaviState(this.markerId, naviState, enabled);
        this.naviState = naviState;
    }

    public int getBitmapWidth(Context context) {
        if (this.options == null) {
            return 0;
        } else {
            CarBitmap descriptor = this.options.getBitmapDescriptor();
            if (descriptor == null) {
                return 0;
            } else {
                Bitmap bitmap = descriptor.getBitmapFormater().getBitmap(context);
                if (bitmap == null) {
                    return 0;
                } else {
                    return bitmap.getWidth();
                }
            }
        }
    }

    /**
     * No bound check; after Integer.MAX_VALUE the int wraps to a negative value.
     */
    public void incrementFrameIndex() {
        this.frameIndex++;
    }

    public void setRotateAngle(float angle) {
        if (this.control != null && this.options != null) {
            this.control.setRotateAngle(this.markerId, angle);
            this.options.setRotation(angle);
        }
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setScale(PointF scale) {
        if (this.control != null && this.options != null) {
            this.control.setScale(this.markerId, scale);
            this.options.setScale(scale);
        }
    }

    public void setPosition(LatLng position) {
        if (this.control != null && position != null && this.options != null) {
            this.control.setPosition(this.markerId, position);
            this.options.setPosition(position);
        }
    }

    /**
     * The snippet is stored in the options' iconName, which getOptionName reads back; snippetText
     * changes only through setSnippetText.
     */
    public void setSnippet(String snippet) {
        if (this.control != null && this.options != null) {
            this.options.setIconName(snippet);
            this.control.setSnippet(this.markerId, snippet);
        }
    }

    public void setLabelSet(boolean labelSet) {
        if (this.control == null) {
            return;
        }

        this.hasLabel = labelSet;
    }

    /**
     * Only the x factor is returned; with default options that is 1.0.
     */
    public float getScale() {
        return this.options == null ? 0.0F : this.options.getScale().x;
    }

    /**
     * Same calls as setRotateAngle: the control's rotate angle and the options' rotation.
     */
    public void setRotation(float rotation) {
        if(this.control != null && this.options != null) {
            this.control.setRotateAngle(this.markerId, rotation);
            this.options.setRotation(rotation);
        }
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Unlike setPosition, a null position is not rejected; it is passed to the control and stored
     * in the options.
     */
    public void updatePosition(LatLng position) {
        if (this.control != null && this.options != null) {
            this.control.setPosition(this.markerId, position);
            this.options.setPosition(position);
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setClickable(boolean clickable) {
        if(this.control != null) {
            this.control.setClickable(this.markerId, clickable);
        }
    }

    public float getAnchorX() {
        return this.options == null ? 0.0F : this.options.getAnchorX();
    }

    public void setZIndex(float zIndex) {
        if (this.control != null && this.options != null) {
            this.control.setZIndex(this.markerId, zIndex);
            this.options.setZIndex(zIndex);
        }
    }

    /**
     * Keeps this field and the options' priority in step; setPriority only sets the separate local
     * priority field.
     */
    public void setSortWeight(int sortWeight) {
        if (this.options == null) {
            return;
        }

        this.sortWeight = sortWeight;
        this.options.setPriority(sortWeight);
    }

    public void setSnippetText(String snippetText) {
        this.snippetText = snippetText;
    }

    public void setDraggable(boolean draggable) {
        if (this.control != null && this.options != null) {
            this.control.setDraggable(this.markerId, draggable);
            this.options.setDraggable(draggable);
        }
    }

    public float getAnchorY() {
        return this.options == null ? 0.0F : this.options.getAnchorY();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        if (this.control != null && this.options != null) {
            this.options.setTitle(title);
            this.control.setTitle(this.markerId, title);
        }
    }

    public void setFixingPointEnable(boolean enable) {
        if (this.control == null) {
            return;
        }

        this.control.setFixingPointEnable(this.markerId, enable);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Marker2)) {
            return false;
        } else {
            Marker2 marker = (Marker2) other;
            return this.markerId.equals(marker.markerId);
        }
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * The text is always stored, but the control is told only when it is non-empty, and that call
     * needs a control to be attached.
     */
    public void setTouchableContent(String touchableContent) {
        this.touchableContent = touchableContent;
        if (!TextUtils.isEmpty(this.touchableContent)) {
            this.control.onSetTouchableContent(this);
        }

    }

    /**
     * Only the options' clickable flag changes; the control's clickable state, read by
     * isClickable, is set through setClickable.
     */
    public void setOptionFlag(boolean flag) {
        if (this.control != null && this.options != null) {
            this.options.setClickable(flag);
        }

    }

    public int getLayerIndex() {
        return this.layerIndex;
    }

    public void setNavigating(boolean navigating) {
        if (this.control == null) {
            return;
        }

        this.navigating = navigating;
    }

    public LatLng getLastPosition() {
        return this.lastPosition;
    }

    /**
     * Same scheme as removeFromMap, but the thread is checked by comparing Looper.myLooper with
     * the handler's looper. Control and options are checked when the task runs, not when it is
     * posted.
     */
    public void setVisible(final boolean visible) {
        Runnable visibilityTask = new Runnable() {
            @Override
            public void run() {
                if (controlOf(Marker2.this) != null && optionsOf(Marker2.this) != null) {
                    controlOf(Marker2.this).setVisible(idOf(Marker2.this), visible);
                    optionsOf(Marker2.this).setVisible(visible);
                }

            }
        };
        if (Looper.myLooper() == handler.getLooper()) {
            visibilityTask.run();
        } else {
            handler.post(visibilityTask);
        }

    }

    @Override
    public int hashCode() {
        return this.markerId.hashCode();
    }

    public int getFrameIndex() {
        return this.frameIndex;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getSortWeight() {
        return this.sortWeight;
    }

    public DoublePoint getScreenPoint() {
        return this.screenPoint;
    }

    public Point getFixingPoint() {
        return this.control.getFixingPoint(this.markerId);
    }

    public String getMarkerId() {
        return this.markerId;
    }

    public NaviMap.DragListener getDragListener() {
        return this.dragListener;
    }

    public int getPriority() {
        return this.priority;
    }

    public PointF getOffset() {
        return this.options == null ? null : this.options.getOffset();
    }

    public NaviMap.ClickListener getOnClickListener() {
        return this.control.getOnClickListener(this.markerId);
    }

    public NaviMap.TouchListener getTouchListener() {
        return this.touchListener;
    }

    public NaviMap.ViewProvider getInfoWindowAdapter() {
        return this.infoWindowAdapter;
    }

    @Override
    public String toString() {
        // Object's default text with the marker id appended after '#'.
        return super.toString() + "#" + this.markerId;
    }

    public MarkerOptions2 getOptions() {
        return this.options;
    }

    /**
     * Prefers the position the control reports and falls back to the options' position when the
     * control returns null; a control must be attached.
     */
    public LatLng getPosition() {
        LatLng position = this.control.getPosition(this.markerId);
        if (position == null && this.options != null) {
            position = this.options.getPosition();
        }

        return position;
    }

    public float getRotateAngle() {
        return this.control == null ? 0.0F : this.control.getRotateAngle(this.markerId);
    }

    public Rect getScreenRect() {
        return this.control == null ? null : this.control.getScreenRect(this.markerId);
    }

    public String getOptionName() {
        return this.options == null ? "" : this.options.getIconName();
    }

    public String getGroupId() {
        return this.groupId;
    }
}
