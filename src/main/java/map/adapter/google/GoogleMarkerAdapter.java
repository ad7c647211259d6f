/*
 * Wraps one Google Maps marker behind the app's MarkerOverlay interface. Most setters forward to
 * that marker after a null check, and remove() clears the reference so that later calls do
 * nothing. Click, drag and info-window listeners and the info-window adapter are only kept in
 * fields for other code to read through the getters. When the Google marker's tag holds a
 * CarMarker, getPoints uses it to turn the icon and bubble corners from screen space into map
 * coordinates, and translate animations move the CarMarker instead of the raw marker. Animation2
 * descriptions become Android ValueAnimators that update the marker on each frame and cancel
 * themselves once the marker is gone.
 */
package map.adapter.google;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import app.sdk.core.map.MapController;
import app.map.convert.MapConverter;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.LatLngBounds2;
import app.marker.MapConstants;
import app.marker.MarkerOptions3;
import app.marker.animation.AlphaAnimation2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.animation.AnimationSet2;
import app.marker.animation.RotateAnimation;
import app.marker.animation.ScaleAnimation2;
import app.marker.animation.TranslateAnimation2;
import app.marker.exception.MarkerStateException;
import app.map.overlay.MarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Google map的 marker adapter
 * 1. 使用GoogleMarker的tag持有CarMarker
 * 2. 使用Animator做动画
 *
 */

public class GoogleMarkerAdapter implements MarkerOverlay {

    /**
     * Set only by the first constructor; the zIndex-based constructor leaves it null.
     */
    public MarkerOptions options;
    public com.google.android.gms.maps.GoogleMap map;
    public com.google.android.gms.maps.model.Marker marker;
    public MapController.OnMarkerDragListener markerDragListener;
    public MapController.OnMarkerClickListener markerClickListener;
    public MapController.OnInfoWindowListener infoWindowListener;
    public MapController.InfoWindowAdapter infoWindowAdapter;
    public AnimationListener animationListener;
    /**
     * Cached copy of the marker's z-index so getZIndex needs no marker call; setZIndex and
     * setOptions keep it in step.
     */
    public int zIndex = 0;
    /**
     * Read only by isInfoWindowEnabled; clearing it hides the window but does not stop
     * showInfoWindow or setInfoWindowVisible from showing it later.
     */
    public boolean infoWindowEnabled = true;

    public GoogleMarkerAdapter(com.google.android.gms.maps.model.Marker marker, MarkerOptions options,
                               com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        this.options = options;
        this.marker = marker;
        // Google's z-index is a float and the cast truncates, so 2.7 is cached as 2.
        this.zIndex = (int) options.getZIndex();
    }

    public GoogleMarkerAdapter(com.google.android.gms.maps.model.Marker marker, int zIndex,
                               com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        this.marker = marker;
        this.zIndex = zIndex;
    }

    @Override
    public void setIcon(LatLngBounds2 bounds, BitmapDescriptor2 icon) {
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor2 bitmapDescriptor) {
        if (marker == null) {
            return;
        }
        marker.setIcon(MapConverter.toBitmapDescriptor(bitmapDescriptor));
    }

    @Override
    public void setAnchorPoint(PointF point) {
    }

    /**
     * The adapter is kept only when both arguments are non-null and a marker still exists; owner
     * itself is not stored.
     */
    @Override
    public void setInfoWindowAdapter(MapController.InfoWindowAdapter adap, CarMarker owner) {
        if (adap == null || owner == null) {
            return;
        }
        if (marker == null) {
            return;
        }
        infoWindowAdapter = adap;
    }

    @Override
    public void setMarkerStyleProvider(MapController.MarkerStyleProvider provider, CarMarker owner) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    /**
     * This always throws MarkerStateException on this backend, as do setOffset, setEnabledFlag,
     * setDepth and setMaxWidth, so callers must avoid them.
     */
    public void setDraggableFlag(boolean flag) {
        throw new MarkerStateException("Not Support");
    }

    public MapController.OnInfoWindowListener getInfoWindowListener() {
        return infoWindowListener;
    }

