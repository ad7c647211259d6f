/*
 * Hosts a map view with a loading overlay stacked on top of it, switches the map vendor, and
 * passes map lifecycle events to a presenter and to registered listeners. startInitMap sets the
 * vendor and asks for the map asynchronously. The callback from buildMapCallback marks the map
 * loaded, configures it, notifies the caller's callback and then the listeners, and schedules the
 * overlay to hide. When a map is already loaded, the switch is delayed behind the visible overlay,
 * and a camera change shortens the hide delay from 600 to 100 ms. The host must forward its
 * lifecycle calls to this view.
 */
package com.didi.map.flow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.MapView;

import e.g.c.map.MapCallback;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.MapUtils;
import app.marker.CameraPosition2;
import e.g.j.k.flow.MapFlowPresenter;
import e.g.j.k.flow.SceneFactory;
import e.g.j.k.lifecycle.LifecycleListener;
import e.g.v.log.LogUtils;
import app.address.model2.MapPerfTracker;
import app.address.model2.StatsReporter;

import java.util.ArrayList;

public class MapFlowView extends RelativeLayout implements LifecycleListener {

    /**
     * Created once in init and never replaced; every map call in this class goes through it.
     */
    public MapView mapView;
    /**
     * Makes sure only the first camera change of a burst schedules the hide task; it is reset when
     * that task runs.
     */
    public boolean cameraMoving;
    public MapFlowPresenter presenter;
    /**
     * Created lazily by addListener, so it stays null until the first add and readers must check
     * for null.
     */
    public ArrayList<MapFlowListener> listeners;
    /**
     * Set true only in onMapCreated and false in onDestroy; it decides whether startInitMap shows
     * the overlay and delays the switch.
     */
    public boolean mapLoaded = false;
    /**
     * Built on the first map creation and then reused; cleared in onDestroy so a later creation
     * builds a new one.
     */
    public CameraChangeHandler cameraChangeListener;
    public View loadingView;

