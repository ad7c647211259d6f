/*
 * Ties one map marker to a renderable drawable, a screen-bounds target, an optional animation and
 * click listeners. setMarkerOptions copies option values into fields and then builds the drawable
 * once, so setters called before that only record values. Later setters update both the fields and
 * the drawable when it exists. Each draw call builds the drawable if it is still missing, follows
 * the navigation centre, steps the animation and hands the drawable's state to the map's
 * MarkerManager. Animation steps come back through the two listener fields, which write position,
 * scale, alpha and rotation.
 */
package app.map.gl.marker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BitmapFormater;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

import app.map.animation.BaseAnimator;
import app.map.control2.NaviMap;
import app.map.line.Marker2;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MarkerOptions2;
import app.map.render.overlay.MarkerManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * The generic target is an ElementScreenBounds; several methods cast target to that type to read
 * its bounds, readiness or info-window fields.
 */
public class GLMarker extends GenericOverlay<ElementScreenBounds> {

    public Bitmap icon = null;
    public String iconId;
    public PointF anchor;

    public boolean positionChanged;
    public boolean iconDirty = false;
    /**
     * An empty array used only as the monitor guarding icon and iconId, so setIcon, setIconId and
     * markDirty see a consistent pair.
     */
    public byte[] lock = new byte[0];
    public Marker2 drawable;
    public MarkerOptions2 data = null;

    public int screenX;
    public int screenY;
    public app.map.overlay3.Marker2 infoMarker;
    public NaviMap.ClickListener touchListener;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public float pivotZ;
    public boolean rotated;
    public float anchorX;
    public float anchorY;
    public float alpha;
    public float scaleX;
    public float scaleY;
    public boolean hidden;
    public boolean fixedToScreen;
    public BaseAnimator.AnimationCallback iconFormatter;
    public boolean clickable;

    public GeoPoint lineStart;
    public GeoPoint lineEnd;

    public GeoPoint animateTarget;
    public GeoPoint animatedPosition;
    public String extraText;
    public GeoPoint position;
    public GeoPoint fromPosition;
    public boolean followNavi;
    public boolean visible4;
    public boolean animating;
    public boolean lineMode;

    public MapAnimation animation;

    public com.didi.map.a.j_2 mapView;

    /**
     * Defaults put the anchor at the centre (0.5, 0.5), make the marker opaque, unscaled,
     * clickable and visible, and set pivotZ to -1.
     */
    public GLMarker(com.didi.map.a.j_2 mapView2) {
        infoMarker = null;
        icon = null;

        positionChanged = false;
        position = null;
        fromPosition = null;
        lineStart = null;
        lineEnd = null;
        lineMode = false;
        animateTarget = null;
        rotation = 0f;
        pivotX = 0f;
        pivotY = 0f;
        pivotZ = -1.0f;
        rotated = false;
        anchorX = 0.5f;
        anchorY = 0.5f;
        alpha = 1.0f; // default is opaque
        scaleX = 1.0f;
        scaleY = 1.0f;
        hidden = false;
        followNavi = false;
        visible4 = true;
        clickable = true;
        fixedToScreen = false;
        screenX = 0;
        screenY = 0;
        animating = false;
        animatedPosition = null;
        iconFormatter = null;
        mapView = mapView2;
    }

    /**
     * Sets the id under the lock, so a concurrent setIcon cannot apply its toString fallback in
     * between.
     */
    private void setIconId(String iconId2) {
        synchronized (lock) {
            iconId = iconId2;
        }
    }

    /**
     * Resets the drawable's state but keeps the reference, so the same drawable is reused on the
     * next draw.
     */
    public void recycleDrawable() {
        if (drawable != null) {
            drawable.resetState();
        }
    }

    /**
     * Returns 0 while no drawable exists; the value comes from the drawable's X offset, and the
     * three getters below follow the same pattern.
     */
    public float getIconWidth() {
        if (drawable != null) {
            return drawable.getOffsetX();
        }
        return 0.0f;
    }

    public float getIconHeight() {
        if (drawable != null) {
            return drawable.getOffsetY();
        }
        return 0.0f;
    }

    public float getIconScale() {
        if (drawable != null) {
            return drawable.getScreenWidth();
        }
        return 0.0f;
    }

    public float getDrawableOpacity() {
        if (drawable != null) {
            return drawable.getScale();
        }
        return 0.0f;
    }

    public boolean isFixedToScreen() {
        return fixedToScreen;
    }