    /**
     * Ignored once the marker has been removed, unlike the click and drag listeners, which are
     * stored regardless.
     */
    @Override
    public void setOnInfoWindowListener(MapController.OnInfoWindowListener infoListener, CarMarker owner) {
        if (marker == null) {
            return;
        }
        infoWindowListener = infoListener;
    }

    @Override
    public void setOnMarkerClickListener(MapController.OnMarkerClickListener markerClickListen, CarMarker owner) {
        markerClickListener = markerClickListen;
    }

    @Override
    public MapController.OnMarkerClickListener getOnMarkerClickListener(CarMarker owner) {
        return markerClickListener;
    }

    @Override
    public void setOnMarkerDragListener(MapController.OnMarkerDragListener markerListener, CarMarker owner) {
        markerDragListener = markerListener;
    }

    /**
     * Always null, so callers must handle a missing bounds rectangle.
     */
    @Override
    public Rect getInfoBounds() {
        return null;
    }

    @Override
    public MapController.OnMarkerDragListener getOnMarkerDragListener(CarMarker owner) {
        return markerDragListener;
    }

    @Override
    public void setInfoWindowAnchorPoint(PointF offset) {
    }

    @Override
    public void setOffset(int width, int height) {
        throw new MarkerStateException("Not Support");
    }

    @Override
    public PointF getAnchorPoint() {
        return null;
    }

    public MapController.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setLabel(String labelText) {
    }

    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setTouchable(boolean touchable) {
    }

    @Override
    public void setSelectable(boolean selected) {
    }

    public void setEnabledFlag(boolean enabledFlag) {
        throw new MarkerStateException("Not Support");
    }

    public boolean isRemovable() {
        return false;
    }

    /**
     * Returns false whether or not a marker exists.
     */
    @Override
    public boolean isHighlighted() {
        if (marker == null) {
            return false;
        }
        return false;
    }

    public void setDepth(int depth) {
        throw new MarkerStateException("Not Support");
    }

    /**
     * Exposes the raw Google marker, which is null after remove().
     */
    @Override
    public Object getTag2() {
        return marker;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        throw new MarkerStateException("Not Support");
    }

