/*
 * Keeps a main-page scene's map markers and polygon overlays in step with named groups of POI
 * items, and forwards map taps and gestures to the scene parameter's gesture callback. Markers and
 * overlays are each cached by title, and that title is also the tag they are added to the map
 * with, so the caches and removal by tag refer to the same elements. Groups are cached by name and
 * compared with their previous version each time they are added again. onEnter registers the click
 * and gesture listeners and onLeave removes them. Many view methods have empty bodies here.
 */
package mainpage.scene.base;

import android.app.Activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.address.model2.AddressParam;
import app.map.address.AddressQuery;
import app.map.card.support.MapUtil2;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.Polygon2;
import app.marker.PolygonOptions2;
import app.mapflow.model.PoiCategory;
import app.mapflow.model.PoiEntry;
import app.mapflow.model.PoiGroup;
import app.mapflow.model.PoiItem;

import app.sdk.core.map.MapController;
import e.g.j.k.model.CityConfig;
import map.bubble.BaseBubble;

import map.flow.component.ComponentManager;

import mainpage.scene.impl.MainPageScene;
import mainpage.scene.impl.SceneParam;

import java.util.HashMap;
import java.util.List;

/**
 * T must extend MainSceneContext because the listeners cast param to that type to reach
 * gestureCallback.
 */
public class MainSceneBase<T extends MainSceneContext> extends MainPageScene<T> implements MainSceneView {

    /**
     * Markers on the map, keyed by PoiItem title; the same title is passed as the map tag. A title
     * that appears in two groups maps to one shared marker.
     */
    public HashMap<String, CarMarker> markers = new HashMap<>();
    /**
     * Polygon overlays keyed by PoiEntry title, kept like markers with the title as the map tag.
     */
    public HashMap<String, Polygon2> overlays = new HashMap<>();

    /**
     * Created on the first onEnter that has a gesture callback and reused after that; onLeave
     * unregisters it.
     */
    public MapController.OnMapClickListener mapClickListener;
    public MapController.OnMapAllGestureListener gestureListener;

    /**
     * Last group passed to addMarkerGroup under each name, used to decide which markers to update
     * or remove when that name is added again.
     */
    public HashMap<String, PoiGroup> markerGroups = new HashMap<>();
    /**
     * Last category passed to addOverlayGroup under each name, used the same way for overlays.
     */
    public HashMap<String, PoiCategory> overlayGroups = new HashMap<>();

    public MainSceneBase(T sceneContext, MapView mapView, ComponentManager pinMarkerManager) {
        super(sceneContext, mapView, pinMarkerManager);
    }

    /**
     * Looks up the bubble component of the given class in the inherited pinMarker; the result is
     * returned as whatever T the caller expects.
     */
    @Override
    public <T extends BaseBubble> T createComponent(Class widgetClazz) {
        return pinMarker.getPinComponent(widgetClazz);
    }

    @Override
    public void setStatus(int status) {
        // dummy
    }

