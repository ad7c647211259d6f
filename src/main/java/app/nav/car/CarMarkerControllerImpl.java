/*
 * Keeps the map's markers by tag in insertion order and makes the first marker actually added the
 * car, wrapped in an AnimationPart. Duration, path, listener and auto-follow are always stored,
 * and are also forwarded when an animator exists, so settings made before the car appears apply
 * once it does. After destroy, the next marker added becomes the car again.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;

/**
 * The car marker layer on a map: the first marker added is the car, which an AnimationPart moves;
 * the duration, route, listener and pause given before that are handed to it when it is made.
 */
public class CarMarkerControllerImpl implements CarMarkerController {
    private final MapController map;
    private final Map<String, CarMarker> markers = new LinkedHashMap<>();
    private CarMarker carMarker;
    private AnimationPart animator;
    /**
     * Boxed so that null means never set; a new animator then gets no setDuration call.
     */
    private Integer duration;
    private List<LatLng> path;
    private RouteListener listener;
    private boolean autoFollow;

    private CarMarkerControllerImpl(MapController map) {
        this.map = map;
    }

    public static CarMarkerController create(MapController map) {
        return new CarMarkerControllerImpl(map);
    }

    @Override
    public void addOrUpdateMarker(String tag, MarkerOptions3 options) {
        CarMarker marker = markers.get(tag);
        if (marker != null) {
            marker.setOptions(options);
            return;
        }
        // A null map or a failed add stores nothing, so a later call with the same tag tries the
        // add again.
        marker = map == null ? null : map.addMarker(options);
        if (marker == null) {
            return;
        }
        markers.put(tag, marker);
        // Only the first stored marker becomes the car. The stored settings are replayed onto its
        // new animator, and path and listener are passed even while still null.
        if (carMarker == null) {
            carMarker = marker;
            animator = new AnimationPart(marker);
            if (duration != null) {
                animator.setDuration(duration);
            }
            animator.setPath(path);
            animator.setListener(listener);
            animator.setAutoFollow(autoFollow);
        }
    }

    @Override
    public void setListener(RouteListener listener) {
        this.listener = listener;
        if (animator != null) {
            animator.setListener(listener);
        }
    }

    @Override
    public void setDuration(int interval) {
        duration = interval;
        if (animator != null) {
            animator.setDuration(interval);
        }
    }

    @Override
    public void moveTo(PathNode node) {
        // Nodes given before the car marker exists are dropped, not queued.
        if (animator != null) {
            animator.moveTo(node);
        }
    }

    @Override
    public void setAutoFollow(boolean autoFollow) {
        this.autoFollow = autoFollow;
        if (animator != null) {
            animator.setAutoFollow(autoFollow);
        }
    }

    @Override
    public void setPath(List<LatLng> points) {
        path = points;
        if (animator != null) {
            animator.setPath(points);
        }
    }

    @Override
    public void destroy() {
        if (animator != null) {
            animator.destroy();
            // Clearing the animator and carMarker lets the next added marker become the car with a
            // fresh animator; path, listener, duration and auto-follow stay stored and are
            // replayed then.
            animator = null;
        }
        for (CarMarker marker : markers.values()) {
            map.removeMarker(marker);
        }
        markers.clear();
        carMarker = null;
    }

    @Override
    public CarMarker getCarMarker() {
        return carMarker;
    }
}