    /**
     * Returns false without an animation. For a screen-fixed marker the start point is the geo
     * point under (screenX, screenY), and a copy is kept in animatedPosition as the reference the
     * property listener uses for later steps.
     */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        GeoPoint position2 = position;
        if (fixedToScreen) {
            position2 = mapView.getMap().B().fromScreenLocation(
                    new DoublePoint((double) screenX, (double) screenY));
            animatedPosition = new GeoPoint(position2);
        }
        return animation.startAnimation(position2, animateTarget);
    }

    public boolean isAnimating() {
        return animating;
    }

    public DoublePoint toScreenLocation() {
        return mapView.getMap().B().toScreentLocation(getPosition());
    }

    /**
     * Null input yields null instead of reaching the map conversion.
     */
    public GeoPoint fromScreenLocation2(DoublePoint p) {
        if (p == null) {
            return null;
        }
        return mapView.getMap().B().fromScreenLocation(p);
    }

    @Override
    public void release() {
    }

    /**
     * The drawable receives screen coordinates packed into a GeoPoint, y as latitude and x as
     * longitude. fixedToScreen switches on only when a drawable exists, so calling this before the
     * drawable is built just stores screenX and screenY.
     */
    public void setScreenPosition(int screenX2, int screenY2) {
        this.screenX = screenX2;
        this.screenY = screenY2;
        if (drawable != null) {
            setFixedToScreen(true);
            GeoPoint geo = new GeoPoint(screenY, screenX);
            drawable.setPosition(geo);
        }
    }

    /**
     * When no id is set, the bitmap's toString becomes the id, so icon must be non-null here;
     * updateIcon filters out null before calling. The drawable gets the icon as a one-element
     * array under that id.
     */
    public void setIcon(Bitmap icon2) {
        synchronized (lock) {
            this.icon = icon2;
            if (iconId == null) {
                iconId = this.icon.toString();
            }
            if (drawable != null) {
                drawable.setIcons(iconId, new Bitmap[]{this.icon});
            }
        }
    }

    /**
     * The same anchor object goes to both the drawable's offset and the target, keeping marker and
     * info bounds aligned.
     */
    public void setAnchor(PointF anchorPoint) {
        this.anchor = anchorPoint;
        if (drawable != null) {
            drawable.setOffset(anchor);
        }
        ElementScreenBounds t = getTarget();
        if (t != null) {
            t.setAnchor(anchor);
        }
    }

    /**
     * Registers both listener fields on the new animation. Animation callbacks reach this marker
     * only after this call, and a null argument just detaches the marker from the old animation.
     */
    public void setAnimation(MapAnimation animation2) {
        this.animation = animation2;
        if (this.animation != null) {
            this.animation.setAnimationListener(this.animationListener);
            this.animation.setAnimationProperty(this.propertyListener);
        }
    }

    /**
     * Null is ignored. Coordinates are copied into the existing position object or a new one, so
     * later changes to the caller's point do not move the marker. The target gets the caller's
     * point itself.
     */
    public void setPosition3(GeoPoint position2) {
        if (position2 == null) {
            return;
        }
        if (this.position == null) {
            this.position = new GeoPoint(position2.getLatitudeE6(), position2.getLongitudeE6());
        } else {
            this.position.setLatitudeE6(position2.getLatitudeE6());
            this.position.setLongitudeE6(position2.getLongitudeE6());
        }
        positionChanged = true;
        if (drawable != null) {
            drawable.setPosition(this.position);
        }
        ElementScreenBounds t = getTarget();
        if (t != null) {
            t.updatePosition(position2);
        }
    }

    /**
     * Nothing happens unless both ends are given and display is true, so a false display leaves
     * lineMode and any earlier line unchanged. Both ends are copied the same way as in
     * setPosition3.
     */
    public void setLine(GeoPoint start, GeoPoint end, boolean display) {
        if (start == null || end == null || !display) {
            return;
        }
        this.lineMode = display;
        if (this.lineStart == null) {
            this.lineStart = new GeoPoint(start.getLatitudeE6(), start.getLongitudeE6());
        } else {
            this.lineStart.setLatitudeE6(start.getLatitudeE6());
            this.lineStart.setLongitudeE6(start.getLongitudeE6());
        }
        if (this.lineEnd == null) {
            this.lineEnd = new GeoPoint(end.getLatitudeE6(), end.getLongitudeE6());
        } else {
            this.lineEnd.setLatitudeE6(end.getLatitudeE6());
            this.lineEnd.setLongitudeE6(end.getLongitudeE6());
        }
        positionChanged = true;
        if (drawable != null) {
            drawable.setGeoBounds(this.lineStart, this.lineEnd);
        }

    }

    public void setTouchListener(NaviMap.ClickListener touchListener2) {
        this.touchListener = touchListener2;
    }

    /**
     * The id is set before updateIcon so setIcon keeps it instead of falling back to toString. If
     * the formatter returns no bitmap, the id still changes but the icon does not.
     */
    public void setIconSource(CarBitmap iconFormater) {
        if (iconFormater == null) {
            return;
        }
        BitmapFormater iconFormater2 = iconFormater.getFormater();
        if (iconFormater2 == null) {
            return;
        }
        Bitmap icon2 = iconFormater2.getBitmap(mapView.getContext());
        setIconId(iconFormater2.getBitmapId());
        updateIcon(icon2);
    }

    public void setIconFormatter(BaseAnimator.AnimationCallback formatter) {
        this.iconFormatter = formatter;
    }

    /**
     * data must be assigned first, because setVisible, setAlpha2 and setClickable write back into
     * it. On the first call the drawable does not exist yet, so the setters only fill fields;
     * createDrawable runs last and reads the options directly. setLine must come before it,
     * because createDrawable passes lineStart and lineEnd to setCorners.
     */
    public void setMarkerOptions(MarkerOptions2 options) {
        if (options == null) {
            return;
        }
        this.data = options;
        setPosition3(MapUtil.getGeoPointFromLatLng(options.getPosition()));
        setAnchorPoint(options.getAnchorX(), options.getAnchorY());
        setVisible(options.isVisible());
        setRotation(options.getRotation());
        setIconSource(options.getBitmapDescriptor());
        setAlpha2(options.getAlpha());
        setZIndex(options.getZIndex());
        if (options.getLineBounds() != null && options.getLineBounds().from != null && options.getLineBounds().to != null) {
            setLine(MapUtil.getGeoPointFromLatLng(options.getLineBounds().from),
                    MapUtil.getGeoPointFromLatLng(options.getLineBounds().to), options.isAnimated());
        }
        setClickable(options.isAutoScale());
        PointF scale = options.getScale();
        if (scale != null) {
            setScale2(scale.x, scale.y);
        }
        PointF offset = options.getOffset();
        if (offset != null) {
            setAnchor(offset);
        }
        createDrawable(options);
    }

    /**
     * Calls the formatter's start hook when the animation listener posts this task; a missing
     * formatter is skipped.
     */
    public Runnable animationStartTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (GLMarker.this.iconFormatter != null) {
                    GLMarker.this.iconFormatter.onAnimationStart();
                }
            } catch (NullPointerException e) {
            }
        }
    };
    public Runnable animationFinishTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (GLMarker.this.iconFormatter != null) {
                    GLMarker.this.iconFormatter.onFinish();
                }
            } catch (NullPointerException e) {
            }
        }
    };
    /**
     * Start sets animating before posting the start task. Finish clears animatedPosition before
     * animating turns false, so setPosition falls back to plain coordinates afterwards; the
     * mapView check allows a finish after destroy.
     */
    public MapAnimation.InnerAnimationListener animationListener = new MapAnimation.InnerAnimationListener() {
        @Override
        public void onAnimationStart() {
            GLMarker.this.animating = true;
            GLMarker.this.mapView.U1.post(GLMarker.this.animationStartTask);
        }

        @Override
        public void onAnimationFinish() {
            GLMarker.this.onAnimationFinish2();
            GLMarker.this.animatedPosition = null;
            if (GLMarker.this.mapView != null) {
                GLMarker.this.mapView.U1.post(GLMarker.this.animationFinishTask);
            }
            GLMarker.this.animating = false;
        }
    };
    public MapAnimation.SetAnimatePropertyListener propertyListener = new MapAnimation.SetAnimatePropertyListener() {
        @Override
        public void setScale(float scalex, float scaley) {
            GLMarker.this.setScale2(scalex, scaley);
        }

        @Override
        public void setAlpha(float newAlpha) {
            GLMarker.this.alpha = newAlpha;
            if (GLMarker.this.drawable != null) {
                GLMarker.this.drawable.setAlpha(GLMarker.this.alpha);
            }
        }

        @Override
        public void setRatio(float ratio) {
        }

        // Ignored while position is null. During an animation started in screen-fixed mode, the
        // offset between the geo point now under the screen point and the start snapshot is added
        // to each step. Example: reference latitude 1000, snapshot 900, step 950 gives 1050, which
        // is then turned back into screen coordinates. Without a drawable, the target is not
        // updated either.
        @Override
        public void setPosition(int latitudeE6, int longitudeE6) {
            if (GLMarker.this.position != null) {
                GeoPoint nP = new GeoPoint();
                if (isAnimating() && animatedPosition != null) {
                    // a screen-fixed marker keeps screen coordinates in its position
                    GeoPoint referenceGeoPoint = mapView.getMap().B().fromScreenLocation(new DoublePoint(screenX, screenY));
                    int latitudeE6Delta = referenceGeoPoint.getLatitudeE6() - animatedPosition.getLatitudeE6();
                    int longitudeE6Delta = referenceGeoPoint.getLongitudeE6() - animatedPosition.getLongitudeE6();
                    nP.setLatitudeE6(latitudeE6 + latitudeE6Delta);
                    nP.setLongitudeE6(longitudeE6 + longitudeE6Delta);
                    DoublePoint p = mapView.getMap().B().toScreentLocation(nP);
                    position.setLatitudeE6((int) p.y);
                    position.setLongitudeE6((int) p.x);
                } else {
                    position.setLatitudeE6(0 + latitudeE6);
                    position.setLongitudeE6(0 + longitudeE6);
                }

                if (GLMarker.this.drawable != null) {
                    GLMarker.this.drawable.setPosition(GLMarker.this.position);
                    ElementScreenBounds t = GLMarker.this.getTarget();
                    if (t != null) {
                        t.updatePosition(GLMarker.this.position);
                    }
                }
            }
        }

        // Rotation is stored with its pivot and then truncated for the drawable, so 45.7 becomes
        // 45 through the drawable's setZIndex, the same call setRotation uses.
        @Override
        public void setRotate(float zrotate, float pivotX, float pivotY, float pivotZ) {
            GLMarker.this.rotation = zrotate;
            GLMarker.this.pivotX = pivotX;
            GLMarker.this.pivotY = pivotY;
            GLMarker.this.pivotZ = pivotZ;
            GLMarker.this.rotated = true;
            if (GLMarker.this.drawable != null) {
                GLMarker.this.drawable.setZIndex((int) GLMarker.this.rotation);
            }
        }
    };

    public void onAnimationFinish2() {
    }

    /**
     * iconDirty is raised only for a present, unrecycled bitmap, under the same lock as setIcon.
     */
    public void markDirty() {
        synchronized (lock) {
            if (icon != null && !icon.isRecycled()) {
                iconDirty = true;
            }
        }
    }

    public Rect getBoundingRect() {
        if (drawable != null) {
            return drawable.getBounds(mapView.getMap().B());
        }
        return null;
    }

    public Point getScreenPoint() {
        return new Point(this.screenX, this.screenY);
    }

    public NaviMap.ClickListener getTouchListener() {
        return this.touchListener;
    }

    public float getRotation() {
        return this.rotation;
    }

    public MarkerOptions2 getData() {
        return this.data;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    /**
     * Runs on every draw, so a marker that follows navigation tracks the map's navigation centre
     * each frame.
     */
    public void updateNaviCenter() {
        if (followNavi) {
            setPosition3(mapView.getNaviCenter());
        }
    }

    public GeoPoint getPosition() {
        return this.position;
    }

    /**
     * Hides the target before disposing of it and then drops the reference, so the bounds, draw2
     * and click code treat the marker as having no target.
     */
    public void detach() {
        if (target != null) {
            ((ElementScreenBounds) target).setVisible(false);
            target.dispose();
            target = null;
        }
    }

    /**
     * Builds the drawable only once; later calls return without reading options. The icon id falls
     * back to a random string when the descriptor or formatter is missing. The descriptor must
     * still be non-null below, or this throws; a null getOffset() leaves the offset unset.
     */
    private void createDrawable(MarkerOptions2 markerOptions) {
        if (markerOptions == null) {
            return;
        }
        if (drawable == null) {
            app.map.line.MarkerOptions2 markerOptions2 = new app.map.line.MarkerOptions2()
                    .setPosition(MapUtil.getGeoPointFromLatLng(markerOptions.getPosition()))
                    .setAlpha(markerOptions.getAlpha())
                    .setAnchor(markerOptions.getAnchorX(), markerOptions.getAnchorY());
            String iconId = "" + Math.random();
            try {
                iconId = markerOptions.getBitmapDescriptor().getFormater().getBitmapId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            markerOptions2 = markerOptions2.setIcons(iconId, new Bitmap[]{markerOptions.getBitmapDescriptor().getBitmap(mapView.getContext())})
                    .setZIndex((int) markerOptions.getRotation())
                    .setFlat(markerOptions.isInfoWindowShown())
                    .setLevel(markerOptions.getZIndex())
                    .setDraggable(fixedToScreen)
                    .setOverlapAllowed(markerOptions.isBubbleDisabled())
                    .setFadeIn(markerOptions.isTouchable())
                    .setInfoWindow(true)
                    .setClickable(markerOptions.isAutoScale());
            markerOptions2.setPinned(markerOptions.isHidden());
            PointF offset = markerOptions.getOffset();
            if (offset != null) {
                markerOptions2.setOffset((int) offset.x, (int) offset.y);
            }
            if (markerOptions.isAnimated()) {
                markerOptions2.setCorners(lineStart, lineEnd);
            }
            if (drawable == null) {
                drawable = new Marker2(markerOptions2);
            } else {
                drawable.setOptions(markerOptions2);
            }
        }
    }

    /**
     * A disabled marker only resets its drawable. Otherwise the drawable is built if still missing
     * (a no-op once built or while data is null), the position follows navigation, the animation
     * advances, and the drawable's state is pushed to the MarkerManager with its rotation
     * truncated to int.
     */
    @Override
    public void draw(GL10 gl) {
        if (!isEnabled()) {
            reset();
            return;
        }
        createDrawable(data);
        updateNaviCenter();
        drawAnimation(gl);
        MarkerManager t = mapView.getMap().u();
        if (t != null && drawable != null) {
            t.putMarker(drawable.getPosition(), drawable.getIcon(), drawable.isDraggable(),
                    drawable.getZIndex(), drawable.isShowing(), drawable.isAvailable(),
                    (int) drawable.getRotation(), drawable.isClickable());

        }
    }

    /**
     * Non-clickable markers never hit. On a hit the touch listener gets infoMarker, not this
     * object, and the result is returned even when no listener is set.
     */
    @Override
    public boolean hitTest(float screenX, float screenY) {
        if (!clickable) {
            return false;
        }
        boolean ret = false;
        if (drawable != null) {
            ret = drawable.hitTest(mapView.getMap().B(), screenX, screenY);
            if (ret && touchListener != null) {
                touchListener.onClick(infoMarker);
            }

        }
        return ret;
    }

    /**
     * Part of the icon height above or below the anchor, truncated. Example: height 100 and
     * anchorY 0.25 give 75 when bottom is true and 25 otherwise; 0 without icon or drawable.
     */
    public int getVisibleHeight(boolean bottom) {
        int visibleHeight = 0;
        if (icon != null && drawable != null) {
            visibleHeight = (int) (((float) icon.getHeight()) * (bottom ? 1.0f - drawable.getAnchorY() : drawable.getAnchorY()));
        }
        return visibleHeight;
    }

    /**
     * Returns the smallest rectangle covering both the marker and the info target, or whichever of
     * the two exists. Example: (0,0,10,10) and (5,-20,30,4) give (0,-20,30,10).
     */
    public Rect getBounds(OnMapTransformer transformer) {
        if (drawable == null) {
            return null;
        }
        Rect marketBounds = ((Marker2) drawable).getBounds2(transformer);
        Rect infoBounds = null;
        if (target != null) {
            infoBounds = ((ElementScreenBounds) target).getBounds(transformer);
        }
        if (marketBounds == null) {
            return infoBounds;
        }
        if (infoBounds == null) {
            return marketBounds;
        }
        int left = Math.min(marketBounds.left, infoBounds.left);
        int right = Math.max(marketBounds.right, infoBounds.right);
        int top = Math.min(marketBounds.top, infoBounds.top);
        int bottom = Math.max(marketBounds.bottom, infoBounds.bottom);
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void reset() {
        recycleDrawable();
    }

    /**
     * mapView and position are cleared before the reset; from here on, calls that go through
     * mapView cannot run, which is why the finish listener checks it.
     */
    @Override
    public void destroy() {
        mapView = null;
        position = null;
        reset();
        super.destroy();
    }

    /**
     * The index is stored in zIndex and forwarded through the drawable's setRotation.
     */
    @Override
    public void setZIndex(float index) {
        this.zIndex = index;
        if (drawable != null) {
            drawable.setRotation(index);
        }
    }

    public void updateIcon(Bitmap icon2) {
        if (icon2 == null) {
            return;
        }
        setIcon(icon2);
        markDirty();
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        data.setVisible(isVisible);
        if (drawable != null) {
            drawable.setVisible(isVisible);
        }
    }

    /**
     * Draws only while the target is drawable. A screen-fixed marker that is not animating moves
     * the target to its screen point first, so the info bounds follow the marker.
     */
    @Override
    public void draw2(GL10 gl) {
        if (target != null && ((ElementScreenBounds) target).isDrawable()) {
            if (isFixedToScreen() && !isAnimating()) {
                Point screenPoint = getScreenPoint();
                target.setOffset(screenPoint.x, screenPoint.y);
            }
            super.draw2(gl);
        }
    }

    /**
     * data must already be set, since the value is mirrored into it; the animation's alpha path
     * skips data and updates only the field and drawable.
     */
    public void setAlpha2(float alpha2) {
        this.alpha = alpha2;
        data.setAlpha(alpha2);
        if (this.drawable != null) {
            this.drawable.setAlpha(this.alpha);
        }
    }

    public void setScale2(float scalex, float scaley) {
        this.scaleX = scalex;
        this.scaleY = scaley;
        if (this.drawable != null) {
            this.drawable.setScale(this.scaleX, this.scaleY);
        }
    }

    /**
     * Mirrors the flag into data's auto-scale setting, matching setMarkerOptions, which reads
     * clickable from isAutoScale.
     */
    public void setClickable(boolean clickable2) {
        this.clickable = clickable2;
        data.setAutoScale(clickable2);
        if (drawable != null) {
            drawable.setClickable(clickable2);
        }
    }

    /**
     * Advances one animation step per draw and returns true whenever an animation is attached,
     * even one that has ended; g0 on the map is called only while it still runs.
     */
    public boolean drawAnimation(GL10 gl) {
        if (animation == null) {
            return false;
        }
        animation.drawAnimation();
        if (animation.isRunning()) {
            mapView.getMap().g0();
        }
        return true;
    }

    public void setRotation(float rotate) {
        rotation = rotate;
        if (drawable != null) {
            drawable.setZIndex((int) rotation);
        }
    }

    /**
     * Each coordinate is clamped to the range 0 to 1, so (1.4, -0.2) is stored as (1, 0).
     */
    public void setAnchorPoint(float x, float y) {
        if (x > 1.0f) {
            x = 1.0f;
        } else if (x < 0.0f) {
            x = 0.0f;
        }
        if (y > 1.0f) {
            y = 1.0f;
        } else if (y < 0.0f) {
            y = 0.0f;
        }
        anchorX = x;
        anchorY = y;
        if (drawable != null) {
            drawable.setAnchor(anchorX, anchorY);
        }
    }

    /**
     * Only logs when there is no target. With a target and an info marker whose touch listener is
     * set, fires onInfoClick and then onInfoWindowClick with the target's title, snippet, position
     * and extra, returning true. Every other case returns false.
     */
    @Override
    public boolean isLoaded() {
        if (target == null) {
            HWLog.c(1, "GLMarkerOverlay", "mInfoOverlay is null");
        } else if (infoMarker != null) {
            NaviMap.TouchListener touch = infoMarker.getTouchListener();
            if (touch != null) {
                touch.onInfoClick(infoMarker);
                HWLog.c(1, "GLMarkerOverlay", "onInfoWindowClickListener onInfoClick");
                BaseOverlay t = target;
                if (t == null) {
                    return true;
                }
                ElementScreenBounds es = (ElementScreenBounds) t;
                touch.onInfoWindowClick(es.title, es.snippet, es.position, es.extra);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a target exists, reports ready and is drawable.
     */
    @Override
    public boolean isVisible4() {
        if (target == null || !((ElementScreenBounds) target).isReady()) {
            return false;
        }
        return target.isDrawable();
    }

    /**
     * The flag also goes to the drawable's setFlat; createDrawable passes it to setDraggable
     * instead, so its value at build time matters.
     */
    public void setFixedToScreen(boolean fixedToScreen2) {
        this.fixedToScreen = fixedToScreen2;
        if (this.drawable != null) {
            this.drawable.setFlat(fixedToScreen2);
        }
    }
}
