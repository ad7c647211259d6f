/*
 * Ebike main-page scene that clears the fill of one expanded overlay group while the map is zoomed
 * in and restores it when zoomed out. Adding an expanded category makes it the active group and
 * registers a zoom listener. Crossing the 14.7 threshold flips zoomedIn and rewrites the active
 * group's fill colours. prepareOverlayGroup saves the colour before the base class stores and
 * draws the category, and hiding the active group or calling removeAll unregisters the listener.
 */
package mainpage.scene2;

import android.text.TextUtils;

import com.didi.common.map.MapView;

import app.mapflow.model.PoiCategory;
import app.mapflow.model.PoiEntry;
import app.marker.Polygon2;

import app.sdk.core.map.MapController;

import map.flow.component.ComponentManager;

import mainpage.scene.base.MainSceneBase;

public class EbikeMainScene extends MainSceneBase<EbikeSceneContext> implements EbikeSceneView {

    /**
     * Zoom levels at or above this value count as zoomed in.
     */
    public static final double ZOOM_THRESHOLD = 14.7;

    /**
     * Starts true, so the first expanded group is drawn without fill until the zoom drops below
     * the threshold.
     */
    public boolean zoomedIn = true;

    public String activeGroupId;

    public int savedFillColor;

    public MapController.OnZoomChangeListener zoomListener
            = new MapController.OnZoomChangeListener() {

        @Override
        public void onZoomChanged(double level) {
            // Example: with zoomedIn true, level 14.0 sets it false and restores savedFillColor. A
            // later 14.5 changes nothing, and 15.0 sets it true and clears the fill again.
            if (activeGroupId == null) {
                return;
            }
            if (level >= ZOOM_THRESHOLD && !zoomedIn) {
                zoomedIn = true;
                refreshActiveGroup();
            }
            if (level < ZOOM_THRESHOLD && zoomedIn) {
                zoomedIn = false;
                refreshActiveGroup();
            }
        }
    };

    public EbikeMainScene(EbikeSceneContext param, MapView mapView, ComponentManager pinMarkerManager) {
        super(param, mapView, pinMarkerManager);
    }

    @Override
    public void addOverlayGroup(PoiCategory poiCategory) {
        // 空数据隐藏
        if (poiCategory.entries == null || poiCategory.entries.size() == 0) {
            hideMarkerGroup(poiCategory.name);
            return;
        }

        // The active group and listener are set before super, so prepareOverlayGroup and later
        // zoom changes act on this category.
        if (poiCategory.expanded) {
            activeGroupId = poiCategory.name;
            enableZoomListener();
        }

        super.addOverlayGroup(poiCategory);
    }

    @Override
    public void hideGroup(String categoryName) {
        super.hideGroup(categoryName);
        // 隐藏时移除监听
        if (TextUtils.equals(categoryName, activeGroupId)) {
            activeGroupId = null;
            disableZoomListener();
        }
    }

    @Override
    public void prepareOverlayGroup(PoiCategory category) {
        if (category.entries == null || category.entries.size() == 0) {
            return;
        }
        // Stores the fill colour in savedFillColor and writes the fill for the side last applied before
        // the base stores or draws the category: clear (0) while zoomedIn is true, savedFillColor
        // otherwise, as refreshActiveGroup does.
        if (category.expanded) {
            for (PoiEntry entry : category.entries) {
                // savedFillColor holds one value for the whole group, so after the loop it is the
                // last entry's colour.
                savedFillColor = entry.options.getFillColor();
                entry.options.fillColor(zoomedIn ? 0 : savedFillColor);
            }
        }
    }

    /**
     * Writes 0 when zoomed in, or savedFillColor otherwise, into each entry's options, then pushes them
     * to the overlay already on the map. Entries without an overlay change only in memory.
     */
    private void refreshActiveGroup() {
        PoiCategory group = overlayGroups.get(activeGroupId);
        if (group == null) {
            return;
        }
        // entries is non-empty here because the base addOverlayGroup stores only categories that
        // have entries.
        for (PoiEntry entry : group.entries) {
            Polygon2 overlay = overlays.get(entry.title);
            entry.options.fillColor(zoomedIn ? 0 : savedFillColor);
            if (overlay != null) {
                overlay.setOptions(entry.options);
            }
        }
    }

    public void enableZoomListener() {
        mapView.getMap().addOnZoomChangeListener(zoomListener);
    }

    public void disableZoomListener() {
        mapView.getMap().removeOnZoomChangeListener(zoomListener);
    }

    @Override
    public String getSceneId() {
        return "EBIKE_MAINPAGE_SCENE_ID";
    }

    @Override
    public void removeAll() {
        // After the base has cleared the caches, this also clears the active group and unregisters
        // its zoom listener.
        super.removeAll();
        activeGroupId = null;
        disableZoomListener();
    }
}