    @Override
    public void hideInfoWindow() {
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    @Override
    public String getId() {
        if (marker == null) {
            return null;
        }
        return marker.getId();
    }

    /**
     * Returns false whether or not a marker exists.
     */
    @Override
    public boolean isClickable() {
        if (marker == null) {
            return false;
        }
        return false;
    }

    @Override
    public boolean isInfoWindowShown() {
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowShown();
    }

    @Override
    public boolean isVisible() {
        if (marker == null) {
            return false;
        }
        return marker.isVisible();
    }

    /**
     * The info window is hidden before removal, and nulling the field turns every guarded method
     * into a no-op; running animators see the null on their next frame and cancel themselves.
     */
    @Override
    public void remove() {
        if (marker == null) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();
        marker = null;
    }

    @Override
    public void setAlpha(float alpha) {
        if (marker == null) {
            return;
        }
        marker.setAlpha(alpha);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        if (marker == null) {
            return;
        }
        marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (marker == null) {
            return;
        }
        marker.setDraggable(draggable);
    }

    @Override
    public void setFlat(boolean flat) {
        if (marker == null) {
            return;
        }
        marker.setFlat(flat);
    }

    @Override
    public void setInfoWindowAnchor(float u, float v) {
        if (marker == null) {
            return;
        }
        marker.setInfoWindowAnchor(u, v);
    }

    @Override
    public void setPosition(com.didi.common.map.model.LatLng latlng) {
        if (marker == null) {
            return;
        }
        marker.setPosition(MapConverter.toGoogleLatLng(latlng));
    }

    @Override
    public void setRotation(float degree) {
        if (marker == null) {
            return;
        }
        marker.setRotation(degree);
    }

    @Override
    public void setSnippet(String snippet) {
        if (marker == null) {
            return;
        }
        marker.setSnippet(snippet);
    }

    @Override
    public void setTitle(String title) {
        if (marker == null) {
            return;
        }
        marker.setTitle(title);
    }

    @Override
    public void setVisible(boolean visible) {
        if (marker == null) {
            return;
        }
        marker.setVisible(visible);
    }

    /**
     * The cached zIndex is updated only while a marker exists, so after remove() getZIndex keeps
     * the last value.
     */
    @Override
    public void setZIndex(int zIndex) {
        if (marker == null) {
            return;
        }
        this.zIndex = zIndex;
        marker.setZIndex(zIndex);
    }

    /**
     * With a CarMarker tag the list holds four bubble corners (when a bubble is visible) followed
     * by four icon corners; otherwise it holds just the marker position. After remove() it is
     * empty. Each branch relies on the single add at the end for its last point.
     */
    @Override
    public List<com.didi.common.map.model.LatLng> getPoints() {
        if (marker == null) {
            return new ArrayList<>();
        }
        Object tag = marker.getTag();
        List<com.didi.common.map.model.LatLng> list = new ArrayList<>();
        LatLng latlng;
        if (tag != null && tag instanceof CarMarker) {
            CarMarker carMarker = (CarMarker) tag;
            // Uses the projection at call time, so the returned points change whenever the camera
            // moves.
            com.google.android.gms.maps.Projection projection = map.getProjection();
            final Point centerPoint = projection.toScreenLocation(MapConverter.toGoogleLatLng(carMarker.getPosition()));
            final CarMarker.IconSize iconSize = carMarker.getIconSize();
            Point point = new Point();

            // label
            if (carMarker.getBubble() != null && carMarker.getBubble().isVisible()) {
                // The bubble is centred horizontally on the anchor point and sits directly above
                // the icon, iconSize.height up, whatever the anchor values.
                CarMarker.IconSize labelSize = carMarker.getBubble().getIcon().getIconSize();

                // 上左
                point.x = centerPoint.x - labelSize.width / 2;
                // Example: center y 500, icon height 40, label height 30 gives a top edge at 430
                // and a bottom edge at 460.
                point.y = centerPoint.y - iconSize.height - labelSize.height;
                list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));
                // 上右
                point.x = centerPoint.x + labelSize.width / 2;
                point.y = centerPoint.y - iconSize.height - labelSize.height;
                list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));
                // 下左
                point.x = centerPoint.x - labelSize.width / 2;
                point.y = centerPoint.y - iconSize.height;
                list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));
                // 下右
                point.x = centerPoint.x + labelSize.width / 2;
                point.y = centerPoint.y - iconSize.height;
                list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));
            }

            // icon
            float anchorU = carMarker.getOptions().getAnchorU();
            float anchorV = carMarker.getOptions().getAnchorV();

            // Pixel distances from the icon's left and top edges to its anchor. Example: a 40x60
            // icon with anchor (0.5, 1.0) gives shof_x 20 and shof_y 60, so the icon spans
            // x-20..x+20 and y-60..y.
            float shof_x = iconSize.width * anchorU;
            float shof_y = iconSize.height * anchorV;
            float shof_v = iconSize.height - shof_y;
            //上左
            point.x = (int) (centerPoint.x - shof_x);
            point.y = (int) (centerPoint.y - shof_y);
            list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));

            //上右
            shof_v = iconSize.width - shof_x;
            point.x = (int) (centerPoint.x + shof_v);
            point.y = (int) (centerPoint.y - shof_y);
            list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));

            // Now the distance from the anchor to the bottom edge, 60 - 60 = 0 in the example.
            shof_v = iconSize.height - shof_y;//参考上面
            //下左
            point.x = (int) (centerPoint.x - shof_x);
            point.y = (int) (centerPoint.y + shof_v);
            list.add(MapConverter.toMapLatLng(projection.fromScreenLocation(point)));

            // 下右
            point.x = (int) (centerPoint.x + (iconSize.width - shof_x));
            point.y = (int) (centerPoint.y + shof_v);
            // This last corner is not added here; the shared add after the branch appends it.
            latlng = projection.fromScreenLocation(point);
        } else {
            // Without a CarMarker tag the footprint is the single marker position.
            latlng = marker.getPosition();
        }
        list.add(MapConverter.toMapLatLng(latlng));
        return list;
    }

    /**
     * The info window is shown, but no MapConstants value is ever produced.
     */
    @Override
    public MapConstants showInfoWindow() {
        if (marker == null) {
            return null;
        }
        marker.showInfoWindow();
        return null;
    }

    /**
     * Returns null for a removed marker, a null animation, SCALE, EMERGE and unknown types, so
     * callers must null-check. The casts assume each subclass reports its matching type.
     */
    private Animator createAnimator(Animation2 animation) {
        if (marker == null) {
            return null;
        }
        if (animation == null) {
            return null;
        }
        ValueAnimator animator;
        ValueAnimator.AnimatorUpdateListener listener;
        Animation2.AnimationType aniType = animation.getType();
        if (aniType == Animation2.AnimationType.ALPHA) {
            AlphaAnimation2 alphaAnimation = (AlphaAnimation2) animation;
            // ofFloat makes getAnimatedValue a Float, which the unboxing cast below relies on.
            animator = ValueAnimator.ofFloat(alphaAnimation.getFromAlpha(), alphaAnimation.getToAlpha());
            animator.setDuration(alphaAnimation.getDuration());
            final ValueAnimator alphaAnimator = animator;
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // remove() may run mid-animation; the listener then cancels its own animator
                    // and detaches itself rather than touching a null marker.
                    if (marker != null) {
                        marker.setAlpha((Float) valueAnimator.getAnimatedValue());
                    } else {
                        if (alphaAnimator != null && alphaAnimator.isRunning()) {
                            alphaAnimator.cancel();
                            alphaAnimator.removeUpdateListener(this);
                        }
                    }
                }
            };
        } else if (aniType == Animation2.AnimationType.SCALE) {
            ScaleAnimation2 scaleAnimation = (ScaleAnimation2) animation;
            // the scale animator is built but not applied to the marker
            ValueAnimator.ofFloat(scaleAnimation.getFromX(), scaleAnimation.getToX()).setDuration(scaleAnimation.getDuration());
            return null;
        } else if (aniType == Animation2.AnimationType.TRANSLATE) {
            TranslateAnimation2 translateAnimation = (TranslateAnimation2) animation;
            // The start point is the marker's position when the animator is built, so the move
            // runs from wherever the marker is now to the destination.
            animator = ValueAnimator.ofObject(new LatLngEvaluator(), marker.getPosition(),
                    MapConverter.toGoogleLatLng(translateAnimation.getDestination()));
            animator.setDuration(translateAnimation.getDuration());
            final ValueAnimator translateAnimator = animator;
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (marker == null) {
                        if (translateAnimator != null && translateAnimator.isRunning()) {
                            translateAnimator.cancel();
                            translateAnimator.removeUpdateListener(this);
                        }
                    } else if (valueAnimator.getAnimatedValue() instanceof LatLng) {
                        LatLng latlng = (LatLng) valueAnimator.getAnimatedValue();
                        Object object = marker.getTag();
                        // Going through the CarMarker keeps its own position state in step with
                        // the Google marker.
                        if (object != null && object instanceof CarMarker) {
                            ((CarMarker) object).setPosition(MapConverter.toMapLatLng(latlng));
                        } else {
                            marker.setPosition(latlng);
                        }
                    }
                }
            };
        } else if (aniType == Animation2.AnimationType.ROTATE) {
            RotateAnimation rotateAnimation = (RotateAnimation) animation;
            animator = ValueAnimator.ofFloat(rotateAnimation.getStartAngle(), rotateAnimation.getEndAngle());
            animator.setDuration(rotateAnimation.getDuration());
            final ValueAnimator rotateAnimator = animator;
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (marker != null) {
                        marker.setRotation((Float) valueAnimator.getAnimatedValue());
                    } else {
                        if (rotateAnimator != null && rotateAnimator.isRunning()) {
                            rotateAnimator.cancel();
                            rotateAnimator.removeUpdateListener(this);
                        }
                    }
                }
            };
        } else if (aniType == Animation2.AnimationType.EMERGE) {
            return null;
        } else if (aniType == Animation2.AnimationType.SET) {
            // Children are built recursively. Each loop pass adds one child through playTogether,
            // so all children start together, and setDuration on the set replaces every child's
            // own duration.
            AnimationSet2 animationSet = (AnimationSet2) animation;
            AnimatorSet animatorSet = new AnimatorSet();
            for (Animation2 subAni : animationSet.getAnimations()) {
                if (subAni == null) {
                    continue;
                }
                animatorSet.playTogether(createAnimator(subAni));
            }
            animatorSet.setDuration(animation.getDuration());
            return animatorSet;
        } else {
            return null;
        }

        // Only ALPHA, TRANSLATE and ROTATE reach this point; every other branch has already
        // returned.
        animator.addUpdateListener(listener);
        return animator;
    }

    /**
     * Interpolates with SphericalUtil rather than blending latitude and longitude linearly.
     */
    public class LatLngEvaluator implements TypeEvaluator<LatLng> {
        /**
         * Fraction 0 yields the start, 1 the end, and 0.5 the midpoint along the great circle
         * between them.
         */
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            return SphericalUtil.interpolate(startValue, endValue, fraction);
        }
    }

    /**
     * Title, snippet, position and icon change only when given. Anchor, rotation, alpha,
     * visibility, zIndex, draggable and flat are always overwritten, so markerOptions must carry full
     * values for those.
     */
    @Override
    public void setOptions(MarkerOptions3 markerOptions) {
        if (marker == null) {
            return;
        }
        if (markerOptions == null) {
            return;
        }
        if (markerOptions.getTitle() != null) {
            marker.setTitle(markerOptions.getTitle());
        }
        if (markerOptions.getSnippet() != null) {
            marker.setSnippet(markerOptions.getSnippet());
        }
        LatLng latlng;
        latlng = MapConverter.toGoogleLatLng(markerOptions.getPosition());
        if (latlng != null) {
            marker.setPosition(latlng);
        }
        BitmapDescriptor bitmapDescriptor;
        bitmapDescriptor = MapConverter.toBitmapDescriptor(markerOptions.getIcon());
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
        marker.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        marker.setRotation(markerOptions.getRotation());
        marker.setAlpha(markerOptions.getAlpha());
        marker.setVisible(markerOptions.isVisible());
        // The field keeps a truncated int while the marker gets the float, so a zIndex of 2.5
        // reads back as 2 from getZIndex.
        this.zIndex = (int) markerOptions.getZIndex();
        marker.setZIndex(markerOptions.getZIndex());
        marker.setDraggable(markerOptions.isDraggable());
        marker.setFlat(markerOptions.isFlat());
    }

    /**
     * The animation starts at once. ValueAnimator requires the calling thread to have a Looper.
     */
    @Override
    public void setAnimation(Animation2 animation) {
        if (marker == null) {
            return;
        }
        Animator animator = createAnimator(animation);
        if (animator == null) {
            return;
        }

        if (animationListener != null) {
            // The wrapper is added only if a listener is set at call time, but it reads the field
            // on each callback, so a later change or clearing of the listener still takes effect.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    public void setAnimationListener(AnimationListener animListener) {
        this.animationListener = animListener;
    }

    /**
     * The Google marker's tag holds its CarMarker, so a string tag is not kept.
     */
    @Override
    public void setTag(String tag) {
    }

    @Override
    public boolean isTouchable() {
        return false;
    }

    @Override
    public boolean isInfoWindowEnabled() {
        return infoWindowEnabled;
    }

    /**
     * Disabling hides the window at once; enabling does not show it.
     */
    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        infoWindowEnabled = enabled;
        if (!enabled) {
            hideInfoWindow();
        }
    }

    /**
     * Z-order shares storage and behaviour with setZIndex.
     */
    @Override
    public void setZOrder(int zOrder) {
        setZIndex(zOrder);
    }

    @Override
    public void setHighlighted(boolean isHighlighted) {
    }

    /**
     * Shows or hides directly, without consulting infoWindowEnabled.
     */
    @Override
    public void setInfoWindowVisible(boolean windowVisible) {
        if (marker == null) {
            return;
        }
        if (windowVisible) {
            marker.showInfoWindow();
        } else {
            marker.hideInfoWindow();
        }
    }
}