    /**
     * Attaches view as the marker's info window and shows it at once; returns false and changes
     * nothing when either argument is null.
     */
    @Override
    public boolean bindInfoView(CarMarker carMarker, View view) {
        if (carMarker == null || view == null) {
            return false;
        }
        // getAnchoredViews returns the same single view for every anchor position, while
        // getAnchoredView returns null.
        carMarker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {

            @Override
            public View[] getAnchoredViews(
                    CarMarker carMarker, MapController.InfoWindowAdapter.AnchorPosition anchorPosition
            ) {
                return new View[] {view};
            }

            @Override
            public View getAnchoredView(
                    CarMarker carMarker, MapController.InfoWindowAdapter.AnchorPosition anchorPosition
            ) {
                return null;
            }
        });
        carMarker.showInfoWindow();
        return true;
    }

    @Override
    public void hideCard() {
        if (pinMarker != null) {
            pinMarker.hide();
        }
    }

    /**
     * true calls pinMarker.show and false calls hide; nothing happens when pinMarker is null.
     */
    @Override
    public void setCardVisible(boolean show) {
        if (pinMarker != null) {
            if (show) {
                pinMarker.show();
            } else {
                pinMarker.hide();
            }
        }
    }

    @Override
    public void setRecommendations(List<FenceInfo> recommendations) {
    }

    @Override
    public void onPoiChanged(AddressQuery query) {
    }

    @Override
    public void onAddressSelected(BaseInfo baseInfo) {
    }

    @Override
    public void showRecommendation(AreaOverlayInfo overlay, Padding padding) {
    }

    /**
     * Drops the cache entry first, then asks the map to remove the elements carrying this tag.
     */
    @Override
    public void removeMarker(String tag) {
        markers.remove(tag);
        mapView.getMap().removeElementsByTag(tag);
    }

    @Override
    public void resetPadding(Padding padding) {
        boolean valid = sceneValid;
    }

    @Override
    public void onPaddingChanged(Padding padding) {
    }

    /**
     * Always returns a fixed zoom of 18, whatever the map's camera shows.
     */
    @Override
    public Float getZoomLevel() {
        return 18f;
    }

    @Override
    public void showDeparture(CityConfig city, LatLng point, String address,
                              Padding padding, boolean callback) {
    }

    @Override
    public void onHide() {
        // dummy
    }

    /**
     * Returns the pin to its reset state each time the scene is shown.
     */
    @Override
    public void onShow() {
        pinMarker.resetPinState();
    }

    /**
     * Removes the group from markerGroups, then removes each item's marker by title; an unknown
     * category does nothing.
     */
    @Override
    public void hideMarkerGroup(String category) {
        PoiGroup markerOptionsList = markerGroups.remove(category);
        if (markerOptionsList != null) {
            if (markerOptionsList.items != null && markerOptionsList.items.size() > 0) {
                for (PoiItem item : markerOptionsList.items) {
                    removeMarker(item.title);
                }
            }
        }
    }

    /**
     * Overlay counterpart of hideMarkerGroup: removes the category, then each entry's overlay by
     * title.
     */
    @Override
    public void hideGroup(String category) {
        PoiCategory overlayList = overlayGroups.remove(category);
        if (overlayList != null) {
            if (overlayList.entries != null && overlayList.entries.size() > 0) {
                for (PoiEntry entry : overlayList.entries) {
                    removeOverlay(entry.title);
                }
            }
        }
    }

    /**
     * An empty or null item list hides the group instead. Otherwise the new group replaces the
     * stored one, and the markers are reconciled against the old group's titles.
     */
    @Override
    public void addMarkerGroup(PoiGroup group) {
        if (group.items == null || group.items.size() == 0) {
            hideMarkerGroup(group.name);
            return;
        }
        // Removing before putting hands back the previous version, so the code below can compare
        // old with new.
        PoiGroup oldItems = markerGroups.remove(group.name);
        markerGroups.put(group.name, group);
        // No earlier version: reuse any marker already cached under a title, which may come from
        // another group; otherwise add it.
        if (oldItems == null || oldItems.items == null) {
            for (PoiItem item : group.items) {
                CarMarker marker = markers.get(item.title);
                if (marker != null) {
                    marker.setOptions(item.options);
                } else {
                    showMarker(item);
                }
            }
        } else {
            // update markers
            for (PoiItem item : oldItems.items) {
                // Example: with old group A,B and new group B,C, A has no style in the new group
                // and is removed, while B keeps its marker with the new options. The loop below
                // then skips B because it is cached and adds C.
                MarkerOptions3 newOverlay = findMarkerStyle(group, item.title);
                if (newOverlay != null) {
                    CarMarker overlay = markers.get(item.title);
                    if (overlay != null) {
                        // setOptions leaves the marker's click listener as it was; only showMarker
                        // sets it.
                        overlay.setOptions(newOverlay);
                    }
                } else {
                    removeMarker(item.title);
                }
            }
            // Adds only titles with no cached marker, because the cached ones were updated above.
            for (PoiItem item : group.items) {
                if (markers.containsKey(item.title)) {
                    continue;
                }
                showMarker(item);
            }
        }
    }

    /**
     * Same reconciliation as addMarkerGroup, applied to polygons.
     */
    @Override
    public void addOverlayGroup(PoiCategory category) {
        if (category.entries == null || category.entries.size() == 0) {
            hideGroup(category.name);
            return;
        }
        // prepareOverlayGroup runs before the category is stored or drawn, so any change it makes
        // to entry options reaches both the cache and the map.
        prepareOverlayGroup(category);
        PoiCategory oldGroup = overlayGroups.remove(category.name);
        overlayGroups.put(category.name, category);
        if (oldGroup == null || oldGroup.entries == null) {
            for (PoiEntry entry : category.entries) {
                Polygon2 overlay = overlays.get(entry.title);
                if (overlay != null) {
                    overlay.setOptions(entry.options);
                } else {
                    showOverlay(entry);
                }
            }
        } else {
            // update overlays
            for (PoiEntry entry : oldGroup.entries) {
                PolygonOptions2 newEntry = findOverlayStyle(category, entry.title);
                if (newEntry != null) {
                    Polygon2 overlay = overlays.get(entry.title);
                    if (overlay != null) {
                        overlay.setOptions(newEntry);
                    }
                } else {
                    removeOverlay(entry.title);
                }
            }
            for (PoiEntry entry : category.entries) {
                if (overlays.containsKey(entry.title)) {
                    continue;
                }
                showOverlay(entry);
            }
        }
    }

    /**
     * Returns the options of the first entry whose title equals markerId, compared with
     * TextUtils.equals so that two nulls match. Returns null when nothing matches or the category
     * has no entries.
     */
    public PolygonOptions2 findOverlayStyle(PoiCategory category, String markerId) {
        if (category.entries == null || category.entries.size() == 0) {
            return null;
        }
        for (PoiEntry entry : category.entries) {
            if (TextUtils.equals(entry.title, markerId)) {
                return entry.options;
            }
        }
        return null;
    }

    /**
     * Called by addOverlayGroup with a non-empty category before it is stored; does nothing here.
     */
    public void prepareOverlayGroup(PoiCategory category) {
        // dummy
    }

    /**
     * Marker counterpart of findOverlayStyle: the first matching title wins, and null means no
     * match.
     */
    private MarkerOptions3 findMarkerStyle(PoiGroup group, String markerId) {
        if (group.items == null || group.items.size() == 0) {
            return null;
        }
        for (PoiItem item : group.items) {
            if (TextUtils.equals(item.title, markerId)) {
                return item.options;
            }
        }
        return null;
    }

    /**
     * Reuses a marker with the same title instead of adding a second one. A null clickListener
     * leaves the marker's click listener untouched by this call.
     */
    @Override
    public void showMarker(PoiItem item) {
        CarMarker marker = markers.get(item.title);
        if (marker != null) {
            marker.setOptions(item.options);
        } else {
            // The title doubles as the map tag, so removeMarker and removeAll can later find the
            // marker by tag.
            marker = mapView.getMap().addMarkerWithTag(item.title, item.options);
            markers.put(item.title, marker);
        }
        if (item.clickListener != null) {
            marker.setOnMarkerClickListener(item.clickListener);
        }
    }

    /**
     * Updates the cached polygon with the same title, or adds a new tagged polygon and caches it.
     */
    @Override
    public void showOverlay(PoiEntry entry) {
        Polygon2 overlay = overlays.get(entry.title);
        if (overlay != null) {
            overlay.setOptions(entry.options);
        } else {
            overlay = mapView.getMap().addPolygonWithTag(entry.title, entry.options);
            overlays.put(entry.title, overlay);
        }
    }

    /**
     * Ignores the points and only passes the padding on to resetPadding.
     */
    @Override
    public void fitBounds(List<LatLng> points, Padding padding) {
        resetPadding(padding);
    }

    /**
     * logic of scene begin
     */
    @Override
    public void onEnter() {
        // Listeners are registered only if a param with a gesture callback exists when the scene
        // enters.
        super.onEnter();
        if (param != null && param.gestureCallback != null) {
            // The click listener object survives across enter and leave cycles, while a new
            // gesture listener is built on each enter.
            if (mapClickListener == null) {
                mapClickListener = new MapController.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // The callback is read through param at tap time, so if param's callback
                        // is replaced later, the new one is called.
                        if (sceneContextOfClick(MainSceneBase.this) != null
                                && ((MainSceneContext) sceneContextOfCamera(MainSceneBase.this)).gestureCallback != null) {
                            ((MainSceneContext) sceneContextOfMarker(MainSceneBase.this)).gestureCallback.onMapTap();
                        }
                    }
                };
            }
            mapView.getMap().addOnMapClickListener(mapClickListener);
            // Tracks one touch sequence. onDown resets the state, moves and rotations set moved,
            // and onScaleEnd can clear withinTapSlop; onUp reads both. Every boolean handler here
            // returns false.
            gestureListener = new MapController.OnMapAllGestureListener() {
                // true while the touch stays within 5dp of where it went down
                public boolean withinTapSlop;
                public float lastX;
                public float lastY;
                @Override
                public boolean onScaleBegin(float x, float y) {
                    // The start of a scale gesture is passed on as onMapLongPress when a callback
                    // is set.
                    if (((MainSceneContext) sceneContextOfGesture(MainSceneBase.this)).gestureCallback != null) {
                        ((MainSceneContext) sceneContextOfTap(MainSceneBase.this)).gestureCallback.onMapLongPress();
                    }
                    return false;
                }
                @Override
                public boolean onScale(PointF start, PointF prev, float scale) {
                    return false;
                }
                @Override
                public boolean onScaleEnd(float x, float y) {
                    // This only narrows: once withinTapSlop is false it stays false until the next
                    // onDown. It compares |dx|+|dy| in pixels with 5 converted by MapUtil2.dpToPx.
                    // For example, down at (100,100) and scale end at (103,104) gives 7, which
                    // keeps the flag true if the converted limit is 10.
                    if (withinTapSlop) {
                        float dx = Math.abs(lastX - x);
                        float dy = Math.abs(lastY - y);
                        float slopDp = 5f;
                        float max = MapUtil2.dpToPx(getMapView(MainSceneBase.this).getContext(), slopDp);
                        withinTapSlop = (dx + dy) < max;
                    }
                    return false;
                }
                @Override
                public boolean onDoubleTap(float x, float y) {
                    return false;
                }
                @Override
                public boolean onDown(float x, float y) {
                    // Start of a touch: assume a tap, clear moved, and record the down point for
                    // onScaleEnd.
                    withinTapSlop = true;
                    moved = false;
                    lastX = x;
                    lastY = y;
                    return false;
                }
                // Set by the move and rotate callbacks, reset by onDown.
                public boolean moved;
                @Override
                public boolean onMoveBegin(float x, float y) {
                    moved = true;
                    return false;
                }
                @Override
                public boolean onMove(float x, float y) {
                    moved = true;
                    return false;
                }
                @Override
                public boolean onFling(float velocityX, float velocityY) {
                    return false;
                }
                @Override
                public void onMapStable() {
                }
                @Override
                public boolean onRotateBegin() {
                    moved = true;
                    return false;
                }
                @Override
                public boolean onRotate(float rotation) {
                    return false;
                }
                @Override
                public boolean onRotateEnd() {
                    moved = true;
                    // When a rotation ends, the callback's onMapLongPress is called if a callback
                    // is set.
                    if (((MainSceneContext) sceneContextOfScroll(MainSceneBase.this)).gestureCallback != null) {
                        ((MainSceneContext) sceneContextOfFling(MainSceneBase.this)).gestureCallback.onMapLongPress();
                    }
                    return false;
                }
                @Override
                public boolean onRotateFling(float rotation) {
                    return false;
                }
                @Override
                public boolean onScroll(float x, float y) {
                    return false;
                }
                @Override
                public boolean onSingleTap(float x, float y) {
                    return false;
                }
                @Override
                public boolean onLongPress(float x, float y) {
                    return false;
                }
                @Override
                public boolean onPinchEnd() {
                    return false;
                }

                @Override
                public boolean onUp(float x, float y) {
                    // onMapRelease fires only when onScaleEnd has cleared withinTapSlop and no
                    // move or rotation was reported since onDown.
                    if (!withinTapSlop && !moved
                            && ((MainSceneContext) sceneContextOfLongPress(MainSceneBase.this)).gestureCallback != null) {
                        ((MainSceneContext) sceneContextOfDoubleTap(MainSceneBase.this)).gestureCallback.onMapRelease();
                    }
                    return false;
                }
                @Override
                public boolean onTwoFingerMove(PointF p1, PointF p2, double p3, double p4) {
                    return false;
                }
            };
            mapView.getMap().addOnMapAllGestureListener(gestureListener);
        }
    }

    /**
     * This and the other sceneContextOf methods all return the scene's param field, and getMapView
     * returns mapView; the anonymous listeners above use them to reach the enclosing scene.
     */
    public static SceneParam sceneContextOfTap(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfFling(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfScroll(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static MapView getMapView(MainSceneBase mainSceneBase) {
        return mainSceneBase.mapView;
    }

    public static SceneParam sceneContextOfLongPress(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfDoubleTap(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfGesture(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfMarker(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    public static SceneParam sceneContextOfCamera(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    /**
     * logic of scene pause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * logic of scene resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    public static SceneParam sceneContextOfClick(MainSceneBase mainSceneBase) {
        return mainSceneBase.param;
    }

    /**
     * logic of scene leave
     */
    @Override
    public void onLeave() {
        super.onLeave();
        // Unregisters both listeners that onEnter added.
        mapView.getMap().removeOnMapClickListener(mapClickListener);
        mapView.getMap().removeOnMapAllGestureListener(gestureListener);
    }

    /**
     * Drops the cached polygon, then asks the map to remove elements tagged with markerId.
     */
    @Override
    public void removeOverlay(String markerId) {
        overlays.remove(markerId);
        mapView.getMap().removeElementsByTag(markerId);
    }

    @Override
    public void startFlow(Activity activity, AddressParam addressParam, int requestCode) {
    }

    @Override
    public void startFlowWithCallback(Activity activity, AddressParam addressParam, int requestCode, PoiSearchResponse poiSearchResponse) {
    }

    @Override
    public void startFlowFromFragment(Fragment fragment, AddressParam addressParam, int requestCode) {
    }

    @Override
    public void startFlowFromFragmentWithCallback(Fragment fragment, AddressParam addressParam, int requestCode, PoiSearchResponse poiSearchResponse) {
    }

    /**
     * Map elements are removed by tag while the caches still hold the keys; only after that are
     * all four maps cleared.
     */
    @Override
    public void removeAll() {
        for (String poiId : markers.keySet()) {
            mapView.getMap().removeElementsByTag(poiId);
        }
        for (String poiId : overlays.keySet()) {
            mapView.getMap().removeElementsByTag(poiId);
        }
        markers.clear();
        overlays.clear();
        markerGroups.clear();
        overlayGroups.clear();
    }
}
