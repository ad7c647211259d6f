package com.didiglobal.limo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.MapFlowView;

import app.plugin.touchbridge.TouchEventBridgePlugin;
import app.location.map.LocationManager2;
import app.location.map.LocationMarker;
import app.mapflow.MapFlowPlugin;
import app.mapflow.MapFlowPresenterDelegate;
import app.map.overlay4.InfoWindowFactory;
import app.trip.sync.TaldaToManager;
import app.location2.DelegatingErrInfo;
import app.location2.LocationInfoProxy;
import e.g.c.map.MapCallback;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import map.sdk.core.orientation.DirectionSensor;
import map.plugin.MapPlugin;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0002J\b\u0010\u0016\u001a\u00020\u0013H\u0002J\b\u0010\u0017\u001a\u00020\u0013H\u0002J\b\u0010\u0018\u001a\u00020\u0013H\u0002J\u0012\u0010\u0019\u001a\u00020\u00132\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002J&\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\u0006\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010!2\b\u0010\"\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010#\u001a\u00020\u0013H\u0016J\u0012\u0010$\u001a\u00020\u00132\b\u0010%\u001a\u0004\u0018\u00010\fH\u0016J\b\u0010&\u001a\u00020\u0013H\u0016J\b\u0010'\u001a\u00020\u0013H\u0016J\b\u0010(\u001a\u00020\u0013H\u0016J\b\u0010)\u001a\u00020\u0013H\u0016J\b\u0010*\u001a\u00020\u0013H\u0002J\b\u0010+\u001a\u00020\u0013H\u0002J\b\u0010,\u001a\u00020\u0013H\u0002J\b\u0010-\u001a\u00020\u0013H\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006.", d2 = {"Lcom/didiglobal/limo/MapFragment;", "Landroidx/fragment/app/Fragment;", "Lcom/didi/common/map/OnMapReadyCallBack;", "()V", "STATE_CREATE", "", "STATE_IDLE", "STATE_PAUSE", "STATE_RESUME", "STATE_START", "STATE_STOP", "map", "Lcom/didi/common/map/Map;", "mapPresenterDelegate", "Lcom/didiglobal/limo/map/MapFlowPresenterDelegate;", "mapState", "mapView", "Lcom/didi/map/flow/MapFlowView;", "createMapView", "", "bundle", "Landroid/os/Bundle;", "destroyMapView", "initLocationMarker", "initMap", "log", "msg", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "onDestroy", "onMapReady", "m", "onPause", "onResume", "onStart", "onStop", "pauseMapView", "resumeMapView", "startMapView", "stopMapView", "app_release"}, k = 1, mv = {1, 1, 15})
public final class MapFragment extends Fragment implements MapCallback {
    public int stateIdle;

    public MapController map;

    public MapFlowView mapView;

    /* Lifecycle state the map view was last moved to. */
    public int mapState = this.stateIdle;

    public MapFlowPresenterDelegate mapPresenterDelegate = new MapFlowPresenterDelegate();

    public final int stateStart = 1;

    public final int stateResume = 2;

    public final int statePause = 3;

    public final int stateStop = 4;

    public final int stateCreate = 5;
    public HashMap viewCache;

    private ZoomChangeListener directionListener;

    private LocationManager2.LocationListenerAdapter locationListener;

    private void releaseMarkerListeners() {
        if (this.directionListener != null) {
            DirectionSensor.getInstance(getContext()).removeListener(this.directionListener);
            this.directionListener = null;
        }
        if (this.locationListener != null) {
            LocationManager2.removeListener(this.locationListener);
            this.locationListener = null;
        }
    }

    private final void destroyMapView() {
        if (this.mapView != null && this.mapState != this.stateIdle) {
            this.mapView.onDestroy();
            this.mapState = this.stateIdle;
        }
    }

