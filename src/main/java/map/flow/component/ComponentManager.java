/*
 * Holds the live map components in a list and looks them up by getId. Each obtain method either
 * reuses the component stored under its id, usually passing the new data through updateData, or
 * builds a new one, feeds it applyData and registers it. The walk route is instead destroyed and
 * rebuilt on every call. Every removal path calls destroy before dropping a component, and
 * retainComponents prunes the list down to a keep set and a hide set.
 */
package map.flow.component;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.MapView;

import app.address.model2.Log2;
import app.sdk.core.map.MapController;
import app.marker.MarkerOptions3;
import app.departure.pin.DeparturePin;
import app.map.location.marker.LocationComponent;
import app.map.location.marker.LocationInitParams;
import e.g.j.k.d.sliding.SlidingParams;
import e.g.j.k.d.sliding.SlidingScene;
import map.flow.component.startend.StartEndMarkerComponent;
import e.g.j.k.d.walk.WalkParams;
import e.g.j.k.d.walk.WalkScene;
import e.g.j.k.model.RouteMarkers;
import mainpage.scene.impl.SceneParam;
import e.g.j.k.h.e.overlay.marker.MarkerHandle;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {
    /**
     * Kept in insertion order; findComponent returns the first component whose id matches.
     */
    public List<MapComponent> components = new ArrayList<>();

    /**
     * Duplicates are detected with equals on the component object, not by id, so two different
     * objects with the same id can both be added.
     */
    private void addComponent(MapComponent component) {
        if (components.contains(component)) {
            return;
        }

        components.add(component);
    }

    private MapComponent findComponent(String componentId) {
        for (MapComponent cmp : components) {
            if (TextUtils.equals(cmp.getId(), componentId)) {
                return cmp;
            }
        }
        return null;
    }

    private void removeComponent(MapComponent component) {
        if (component == null) {
            return;
        }
        if (components.contains(component)) {
            component.destroy();
            components.remove(component);
        }
    }

    /**
     * Null or empty ids are ignored. The loop keeps the last component whose id matches, and only
     * that one is destroyed and removed.
     */
    private void removeById(String componentId) {
        if (TextUtils.isEmpty(componentId)) {
            return;
        }
        MapComponent target = null;
        for (MapComponent cmp : components) {
            if (TextUtils.equals(cmp.getId(), componentId)) {
                target = cmp;
            }
        }
        if (target != null) {
            target.destroy();
            components.remove(target);
        }
    }

    /**
     * An existing component under this id is cast to StartEndMarkerComponent, so no other
     * component type may use the id. A reused component gets updateData, while a new one gets
     * applyData.
     */
    public StartEndMarkerComponent obtainStartEndMarker(RouteMarkers routeMarkers, MapView map) {
        MapComponent cmp = findComponent(MapComponent.START_END_MARKER_ID);
        StartEndMarkerComponent markerComponent;
        if (cmp != null) {
            markerComponent = (StartEndMarkerComponent) cmp;
            markerComponent.updateData(routeMarkers);
            return markerComponent;
        }
        markerComponent = new StartEndMarkerComponent(map);
        markerComponent.applyData(routeMarkers);
        addComponent(markerComponent);
        return markerComponent;
    }

    /**
     * Same reuse rule as the marker component: an existing DeparturePin gets updateData with
     * param, and a new one gets applyData.
     */
    public DeparturePin obtainDepartureComponent(Context context, MapController map, SceneParam param) {
        MapComponent cmp = findComponent(MapComponent.DEPARTURE_ID);
        DeparturePin pinComponent;
        if (cmp != null) {
            cmp.updateData(param);
            return (DeparturePin) cmp;
        }
        pinComponent = new DeparturePin(context, map);
        pinComponent.applyData(param);

        addComponent(pinComponent);

        return pinComponent;
    }

    /**
     * An existing location component is returned as it is; params only matter when the component
     * is first created.
     */
    public LocationComponent obtainLocationComponent(LocationInitParams params) {
        MapComponent cmp = findComponent(MapComponent.LOCATION_ID);
        LocationComponent locationComponent;
        if (cmp != null) {
            return (LocationComponent) cmp;
        }
        locationComponent = new LocationComponent(params.context);
        locationComponent.applyData(params);

        addComponent(locationComponent);

        return locationComponent;
    }

    public SlidingScene obtainSlidingScene(SlidingParams params) {
        MapComponent cmp = findComponent(MapComponent.SLIDING_ID);
        SlidingScene component;
        if (cmp != null) {
            cmp.updateData(params);
            return (SlidingScene) cmp;
        }
        component = new SlidingScene();
        component.applyData(params);
        addComponent(component);
        return component;
    }

    /**
     * Never reused: any previous walk route is destroyed first, so each call builds a fresh
     * WalkScene from params.
     */
    public WalkScene obtainWalkRouteComponent(WalkParams params, MapView map) {
        removeById(MapComponent.WALK_ROUTE_ID);
        WalkScene walkScene = new WalkScene(map);
        walkScene.applyData(params);
        addComponent(walkScene);
        return walkScene;
    }

    /**
     * markerId is both the lookup key and the new MarkerHandle's id, so each distinct id gets its
     * own marker component.
     */
    public MarkerHandle obtainMarkerComponent(MapView mapView, String markerId, MarkerOptions3 options) {
        MapComponent cmp = findComponent(markerId);
        MarkerHandle component;
        if (cmp != null) {
            cmp.updateData(options);
            return (MarkerHandle) cmp;
        }
        component = new MarkerHandle(mapView.getMap(), markerId);
        component.applyData(options);
        addComponent(component);
        return component;
    }

    /**
     * Destroys each component and then empties the list, so later obtain calls create new
     * components.
     */
    public void clearComponents() {
        Log2.logInfo("ComponentManager", "clear");
        for (MapComponent cmp : components) {
            cmp.destroy();
        }
        components.clear();
    }

    public void removeComponentById(String id) {
        removeById(id);
    }

    /**
     * Example: with components A, B and C, cmpIds [A] and hideIds [B], C is destroyed and removed,
     * B is hidden and A is left untouched. A null list counts as empty, so passing two nulls
     * destroys everything.
     */
    public void retainComponents(List<String> cmpIds, List<String> hideIds) {
        if (cmpIds == null) {
            cmpIds = new ArrayList<>(0);
        }
        if (hideIds == null) {
            hideIds = new ArrayList<>(0);
        }
        // Removals are collected first because removing from components while iterating over it
        // would throw ConcurrentModificationException.
        List<MapComponent> removeList = new ArrayList<>();
        for (MapComponent component : components) {
            if (!cmpIds.contains(component.getId()) && !hideIds.contains(component.getId())) {
                removeList.add(component);
            }
        }
        for (MapComponent component : removeList) {
            removeComponent(component);
        }
        // Hidden components stay in the list, so a later obtain call for that id reuses them;
        // nothing here shows them again.
        for (MapComponent component : components) {
            if (hideIds != null && hideIds.contains(component.getId())) {
                component.hide();
            }
        }
    }
}
