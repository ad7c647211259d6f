/*
 * Places route camera markers on the map of a NaviView and hides those whose screen rectangles
 * intersect. addRouteTips assigns each point a display state, builds a marker from a cached bitmap
 * and records the pair as an Entry. addRouteTip fades out and removes the entries for one point.
 * refreshOverlaps runs a hide pass and then a show pass; it is triggered when the map settles
 * after a gesture, by zoom changes seen by the scale listener, and by hideOverlays, and it does
 * nothing until setTipsVisible sets enabled. Markers registered through addMarker(Marker2) form a
 * separate list that can suppress overlapping icons, and onDestroy removes all markers, listeners
 * and cached bitmaps.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.MapGestureListenerAdapter;

import app.navi.camera.BitmapTools;
import app.navi.camera.DebugLog;

import app.map.animation.AlphaAnimator;
import app.map.control2.NaviMap;
import app.map.overlay3.BitmapDescriptorFactory2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;

import navi.route.dynamic.RoutePoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows camera markers on the map and hides the ones that overlap.
 */
public class CameraDisplay implements OverlayCallback {

    /**
     * new Handler() binds to the looper of the constructing thread, so this class must be created
     * on a looper thread; the delayed marker destruction is posted here.
     */
    public final Handler handler = new Handler();
    public NaviView mapHolder = null;

    /**
     * Last camera values seen; the listeners compare against them to skip unchanged updates, and a
     * new value of 0 is never stored.
     */
    public float zoom;
    public float bearing;
    public float tilt;
    /**
     * Loaded lazily by getBubbleBg and getBubbleBgRight and reused for every combined bubble
     * bitmap.
     */
    public Bitmap bubbleBg;
    public Bitmap bubbleBgRight;

    /**
     * Gates refreshOverlaps and the scale listener; within this class only setTipsVisible changes
     * it.
     */
    public boolean enabled;

    /**
     * One Entry per marker created by addRouteTips, in insertion order; the overlap passes depend
     * on this order, since earlier entries hide later ones.
     */
    public final List<Entry> entries = new ArrayList<>();
    /**
     * Copy-on-write, so the loop in hasOverlappingMarker keeps iterating a snapshot even if
     * markers are added or removed meanwhile.
     */
    public List<Marker2> displayedMarkers = new CopyOnWriteArrayList<>();

    public boolean scaleListening = false;