    /**
     * Kept as a field so that removeCallbacks can cancel exactly this posted instance.
     */
    public Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.logDebugWithTag("", "log3 zl d mChangeViewRunnable");
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
        }
    };

    public MapFlowView(Context context) {
        this(context, null, 0);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The map view is added before the loading view, so the RelativeLayout draws the overlay above
     * the map. The two tracker calls around the MapView constructor bracket its creation time.
     */
    private void init() {
        MapPerfTracker.getInstance().setMapCreateTime();
        StatsReporter.getInstance().setStartTime(System.currentTimeMillis());
        this.mapView = new MapView(this.getContext());
        MapPerfTracker.getInstance().recordTimestamp("internal_map_initialized_time");
        this.addView(this.mapView, 
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.map_change_loding_view, null);
        }
        this.addView(this.loadingView, 
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        // The overlay stays hidden until a vendor switch on an already loaded map makes it
        // visible.
        this.loadingView.setVisibility(GONE);

        this.presenter = new MapFlowPresenter(this.mapView);
    }

    // Status code 0 means the Google map vendor is available
    private boolean isGoogleMapAvailable() {
        int googleStatusCode = MapUtils.checkPlayServices(getContext(), MapProvider.GOOGLE);
        Log.w("log1", "googleStatusCode = " + googleStatusCode);
        return googleStatusCode == 0;
    }

    /**
     * Synchronized together with removeListener. A null listener still causes the list to be
     * created but is not added, and a duplicate is ignored, so each listener is registered at most
     * once.
     */
    public synchronized void addListener(MapFlowListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void startInitMap(final MapProvider vendor, final MapCallback callback) {
        LogUtils.logDebugWithTag("", "log3 startInitMap vendor = " + vendor);
        
        // Takes a snapshot so the callbacks go over a fixed set of listeners even if the list
        // changes later; the array is empty when no listener is registered.
        MapFlowListener[] listenerArray = new MapFlowListener[0];
        if (listeners != null) {
            listenerArray = listeners.toArray(new MapFlowListener[listeners.size()]);
        }
        
        if (mapLoaded) {
            loadingView.setVisibility(VISIBLE);
            // Listeners are called in reverse order of registration, last added first, just as
            // they are for onMapReady.
            for (int i = listenerArray.length - 1; i >= 0; i--) {
                listenerArray[i].onMapLoading();
            }
            final MapFlowListener[] pendingListeners = listenerArray;
            // The 50 ms delay gives the overlay a chance to show before the vendor is swapped.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapView != null) {
                        mapView.setVendor(vendor);

                        // From now on each rendered frame reports stage 2.
                        mapView.getMap().setFrameCallback(
                                new MapController.OnFrameCallback() {
                                    @Override
                                    public void onFrame() {
                                        StatsReporter.getInstance().markStage(2);
                                    }
                                });
                        mapView.getMapAsync(buildMapCallback(callback, pendingListeners, 
                                mapLoaded));
                    }
                }
            }, 50);
        } else {
            if (mapView != null) {
                mapLoaded = false;
                mapView.setVendor(vendor);

                mapView.getMap().setFrameCallback(
                        new MapController.OnFrameCallback() {
                            @Override
                            public void onFrame() {
                                StatsReporter.getInstance().markStage(2);
                            }
                        });
                mapView.getMapAsync(buildMapCallback(callback, listenerArray, mapLoaded));
            }
        }
    }

    private MapCallback buildMapCallback(final MapCallback callback, 
            final MapFlowListener[] listenerArray, final boolean viewMapLoaded) {
        return new MapCallback() {
            @Override
            public void onMapCreated(MapController map) {
                mapLoaded = true;
                // Timing, vendor recording and configureMap run only for map type 0; other types
                // go straight to the notifications.
                if (map.getMapType() == 0) {
                    MapPerfTracker.getInstance().setMapInitializeTime();
                    StatsReporter.getInstance().markStage(1);
                    MapPerfTracker.getInstance().setMapShowTime();
                    MapPerfTracker.getInstance().setMapVendor(mapView.getMap().getMapVendor().ordinal());
                    configureMap();
                }

                // The caller's callback runs before any listener's onMapReady.
                if (callback != null) {
                    callback.onMapCreated(map);
                }

                if (listenerArray != null) {
                    for (int i = listenerArray.length -1; i >= 0; i--) {
                        listenerArray[i].onMapReady();
                    }
                }

                // Because the handler is made only once, it keeps the controller from the first
                // map creation.
                if (cameraChangeListener == null) {
                    cameraChangeListener = new CameraChangeHandler(map);
                }
                // The listener is attached only while the overlay is visible, which happens on a
                // vendor switch; on a first load the overlay is gone, so nothing is attached.
                if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
                    map.addOnCameraChangeListener(cameraChangeListener);
                }
                // Hides the overlay after 600 ms unless a camera change cancels this task first.
                postDelayed(hideLoadingTask, 600);
            }
        };
    }
    
    /**
     * Turns off traffic, the zoom, compass, scale and location controls and indoor maps, then
     * calls presenter.onCreate with no saved state each time a type-0 map is created.
     */
    private void configureMap() {
        mapView.getMap().setTrafficEnabled(false);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setCompassEnabled(false);
        mapView.getMap().getUiSettings().setScaleControlsEnabled(false);
        mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        mapView.getMap().setIndoorEnabled(false);
        presenter.onCreate(null);
    }

    public class CameraChangeHandler implements MapController.OnCameraChangeListener {

        public MapController map;

        public CameraChangeHandler(MapController mapController) {
            this.map = mapController;
        }

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            LogUtils.logDebugWithTag("", "log3 zl abc abc abc");
            // Example: camera events at 0, 30 and 60 ms. Only the first passes this check; it
            // cancels the 600 ms task, and at 100 ms the overlay hides, the handler detaches and
            // the flag resets.
            if (!cameraMoving) {
                LogUtils.logDebugWithTag("", "log3 onCameraChange");
                cameraMoving = true;
                MapFlowView.this.removeCallbacks(hideLoadingTask);
                MapFlowView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        map.removeOnCameraChangeListener(CameraChangeHandler.this);

                        MapFlowView.this.removeCallbacks(hideLoadingTask);
                        cameraMoving = false;
                        if (loadingView != null) {
                            loadingView.setVisibility(GONE);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * A null listener or one that was never added is ignored.
     */
    public synchronized void removeListener(MapFlowListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    public MapView getMapView() {
        return this.mapView;
    }

    public SceneFactory getPresenter() {
        return presenter;
    }

    // Map 的生命周期管理
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map view is created before the presenter.
        this.mapView.onCreate(savedInstanceState);
        this.presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Resetting these first means the next startInitMap takes the fresh-load path and a new
        // camera handler is built.
        mapLoaded = false;
        cameraChangeListener = null;
        this.presenter.onDestroy();
        this.mapView.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the presenter pauses here; the map view is paused in onStop.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        presenter.onResume();
    }

    @Override
    public void onStart() {
        // The map view is both started and resumed here, which matches the pause and stop in
        // onStop.
        this.mapView.onStart();
        this.mapView.onResume();
        this.presenter.onStart();
    }

    @Override
    public void onStop() {
        this.presenter.onStop();
        this.mapView.onPause();
        this.mapView.onStop();
    }


    /**
     * onMapLoading fires only on a vendor switch over a loaded map; onMapReady fires after each
     * map creation.
     */
    public interface MapFlowListener{
        void onMapReady();
        void onMapLoading();
    }
}