    private final void initLocationMarker() {
        // Holder shared with the orientation and location listeners.
        final Ref.ObjectRef<LocationMarker> markerRef = new Ref.ObjectRef<>();
        markerRef.element = new LocationMarker(getContext(), this.map);
        MapFlowPlugin.getInstance().setTaldaToWindow(markerRef.element);
        releaseMarkerListeners();
        this.directionListener = new ZoomChangeListener(markerRef);
        DirectionSensor.getInstance(getContext()).addListener(this.directionListener);
        this.locationListener = new LocationManager2.LocationListenerAdapter() {
            @Override
            public void onResult(int errCode, @Nullable DelegatingErrInfo errInfo) {
                super.onResult(errCode, errInfo);
                log("onLocationError: " + errInfo);
                if (markerRef.element != null) {
                    LocationInfoProxy lastLocation = app.location2.LocationManager2.getInstance().getLocation();
                    if (lastLocation != null) {
                        markerRef.element.showErrorState(errCode, lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                }
            }

            @Override
            public void onLocationChanged(@NotNull LocationInfoProxy location) {
                log("onLocationChanged: " + location.getLatitude() + "-" + location.getLongitude());
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (markerRef.element != null) {
                    markerRef.element.updateLocation(latLng);
                    markerRef.element.setAccuracy(location.getAccuracy());
                    markerRef.element.updateAccuracy(latLng, location.getAccuracy());
                }
            }
        };
        LocationManager2.addListener(this.locationListener);
    }

    private final void startInitMap() {
        if (this.map == null) {
            this.mapView.startInitMap(MapProvider.DIDI, this);
            createMapView(null);
        }
    }

    private final void pauseMapView() {
        if (this.mapView != null && this.mapState == this.stateResume) {
            log("mapView.onPause");
            this.mapView.onPause();
            this.mapState = this.statePause;
        }
    }

    private final void resumeMapView() {
        if (this.mapView != null) {
            int state = this.mapState;
            if (state == this.stateStart || state == this.statePause) {
                log("mapView.onResume");
                this.mapView.onResume();
                this.mapState = this.stateResume;
            }
        }
    }

    private final void startMapView() {
        if (this.mapView != null) {
            int state = this.mapState;
            if (state == this.stateCreate || state == this.stateStop) {
                log("mapView.onStart");
                this.mapView.onStart();
                this.mapState = this.stateStart;
            }
        }
    }

    private final void stopMapView() {
        if (this.mapView != null) {
            int state = this.mapState;
            if (state == this.statePause || state == this.stateStart) {
                log("mapView.onStop");
                this.mapView.onStop();
                this.mapState = this.stateStop;
            }
        }
    }

    private final void createMapView(Bundle bundle) {
        if (this.mapView != null && this.mapState == this.stateIdle) {
            log("mapView.onCreate");
            this.mapView.onCreate(bundle);
            this.mapState = this.stateCreate;
        }
    }

    private final void log(String msg) {
        Log.i("limo", msg);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onMapCreated(@Nullable MapController mapController) {
        this.map = mapController;
        initLocationMarker();
        this.mapPresenterDelegate.start();
        MapPlugin.setMap(this.map);
        MapPlugin.getInstance().setInfoWindowAdapterSource(new InfoWindowFactory(getContext()));
        TaldaToManager.setMapContext(getContext(), this.map);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Log.i("devlog", "onCreateView");
        View root = layoutInflater.inflate(R.layout.fragment_map, viewGroup, false);
        this.mapView = (MapFlowView) root.findViewById(R.id.map_view);
        TouchEventBridgePlugin.Companion.setTargetView(root);
        this.mapPresenterDelegate.init(getContext(), this.mapView);
        MapFlowPlugin.getInstance().setMapFlowView(this.mapView).setPresenterDelegate(this.mapPresenterDelegate);
        return root;
    }

    @Override
    public void onDestroy() {
        releaseMarkerListeners();
        destroyMapView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPause() {
        pauseMapView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeMapView();
    }

    @Override
    public void onStart() {
        super.onStart();
        startInitMap();
        startMapView();
    }

    @Override
    public void onStop() {
        stopMapView();
        super.onStop();
    }
}
