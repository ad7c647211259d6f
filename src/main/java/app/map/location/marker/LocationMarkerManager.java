/*
 * Wraps a LocationMarker and a lazily made LocationMarkerAnimator. Position, bearing, listener and
 * views go to the marker. animateTo creates the animator on first use and hands it each fix. Calls
 * that touch the animator check it for null, since it exists only after the first animateTo.
 * release cancels pending work, hides the circle and removes the marker.
 */
package app.map.location.marker;

import com.didi.common.map.model.LatLng;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.location.map.LocationMarker;
import app.map.overlay.PathOverlay;
import app.sdk.core.map.MapController;

/**
 * The markers of the "my location" layer: the arrow and avatar of a LocationMarker, and the
 * accuracy circle that a LocationMarkerAnimator grows and shrinks between fixes.
 */
public class LocationMarkerManager {
    public MapController map;
    public LocationMarker marker;
    public LocationMarkerAnimator animator;

    public LocationMarkerManager(LocationInitParams params) {
        this.map = params.map;
        this.marker = new LocationMarker(params.context, params.map);
        // The animator draws the accuracy circle.
        marker.setAccuracyVisible(false);
    }

    public void setOrientation(float degrees) {
        marker.setBearing(degrees);
    }

    public void setCameraChangeListener(MapController.OnInfoWindowListener listener) {
        marker.setOnMarkerClickListener(listener);
    }

    public void setMarkerVisible(boolean visible) {
        // Visibility here means both the marker's follow flag and the circle's visibility.
        marker.setFollowEnabled(visible);
        if (animator != null) {
            animator.setVisible(visible);
        }
    }

    public void setPosition(LatLng position) {
        marker.updateLocation(position);
    }

    public void animateTo(LatLng position, float accuracy) {
        if (animator == null) {
            // The first fix both creates the animator at that position and is then animated to.
            animator = new LocationMarkerAnimator(map, 0, position);
        }
        animator.animateTo(position, accuracy);
    }

    public void setOverlayViews(View... views) {
        marker.setInfoWindowViews(views);
    }

    public boolean isActive() {
        return marker.isVisible();
    }

    /** Draws the avatar again from its options. */
    public void refresh() {
        marker.updateAvatarMarker();
    }

    public List<PathOverlay> getCircles() {
        // A new list on each call, empty before any animateTo or while the animator has no circle.
        List<PathOverlay> circles = new ArrayList<>();
        if (animator != null && animator.circle != null) {
            circles.add(animator.circle);
        }
        return circles;
    }

    /** Stops the circle's running animation. */
    public void pause() {
        if (animator != null) {
            // A null token removes every pending callback and message on the animator's handler.
            animator.handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        // Pending frames are cancelled first so that none runs after the circle is hidden.
        pause();
        if (animator != null) {
            animator.hideCircle();
        }
        marker.removeFromMap();
    }
}