    /**
     * Holds at most 10 bitmaps, evicting the least recently used, keyed by distance, file name and
     * spin.
     */
    public LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);
    /**
     * Re-evaluates overlaps each time the map settles; addRouteTips registers it once.
     */
    public final MapGestureListener gestureListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            refreshOverlaps();
        }
    };

    /**
     * Keep registration and removal idempotent: each unregister method acts only when its flag is
     * set.
     */
    public boolean listenerAdded = false;
    public boolean cameraListening = false;

    public final NaviMap.CameraChangeListener cameraListener = new NaviMap.CameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition camera) {
            // Because of the else-if chain, if zoom and bearing change in the same callback, only
            // zoom is stored and bearing waits for a later callback; a new value of 0 counts as no
            // change.
            float newZoom = camera.zoom;
            float newBearing = camera.bearing;
            float newTilt = camera.tilt;

            // only the first changed value is taken over
            if (zoom != newZoom && newZoom != 0)
                zoom = newZoom;
            else if (bearing != newBearing && newBearing != 0)
                bearing = newBearing;
            else if (tilt == newTilt || newTilt == 0)
                return;
            else
                tilt = newTilt;

            // Reached only after one of the three values was updated.
            hideOverlays();
        }
    };

    public final OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            if (!enabled)
                return;

            NaviMap map = getMap();
            if (map == null)
                return;

            // Reads zoom from the map, not from the callback argument; a zero or unchanged zoom
            // skips the refresh, so rescans happen only on real zoom changes.
            float newZoom = map.getCameraPosition().zoom;
            if (newZoom == 0 || zoom == newZoom)
                return;

            zoom = newZoom;
            refreshOverlaps();
        }
    };

    public CameraDisplay() {
    }

    public CameraDisplay(NaviView holder) {
        this.mapHolder = holder;
    }

    private Bitmap loadBitmapCached(final int duration, final String img, final int spin) {
        // No separators between parts: distance 0, "camera_bus.png" and spin 1 give
        // "0camera_bus.png1". Callers pass camera.distance as duration.
        String cacheKey = duration + img + spin;
        Bitmap bmp = bitmapCache.get(cacheKey);
        if (bmp != null)
            return bmp;

        // A non-zero first argument loads the plain asset and ignores spin; zero combines the
        // image with a bubble background.
        if (duration != 0)
            bmp = loadBitmapOrLog(img);
        else
            bmp = combineWithBubble(img, spin);

        // Failed loads are not cached, so the same key is tried again next time.
        if (bmp != null)
            bitmapCache.put(cacheKey, bmp);

        return bmp;
    }

    private Bitmap loadBitmapOrLog(final String img) {
        Bitmap bmp = loadBitmap(img);

        if (bmp == null)
            Log.d("CameraDisplay", "fileName: " + img);

        return bmp;
    }

    /**
     * Returns null when there is no map or when reading the asset throws anything, errors
     * included, so every caller must handle null.
     */
    private Bitmap loadBitmap(final String img) {
        NaviMap map = getMap();
        if (map == null)
            return null;

        try {
            return BitmapUtil.getBitmapFromAsset(map.getMapView().getContext(), img);
        } catch (Throwable ex) {
            return null;
        }
    }

    private Bitmap combineWithBubble(final String imgName, final int spin) {
        // spin 0 selects the left bubble background, any other value the right one; both images go
        // to BitmapUtil.combineBitmap.
        Bitmap bmp1 = spin == 0 ? getBubbleBg() : getBubbleBgRight();
        Bitmap bmp2 = loadBitmap(imgName);
        return BitmapUtil.combineBitmap(bmp1, bmp2);
    }

    // 0 for icons, otherwise 1 or 2 depending on the index and the parity of speed
    private void updateIconState(int index, RoutePoint camera) {
        if (camera.distance == 1) {
            camera.duration = 0;
            return;
        }

        // Even speed: index 0 gets 1 and later indices 2; odd speed: index 0 gets 2 and the rest
        // 1. E.g. speed 60 at index 0 gives 1. addMarker reads this value to choose anchor and
        // bubble side.
        boolean duration = camera.speed % 2 == 0 ? index != 0 : index == 0;
        camera.duration = duration ? 2 : 1;
    }

    private boolean overlaps(Marker2 marker1, Marker2 marker2) {
        if (marker1 == null)
            return false;

        if (marker2 == null && marker1.getMarkerId().equalsIgnoreCase(marker2.getMarkerId()))
            return false;

        // A marker without a screen rect never counts as overlapping; Rect.intersects is false for
        // rects that only share an edge.
        Rect r1 = marker1.getScreenRect();
        Rect r2 = marker2.getScreenRect();
        if (r1 == null || r2 == null)
            return false;

        return Rect.intersects(r1, r2);
    }

    private void destroyMarker(Marker2 marker) {
        if (marker != null)
            marker.removeFromMap();
    }

    private String getBubbleFileName(RoutePoint camera) {
        String fileName = "camera_default.png";

        switch (camera.type) {
            case 0:
                // bubble for camera_default
                fileName = "camera_default.png";
                break;

            case 1:
                // bubble for red light
                fileName = "camera_red_light.png";
                break;

            case 3:
            case 4:
                // bubble for speed limit
                fileName = (camera.limit > 0 && camera.limit % 5 == 0) ? ("camera_speed_" + camera.limit + ".png") : ("camera_speed_none.png");
                break;

            case 5:
                // bubble for bus lane
                fileName = "camera_bus.png";
                break;

            case 6:
                // bubble for camera_single
                fileName = "camera_single.png";
                break;

            case 7:
                // bubble for emergency lane
                fileName = "camera_emergency.png";
                break;

            case 8:
                // bubble for non motor way
                fileName = "camera_none_motor_way.png";
                break;

            // Type 2, negative types and types above 8 keep camera_default.png.
            default:
                break;
        }
        return fileName;
    }

    /**
     * Only types 3 and 4 get a specific icon, using the same multiple-of-5 rule as the bubbles;
     * every other type uses camera_icon_default.png.
     */
    private String getIconFileName(RoutePoint camera) {
        String fileName = "camera_icon_default.png";
        switch (camera.type) {
            case 0:
                // icon for camera_default
                break;

            case 3:
            case 4:
                // icon for speed limit
                fileName = (camera.limit > 0 && camera.limit % 5 == 0) ? ("camera_speed_icon_" + camera.limit + ".png") : ("camera_speed_icon_none.png");
                break;
        }
        return fileName;
    }

    private void addEntry(@NonNull RoutePoint camera, @NonNull Marker2 marker) {
        Entry entry = new Entry();
        entry.camera = camera;
        entry.marker = marker;
        this.entries.add(entry);
    }

    /**
     * Matches with equals, so every entry whose point is equal is faded and removed, not just the
     * first; deleting through the iterator keeps the walk valid.
     */
    private void removeEntries(@NonNull final RoutePoint idx) {
        Iterator<Entry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            if (entry.camera == null)
                continue;
            if (!entry.camera.equals(idx))
                continue;
            removeMarkerDelayed(entry.marker);
            iterator.remove();
        }
    }

    /**
     * The 500 ms delay equals the fade duration set in animateMarker, so the marker leaves the map
     * only once its fade has run its length.
     */
    private void removeMarkerDelayed(final Marker2 marker) {
        if (marker == null)
            return;

        animateMarker(marker);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyMarker(marker);
            }
        }, 500);
    }

    private Marker2 addMarker(RoutePoint camera) {
        if (camera == null)
            return null;

        int seq = camera.duration;

        // distance 0 picks a bubble image and any other distance an icon; the name goes into
        // camera.remark before the map check, so it is set even when no marker is made.
        String img = camera.distance == 0 ? getBubbleFileName(camera) : getIconFileName(camera);
        camera.remark = img;

        NaviMap map = getMap();
        if (img == null || map == null)
            return null;

        int zIndex = 13;
        Bitmap bitmap = null;
        float x = 0.5f, y = 0.5f;
        // duration 1 uses anchor (1, 1) with the right-hand bubble, 2 uses anchor (0, 1) with the
        // left one, and any other value centres the bitmap at z-index 1 instead of 13.
        switch (seq) {
            case 1:
                bitmap = loadBitmapCached(camera.distance, img, 1);
                x = 1f;
                y = 1f;
                break;
            case 2:
                bitmap = loadBitmapCached(camera.distance, img, 0);
                x = 0f;
                y = 1f;
                break;

            default:
                bitmap = loadBitmapCached(camera.distance, img, 0);
                zIndex = 1;
                y = 0.5f;
                break;
        }

        if (bitmap == null)
            return null;

        // Visible only while the holder reports navigation running; with no holder the marker
        // starts invisible.
        MarkerOptions2 options = new MarkerOptions2().setAnchor(x, y).setVisible(isMapGestureActive()).setBitmapDescriptor(BitmapDescriptorFactory2.fromBitmap(bitmap, false)).setZIndex(zIndex).setPosition(camera.position).setHidden(true).setFlatAnimation(true);
        Marker2 marker = map.addMarker(options);
        if (marker != null) {
            marker.setOptionFlag(false);
            marker.setSnippetText(img);
            marker.setVisible(isMapGestureActive());
        }
        return marker;
    }

    private void refreshOverlaps() {
        if (!enabled)
            return;

        // The hide pass runs first, so the show pass decides each entry from the state the hide
        // pass left.
        hideOverlappedMarkers();
        showNonOverlappedMarkers();
    }

    private boolean isMapGestureActive() {
        if (this.mapHolder != null)
            return mapHolder.isNaviRunning();
        return false;
    }

    /**
     * Only markers reporting isMarkerHidden() true take part. An icon (distance 1) covered by a
     * registered marker is hidden and skips pairwise checks; otherwise each marker is compared
     * with later entries of the same distance value and a different speed, and any later marker it
     * intersects is hidden, so the earlier entry wins.
     */
    private void hideOverlappedMarkers() {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry == null) {
                continue;
            }
            RoutePoint camera = entry.camera;
            int type = camera.distance;
            Marker2 marker1 = entry.marker;
            if (marker1 == null || !marker1.isMarkerHidden())
                continue;

            if (type == 1) {
                if (hasOverlappingMarker(marker1)) {
                    marker1.setVisible(false);
                    continue;
                }
            }

            int speedLimit = camera.speed;
            for (int j = i + 1; j < entries.size(); j++) {
                Entry entryRef = entries.get(j);
                if (entryRef == null) {
                    continue;
                }
                RoutePoint ref = entryRef.camera;
                if (ref.distance != type) {
                    continue;
                }

                // Equal speeds never hide each other.
                if (speedLimit == ref.speed) {
                    continue;
                }

                Marker2 marker2 = entryRef.marker;
                if (marker2 == null || !marker2.isMarkerHidden()) {
                    continue;
                }

                if (overlaps(marker1, marker2)) {
                    marker2.setVisible(false);
                    continue;
                }
            }
        }
    }

    /**
     * Considers markers reporting isMarkerHidden() false and makes one visible unless an icon is
     * covered by a registered marker, or an intersecting same-distance marker reporting true has a
     * lower speed. E.g. a marker at speed 60 stays unchanged when it intersects one at 40, but is
     * shown when the other is at 80.
     */
    private void showNonOverlappedMarkers() {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry == null) {
                continue;
            }
            RoutePoint camera = entry.camera;
            int type = camera.distance;

            Marker2 marker1 = entry.marker;
            if (marker1 == null || marker1.isMarkerHidden()) {
                continue;
            }

            if (type == 1 && hasOverlappingMarker(marker1)) {
                continue;
            }

            boolean show = true;
            for (int j = 0; j < entries.size(); j++) {
                Entry entryRef = entries.get(j);
                RoutePoint ref = entryRef.camera;
                if (ref.distance != type) {
                    continue;
                }

                Marker2 marker2 = entryRef.marker;
                if (marker2 == null) {
                    continue;
                }

                if (!marker2.isMarkerHidden()) {
                    continue;
                }

                if (overlaps(marker1, marker2)) {
                    // stays hidden only behind a marker with a lower speed value
                    if (ref.speed >= camera.speed) {
                        continue;
                    }
                    show = false;
                    break;
                }
            }

            if (show) {
                marker1.setVisible(true);
            }
        }
    }

    /**
     * True if any registered marker reporting isMarkerHidden() true intersects the given one; a
     * null list or null elements count as no overlap.
     */
    private boolean hasOverlappingMarker(Marker2 marker) {
        List<Marker2> overlays = displayedMarkers;
        if (overlays == null) {
            return false;
        }

        for (Marker2 displayedMarker : overlays) {
            if (displayedMarker != null) {
                if (displayedMarker.isMarkerHidden() && overlaps(marker, displayedMarker)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addRouteTips(List<RoutePoint> tips) {
        // Empty or null input returns before the gesture listener is registered.
        if (tips == null || tips.size() <= 0)
            return;

        registerGestureListener();
        // The list index feeds updateIconState, so reordering the input changes which side each
        // bubble sits on; points without a marker are not recorded.
        for (int i = 0; i < tips.size(); i++) {
            RoutePoint camera = tips.get(i);
            if (camera == null)
                continue;

            // determine state
            updateIconState(i, camera);

            Marker2 marker1 = addMarker(camera);
            if (marker1 == null)
                continue;

            // A new bubble is hidden if it intersects an earlier bubble reporting isMarkerHidden()
            // true, and each earlier bubble gets z-index size - i + 3, e.g. 4 entries and i = 1
            // give 6, above the 3 set for the new bubble.
            if (camera.distance == 0) {
                // determine marker display
                int size = this.entries.size();
                for (int m = 0; m < this.entries.size(); m++) {
                    Entry entry = this.entries.get(m);
                    RoutePoint curCamera = entry.camera;
                    if (curCamera.distance != 0)
                        continue;

                    // determine overlaps for all
                    Marker2 marker2 = entry.marker;
                    if (marker2 != null && marker2.isMarkerHidden()) {
                        if (marker2.getMarkerId() != marker1.getMarkerId() && overlaps(marker2, marker1))
                            marker1.setVisible(false);
                    }
                    marker2.setZIndex(size - i + 3);

                }

                // bubble永远置于icon上
                marker1.setZIndex(3);
            }

            addEntry(camera, marker1);
        }
    }

    /**
     * Maintains the list hasOverlappingMarker checks; null is ignored here and in
     * addMarker(Marker2).
     */
    @Override
    public void removeMarker(Marker2 marker) {
        if (marker != null)
            this.displayedMarkers.remove(marker);
    }

    @Override
    public void addMarker(Marker2 marker) {
        if (marker != null)
            this.displayedMarkers.add(marker);
    }

    /**
     * Removes every entry whose point equals camera, fading each marker before it is destroyed.
     */
    @Override
    public void addRouteTip(RoutePoint camera) {
        removeEntries(camera);
    }

    @Override
    public void setMarkersVisible(boolean visible) {

    }

    private void animateMarker(final Marker2 marker) {
        if (marker == null)
            return;

        // Fades alpha from 1 to 0 over 500 ms; destruction is scheduled separately by
        // removeMarkerDelayed.
        AlphaAnimator animation = new AlphaAnimator(1.0f, 0.0f);

        animation.setDuration(500);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    @Override
    public void setTipsVisible(boolean visible) {
        // Repeated calls with the same value do nothing; storing visible in enabled at the end
        // also turns the overlap refresh on or off.
        if (this.enabled == visible)
            return;

        for (Entry entry : entries) {
            if (entry == null)
                continue;

            Marker2 marker = entry.marker;
            // Markers whose isMarkerHidden() already equals visible are left alone; the others
            // receive setVisible(visible).
            if (marker == null || marker.isMarkerHidden() == visible)
                continue;

            marker.setVisible(visible);
        }

        this.enabled = visible;
    }

    @Override
    public void clearOverlays() {

    }

    /**
     * All map access goes through here; without a holder it yields null and callers skip their
     * work.
     */
    private NaviMap getMap() {
        if (mapHolder != null)
            return mapHolder.getMapView();
        return null;
    }

    private void registerGestureListener() {
        if (!listenerAdded) {
            NaviMap map = getMap();
            if (map != null)
                map.addMapGestureListener(gestureListener);
            // Set even when no map was available, so later calls do not try to register again.
            listenerAdded = true;
        }
    }

    private void unregisterGestureListener() {
        if (listenerAdded) {
            NaviMap map = getMap();
            if (map != null)
                map.removeMapGestureListener(gestureListener);
            listenerAdded = false;
        }
    }

    private void unregisterCameraListener() {
        if (cameraListening) {
            NaviMap map = getMap();
            if (map != null) {
                map.setOnCameraChangeListener(null);
            }
            cameraListening = false;
        }
    }

    /**
     * Casts the map to the extension type that offers removeScaleChangeListener; the flag is
     * cleared even without a map.
     */
    private void removeScaleListener() {
        if (scaleListening) {
            NaviMap map = getMap();
            if (map != null) {
                ((DidiMapExt)map).removeScaleChangeListener(scaleListener);
            }
            scaleListening = false;
            Log.d("CameraDisplay", "移除ScaleChange");
        }
    }

    /**
     * Loaded once and kept; a failed load leaves null, so the next call tries again.
     */
    private Bitmap getBubbleBg() {
        if (this.bubbleBg == null) {
            this.bubbleBg = loadBitmap("camera_bubble_bg.png");
        }
        return this.bubbleBg;
    }

    private Bitmap getBubbleBgRight() {
        if (this.bubbleBgRight == null) {
            this.bubbleBgRight = loadBitmap("camera_bubble_bg_right.png");
        }
        return this.bubbleBgRight;
    }

    /**
     * Removes each marker at once without the fade, empties both lists, detaches the listeners and
     * evicts the bitmap cache; listenerAdded is reset, so a later addRouteTips registers the
     * gesture listener again.
     */
    @Override
    public void onDestroy() {
        for (Entry entry : entries) {
            entry.camera = null;
            Marker2 marker = entry.marker;
            if (marker != null) {
                marker.removeFromMap();
            }
            entry.marker = null;
        }
        entries.clear();
        displayedMarkers.clear();
        removeScaleListener();
        unregisterCameraListener();
        unregisterGestureListener();

        this.bitmapCache.evictAll();
    }

    /**
     * Runs the same refresh as a settled map; the camera listener calls this after a view change.
     */
    @Override
    public void hideOverlays() {
        this.refreshOverlaps();
    }

    /**
     * Pairs a route point with the marker made for it; removeEntries matches entries by the point.
     */
    public class Entry {
        @NonNull
        public RoutePoint camera;
        @NonNull
        public Marker2 marker;
    }
}
