/*
 * Animates a car marker and route lines on a map. The walk animation grows a dashed line from
 * start toward end. The trip animation moves the marker along a straight line while drawing a
 * solid line behind it and fading the address overlay's markers; it then removes that line and the
 * start-address markers and plays a short bounce of the marker. The update and end callbacks first
 * check the volatile cancelled flag, so setCancelled(true) stops further map changes without
 * stopping the animators themselves. moveCameraToFit separately frames a set of overlays with
 * combined padding.
 */
package app.taldato.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.map.overlay.PathOverlay;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.taldato.address.AddressNameOverlay;

import java.util.ArrayList;
import java.util.List;

public class TripMarkerAnimator {
    private MapController map;
    private CarMarker marker;
    private Polyline2 tripLine;
    private Polyline2 walkLine;
    private AddressNameOverlay addressOverlay;
    /**
     * Volatile so that a value set from another thread is seen by the animation callbacks on their
     * next frame.
     */
    private volatile boolean cancelled;

    public TripMarkerAnimator(MapController map, CarMarker marker, AddressNameOverlay addressOverlay) {
        this.map = map;
        this.marker = marker;
        this.addressOverlay = addressOverlay;
    }

    /**
     * Offsets the marker on screen from (0,0) to (0,-80) and back over 600 ms; with three
     * keyframes the peak falls at half the duration. There is no null check on the marker because
     * startTripAnimation returns early when it is null.
     */
    private ValueAnimator createBounceAnimator() {
        final PointF startPos = new PointF(0, 0);//初始位置
        final PointF endPos = new PointF(0, -80);
        final ValueAnimator jumpAnimation = ValueAnimator.ofObject(new PointFEvaluator(), startPos, endPos, startPos);
        jumpAnimation.setDuration(600);
        jumpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        jumpAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isCancelled()) {
                    PointF key = (PointF) animation.getAnimatedValue();
                    getMarker().setScreenOffset(key);
                }
            }
        });
        return jumpAnimation;
    }


    private ValueAnimator createWalkLineAnimator(final LatLng start, final LatLng end) {
        // The int values are unused; the animator only supplies a fraction, which follows its
        // interpolator (ValueAnimator's default is accelerate-decelerate).
        final ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setStartDelay(100);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (start == null || end == null) {
                    return;
                }
                if (isCancelled()) {
                    return;
                }
                if (getMap() == null) {
                    return;
                }

                float fraction = animation.getAnimatedFraction();

                // Straight-line interpolation in degrees: fraction 0.5 between (30, 120) and (31,
                // 122) gives (30.5, 121).
                final LatLng latLngNow = new LatLng(start.latitude + (end.latitude - start.latitude) * fraction,
                        start.longitude + (end.longitude - start.longitude) * fraction);

                List<LatLng> points = new ArrayList<>(2);
                points.add(start);
                points.add(latLngNow);
                // The first frame creates the dashed line under a fixed tag, and later frames only
                // move its second point. Nothing here removes the line when the animation ends.
                if (getWalkLine() == null) {
                    PolylineOptions2 options = new PolylineOptions2();
                    options.setLineType(2);
                    options.setLineCap(0);
                    options.setWidth(28);
                    options.setDashGap(100f);
                    options.setPoints(points);
                    walkLine = getMap().addLineWithTag("sync_trip_walk_line_animate", options); //虚线
                } else {
                    getWalkLine().setPoints(points);
                }

            }

        });
        return animator;
    }

    /**
     * Runs after a 100 ms delay for 900 ms. Each frame moves the marker and the solid line's end
     * to the interpolated point and sets the overlay markers' alpha to 1 - fraction.
     */
    private ValueAnimator createTripLineAnimator(final LatLng start, final LatLng end) {
        final ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setStartDelay(100);
        animator.setDuration(900);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (start == null || end == null) {
                    return;
                }
                if (isCancelled()) {
                    return;
                }
                if (getMap() == null) {
                    return;
                }
                if (getMarker() == null) {
                    return;
                }
                if (getAddressOverlay() == null) {
                    return;
                }

                float fraction = animation.getAnimatedFraction();

                final LatLng latLngNow = new LatLng(start.latitude + (end.latitude - start.latitude) * fraction,
                        start.longitude + (end.longitude - start.longitude) * fraction);

                //marker move
                getMarker().setPosition(latLngNow);

                List<LatLng> points = new ArrayList<>(2);
                points.add(start);
                points.add(latLngNow);
                if (getTripLine() == null) {
                    PolylineOptions2 options = new PolylineOptions2();
                    options.setPoints(points);
                    options.setLineType(4);
                    options.setWidth(3);
                    options.setColor(Color.parseColor(""));
                    // Added without a tag, so the end listener removes it through the stored
                    // reference.
                    tripLine = getMap().addLine(options);
                } else {
                    getTripLine().setPoints(points); //画主line
                }

                //alpha 渐变
                List<PathOverlay> markers = getAddressOverlay().getMarkers();
                if (markers != null && markers.size() > 0) {
                    for (PathOverlay marker : markers) {
                        if (marker instanceof CarMarker) {
                            CarMarker carMarker = (CarMarker) marker;
                            // Fades from opaque to invisible: fraction 0.25 gives alpha 0.75, and
                            // the final frame leaves them at 0 before the end listener removes
                            // them.
                            carMarker.setAlpha(1.0f - fraction);
                        }
                    }
                }

            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When cancelled, the trip line and the address markers are left on the map.
                if (isCancelled()) {
                    return;
                }
                if (getMap() == null) {
                    return;
                }

                getMap().removeLine(getTripLine()); //remove tripline
                // Removes by a fixed tag, so the address markers are cleared only if they were
                // added under that tag.
                getMap().removeElementsByTag("sync_trip_old_station_start_address_marker"); //remove address
            }
        });
        return animator;
    }


    /**
     * No null checks here: the update listener skips frames when the map or either point is null,
     * but the given listener still receives the start and end callbacks.
     */
    public void startWalkAnimation(final LatLng start, final LatLng end, Animator.AnimatorListener listener) {
        ValueAnimator walkAnimator = createWalkLineAnimator(start, end);
        walkAnimator.addListener(listener);
        walkAnimator.start();
    }


    public void startTripAnimation(final LatLng start, final LatLng end, AnimatorListenerAdapter listener) {
        // Returns without calling the listener when the map, marker or overlay is missing.
        if (map == null || marker == null || addressOverlay == null) {
            return;
        }
        ValueAnimator tripAnimator = createTripLineAnimator(start, end);
        ValueAnimator bounceAnimator = createBounceAnimator();
        AnimatorSet tripAndBounceSet = new AnimatorSet();
        // The trip animation and its end cleanup finish before the bounce starts; the caller's
        // listener is on the set, so its end callback fires after the bounce.
        tripAndBounceSet.playSequentially(tripAnimator, bounceAnimator);
        tripAndBounceSet.addListener(listener);
        tripAndBounceSet.start(); //tripline + bounce line
    }


    private Polyline2 getTripLine() {
        return tripLine;
    }

    private Polyline2 getWalkLine() {
        return walkLine;
    }

    private AddressNameOverlay getAddressOverlay() {
        return addressOverlay;
    }

    private MapController getMap() {
        return map;
    }

    private CarMarker getMarker() {
        return marker;
    }

    /**
     * A raw TypeEvaluator, so values are cast to PointF. It returns a new point interpolated
     * linearly: fraction 0.5 between (0,0) and (0,-80) gives (0,-40).
     */
    public static class PointFEvaluator implements TypeEvaluator {
        public PointFEvaluator() {
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF start = (PointF) startValue;
            PointF end = (PointF) endValue;
            float startX = start.x;
            float x = startX + fraction * (end.x - start.x);
            float startY = start.y;
            float y = startY + fraction * (end.y - start.y);
            return new PointF(x, y);
        }
    }

    private boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Each side's padding is padding plus addressBound, e.g. a left of 20 + 50 gives 70. A null
     * padding counts as zeros, but addressBound must be non-null.
     */
    public void moveCameraToFit(MapController map, boolean animate, List<PathOverlay> markers, Padding padding, Padding addressBound) {
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        int left = padding.left + addressBound.left;
        int right = padding.right + addressBound.right;
        int top = padding.top + addressBound.top;
        int bottom = padding.bottom + addressBound.bottom;
        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newElementsBoundsRect(markers, left, right, top, bottom);

        // The map padding is set from the camera update's padding before the camera moves.
        CameraUpdate2.CameraPadding rect = cameraUpdate.getCameraPadding();
        map.setPadding(rect.left, rect.top, rect.right, rect.bottom);

        // Stops any running camera animation so it does not continue after the new update.
        map.stopAnimation();
        if (animate) {
            // The animated move runs for 250 ms with no completion callback.
            map.animateCameraWithDuration(cameraUpdate, 250, null);
        } else {
            map.moveCamera(cameraUpdate);
        }
        // For the DIDI vendor only, the same padding is applied a second time after the move.
        if (map.getMapVendor() == MapProvider.DIDI) {
            map.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
