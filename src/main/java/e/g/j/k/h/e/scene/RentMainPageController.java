/*
 * Map scene that loads stop markers around the departure location and keeps them in step with each
 * result. onReady and refresh post a request to the main handler. The loader's result is dropped
 * if its departure no longer matches the location captured at request time; otherwise the stops
 * are filtered and diffed into markerEntries by syncMarkers. An empty result removes every marker,
 * while leaving the scene parks the current handles in the MarkerCollection so the next sync can
 * keep or remove them by id.
 */
package e.g.j.k.h.e.scene;

import androidx.annotation.NonNull;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import map.flow.component.ComponentManager;
import e.g.j.k.h.e.overlay.OverlayPresenter;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import e.g.j.k.h.e.overlay.marker.MarkerHandle;
import app.map.marker.callback.LoadCallback;
import app.map.marker.callback.MarkerClickHandler;
import app.map.marker.model.MarkerInfo;
import app.map.card.support.BestViewUtil;
import app.map.card.support.MapUtil2;
import app.location.LocationHelper;
import app.sdk.core.map.MapController;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.gps.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentMainPageController extends OverlayPresenter<RentSceneContext> implements SceneController {

    public LocationInfo routeInfo; //发起请求时的位置
    public HashMap<String, MarkerEntry> markerEntries = new HashMap<>(); //marker状态映射表

    public RentMainPageController(RentSceneContext param, MapView mapView, ComponentManager poiManager,
                                  MarkerCollection markers) {
        super(param, mapView, poiManager, markers);
    }

    @Override
    public String getSceneId() {
        return "RENT_MAINPAGE_SCENE_ID";
    }

    @Override
    public void refresh() {
        postRequestRoute();
    }

    /**
     * With force, the components for every collection id and every entry are removed and the
     * collection ends empty. Without it, the collection is refilled with the entries' handles, so
     * they outlive the cleared markerEntries.
     */
    private void clearAll(boolean force) {
        if (force) {
            for (String id : markers.getIds()) {
                pinManager.removeComponentById(id);
            }
        }
        markers.clearMarkers();
        for( Map.Entry<String,MarkerEntry> entry : markerEntries.entrySet()) {
            MarkerEntry v = entry.getValue();
            if (force) {
                pinManager.removeComponentById(v.handle.getId());
            } else {
                markers.addMarker(v.handle);
            }
        }
        markerEntries.clear();
    }

    @Override
    public void onLeave() {
        clearAll(false);
        super.onLeave();
    }

    @Override
    public void onReady() {
        postRequestRoute();
    }

    private void postRequestRoute() {
        // Posting defers the request to the main handler instead of running it inside the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestRoute();
            }
        });
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    private void requestRoute() {
        if (!sceneValid) {
            return;
        }
        if (null == param || param.routeLoader == null) {
            return; //路由加载不存在
        }
        // Stored in a field so the callback compares against the location of the latest request; a
        // result from an older request whose departure differs is ignored.
        routeInfo = getRouteInfo(); //获取当前位置
        if (routeInfo == null) {
            return; //无位置
        }
        param.routeLoader.query(routeInfo , new LoadCallback() {
            @Override
            public void onLoaded(LocationInfo departure, ArrayList<MarkerInfo> stops) {
                if (!sceneValid) {
                    return;
                }
                LatLng staleDepartPoint = new LatLng(routeInfo.getLongitude(), routeInfo.getLatitude());//当前点
                LatLng newDepartPoint = new LatLng(departure.getLongitude(), departure.getLatitude());
                if (!staleDepartPoint.equals(newDepartPoint)) {
                    return;//位置已变化，忽略结果
                }
                syncMarkers(filterValid(stops));
            }

            @Override
            public void onEmpty() {
                if (!sceneValid) {
                    return;
                }
                clearAll(true); //什么都没加载到清空
            }
        });
    }

    /**
     * Diffs the new stops against markerEntries. Matches are updated in place, old entries without
     * a match are removed, and the remaining stops get new markers. Matching uses indexOf and so
     * MarkerInfo.equals.
     */
    private void syncMarkers(ArrayList<MarkerInfo> markers) {
        // Built from scratch and swapped in at the end, so entries without a match simply drop
        // out.
        HashMap<String, MarkerEntry> equivalentMarkers = new HashMap<>();

        // Here markers is the incoming stop list, which shadows the field. A null list is treated
        // as empty, which removes every existing entry's component.
        if (markers == null) {
            markers = new ArrayList<>();
        }
        // Starts as the ids parked by clearAll(false). Each id that is kept or recreated below is
        // struck off, and the rest are removed at the end. Example: parked ids [A, B], no entries
        // and stops keyed B and C leave removeList as [A], so only A is removed.
        List<String> removeList = this.markers.getIds();

        // 更新已有的点
        for (Map.Entry<String, MarkerEntry> entry : markerEntries.entrySet()) {
            MarkerEntry v = entry.getValue();
            int i = markers.indexOf(v.stop);
            if (i < 0) {
                pinManager.removeComponentById(v.handle.getId());
                continue;
            }

            v.update(markers.get(i));

            equivalentMarkers.put(v.stop.key, v);

            // Removing the matched stop keeps the second loop from creating a duplicate marker for
            // it.
            markers.remove(i);

            removeList.remove(v.stop.key);
        }

        // 添加新的点
        for (final MarkerInfo stop : markers) {
            MarkerOptions3 options = new MarkerOptions3().setIcon(stop.normalIcon).setPosition(stop.position).setRotation((float) stop.rotation);
            // Rotated stops are anchored at the centre and unrotated ones at the bottom centre,
            // the same rule MarkerEntry.update and MarkerHandle.updateData use.
            if (stop.rotation != 0) {
                options = options.setAnchor(0.5F, 0.5F);
            } else {
                options = options.setAnchor(0.5F, 1);
            }
            MarkerHandle h = pinManager.obtainMarkerComponent(mapView, stop.key, options);
            h.getMarker().setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    if (param.stopFilter != null) {

                        // The entry is looked up at click time, so the handler gets the latest
                        // stop after updates. A marker whose entry is gone reports the click as
                        // unhandled.
                        MarkerEntry markerEntry = markerEntries.get(stop.key);
                        MarkerClickHandler listener = param.stopFilter;
                        if (markerEntry == null || listener == null) {
                            return false;
                        }
                        return listener.onMarkerClick(marker, markerEntry.stop);
                    }
                    return false;
                }
            });
            equivalentMarkers.put(stop.key, new MarkerEntry(h, stop));
            removeList.remove(stop.key);
        }

        // 移除不再需要的点
        for (String id : removeList) {
            pinManager.removeComponentById(id);
        }

        // Clears the old map object before the field is pointed at the new one.
        markerEntries.clear();
        markerEntries = equivalentMarkers;
    }

    private ArrayList<MarkerInfo> filterValid(ArrayList<MarkerInfo> stops) {
        ArrayList<MarkerInfo> valid = new ArrayList<>();
        if (stops != null) {
            for (MarkerInfo stop : stops) {
                // Null and invalid stops are dropped; each kept stop is wrapped in a new MarkerInfo
                // before deselect is applied.
                if (stop == null || !stop.isValid()) {
                    continue;
                }
                valid.add(new MarkerInfo(stop).deselect());
            }
        }
        return valid;
    }

    @Override
    public void onPaddingChanged(@NonNull Padding padding) {
        if (!this.sceneValid) {
            return;
        }
        // Without a cached location the camera is left unchanged.
        LocationInfo locationInfo = LocationHelper.getInstance(mapView.getContext()).getCachedLocation(); //获取当前位置
        if (locationInfo == null) {
            return;
        }
        Padding displayPadding = MapUtil2.getPadding(mapView.getContext(), padding);
        LatLng center = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()); //以当前位置为中心
        float zoomLevel = getZoomLevel(); //获取缩放级别
        List<LatLng> pointList = new ArrayList<>();
        for (Map.Entry<String, MarkerEntry> entry : markerEntries.entrySet()) {
            MarkerEntry v = entry.getValue();
            MarkerInfo stop = v.stop; //当前站点
            // Missing or disabled stops add no points, so when no stop is enabled the best-view
            // call gets an empty list.
            if (stop == null || !stop.enabled) {
                continue;
            }
            pointList.addAll(v.handle.getMarker().getPoints());
        }
        BestViewUtil.bestViewWithPointsPadded(this.mapView.getMap(), center, zoomLevel, pointList, displayPadding, padding);
    }

    /**
     * Pairs a marker handle with the stop it currently shows; it is an inner class because update
     * needs the scene's mapView.
     */
    public class MarkerEntry {
        public MarkerHandle handle;
        public MarkerInfo stop; //当前站点

        public MarkerEntry(MarkerHandle handle, MarkerInfo stop) {
            this.handle = handle;
            this.stop = stop;
        }

        public void update(MarkerInfo stop) { //更新
            if (!this.stop.position.equals(stop.position)) {
                handle.getMarker().setPosition(stop.position);
            }
            // Icon, rotation and anchor are pushed together only when sameState reports a change;
            // the stored stop is replaced either way.
            if (!this.stop.sameState(stop)) {
                handle.getMarker().setIcon(mapView.getContext(), stop.normalIcon);
                handle.getMarker().setRotation((float) stop.rotation);
                if (stop.rotation != 0) {
                    handle.getMarker().setAnchor(0.5f, 0.5f);
                } else {
                    handle.getMarker().setAnchor(0.5f, 1.0f);
                }
            }
            this.stop = stop;
        }
    }
}
