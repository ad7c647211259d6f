/*
 * Keeps map markers in step with the marker list that a query handler returns for the current
 * route location. onReady and refresh post queryMarkers to mainHandler. The handler's answer
 * passes through filterVisible, which keeps valid copies, into syncMarkers, which matches items to
 * existing holders by key, updates or creates marker components and removes the rest. markerMap,
 * keyed by marker key, is the shared state that addItem, findMarker, onPaddingChanged and the tap
 * listeners read. Query answers and addItem are ignored while sceneValid is false, and onLeave
 * empties markerMap while handing the handles back to the marker collection.
 */
package app.map.marker.layer;

import androidx.annotation.NonNull;

import app.map.card.support.BestViewUtil;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapUtil2;
import app.map.marker.listener.MarkerTapListener;
import app.map.marker.listener.QueryCallback;
import app.map.marker.model.MarkerInfo;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import map.flow.component.ComponentManager;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import e.g.j.k.h.e.overlay.marker.MarkerHandle;
import e.g.j.k.h.e.overlay.MarkerOverlayPresenter;
import app.gps.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerLayer extends MarkerOverlayPresenter<MarkerLayerController, MarkerInfo>
        implements MarkerLayerCallback {

    /**
     * Live markers by key; replaced as a whole at the end of each syncMarkers run, and read by tap
     * listeners at click time.
     */
    public HashMap<String, MarkerHolder> markerMap = new HashMap<>();
    /**
     * Location of the latest query; answers for any other location are dropped in onLoaded.
     */
    public LocationInfo lastLocation;

    public MarkerLayer(MarkerLayerController controller, MapView mapView,
                       ComponentManager componentManager, MarkerCollection markers) {
        super(controller, mapView, componentManager, markers);
    }

    /**
     * Reconciles markerMap with items and consumes the list: matched items are removed from it as
     * they are reused, and the items left over become new components. A null list is treated as
     * empty, so every current marker is removed.
     */
    private void syncMarkers(ArrayList<MarkerInfo> items) {
        HashMap<String, MarkerHolder> newMap = new HashMap<>();
        if (items == null) {
            items = new ArrayList<>();
        }
        // Each reused or created key is taken out of keyList, and whatever ids remain after both
        // loops are removed at the end.
        List<String> keyList = markers.getIds();
        for (Map.Entry<String, MarkerHolder> entry : markerMap.entrySet()) {
            MarkerHolder holder = entry.getValue();
            // indexOf relies on MarkerInfo.equals, which compares keys only: a holder with key "a"
            // matches an item with key "a" even if its position or icons changed, and applyInfo
            // then pushes those changes to the marker.
            int existIdx = items.indexOf(holder.info); // key equals
            if (existIdx >= 0) {
                holder.applyInfo(items.get(existIdx));
                newMap.put(holder.info.key, holder);
                // Removing the matched item keeps the add loop below from creating a second
                // component for the same key.
                items.remove(existIdx);
                keyList.remove(holder.info.key);
            } else {
                // No incoming item carries this key any more, so its component is removed.
                pinManager.removeComponentById(holder.handle.getId());
            }
        }
        // add new
        for (final MarkerInfo info : items) {
            MarkerOptions3 options = new MarkerOptions3()
                    .setRotation((float) info.rotation)
                    .setPosition(info.position)
                    .setAnimation(info.selected ? info.selectedIcon : info.unselectedIcon)
                    ;
            // Rotated markers pivot around their centre, and unrotated ones anchor at the bottom
            // centre so the icon's lower edge sits on the position; for example, rotation 90 gives
            // anchor (0.5, 0.5) and rotation 0 gives (0.5, 1).
            if (info.rotation != 0) {
                options = options.setAnchor(0.5f, 0.5f);
            } else {
                options = options.setAnchor(0.5f, 1f);
            }
            // Selected markers get DimenUtil.getZIndex(4) and the others get 0; applyInfo uses the
            // same rule, so new and updated markers agree.
            if (info.selected) {
                options.setZIndex(DimenUtil.getZIndex(4));
            } else {
                options.setZIndex(0);
            }
            MarkerHandle handle = pinManager.obtainMarkerComponent(mapView, info.key, options);
            // The listener looks up the holder by key at click time, so it sees the state left by
            // later syncs or addItem calls. It hands the tap listener a copy, so field changes to
            // that copy do not reach the stored info.
            handle.getMarker().setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker marker) {
                    if (param.tapListener != null) {
                        MarkerHolder holder = markerMap.get(info.key);
                        MarkerTapListener listener = param.tapListener;
                        if (holder != null && listener != null) {
                            return listener.onMarkerClick(marker, new MarkerInfo(holder.info));
                        }
                    }
                    // Returned when no tap listener is set or the key is no longer in markerMap.
                    return false;
                }
            });

            newMap.put(info.key, new MarkerHolder(handle, info));

            keyList.remove(info.key);
        }
        // Collection ids that neither matched an old holder nor were just created belong to stale
        // components.
        for (String key : keyList) {  // last is removing components
            pinManager.removeComponentById(key);
        }
        // Holders that survived are already in newMap, so clearing the old map before the swap
        // loses nothing.
        markerMap.clear();
        markerMap = newMap;
    }

    /**
     * Copies every non-null item that passes isValid, so later syncs and selection changes work on
     * these copies rather than on the caller's objects.
     */
    private ArrayList<MarkerInfo> filterVisible(ArrayList<MarkerInfo> items) {
        ArrayList<MarkerInfo> list = new ArrayList<>();
        if (items != null) {
            for (MarkerInfo item : items) {
                if (item != null && item.isValid()) {
                    list.add(new MarkerInfo(item));
                }
            }
        }
        return list;
    }

    /**
     * True removes the components, those whose handles the collection holds too. False keeps them
     * and puts their handles back into the collection. Either way markerMap ends up empty.
     */
    private void removeMarkers(boolean removeComponent) {
        if (removeComponent) {
            // This pass removes every id the collection holds before clearMarkers empties it.
            for (String id : markers.getIds()) {
                pinManager.removeComponentById(id);
            }
        }
        markers.clearMarkers();
        for (Map.Entry<String, MarkerHolder> entry : markerMap.entrySet()) {
            MarkerHolder holder = entry.getValue();
            if(removeComponent){
                pinManager.removeComponentById(holder.handle.getId());
            }else{
                markers.addMarker(holder.handle);
            }
            removeItem(holder.info);
        }
        markerMap.clear();
    }

    /**
     * Posting to mainHandler defers the query to a later turn of that handler's queue, instead of
     * running it inside onReady or refresh.
     */
    private void ensureInitialized() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                queryMarkers();
            }
        });
    }

    /**
     * Returns quietly when the scene is invalid, no query handler is set, or getRouteInfo returns
     * null. lastLocation is set before the query so that the callback can detect stale answers.
     */
    private void queryMarkers() {
        if (!sceneValid) {
            return;
        }
        if (param == null || param.queryHandler == null) {
            return;
        }
        lastLocation = getRouteInfo();
        if (lastLocation == null) {
            return;
        }
        param.queryHandler.query(lastLocation, new QueryCallback() {
            @Override
            public void onLoaded(LocationInfo location, ArrayList<MarkerInfo> items) {
                // sceneValid is checked again because the answer can arrive after the scene has
                // changed.
                if (!sceneValid) {
                    return;
                }
                if (lastLocation == null) {
                    return;
                }
                // Only the coordinates are compared. A query at A followed by a refresh at B sets
                // lastLocation to B, so A's late answer fails this test and is dropped.
                if (new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                        .equals(new LatLng(location.getLatitude(), location.getLongitude())) == false) {
                    return;
                }
                syncMarkers(filterVisible(items));
            }

            @Override
            public void onEmpty() {
                if (!sceneValid) {
                    return;
                }
                // An empty answer removes the components as well as the holders, unlike onLeave.
                removeMarkers(true);
            }
        });
    }

    /**
     * Collects the visible overlays tagged "map_location_tag", the route lines when the overlay's
     * status is 2, and every selected marker. It passes them to BestViewUtil.fitMarkers with the
     * screen padding from MapUtil2 and the raw padding.
     */
    @Override
    public void onPaddingChanged(@NonNull Padding padding) {
        if (!sceneValid) {
            return;
        }
        Padding screenPadding = MapUtil2.getPadding(mapView.getContext(), padding);
        // A raw List, because it holds both PathOverlay lines and CarMarker objects.
        List overlays = new ArrayList<>();
        if (mapView != null && mapView.getMap() != null) {
            ArrayList<PathOverlay> locationOverlays = mapView.getMap()
                    .getElementsByTag("map_location_tag");
            if (locationOverlays != null && !locationOverlays.isEmpty()) {
                for (PathOverlay overlay : locationOverlays) {
                    if (overlay.isVisible()) {
                        overlays.add(overlay);
                    }
                }
            }
        }
        if (overlay != null && overlay.getStatus() == 2) {
            List<PathOverlay> lines = overlay.getLines();
            if (lines != null) {
                overlays.addAll(lines);
            }
        }
        for (Map.Entry<String, MarkerHolder> entry : markerMap.entrySet()) {
            if (entry.getValue().info.selected) {
                overlays.add(entry.getValue().handle.getMarker());
            }
        }
        BestViewUtil.fitMarkers(mapView.getMap(), overlays,
                screenPadding,
                padding);
    }

    /**
     * Selects the marker whose key matches info, using a copy of info forced to selected. Every
     * other selected marker is deselected and its deselected copy is passed to removeItem. If no
     * entry has the key, the others are still deselected and no marker is created. Invalid info
     * changes nothing.
     */
    @Override
    public void addItem(MarkerInfo info) {
        if (!sceneValid) {
            return;
        }
        if (info != null && info.isValid()) {
            for (Map.Entry<String, MarkerHolder> entry : markerMap.entrySet()) {
                if (entry.getKey().equals(info.key)) {
                    MarkerInfo newInfo = new MarkerInfo(info);
                    newInfo.selected = true;
                    entry.getValue().applyInfo(newInfo);
                } else {
                    if (entry.getValue().info.selected) {
                        MarkerInfo newMarketInfo = new MarkerInfo(entry.getValue().info);
                        newMarketInfo.deselect();
                        entry.getValue().applyInfo(newMarketInfo);
                        removeItem(newMarketInfo);
                    }
                }
            }
        }
    }

    /**
     * Looks up by key only; returns null when info is null or the key has no holder with a handle.
     */
    @Override
    public CarMarker findMarker(MarkerInfo info) {
        if (info != null) {
            MarkerHolder holder = markerMap.get(info.key);
            if (holder != null && holder.handle != null) {
                return holder.handle.getMarker();
            }
        }
        return null;
    }

    @Override
    public void onReady() {
        ensureInitialized();
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    /**
     * Keeps the marker components and returns their handles to the collection before super.onLeave
     * runs.
     */
    @Override
    public void onLeave() {
        removeMarkers(false);
        super.onLeave();
    }

    /**
     * Takes the same path as onReady: a deferred re-query.
     */
    @Override
    public void refresh() {
        ensureInitialized();
    }

    /**
     * Pairs a marker component handle with the info last applied to it; it is an inner class so
     * that applyInfo can reach mapView.
     */
    public class MarkerHolder {
        public MarkerHandle handle;
        public MarkerInfo info;

        public MarkerHolder(MarkerHandle handle, MarkerInfo info) {
            this.handle = handle;
            this.info = info;
        }

        /**
         * Pushes only the differences to the marker: the position when it moved, and the icon,
         * rotation and anchor when sameState reports a visual change. The z-index is set on every
         * call. info is replaced last so that the comparisons above see the old state.
         */
        public void applyInfo(MarkerInfo newInfo) {
            if (!info.position.equals(newInfo.position)) {
                handle.getMarker().setPosition(newInfo.position);
            }
            if (!info.sameState(newInfo)) {
                BitmapDescriptor2 icon = newInfo.selected ? newInfo.selectedIcon : newInfo.unselectedIcon;
                handle.getMarker().setIcon(mapView.getContext(), icon);
                handle.getMarker().setRotation((float) newInfo.rotation);
                if (newInfo.rotation != 0) {
                    handle.getMarker().setAnchor(0.5f, 0.5f);
                } else {
                    handle.getMarker().setAnchor(0.5f, 1f);
                }
            }
            if (newInfo.selected) {
                handle.getMarker().setZIndex(DimenUtil.getZIndex(4));
            } else {
                handle.getMarker().setZIndex(0);
            }
            info = newInfo;
        }

    }
}
