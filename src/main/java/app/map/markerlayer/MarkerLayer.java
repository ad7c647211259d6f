/*
 * Keeps the map's stop markers and one separate anchor marker in step with data pushed by the card
 * controller. When the scene is ready, entered or refreshed, a posted task registers a
 * RouteCallback. Its addRoutes copies the valid input and diffs it against the markers map,
 * reusing, updating, creating or removing markers and their text labels, while clear and onLeave
 * tear everything down. The markers map and singleItem are the shared state that padding changes,
 * selection and marker lookup read. Both route callbacks check sceneValid first, so data arriving
 * after the scene is left is dropped.
 */
package app.map.markerlayer;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import map.flow.component.ComponentManager;
import app.map.route.info.MarkerInfo;
import app.map.route.info.StopInfo;
import app.map.label.LabelMarker;
import app.map.route.listener.RouteCallback;
import app.map.route.listener.RouteFilter;
import e.g.j.k.h.e.overlay.MarkerOverlayPresenter;
import e.g.j.k.h.e.overlay.marker.MarkerCollection;
import e.g.j.k.h.e.overlay.marker.MarkerHandle;
import app.map.card.support.BestViewUtil;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapUtil2;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Padding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerLayer extends MarkerOverlayPresenter<MarkerLayerContext, StopInfo> implements MarkerLayerListener {

    /**
     * Stop entries keyed by StopInfo id. This field hides the inherited field of the same name,
     * which the code reaches as super.markers. updateMarkers replaces it with a new map on every
     * call.
     */
    public HashMap<String, MarkerEntry> markers = new HashMap<>();
    /**
     * The anchor marker and its label. It is null until updateSingleMarker gets valid data, and
     * removeSingle sets it back to null.
     */
    public SingleMarkerEntry singleItem;

    public MarkerLayer(MarkerLayerContext sceneParam,
                       MapView mapView, ComponentManager componentManager, MarkerCollection markerCollection) {
        super(sceneParam, mapView, componentManager, markerCollection);
    }

    /**
     * A null argument, which validCopySingle returns for invalid data, leaves the current single
     * marker untouched. The first valid call adds the marker straight to the map and builds its
     * label, showing the label only when there is text. Later calls hand the data to updateSingle,
     * so the options built here are used only on creation.
     */
    private void updateSingleMarker(MarkerInfo markerInfo) {
        if(markerInfo != null) {
            MarkerOptions3 markerOptions = new MarkerOptions3().setPosition(markerInfo.location).setIcon(markerInfo.anchorIcon);
            markerOptions.setZIndex(DimenUtil.getZIndex(4));
            if (singleItem == null) {
                CarMarker bubble = mapView.getMap().addMarker(markerOptions);
                LabelMarker label = new LabelMarker(mapView).withPosition(markerInfo.location);
                label.withText(markerInfo.label).withTextColor(markerInfo.type).withAnchorIcon(markerInfo.iconFocus);
                if (markerInfo.label != null) {
                    label.show();
                }
                singleItem = new SingleMarkerEntry(bubble, label, markerInfo);

            } else {
                singleItem.updateSingle(markerInfo);
            }
        }
    }
    /**
     * 根据marker列表更新所有marker
     * @param marker 新的marker数据
     */
    private void updateMarkers(ArrayList<StopInfo> marker) {

        // Holds the entries that survive or are created in this call. It becomes the markers map
        // at the end, so any entry left out of it is dropped.
        HashMap<String, MarkerEntry> tmpStops = new HashMap<>();

        // A null list is treated as empty, so every current entry is removed.
        if(marker == null) { marker = new ArrayList<>(); }
        // ids starts as the ids held by the shared collection. Each id that is reused or created
        // is struck off, and whatever remains is removed after both loops.
        List<String> ids = super.markers.getIds();
        // 遍历所有状态数据，如果新数据包含其它可重用，否则删除
        for(Map.Entry<String, MarkerEntry> entry : markers.entrySet()) {
            MarkerEntry entry2 = entry.getValue();
            // indexOf matches with StopInfo.equals, so that method decides which old entry counts
            // as the same stop. A match is updated in place and taken out of the list, so the
            // second loop creates markers only for stops that had no entry.
            int index = marker.indexOf(entry2.option);
            if(index >= 0){
                entry2.updateEntry(marker.get(index));
                tmpStops.put(entry2.option.id, entry2);
                marker.remove(index);
                ids.remove(entry2.option.id);
            } else {
                if(entry2.marker != null) {
                    // An old stop missing from the new data loses its component and has its label
                    // hidden, and it is not copied into tmpStops.
                    pinManager.removeComponentById(entry2.marker.getId());
                }
                if (entry2.infoWindow != null) {
                    entry2.infoWindow.hide();
                }
            }
        }
        // 为剩余的新数据创建marker
        for(StopInfo item : marker) {
            // A new stop gets the same look that updateEntry gives a changed one: the icon when
            // visible, otherwise iconFocus, rotated by heading.
            MarkerOptions3 options = new MarkerOptions3().setRotation((float)item.heading).setPosition(item.position).setIcon(item.visible ? item.icon : item.iconFocus);
            // A rotated icon is anchored at its centre so it turns in place. With heading 0 the
            // anchor is the bottom middle, which puts the icon's base on the position.
            if (item.heading != 0) {
                options = options.setAnchor(0.5f, 0.5f);
            } else {
                options = options.setAnchor(0.5f, 1f);
            }
            // Visible stops are drawn at DimenUtil.getZIndex(4) and the others at 0, so a selected
            // stop sits above the rest.
            options.setZIndex(item.visible ? DimenUtil.getZIndex(4) : 0);

            MarkerHandle bubble = pinManager.obtainMarkerComponent(mapView, item.id, options);
            bubble.getMarker().setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker carMarker) {
                    if(param.stopClickListener != null) {
                        // The entry is looked up when the click happens, so the listener gets a
                        // new StopInfo built from the stop's latest data rather than the item
                        // captured here. With no listener or no entry, false is returned.
                        MarkerEntry entry = markers.get(item.id);
                        RouteFilter routeListener = param.stopClickListener;
                        if(entry != null && routeListener != null){
                            StopInfo copyStop = new StopInfo(entry.option);
                            return routeListener.accept(carMarker, copyStop);
                        }
                    }
                    return false;
                }
            });
            LabelMarker label = new LabelMarker(mapView)
                    .withPosition(item.position);
            // The label takes its text colour from item.zIndex and appears only for a visible stop
            // that has a title.
            label.withText(item.title).withTextColor(item.zIndex).withAnchorIcon(item.iconSelected);
            if (item.visible && item.title != null) {
                label.show();
            }
            tmpStops.put(item.id, new MarkerEntry(bubble, label, item));
            ids.remove(item.id);
        }
        // These ids are held by the collection but absent from the new data.
        for(String id : ids) {
            pinManager.removeComponentById(id);
        }
        markers.clear();
        markers = tmpStops;
    }

    /**
     * Returns a copy of valid data, or null for null or invalid input, which makes
     * updateSingleMarker skip its update.
     */
    private MarkerInfo validCopySingle(MarkerInfo marker) {
        if(marker != null && marker.isValid()) {
            return new MarkerInfo(marker);
        }
        return null;
    }

    /**
     * Never returns null: null input gives an empty list, which makes updateMarkers remove every
     * stop. Null and invalid items are dropped and the rest rebuilt as new StopInfo objects. This
     * lets updateMarkers remove from the list and store the items without touching the caller's
     * list or objects.
     */
    private ArrayList<StopInfo> validCopyList(ArrayList<StopInfo> markers) {
        ArrayList<StopInfo> tmp = new ArrayList<>();
        if(markers != null) {
            for (StopInfo item : markers) {
                if (item != null && item.isValid()) {
                    tmp.add(new StopInfo(item));
                }
            }
        }
        return tmp;
    }

    /**
     * With isRemove, components are removed and labels hidden. Otherwise the markers go back into
     * super.markers. In both cases the stops are unbound and the map is emptied.
     */
    private void clearMarkers(boolean isRemove) {
        // The shared collection is emptied first, so after a non-removing clear it holds only the
        // handles re-added below.
        super.markers.clearMarkers();

        for(Map.Entry<String, MarkerEntry> entry : markers.entrySet()) {
            MarkerEntry item = entry.getValue();
            if(isRemove) {
                if (item.marker != null) {
                    pinManager.removeComponentById(item.marker.getId());
                }
                if (item.infoWindow != null) {
                    item.infoWindow.hide();
                }
            }
            else {
                super.markers.addMarker(item.marker);
            }
            // removeItem runs for each entry in both modes, with the entry's current data.
            removeItem(item.option);
        }
        markers.clear();
    }

    private void resetState(boolean isRemove) {

    }

    /**
     * Reports whether any map element tagged map_location_tag is visible. With no map, or no such
     * elements, the result is false. The local list hides the markers field inside this method.
     */
    private boolean hasVisibleLocation() {
        ArrayList<PathOverlay> markers;
        if(mapView == null || mapView.getMap() == null) { return false; }
        markers = mapView.getMap().getElementsByTag("map_location_tag");
        if(markers == null || markers.isEmpty()) {
            return false;
        }
        for(PathOverlay item : markers) {
            if(item.isVisible()) { return true; }
        }
        return false;
    }

    /**
     * Registration is deferred through the handler, so registerListener checks sceneValid again when
     * it runs.
     */
    private void postRunnable() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                registerListener();
            }
        });
    }

    /**
     * This runs from the posted task, so sceneValid may have changed since the task was posted.
     * Without a card controller nothing is registered, and each run passes a new RouteCallback to
     * setCallback.
     */
    private void registerListener() {
        if (!sceneValid) { return; }
        if (param == null || param.cardController == null) {
            return;
        }
        param.cardController.setCallback(new RouteCallback() {
                @Override
                public void clear() {
                    // The callbacks can fire after the scene is left, so each one checks
                    // sceneValid again before touching the map.
                    if (!sceneValid) { return; }
                    removeSingle();
                    clearMarkers(true);
                }
                @Override
                public void addRoutes(MarkerInfo marker, ArrayList<StopInfo> markers) {
                    if (!sceneValid) { return; }
                    // The single marker is handled before the stops. An invalid single marker
                    // leaves the old one in place, while the stop list is still applied.
                    updateSingleMarker(validCopySingle(marker));
                    updateMarkers(validCopyList(markers));
                }
            });
    }

    /**
     * The marker and its label's marker are removed from the map directly, since the single marker
     * was never given to pinManager. Clearing singleItem makes the next valid data create a fresh
     * one.
     */
    private void removeSingle() {
        if(singleItem != null) {
            for (PathOverlay item : singleItem.getSingleParts()) {
                mapView.getMap().removeElement(item);
            }
            singleItem = null;
        }
    }

    /**
     * Does nothing unless sceneValid and a single marker exists. Fits the view to the single marker,
     * the overlay lines when the overlay status is 2, and every visible stop.
     */
    @Override
    public void onPaddingChanged(@NonNull Padding padding) {
        if (!sceneValid) { return; }
        if (singleItem == null) { return; }
        // getPadding derives a default padding from the given one, and both paddings are passed to
        // fitMarkers.
        Padding defaultPadding = MapUtil2.getPadding(mapView.getContext(), padding);
        List<PathOverlay> overlays = new ArrayList<>();
        if (singleItem.getSingleParts() != null) {
            overlays.addAll(singleItem.getSingleParts());
        }
        if (overlay != null && overlay.getStatus() == 2) {
            List<PathOverlay> lines = overlay.getLines();
            if (lines != null) {
                overlays.addAll(lines);
            }
        }

        for (Map.Entry<String, MarkerEntry> entry : markers.entrySet()) {
            if(entry.getValue().option.visible) {
                overlays.addAll(entry.getValue().getMarkerParts());
            }
        }
        BestViewUtil.fitMarkers(mapView.getMap(), overlays, defaultPadding, padding);
    }

    /**
     * Null or invalid input changes nothing. The matching entry is updated from a copy of the
     * argument with visible set, so the argument's other fields replace the stored ones. Each
     * other visible entry gets an unselected copy and is passed to removeItem. If no entry has
     * that id, the loop only deselects.
     */
    @Override
    public void addItem(StopInfo markerInfo) {
        if (!sceneValid) { return; }
        if (markerInfo != null && markerInfo.isValid()) {
            for (Map.Entry<String, MarkerEntry> entry : markers.entrySet()) {
                if (entry.getKey().equals(markerInfo.id)) {
                    StopInfo stopInfo = new StopInfo(markerInfo);
                    stopInfo.visible = true;
                    entry.getValue().updateEntry(stopInfo);
                } else {
                    // 其余已选中的marker改为非选中状态
                    if (entry.getValue().option.visible) {
                        StopInfo stopInfo = new StopInfo(entry.getValue().option);
                        stopInfo.visible = false;
                        entry.getValue().updateEntry(stopInfo);
                        removeItem(stopInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns the map marker of the entry with the same id, or null when info, the entry or its
     * handle is missing.
     */
    @Override
    public CarMarker findMarker(StopInfo info) {
        if (info != null) {
            MarkerEntry entry = markers.get(info.id);
            if (entry != null && entry.marker != null) {
                return entry.marker.getMarker();
            }
        }
        return null;
    }

    /**
     * Registers for the card's markers again, as onReady does.
     */
    @Override
    public void refresh() {
        postRunnable();
    }

    @Override
    public void onReady() {
        postRunnable();
    }

    @Override
    public void onLeave() {
        // Markers and labels are removed before the parent's onLeave runs.
        removeSingle();
        clearMarkers(true);
        super.onLeave();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        resetState(false);
        // Registration is posted again here, so data callbacks resume after a leave.
        postRunnable();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState(false);
    }

    public void onDestroy() {

    }

    /**
     * The one marker added straight to the map, outside pinManager.
     */
    public class SingleMarkerEntry {
        public CarMarker marker;
        public LabelMarker infoWindow;
        /**
         * The data last applied. updateSingle compares new data against it and then replaces it.
         */
        public MarkerInfo option;

        public SingleMarkerEntry(CarMarker marker, LabelMarker infoWindow, MarkerInfo option) {
            this.marker = marker;
            this.infoWindow = infoWindow;
            this.option = option;
        }

        /**
         * Collects the map elements to remove or fit: the marker, plus the label's own marker when
         * it exists.
         */
        public List<PathOverlay> getSingleParts() {
            List<PathOverlay> overlays = new ArrayList<>();
            if (marker != null) {
                overlays.add(marker);
            }
            if (infoWindow != null && infoWindow.getMarker() != null) {
                overlays.add(infoWindow.getMarker());
            }
            return overlays;
        }

        public void updateSingle(MarkerInfo markerInfo) {
            // option.location is dereferenced here, so it must be non-null.
            if(!option.location.equals(markerInfo.location)) {
                marker.setPosition(markerInfo.location);
            }
            if(!option.isSameAs(markerInfo)){
                marker.setIcon(mapView.getContext(), markerInfo.anchorIcon);
            }
            // 更新infoWindow
            if(!option.location.equals(markerInfo.location) || !TextUtils.equals(option.label, markerInfo.label)) {
                infoWindow.setPosition(markerInfo.location);
                infoWindow.setText(markerInfo.label);
                if (infoWindow.getMarker() != null) {
                    infoWindow.hide();
                }
                if (markerInfo.label != null) {
                    infoWindow.show();
                }
            }
            option = markerInfo;
        }
    }

    /**
     * Pairs a stop's pinManager component with its text label and the StopInfo last applied, which
     * updateEntry diffs against.
     */
    public class MarkerEntry {
        public MarkerHandle marker;
        public LabelMarker infoWindow;
        public StopInfo option;

        public MarkerEntry(MarkerHandle marker, LabelMarker infoWindow, StopInfo option) {
            this.marker = marker;
            this.infoWindow = infoWindow;
            this.option = option;
        }

        public List<PathOverlay> getMarkerParts() {
            List<PathOverlay> overlays = new ArrayList<>();
            if (marker != null) {
                overlays.add(marker.getMarker());
            }
            if (infoWindow != null && infoWindow.getMarker() != null) {
                overlays.add(infoWindow.getMarker());
            }
            return overlays;
        }

        /**
         * Applies only what changed from option. For example, selecting a stop moves visible from
         * false to true, so its label is hidden and, if it has a title, shown again.
         */
        public void updateEntry(StopInfo stopInfo) {
            if(!option.position.equals(stopInfo.position)) {
                marker.getMarker().setPosition(stopInfo.position);
            }
            // When isSameAs reports a difference, the icon, rotation, z-index and anchor are all
            // recomputed by the same rules as creation in updateMarkers.
            if (!option.isSameAs(stopInfo)){
                BitmapDescriptor2 descriptor = stopInfo.visible ? stopInfo.icon : stopInfo.iconFocus;
                marker.getMarker().setIcon(mapView.getContext(), descriptor);
                marker.getMarker().setRotation((float) stopInfo.heading);
                marker.getMarker().setZIndex(stopInfo.visible ? DimenUtil.getZIndex(4) : 0);
                if (stopInfo.heading != 0) {
                    marker.getMarker().setAnchor(0.5f, 0.5f);
                } else {
                    marker.getMarker().setAnchor(0.5f, 1f);
                }
            }
            // 更新infoWindow
            if(option.visible != stopInfo.visible || !option.position.equals(stopInfo.position)
                    || !TextUtils.equals(option.title, stopInfo.title)) {
                infoWindow.setPosition(stopInfo.position);
                infoWindow.setText(stopInfo.title);
                if (infoWindow.getMarker() != null) {
                    infoWindow.hide();
                }
                // A deselected stop's label is hidden and not shown again, because showing it
                // needs both visible and a title.
                if (stopInfo.visible && stopInfo.title != null) {
                    infoWindow.show();
                }
            }
            option = stopInfo;
        }
    }
}
