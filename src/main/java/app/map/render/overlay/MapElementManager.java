/*
 * Keeps three lists of map items (pending, elevation-sorted and bottom) and drives both drawing
 * and tap handling over them. Every list change happens under the lock on sortedElements, while
 * draw and hit-test passes copy a snapshot under that lock and then work outside it. Removals are
 * queued and turned into one native call at the start of the next updateElements. Taps go first to
 * the items' own hit tests, then fall back to whatever element the native layer reports at the tap
 * point.
 */
package app.map.render.overlay;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapJNI;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.outer.model.LatLng;

import app.map.camera.MapContext;
import app.map.control2.NaviMap.OverlayListener;
import app.map.line.LineEvents;
import app.map.line.MapItem;
import app.map.line.MapItemGroup;
import app.map.line.MarkerInfo;
import app.map.line.Marker2;
import app.map.line.MarkerList;
import app.map.line.PoiClickEvent;
import app.map.line.PolyLine;
import app.map.line.Refreshable;
import map.gesture.GeoUtils;
import map.ClickStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MapElementManager {

    /**
     * Selected indices of animated polylines gathered during one updateElements pass; each gets
     * setScreenOffset at its end, and the list is reset on the next pass.
     */
    public ArrayList<Integer> groupedIds;
    public MapContext controller;
    /**
     * Scratch list reused by updateElements for each draw phase; it holds a copy of one list so
     * drawing runs without holding the lock.
     */
    public ArrayList<MapItem> drawList;
    public OverlayListener overlayListener;

    public LineEvents clickListener;
    /**
     * Items drawn first in each frame but hit-tested last; unlike sortedElements they are never
     * re-sorted.
     */
    public ArrayList<MapItem> pendingElements;
    /**
     * Items removed since the last updateElements; emptied by removeQueuedElements.
     */
    public ArrayList<MapItem> elementsToRemove;
    /**
     * Main item list, re-sorted by zOrderComparator after every insert; its monitor also guards
     * the other item lists.
     */
    public ArrayList<MapItem> sortedElements;
    public Refreshable iconListener;
    public ArrayList<MapItem> visibleElements;
    public ArrayList<MapItem> bottomElements;
    /**
     * -1 means setViewSize has not been called; while negative, updateElements neither collects
     * nor applies screen offsets.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;

    public MapElementManager(MapContext mapContext) {
        this.controller = mapContext;
        this.sortedElements = new ArrayList();
        this.bottomElements = new ArrayList();
        this.pendingElements = new ArrayList();
        this.drawList = new ArrayList();
        this.elementsToRemove = new ArrayList();
        this.visibleElements = new ArrayList();
        this.groupedIds = new ArrayList();
    }

    /**
     * Gathers the non-negative states of every queued Marker2, including the Marker2 children of a
     * queued MarkerList, and passes them to the native wrapper in one setTrafficIcons call. It
     * runs every frame, so the call is made with an empty array when nothing was removed.
     */
    private void removeQueuedElements() {

        synchronized (sortedElements) {
            List<Integer> ids = new ArrayList();
            int length = elementsToRemove.size();

            for (int i = 0; i < length; i++) {
                MapItem item = elementsToRemove.get(i);
                if (item instanceof MarkerList) {
                    MapItemGroup group = (MarkerList) item;
                    int groupSize = group.size();
                    for (int j = 0; j < groupSize; j++) {
                        MapItem groupItem = group.getItem(j);
                        if (groupItem instanceof Marker2) {
                            int marker = ((Marker2) groupItem).getState();
                            // Negative states are skipped; for example, states 4, -1 and 7 yield
                            // the array {4, 7} with size 2.
                            if (marker >= 0) {
                                ids.add(Integer.valueOf(marker));
                            }
                        }
                    }
                } else if (item instanceof Marker2) {
                    int marker = ((Marker2) item).getState();
                    if (marker >= 0) {
                        ids.add(Integer.valueOf(marker));
                    }
                }
            }
            int size = ids.size();
            int[] trafficIcons = new int[size];
            for (int i = 0; i < size; i++) {
                trafficIcons[i] = ids.get(i).intValue();
            }
            this.controller.getJniWrapper().setTrafficIcons(trafficIcons, size);
            this.elementsToRemove.clear();
        }
    }

    /**
     * Asks the native layer which element lies at the screen point and dispatches on its type
     * code. With checkOnly set, no listener is notified; only type 6 with an icon listener still
     * returns true, while types 1, 9 and 7 return false, so a check-only probe does not claim
     * those taps.
     */
    private boolean handleTap(float x, float y, boolean checkOnly) {
        MapJNI.TappedElement tappedElement = this.controller.getJniWrapper().getTappedElement(x, y);
        if (tappedElement == null) {
            return false;
        }
        if (tappedElement.type == 1) {
            if (this.clickListener == null || checkOnly) {
                return false;
            }
            this.clickListener.onTextureChanged(new
                    PoiClickEvent(tappedElement.id, tappedElement.name,
                    GeoUtils.fromMercatorPixel(tappedElement.pixelX, tappedElement.pixelY)));
            return true;
        } else if (tappedElement.type == 6) {
            if (this.iconListener == null) {
                return false;
            }
            if (!checkOnly) {
                this.iconListener.refresh();
            }
            return true;

        } else {
            if (tappedElement.type == 9) {
                // Statistics are reported before the listener and checkOnly tests, so they are
                // sent even for check-only probes.
                ClickStatistics.report(2, -1);
                if (this.clickListener == null || checkOnly) {
                    return false;
                }
                this.clickListener.onUrlClicked(tappedElement.poiUrl);
                return true;
            } else if (tappedElement.type == 7) {
                ClickStatistics.report(1, tappedElement.itemType);
                if (this.clickListener == null || checkOnly) {
                    return false;
                }
                // Here the pixel fields go through toLatLngFromInt, whereas type 1 converts them
                // with fromMercatorPixel.
                LatLng latLng = GeoUtils.toLatLngFromInt(tappedElement.pixelX, tappedElement.pixelY);
                boolean iconState = TrafficEventManager.getInstance().getIconState(tappedElement.id);
                MarkerInfo markerInfo = new MarkerInfo(tappedElement.id, tappedElement.subId, tappedElement.itemType, iconState, latLng);
                this.clickListener.onMarkerChanged(markerInfo);

                HWLog.a(1, "hw", "mMapElementClickListener.onTrafficIconClick icon id=" + tappedElement.id + ";subId=" + tappedElement.subId + ";type=" + tappedElement.itemType + ";latlng=" + latLng);
                return true;
            }
            return false;
        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setElementClickListener(LineEvents lineEvents) {
        HWLog.a(1, "hw", "setMapElementClickListener called in MapElementManager");
        this.clickListener = lineEvents;
    }

    /**
     * A duplicate is ignored without touching the camera lock; a real addition resets it after the
     * lock is released.
     */
    public void addPendingElement(MapItem mapItem) {
        synchronized (sortedElements) {
            if (pendingElements.contains(mapItem))
                return;
            pendingElements.add(mapItem);
        }
        controller.getViewController().resetCameraLock();
    }

    /**
     * Places item right after other, or at the end when other is absent, then re-sorts.
     * Collections.sort is stable, so the chosen position is kept only against neighbours that
     * zOrderComparator treats as equal.
     */
    public void insertElementAfter(MapItem item, MapItem other) {
        synchronized (sortedElements) {
            if (sortedElements.contains(item))
                return;
            int index = sortedElements.indexOf(other);
            if (index == -1) {
                sortedElements.add(item);
            } else {
                sortedElements.add(index + 1, item);
            }
            Collections.sort(sortedElements, zOrderComparator);
        }
        controller.getViewController().resetCameraLock();
    }

    public void setIconClickListener(Refreshable refreshable) {
        this.iconListener = refreshable;
    }

    public void setOverlayListener(OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    /**
     * Copies the three lists under the lock in the order pending, sorted, bottom, then walks the
     * copy from its end. Bottom items are therefore tested first, then sorted items in reverse
     * order, then pending items. The first item whose hitTest accepts the point ends the search,
     * and handleTap runs only if none does.
     */
    public boolean onTap(OnMapTransformer transformer, float x, float y, boolean checkOnly) {
        ArrayList<MapItem> allItems;
        synchronized (sortedElements) {
            allItems = new ArrayList(((pendingElements.size() + sortedElements.size()) + this.bottomElements.size()));
            allItems.addAll(pendingElements);
            allItems.addAll(sortedElements);
            allItems.addAll(bottomElements);
        }
        // Iterate topmost to bottom items
        for (int i = allItems.size() - 1; i >= 0; i--) {
            MapItem item = (MapItem) allItems.get(i);
            if (item.hitTest(transformer, x, y)) {
                return true;
            }
        }
        return handleTap(x, y, checkOnly);
    }

    /**
     * Draws one frame in three phases (pending items, then sorted items, then bottom items), each
     * from a snapshot taken under the lock. Queued removals are flushed first so the native side
     * drops them before new drawing. Always returns true.
     */
    public boolean updateElements(MarkerManager markerManager, OnMapTransformer transformer) {
        removeQueuedElements();
        drawList.clear();

        synchronized (sortedElements) {
            drawList.addAll(pendingElements);
        }

        Iterator it;
        MapItem item;

        for (it = drawList.iterator(); it.hasNext(); ) {
            item = (MapItem) it.next();
            item.draw(markerManager, transformer);
        }
        drawList.clear();

        synchronized (sortedElements) {
            drawList.addAll(sortedElements);
        }

        visibleElements.clear();
        groupedIds.clear();

        for (it = drawList.iterator(); it.hasNext(); ) {
            item = (MapItem) it.next();

            // Groups draw only their lines here and polylines draw fully; both are recorded in
            // visibleElements so the later pass skips them. For example, sorted [group G, polyline
            // P, item C] gives G.drawLines, P.draw, then C.draw alone.
            if (item instanceof MapItemGroup) {
                ((MapItemGroup) item).drawLines(markerManager, transformer);
                visibleElements.add(item);
            } else if (item instanceof PolyLine) {
                PolyLine marker = (PolyLine) item;
                marker.draw(markerManager, transformer);
                visibleElements.add(marker);
                // Only animated polylines are collected, and only once setViewSize has supplied a
                // width.
                if (viewWidth >= 0 && marker.isAnimated()) {
                    groupedIds.add(marker.getSelectedIndex());
                }
            }
        }

        // Items already drawn above are not drawn a second time
        for (it = visibleElements.iterator(); it.hasNext(); ) {
            item = (MapItem) it.next();
            this.drawList.remove(item);
        }

        for (it = drawList.iterator(); it.hasNext(); ) {
            item = (MapItem) it.next();
            item.draw(markerManager, transformer);
        }

        drawList.clear();

        synchronized (sortedElements) {
            drawList.addAll(bottomElements);
        }

        for (it = drawList.iterator(); it.hasNext(); ) {
            item = (MapItem) it.next();
            item.draw(markerManager, transformer);
        }

        // Each collected index is given the current view width as its screen offset, after all
        // three draw phases have run.
        if (viewWidth >= 0) {
            for (Integer id : groupedIds) {
                controller.getJniWrapper().setScreenOffset(id.intValue(), viewWidth);
            }
        }

        return true;
    }

    /**
     * Appends, then re-sorts so sortedElements stays ordered by elevation; an item already present
     * is left where it is.
     */
    public void addElement(MapItem mapItem) {
        synchronized (sortedElements) {
            if (sortedElements.contains(mapItem))
                return;
            sortedElements.add(mapItem);
            Collections.sort(sortedElements, zOrderComparator);
        }
        controller.getViewController().resetCameraLock();
    }

    public void insertElementBefore(MapItem item, MapItem other) {
        synchronized (sortedElements) {
            if (sortedElements.contains(item))
                return;
            int index = sortedElements.indexOf(other);
            if (index == -1) {
                sortedElements.add(item);
            } else {
                sortedElements.add(index, item);
            }
            Collections.sort(sortedElements, zOrderComparator);
        }
        controller.getViewController().resetCameraLock();
    }

    /**
     * Bottom items are never sorted; they keep insertion order and are drawn last.
     */
    public void addBottomElement(MapItem mapItem) {
        synchronized (sortedElements) {
            if (bottomElements.contains(mapItem))
                return;
            bottomElements.add(mapItem);
        }
        controller.getViewController().resetCameraLock();
    }

    /**
     * Removes the item from every list that holds it and resets the camera lock once for each list
     * it left. It always queues the item for removeQueuedElements, even when no list held it.
     */
    public void removeElement(MapItem mapItem) {
        synchronized (sortedElements) {
            if (sortedElements.remove(mapItem)) {
                controller.getViewController().resetCameraLock();
            }
            if (bottomElements.remove(mapItem)) {
                controller.getViewController().resetCameraLock();
            }
            if (pendingElements.remove(mapItem)) {
                controller.getViewController().resetCameraLock();
            }
            elementsToRemove.add(mapItem);
        }
    }

    /**
     * Orders two PolyLines by ascending elevation and treats any other pair as equal.
     * Higher-elevation lines therefore sit later in the list, are drawn later and are hit-tested
     * earlier.
     */
    public Comparator<MapItem> zOrderComparator = new Comparator() {
        public int compareItems(MapItem one, MapItem another) {
            if ((one instanceof PolyLine) && (another instanceof PolyLine)) {
                return Float.compare(((PolyLine) one).getElevation(), ((PolyLine) another).getElevation());
            }
            return 0;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareItems((MapItem) obj, (MapItem) obj2);
        }
    };
}
