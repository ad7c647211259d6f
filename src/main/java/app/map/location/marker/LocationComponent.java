/*
 * Shows the device's own position on a map. Once applyData supplies the map and context, a
 * LocationMarkerManager does the drawing, and this class feeds it location fixes from
 * LocationHelper and compass headings from DirectionSensor. show registers both listeners, pushes
 * any cached available fix straight away and makes the marker visible. hide and destroy remove the
 * listeners, and destroy also releases the manager. applyData must run before show or the
 * visibility setters, since those use the manager and the listener that applyData creates.
 */
package app.map.location.marker;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.SystemUtil;

import app.address.model2.MapPerfTracker;
import app.address.model2.StatsReporter;
import app.gps.LocError;
import app.gps.LocationInfo;
import app.location.LocationHelper;
import e.g.v.log.LogUtils;
import app.map.overlay.PathOverlay;
import app.sdk.core.map.MapController;
import app.marker.CarMarker;
import map.flow.component.MapComponent;
import map.sdk.core.orientation.DirectionListener;
import map.sdk.core.orientation.DirectionSensor;

import java.util.List;

/**
 * 地图"我的位置"图层的管理类。
 */
public class LocationComponent implements DirectionListener,
        MapController.InfoWindowAdapter, MapComponent<LocationInitParams> {

    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_ACTIVE = STATUS_INACTIVE + 1;

    public static final String PREFS_NAME = "mylocation_count";
    public static final String KEY_COUNT = "count";
    public MapController map;
    public View[] overlayViews;
    /**
     * Holds a per-app counter under KEY_COUNT, opened in private mode by the constructor.
     */
    public SharedPreferences prefs = null;
    public LocationMarkerManager markerManager;
    /**
     * Last visibility asked for through setMarkerVisible; volatile so reads on other threads see
     * the latest write.
     */
    public volatile boolean markerVisible = false;
    public LocationHelper.LocationListener2 listener;
    public Context context;

    public LocationComponent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True only while the app's version name equals one exact string and the stored counter is
     * below 3; on any other version it is false whatever the count.
     */
    private boolean shouldShowHint() {
        if (!"2.3.37".equals(SystemUtil.getVersionName(context))) {
            return false;
        }
        return prefs.getInt(KEY_COUNT, 0) < 3;
    }

    /**
     * Raises the stored counter by one and stops at 3, so after three calls shouldShowHint stays
     * false; at 3 nothing is written.
     */
    private void incrementShowCount() {
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt(KEY_COUNT, 0);
        if (count < 3) {
            count++;
            editor.putInt(KEY_COUNT, count);
            editor.apply();
        }
    }

    private void registerListeners() {

        LocationHelper.getInstance(context).addListener(listener);
        DirectionSensor.getInstance(context).addListener(this);
    }

    /**
     * Receives sensor headings once show has registered this object and forwards only the heading
     * in degrees; pitch and roll are dropped, and after release nothing happens.
     */
    @Override
    public void onDirectionChanged(float degrees, float pitch, float roll) {
        if (markerManager != null) {
            markerManager.setOrientation(degrees);
        }
    }

    public void onTick(int tick) {
    }

    public void setCameraChangeListener(MapController.OnInfoWindowListener l) {
        this.markerManager.setCameraChangeListener(l);
    }

    /**
     * Re-applies the requested visibility on every fix, even a null one, then moves the marker and
     * animates its circle to the fix's accuracy.
     */
    public void updateLocation(LocationInfo info) {
        if (markerVisible) {
            markerManager.setMarkerVisible(true);
        }
        if (info == null) {
            return;
        }
        LatLng p = new LatLng(info.getLatitude(), info.getLongitude());
        if (markerManager != null) {
            markerManager.setPosition(p);
            markerManager.animateTo(p, info.getAccuracy());
        }
    }

    /**
     * Stores the flag so later fixes keep re-applying it, then applies it right away.
     */
    public void setMarkerVisible(boolean visible) {
        LogUtils.logDebugWithTag("location", "setLocationMarkerVisible: " + visible);
        this.markerVisible = visible;
        markerManager.setMarkerVisible(visible);
    }

    public void setOverlayViews(View... views) {
        overlayViews = views;
        markerManager.setOverlayViews(views);
    }

    /**
     * Replaces the map and context with those in the params, so the constructor's context is kept
     * only for prefs. The marker starts hidden and only show turns it on. The listener built here
     * forwards fixes; its poll, status and register callbacks do nothing.
     */
    @Override
    public boolean applyData(LocationInitParams data) {
        this.map = data.map;
        this.context = data.context;
        this.markerManager = new LocationMarkerManager(data);
        refresh();
        this.listener = new LocationHelper.LocationListener2() {

            @Override
            public void onLocation(LocationInfo info) {
                updateLocation(info);
            }

            @Override
            public void onPoll(int tick, LocError error) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {
            }

            @Override
            public void onRegister() {
            }
        };
        this.markerManager.setMarkerVisible(false);
        return true;
    }

    @Override
    public View[] getAnchoredViews(CarMarker marker,
            MapController.InfoWindowAdapter.AnchorPosition position) {

        View[] views = new View[2];
        // Needs at least two overlay views; returns the first two, or null if fewer are set.
        if (overlayViews == null || overlayViews.length < 2) {
            return null;
        }
        views[0] = overlayViews[0];
        views[1] = overlayViews[1];
        return views;
    }

    @Override
    public View getAnchoredView(CarMarker marker,
            MapController.InfoWindowAdapter.AnchorPosition position) {
        return null;
    }

    @Override
    public String getId() {
        return "LOCATION_ID";
    }

    @Override
    public void updateData(LocationInitParams data) {

    }

    @Override
    public int getStatus() {
        // Gives 2, twice STATUS_ACTIVE, while the manager reports active and 1 otherwise, so
        // STATUS_INACTIVE is never returned.
        return markerManager.isActive() ? STATUS_ACTIVE + STATUS_ACTIVE :
                STATUS_ACTIVE;
    }

    public void refresh() {
        if (markerManager != null) {
            markerManager.refresh();
        }
    }

    @Override
    public void destroy() {
        // Listeners are removed before listener is cleared, because removal needs the same
        // instance that was added.
        unregisterListeners();
        listener = null;
        release();
    }

    public List<PathOverlay> getCircles() {
        if (markerManager == null) {
            return null;
        }
        return markerManager.getCircles();
    }

    public void pause() {
        markerManager.pause();
    }

    public void unregisterListeners() {
        DirectionSensor.getInstance(context).removeListener(this);
        LocationHelper.getInstance(context).removeListener(listener);
    }

    @Override
    public void hide() {
        // Only stops updates; the marker's visibility is left unchanged.
        unregisterListeners();
    }

    @Override
    public void show() {
        registerListeners();
        // A cached fix is used only if available, so the marker can be placed without waiting for
        // the next update; that position is also recorded for performance stats.
        LocationInfo info = LocationHelper.getInstance(context).getCachedLocation();
        if (info != null && info.isAvailable()) {
            updateLocation(info);
            MapPerfTracker.getInstance().setFirstShowLocation(info.getLongitude(), info.getLatitude());
            StatsReporter.getInstance().markStage(3);
        }
        // Runs whether or not a cached fix was found.
        setMarkerVisible(true);
    }

    public void release() {
        if (markerManager != null) {
            markerManager.release();
            // Once this is null, refresh, getCircles and onDirectionChanged do nothing.
            markerManager = null;
        }
    }
}
