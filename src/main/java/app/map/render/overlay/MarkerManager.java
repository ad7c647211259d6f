/*
 * Bridges route polylines and icon markers to the native renderer with per-frame bookkeeping.
 * Polylines passed to updateMarker are added once, or again when dirty, are restyled on every call
 * and are noted in frameIds; removeUntouched then drops any added section not seen since its
 * previous call. Icon markers use a double buffer: putMarker records each marker into nextMarkers,
 * and applyChanges removes and releases the bitmaps of markers absent from that set before it
 * becomes the current set. So a frame's putMarker and updateMarker calls must come before
 * applyChanges and removeUntouched.
 */
package app.map.render.overlay;

import android.graphics.Bitmap;
import android.util.SparseBooleanArray;

import com.didi.map.core.point.GeoPoint;

import app.map.camera.MapContext;
import app.map.control2.MapStatusHolder;
import app.map.line.PolyLine;
import app.map.overlay2.BitmapCache2;
import app.map.overlay2.IconMarker;
import app.map.view.MapViewState;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarkerManager {

    /**
     * Native section indices currently added; it is a copy-on-write list, so removeUntouched can
     * remove entries while iterating it.
     */
    public CopyOnWriteArrayList<Integer> addedIds = new CopyOnWriteArrayList();
    /**
     * Looped flag per section index, recorded when the index is first added and handed to
     * setItemVisible on removal.
     */
    public SparseBooleanArray markerFlags = new SparseBooleanArray();
    /**
     * Section indices touched by updateMarker since the last removeUntouched.
     */
    public ArrayList<Integer> frameIds = new ArrayList();
    /**
     * Icon markers kept after the last applyChanges, keyed by markerId; nextMarkers collects those
     * put during the current frame.
     */
    public HashMap<Integer, IconMarker> markers;
    public HashMap<Integer, IconMarker> nextMarkers;
    public MapContext elementManager;
    public MapJniWrapper renderer;

    public MarkerManager(MapContext controller, MapViewState caretaker, MapJniWrapper jniWrapper) {
        this.elementManager = controller;
        this.renderer = jniWrapper;
        this.markers = new HashMap();
        this.nextMarkers = new HashMap();
    }

    /**
     * Registers the polyline with the native side and stores the returned index on it. The index
     * is recorded with its looped flag only the first time it is seen, so re-adding a dirty line
     * keeps its original flag.
     */
    private int addMarker(PolyLine marker, boolean redraw) {
        int selectedIndex = elementManager.getJniWrapper().addRouteSection(marker, redraw);
        marker.setSelectedIndex(selectedIndex);

        if (MapStatusHolder.isZoomLevelEleven(marker)) {
            MapStatusHolder.setCurrentStatus(marker);
        }

        if (!addedIds.contains(selectedIndex)) {
            addedIds.add(selectedIndex);
            markerFlags.append(selectedIndex, marker.isLooped());
        }

        return selectedIndex;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapCache2.getBitmap(path);
    }

    /**
     * Collects keys present in markers but not in nextMarkers, releases each one's cached bitmap
     * and removes them natively in one setTrafficIcons call. For example, markers {1, 2, 3} with
     * nextMarkers {1, 3} release id 2 and return true; with no stale ids it returns false without
     * a native call.
     */
    private boolean removeStaleMarkers() {
        List<Integer> unusedMarkers = new ArrayList();
        Iterator iter = markers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer k = (Integer) entry.getKey();
            IconMarker marker = (IconMarker) entry.getValue();

            if (!nextMarkers.containsKey(k)) {
                unusedMarkers.add(k);
                BitmapCache2.release(marker.getName());
            }
        }

        int length = unusedMarkers.size();

        if (length > 0) {
            StringBuffer infoStr = new StringBuffer();
            int[] ids = new int[length];

            for (int i = 0; i < length; i++) {
                ids[i] = ((Integer) unusedMarkers.get(i)).intValue();
                infoStr.append("marker: " + unusedMarkers.get(i) + "   ");
            }

            renderer.setTrafficIcons(ids, length);
            return true;
        }

        return false;
    }

    /**
     * Must run after removeStaleMarkers, because the previous set is gone afterwards; it leaves
     * nextMarkers empty, so every marker has to be put again next frame.
     */
    private void swapMarkers() {
        markers.clear();
        markers.putAll(nextMarkers);
        nextMarkers.clear();

        Iterator iter = markers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer k = (Integer) entry.getKey();
            IconMarker marker = (IconMarker) entry.getValue();
        }
    }

    public int drawPoints(double[] positions, int[] colors, float alpha, float elevation, float zoom) {
        return renderer.addBezierCurve(positions, colors, alpha, elevation, zoom);
    }

    /**
     * Re-adds the polyline when its tag id is not a live section or when it is dirty, then marks
     * the id as used this frame. It then pushes style, bubble, section and name, plus either the
     * clear point (rounded lines) or the label; the time is pushed only for a non-empty texture.
     */
    public PolyLine updateMarker(PolyLine marker) {
        if (!addedIds.contains(marker.getTagId()) || marker.dirty) {
            marker.setTagId(addMarker(marker, false));

            if (marker.dirty) {
                marker.setDirty(false);
            }
        }

        if (!frameIds.contains(marker.getTagId())) {
            frameIds.add(marker.getTagId());
        }

        renderer.updateRouteStyle(marker);
        renderer.updateRouteBubble(marker);
        renderer.setRouteSection(marker);

        if (marker.isRounded()) {
            renderer.updateRouteClearPoint(marker);
        } else {
            renderer.updateRouteLabel(marker);
        }
        renderer.updateRouteName(marker);

        if (!StringUtils.isEmpty(marker.getTexture())) {
            renderer.updateRouteTime(marker);
        }
        return marker;
    }

    /**
     * SparseBooleanArray.get returns false for an unknown id, so an unrecorded id is passed to
     * setItemVisible with false.
     */
    public void removeMarker(int id) {
        elementManager.getJniWrapper().setItemVisible(id, markerFlags.get(id));
        markerFlags.delete(id);
        addedIds.remove(Integer.valueOf(id));
    }

    public void setMarkerAlpha(int id, float alpha) {
        renderer.updateBezierCurve(id, alpha);
    }

    /**
     * Updates an already-known marker natively only when it is dirty; otherwise it creates the
     * marker natively and takes the returned id as its markerId. Either way the marker goes into
     * nextMarkers, so the next applyChanges keeps it.
     */
    public void putMarker(GeoPoint point, IconMarker marker, boolean hide, int alpha, boolean enable, boolean flipRotation, int visible, boolean drawFlag) {
        float rotationZ = marker.getRotation();

        // Mirrors the rotation; for example, 30 becomes 330.
        if (flipRotation) {
            rotationZ = 360.0f - rotationZ;
        }
        if (markers.containsKey(marker.markerId)) {
            if (marker.isDirty()) {
                renderer.addRouteItem(marker.markerId, marker.getName(),
                        marker.longitude,
                        marker.latitude,
                        marker.getAnchorX(),
                        marker.getAnchorY(),
                        marker.getScaleX(),
                        marker.getScaleY(),
                        marker.getOffsetX(),
                        marker.getOffsetY(),
                        marker.getAlpha(),
                        rotationZ,
                        hide,
                        marker.isGeodesic(),
                        marker.isFlat(),
                        marker.isPinned(),
                        visible,
                        marker.hasSegment(),
                        marker.getSegmentCoords(),
                        drawFlag);

                // When isNameVisible is set, the bitmap cached under getCurrentName is released,
                // the current icon is cached under getName, and the flag is cleared so this
                // happens only once.
                if (marker.isNameVisible()) {
                    BitmapCache2.release(marker.getCurrentName());
                    BitmapCache2.putBitmap(marker.getName(), marker.getCurrentIcon(0));
                    marker.setNameVisible(false);
                }
            }
        } else {
            marker.markerId = renderer.addTrafficBubble(marker.getName(),
                    marker.longitude,
                    marker.latitude,
                    marker.getAnchorX(),
                    marker.getAnchorY(),
                    marker.getScaleX(),
                    marker.getScaleY(),
                    marker.getOffsetX(),
                    marker.getOffsetY(),
                    marker.getAlpha(),
                    rotationZ,
                    hide,
                    marker.isGeodesic(),
                    marker.isFlat(),
                    marker.isPinned(),
                    visible,
                    marker.isHighlighted(),
                    marker.hasSegment(),
                    marker.getSegmentCoords(),
                    drawFlag);
            BitmapCache2.putBitmap(marker.getName(), marker.getCurrentIcon(0));
            marker.setNameVisible(false);
            marker.setDirty(false);
        }
        nextMarkers.put(marker.markerId, marker);
    }

    /**
     * Returns whether any stale marker was removed.
     */
    public boolean applyChanges() {
        boolean removed = removeStaleMarkers();
        swapMarkers();
        return removed;
    }

    /**
     * Removes every live section that updateMarker has not touched since the previous call, then
     * resets frameIds for the next frame.
     */
    public void removeUntouched() {

        for (Integer id: addedIds) {
            if (!frameIds.contains(id.intValue()))
                removeMarker(id.intValue());
        }
        frameIds.clear();
    }

    public float getMapScale() {
        return elementManager.getViewController().getScale();
    }
}
