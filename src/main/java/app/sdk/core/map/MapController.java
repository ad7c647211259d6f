/*
 * Most methods forward Android map operations to a swappable MapDelegate and a MapView. They
 * return a neutral value when no delegate is attached, and pass any MarkerStateException to
 * MapOverlayUtils instead of throwing it. Overlays created through the add methods are also
 * recorded in ElementGroups under a tag, so a whole tag can be hidden or removed, and a single
 * overlay can be scrubbed from every tag when it is removed. The controller keeps state that the
 * delegate is never asked to report back: the last padding, the fractional camera center, an
 * anchor mode, the vendor listeners, and lazily built projection and UI-settings wrappers.
 * Replacing the delegate through setDelegate drops the wrappers and the group bookkeeping, so
 * tracking starts again from empty.
 */
package app.sdk.core.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.map.config.MapConfig;
import app.map.language.MapLanguage;
import app.map.overlay.MapDelegate;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.MapProjection;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.PathOverlay;
import app.marker.BezierCurve;
import app.marker.BezierOptions;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.marker.HeatMapOptions;
import app.marker.HeatMapWrapper;
import app.marker.MarkerExtras;
import app.marker.MarkerGroup;
import app.marker.MarkerOptions3;
import app.marker.MarkerWrapper;
import app.marker.Polygon2;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.ShapeWrapper;
import app.marker.TileOverlay2;
import app.marker.TileOverlayOptions;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.exception.MarkerStateException;
import e.g.v.log.LogUtils;
import e.g.c.map.MapProvider;
import e.g.c.map.SafeProjection;
import e.g.c.map.SafeUiSettings;

public final class MapController {

    /**
     * Mutable record of the last padding given to setPadding. The controller's padding field stays
     * null until the first setPadding call. Until then getCenterPixel treats every side as 0 and
     * getPadding returns null.
     */
    public static class PaddingValues {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

    public static final class ResultCodes {
        public static final int CODE_101 = 101;
        public static final int CODE_102 = 102;
        public static final int CODE_103 = 103;
    }

    // Keeps map elements grouped by tag so they can be shown, hidden or removed together.
    public class ElementGroups {

        /**
         * Tag used by every add overload that takes no tag. Untagged overlays therefore end up
         * together, and removeElementsByTag(DEFAULT_TAG) affects all of them at once.
         */
        public static final String DEFAULT_TAG = "GROUP_DEFAULT";

        /**
         * Maps each tag to its overlay list. The lists are plain ArrayLists, so every change to
         * them is made inside synchronized(elementGroups). The map itself is concurrent, but
         * compound steps such as get-then-put still need that lock. getGroupByTag hands out the
         * stored list, not a copy.
         */
        private final ConcurrentHashMap<String, ArrayList<PathOverlay>> elementGroups;

        public ElementGroups() {
            this.elementGroups = new ConcurrentHashMap();
        }

        /**
         * The controller goes through these static helpers, and each forwards to the private
         * method of the instance it is given. A null instance therefore throws
         * NullPointerException before any group work starts.
         */
        public static void addElement(ElementGroups elementGroups, String tag, PathOverlay element) {
            elementGroups.addElementToGroup(tag, element);
        }

        public static void clearGroups(ElementGroups elementGroups) {
            elementGroups.clearAllGroups();
        }

        public static void removeElement(ElementGroups elementGroups, PathOverlay element) {
            elementGroups.removeElementFromAllGroups(element);
        }

        public static void removeElementFromGroup(ElementGroups elementGroups, String tag, PathOverlay element) {
            elementGroups.removeElementFromGroupByTag(tag, element);
        }

        public static void removeGroup(ElementGroups elementGroups, String tag) {
            elementGroups.removeGroupByTag(tag);
        }

        public static ArrayList getGroup(ElementGroups elementGroups, String tag) {
            return elementGroups.getGroupByTag(tag);
        }

        /**
         * Appends under the map lock. The same element can be added to several groups, and
         * more than once to one group.
         */
        private void addElementToGroup(String tag, PathOverlay element) {
            LogUtils.logInfo("dev map addElement tag = " + tag + " ,element = " + element, new Object[0]);
            synchronized (this.elementGroups) {
                // getOrCreateGroup locks the same map again. Java monitors are reentrant, so this
                // nested lock taken by the same thread does not block.
                ArrayList group = getOrCreateGroup(tag);
                group.add(element);
            }
        }

        /**
         * Only the bookkeeping is emptied; the overlays stay on the map. clear() calls this after
         * delegate.clear(), and only when that call did not throw.
         */
        private void clearAllGroups() {
            synchronized (this.elementGroups) {
                if (!this.elementGroups.isEmpty()) {
                    this.elementGroups.clear();
                }
            }
        }

        /**
         * A tag with no group gives null. The returned list is the live stored one, so callers
         * such as setGroupVisible iterate it after this lock is released. A null tag makes
         * ConcurrentHashMap.get throw NullPointerException.
         */
        private ArrayList<PathOverlay> getGroupByTag(String tag) {
            ArrayList<PathOverlay> group;
            synchronized (this.elementGroups) {
                group = this.elementGroups.get(tag);
            }
            return group;
        }

        /**
         * The first use of a tag stores a new empty list. The lookup and the insert happen under
         * one lock, so two threads adding to a new tag end up sharing one list. ConcurrentHashMap
         * rejects a null tag with NullPointerException.
         */
        private ArrayList<PathOverlay> getOrCreateGroup(String tag) {
            ArrayList<PathOverlay> group;
            synchronized (this.elementGroups) {
                group = this.elementGroups.get(tag);
                if (group == null) {
                    group = new ArrayList();
                    this.elementGroups.put(tag, group);
                }
            }
            return group;
        }

        /**
         * Scans every tag. ArrayList.remove(Object) drops only the first equal entry, so an
         * element added twice to one tag keeps one copy there. Example: with groups A=[e] and
         * B=[e, x], after this call A is gone and B=[x].
         */
        private void removeElementFromAllGroups(PathOverlay element) {

            synchronized (this.elementGroups) {
                Iterator<Map.Entry<String, ArrayList<PathOverlay>>> it = this.elementGroups.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ArrayList<PathOverlay>> next = it.next();
                    ArrayList<PathOverlay> value = next.getValue();
                    if (value != null && value.contains(element)) {
                        value.remove(element);
                        LogUtils.logInfo("Map dev map removeElement(1) = " + element + ",tag = " + next.getKey() + ", Group.size()  = " + this.elementGroups.size() + " , " + this.elementGroups.toString(), new Object[0]);
                    }
                    // Any group that is empty at this point is dropped, including one that was
                    // already empty before this call. it.remove() deletes the entry while the
                    // entry set of the concurrent map is being iterated.
                    if (value.isEmpty()) {
                        String key = next.getKey();
                        if (key != null) {
                            it.remove();
                            LogUtils.logInfo("Map dev map removeElement(1)  removeGroup= " + key + ", mElementsGroup.size()  = " + this.elementGroups.size() + " , " + this.elementGroups.toString(), new Object[0]);
                        }
                    }
                }
            }
        }

        /**
         * Affects only the given tag; other tags holding the same element keep it.
         * removeInfoWindowGroup uses this to clean a marker's info-window tag without touching the
         * tag the marker was added under.
         */
        private void removeElementFromGroupByTag(String tag, PathOverlay element) {
            synchronized (this.elementGroups) {
                ArrayList<PathOverlay> group = this.elementGroups.get(tag);
                if (group != null && group.contains(element)) {
                    group.remove(element);
                    LogUtils.logInfo("Map dev map removeElement(tag,element) e=" + element + ",tag = " + tag + ", mElementsGroup.size()  = " + this.elementGroups.size() + " , " + this.elementGroups.toString(), new Object[0]);
                }
                // The group is dropped once it is empty, whether this call emptied it or it was
                // already empty.
                if (group != null && group.isEmpty()) {
                    this.elementGroups.remove(tag);
                    LogUtils.logInfo("Map dev map removeElement(tag,element) removeGroup= " + tag + ", mElementsGroup.size()  = " + this.elementGroups.size() + " , " + this.elementGroups.toString(), new Object[0]);
                }
            }
        }

        /**
         * Drops the list but leaves the overlays on the map; removeElementsByTag removes each
         * overlay from the delegate before calling this. A null tag is ignored, because
         * ConcurrentHashMap.containsKey(null) would throw.
         */
        private void removeGroupByTag(String tag) {
            synchronized (this.elementGroups) {
                if (tag != null) {
                    if (this.elementGroups.containsKey(tag)) {
                        this.elementGroups.remove(tag);
                        LogUtils.logInfo("Map dev map removeGroup(1)= " + tag + ", mElementsGroup.size()  = " + this.elementGroups.size() + " , " + this.elementGroups.toString(), new Object[0]);
                    }
                }
            }
        }
    }
    public interface InfoWindowAdapter {

        public enum AnchorPosition {
            TOP,
            BOTTOM,
            LEFT,
            RIGHT,
            LEFT_TOP,
            RIGHT_TOP,
            RIGHT_BOTTOM,
            LEFT_BOTTOM
        }

        View getAnchoredView(CarMarker marker, AnchorPosition anchorPosition);

        View[] getAnchoredViews(CarMarker marker, AnchorPosition anchorPosition);
    }

    public interface AnimationCallback {
        void onCancel();

        void onFinish();
    }

    public interface InfoWindowViewProvider {
        View[] getInfoContentViews();

        View getInfoWindow();

        View[] getInfoWindowViews();
    }

    public interface MarkerStyleProvider {

        Animation2 getDefaultStyle(CarMarker marker);

        AnimationListener getLabelStyle(CarMarker marker);

        Animation2 getSelectedStyle(CarMarker marker);

        Animation2 getHighlightStyle(CarMarker marker);

        Animation2 getDisabledStyle(CarMarker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition2 cameraPosition);
    }

    public interface OnCaptureListener {
        void onCaptured(Bitmap bitmap);
    }

    public interface OnElementClickListener {
        void onElementClick(String id);
    }

    public interface OnFlingListener {
        void onFlingEnd();
    }

    public interface OnFrameCallback {
        void onFrame();
    }

    public interface OnInfoWindowListener {

        void onInfoWindowBoundsChanged(int left, int top, int right, int bottom);
        void onInfoWindowShown(CarMarker marker);
    }

    public interface OnLineClickListener {
        void onLineClick(Polyline2 line);
    }

    /**
     * Adds move, scale, rotate, pinch and two-finger callbacks to the gesture set of
     * OnMapGestureListener. Failures while registering or unregistering this type go to
     * MapOverlayUtils.removeFrom rather than applyTo.
     */
    public interface OnMapAllGestureListener {
        boolean onDoubleTap(float x, float y);

        boolean onDown(float x, float y);

        boolean onFling(float velocityX, float velocityY);

        boolean onLongPress(float x, float y);

        void onMapStable();

        boolean onMove(float x, float y);

        boolean onMoveBegin(float x, float y);

        boolean onPinchEnd();

        boolean onRotate(float rotateAngle);

        boolean onRotateBegin();

        boolean onRotateEnd();

        boolean onRotateFling(float rotateAngle);

        boolean onScale(PointF pinchOriginPoint, PointF firstPointerPos, float factor);

        boolean onScaleBegin(float x, float y);

        boolean onScaleEnd(float x, float y);

        boolean onScroll(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onTwoFingerMove(PointF originFirstPos, PointF originSecondPos, double moveX, double moveY);

        boolean onUp(float x, float y);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng latLng);
    }

    public interface OnMapGestureListener {

        boolean onDoubleTap(float x, float y);

        boolean onDown(float x, float y);

        boolean onFling(float velocityX, float velocityY);

        boolean onLongPress(float x, float y);

        void onMapStable();

        boolean onScroll(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onUp(float x, float y);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /**
     * The only listener type the controller calls itself: notifyVendorListeners passes the new
     * MapProvider to each registered OnMapVendorListener. The controller never invokes the other
     * interfaces declared here; the ones it accepts are passed on to the delegate.
     */
    public interface OnMapVendorListener {
        void onVendorChanged(MapProvider mapProvider);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(CarMarker carMarker);
    }

    public interface OnMarkerDragListener {

        void onMarkerDrag(CarMarker marker);
        void onMarkerDragEnd(CarMarker marker);
        void onMarkerDragStart(CarMarker marker);
    }

    public interface OnMarkerDrawListener {
        void onMarkerDraw(CarMarker carMarker);
    }

    public interface OnMarkerInfoWindowClickListener {
        void onMarkerInfoWindowClick(CarMarker carMarker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon2 polygon2);
    }

    public interface OnScrollListener {
        void onScrollChanged();
    }

    public interface OnZoomChangeListener {
        void onZoomChanged(double d);
    }

    /**
     * setDelegate replaces this with a fresh instance. Lists obtained from getElementsByTag before
     * a delegate swap therefore belong to the old bookkeeping.
     */
    public ElementGroups elementGroups;
    /**
     * Created lazily by addOnMapVendorListener. The add, remove and notify methods all guard it
     * with the controller's own monitor.
     */
    public ArrayList<OnMapVendorListener> listeners;
    /**
     * Starts at -1. isAnchorModeDefault compares it with 0, so it reports false until
     * setAnchorMode(0) has been called.
     */
    public int anchorMode;
    /**
     * Fractions of the map view, where 0.5 means the middle. They change only after the delegate
     * accepts setCameraCenter or its animated form, and are read back through getCenter.
     */
    public float centerX;
    public float centerY;
    public Context context;
    public MapDelegate delegate;
    public MapView mapView;
    public PaddingValues padding;
    /**
     * getProjection and getUiSettings build these wrappers lazily from the current delegate, and
     * setDelegate clears them. A delegate swap therefore never leaves wrappers around the old
     * delegate.
     */
    public SafeProjection projection;
    public SafeUiSettings uiSettings;
    /**
     * The delegate may be null; most methods then return early with a fallback value. Padding
     * stays null, and the camera center starts at the middle (0.5, 0.5).
     */
    public MapController(Context context, MapDelegate delegate, MapView mapView) {
        this.padding = null;
        this.centerX = 0.5f;
        this.centerY = 0.5f;
        this.anchorMode = -1;
        this.context = context;
        this.delegate = delegate;
        this.mapView = mapView;
        this.elementGroups = new ElementGroups();
    }

    private Object[] toObjectArray(Collection collection) {
        Object[] array = null;
        if (this.delegate == null) {
            return null;
        }
        if (collection == null) {
            return null;
        }
        synchronized (collection) {
            if (collection.size() > 0) {
                array = collection.toArray();
            }
        }
        return array;
    }

    // A marker's info window is tracked under the marker id followed by "infoWindow_tag".
    private void removeInfoWindowGroup(PathOverlay element) {
        if (this.delegate == null) {
            return;
        }
        if (element instanceof CarMarker) {
            CarMarker carMarker = (CarMarker) element;
            // The info window is cleared even when the marker has no id, before any group lookup.
            carMarker.clearInfoWindow();
            // Without an id there is no key to build, so only the clear above happens. Example:
            // the id "m7" gives the key "m7infoWindow_tag", and only that tag loses the element.
            if (!TextUtils.isEmpty(carMarker.getId())) {
                ElementGroups.removeElementFromGroup(this.elementGroups, new StringBuilder().append(carMarker.getId()).append("infoWindow_tag").toString(), element);
            }
        }
    }

    /**
     * Gives false without a delegate, and otherwise the delegate's answer.
     */
    public boolean isBuildingsEnabled() {
        if (this.delegate == null) {
            return false;
        }
        try {
            return this.delegate.isBuildingsEnabled();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return true;
        }
    }

    public boolean isIndoorEnabled() {
        if (this.delegate == null) {
            return false;
        }
        try {
            return this.delegate.isIndoorEnabled();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return false;
        }
    }

    public boolean isAnchorModeDefault() {
        if (this.delegate == null) {
            return false;
        }
        return this.anchorMode == 0;
    }

    public boolean isMyLocationEnabled() {
        if (this.delegate == null) {
            return false;
        }
        try {
            return this.delegate.isMyLocationEnabled();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return false;
        }
    }

    public boolean isTrafficEnabled() {
        if (this.delegate == null) {
            return false;
        }
        try {
            return this.delegate.isTrafficEnabled();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return false;
        }
    }

    /**
     * Lifecycle calls are passed straight to the delegate. Their failures go to
     * MapOverlayUtils.removeFrom, as do failures of onCreate, onSaveInstanceState, the all-gesture
     * listener calls and setContentDescription. Most other calls use applyTo.
     */
    public void onDestroy() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onDestroy();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void onLowMemory() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onLowMemory();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void onPause() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onPause();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void onResume() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onResume();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void onStart() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onStart();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void onStop() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onStop();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * Needs both a delegate and a MapView. The redraw is requested from the MapView, not from the
     * delegate.
     */
    public void invalidateMapView() {
        if (this.delegate == null) {
            return;
        }
        if (this.mapView != null) {
            this.mapView.refreshMap();
        }
    }

    public void stopAnimation() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.stopAnimation();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * -1 is the sentinel for a missing delegate or a failed calculation. A zoom level from the
     * delegate is returned unchanged.
     */
    public float getZoomToSpanLevel(LatLng southwest, LatLng northeast) {
        if (this.delegate == null) {
            return -1.0f;
        }
        try {
            return this.delegate.calculateZoomToSpanLevel(southwest, northeast);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return -1.0f;
        }
    }

    /**
     * Finds the center of the rectangle left after padding, using integer division. Example: a
     * 1080x1920 view with left 100, top 300, right 200 and bottom 500 gives x = 100 +
     * (1080-100-200)/2 = 490 and y = 300 + (1920-300-500)/2 = 860. With no view laid out, both
     * sizes are 0.
     */
    public PointF getCenterPointWithPadding(int left, int top, int right, int bottom) {
        if (this.delegate == null) {
            return null;
        }
        int mapViewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        return new PointF(left + ((mapViewWidth - left) - right) / 2, top + ((viewHeight - top) - bottom) / 2);
    }

    public Polygon2 addPolygon(PolygonOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        return addPolygonWithTag(ElementGroups.DEFAULT_TAG, options);
    }

    /**
     * Null options, or a null or empty point list, return null before the delegate is asked. The
     * options are stored on the returned polygon, and only a non-null result is recorded under the
     * tag.
     */
    public Polygon2 addPolygonWithTag(String tag, PolygonOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        List<LatLng> points = options.getPoints();
        if (points == null) {
            return null;
        }
        if (points.isEmpty()) {
            return null;
        }
        try {
            Polygon2 addPolygon = this.delegate.addPolygon(options);
            if (addPolygon != null) {
                addPolygon.setOptions(options);
                ElementGroups.addElement(this.elementGroups, tag, addPolygon);
            }
            return addPolygon;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * The curve is not recorded in any group, so tag operations and the group cleanup in
     * removeElement never see it; removeBezierCurve removes it directly. No MarkerStateException
     * is caught here.
     */
    public BezierCurve addBezierCurve(BezierOptions bezierOptions) {
        if (this.delegate != null) {
            return this.delegate.addBezierCurve(bezierOptions);
        }
        return null;
    }

    /**
     * The options and their tile provider are checked before the delegate. The overlay is returned
     * but not recorded in any group.
     */
    public TileOverlay2 addBitmapTileOverlay(TileOverlayOptions options) {
        if (options == null) {
            return null;
        }
        if (options.getTileProvider() == null) {
            return null;
        }
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.addBitmapTileOverlay(options);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    public CameraPosition2 calculateCameraPosition(int centerLeft, int centerRight, int top, int bottom,
                                                   LatLng southwest, LatLng northeast) {
        if (this.delegate == null) {
            return null;
        }
        try {
            LatLng cameraCenter = new LatLng(0, 0);
            float zoomLevel;
            // The first branch applies only when getMapVendor() reports the vendor compared here
            // and MapConfig says its tiles are not shown. In that case null is passed in place of
            // cameraCenter.
            if (this.getMapVendor() == MapProvider.GOOGLE && !MapConfig.isGoogleTileShown(getContext())) {
                zoomLevel = this.delegate.calculateZoomToSpanLevel(centerLeft, centerRight, top, bottom, southwest, northeast, null);
            } else {
                // cameraCenter is handed to the delegate and then used as the target of the
                // result, so any value the delegate writes into it becomes the camera target. When
                // the first branch runs instead, the target stays (0, 0).
                zoomLevel = this.delegate.calculateZoomToSpanLevel(centerLeft, centerRight, top, bottom, southwest, northeast, cameraCenter);
            }
            // Tilt and bearing are kept from the current camera, so only the target and zoom
            // change. Without a current camera position, both are 0.
            CameraPosition2 cameraPos = getCameraPosition();
            if (cameraPos != null) {
                return new CameraPosition2(cameraCenter, zoomLevel, cameraPos.tilt, cameraPos.bearing);
            }
            return new CameraPosition2(cameraCenter, zoomLevel,
                    0, 0);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Forwarded without catching MarkerStateException; returns null when there is no delegate.
     */
    public CameraPosition2 calculateCameraPositionForElements(List<PathOverlay> elements, List<LatLng> centerPoint,
                                                              int left, int top, int right, int bottom, LatLng latLng) {
        if (this.delegate != null) {
            return this.delegate.calculateZoomToSpanLevel(elements, centerPoint, left, top, right, bottom, latLng);
        }
        return null;
    }

    public CircleWrapper addCircle(CircleOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        return addCircleWithTag(ElementGroups.DEFAULT_TAG, options);
    }

    /**
     * Null options return null. The options are set on the circle before it is recorded under the
     * tag.
     */
    public CircleWrapper addCircleWithTag(String tag, CircleOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        try {
            CircleWrapper addCircle = this.delegate.addCircle(options);
            if (addCircle != null) {
                addCircle.setOptions(options);
                ElementGroups.addElement(this.elementGroups, tag, addCircle);
            }
            return addCircle;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Null options or a null point list return null. Heat overlays are not recorded in any group.
     */
    public HeatMapWrapper addHeatOverlay(HeatMapOptions options) {
        if (options == null) {
            return null;
        }
        if (options.getPoints() == null) {
            return null;
        }
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.addHeatOverlay(options);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    public Polyline2 addLine(PolylineOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        return addLineWithTag(ElementGroups.DEFAULT_TAG, options);
    }

    /**
     * Rejects null options and a null or empty point list. Unlike polygons and circles, the line
     * does not get its options set here.
     */
    public Polyline2 addLineWithTag(String tag, PolylineOptions2 options) {
        if (this.delegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        List<LatLng> points = options.getPoints();
        if (points == null) {
            return null;
        }
        if (points.isEmpty()) {
            return null;
        }
        try {
            Polyline2 addLine = this.delegate.addLine(options);
            if (addLine != null) {
                ElementGroups.addElement(this.elementGroups, tag, addLine);
            }
            return addLine;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * The untagged forms route to the tagged methods with DEFAULT_TAG.
     */
    public CarMarker addMarker(MarkerOverlay icon, MarkerOptions3 options) {
        if (this.delegate == null) {
            return null;
        }
        return addMarkerWithIconAndTag(ElementGroups.DEFAULT_TAG, icon, options);
    }

    public CarMarker addMarker(MarkerOptions3 options) {
        if (this.delegate == null) {
            return null;
        }
        return addMarkerWithTag(ElementGroups.DEFAULT_TAG, options);
    }

    /**
     * Requires an icon, options and a non-empty tag. Among the add methods, only this one checks
     * its tag; the others pass their tag through unchecked.
     */
    public CarMarker addMarkerWithIconAndTag(String tag, MarkerOverlay icon, MarkerOptions3 options) {
        if (this.delegate == null) {
            return null;
        }
        if (icon == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        try {
            CarMarker addMarker = this.delegate.addMarker(icon, options);
            if (addMarker != null) {
                addMarker.setOptions(options);
                ElementGroups.addElement(this.elementGroups, tag, addMarker);
            }
            return addMarker;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Requires options that carry a position. The options are stored on the marker before it is
     * recorded under the tag.
     */
    public CarMarker addMarkerWithTag(String tag, MarkerOptions3 options) {
        if (this.delegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (options.getPosition() == null) {
            return null;
        }
        try {
            CarMarker addMarker = this.delegate.addMarker(options);
            if (addMarker != null) {
                addMarker.setOptions(options);
                ElementGroups.addElement(this.elementGroups, tag, addMarker);
            }
            return addMarker;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    public MarkerGroup addMarkerGroup() {
        if (this.delegate == null) {
            return null;
        }
        return addMarkerGroupWithTag(ElementGroups.DEFAULT_TAG);
    }

    /**
     * The whole marker group is recorded as one element under the tag.
     */
    public MarkerGroup addMarkerGroupWithTag(String tag) {
        if (this.delegate == null) {
            return null;
        }
        try {
            MarkerGroup addMarkerGroup = this.delegate.addMarkerGroup();
            if (addMarkerGroup != null) {
                ElementGroups.addElement(this.elementGroups, tag, addMarkerGroup);
            }
            return addMarkerGroup;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    public MarkerWrapper addMaskLayer(MarkerExtras markerExtras) {
        if (this.delegate == null) {
            return null;
        }
        return addMaskLayerWithTag(ElementGroups.DEFAULT_TAG, markerExtras);
    }

    /**
     * Null extras return null. The returned layer is recorded under the tag as it is.
     */
    public MarkerWrapper addMaskLayerWithTag(String tag, MarkerExtras markerExtras) {
        if (this.delegate == null) {
            return null;
        }
        if (markerExtras == null) {
            return null;
        }
        try {
            MarkerWrapper addMaskLayer = this.delegate.addMaskLayer(markerExtras);
            if (addMaskLayer != null) {
                ElementGroups.addElement(this.elementGroups, tag, addMaskLayer);
            }
            return addMaskLayer;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Forwarded without catching MarkerStateException.
     */
    public void setRotateAngle(float rotateAngle) {
        if (this.delegate != null) {
            this.delegate.setRotateAngle(rotateAngle);
        }
    }

    /**
     * centerX and centerY change only after the delegate call returns, so a failed call leaves
     * getCenter reporting the previous values. Example: setCameraCenter(0.5f, 0.7f) followed by
     * getCenter() gives {0.5, 0.7}.
     */
    public void setCameraCenter(float cameraCenterX, float cameraCenterY) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setCameraCenter(cameraCenterX, cameraCenterY);
            this.centerX = cameraCenterX;
            this.centerY = cameraCenterY;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Passes the values to the delegate without recording them in centerX and centerY, and without
     * catching MarkerStateException.
     */
    public void setMapCenterAndScale(float centerX, float centerY, float scale) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.setMapCenterAndScale(centerX, centerY, scale);
    }

    /**
     * Keeps the same bookkeeping as setCameraCenter. The flag goes to the delegate's
     * three-argument form, and setPadding calls this with false.
     */
    public void setCameraCenterWithAnimation(float cameraCenterX, float cameraCenterY, boolean show) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setCameraCenter(cameraCenterX, cameraCenterY, show);
            this.centerX = cameraCenterX;
            this.centerY = cameraCenterY;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void setLineColorTexture(int texture) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setLineColorTexture(texture);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void setTrafficIconPosition(int type, String id, LatLng position) {
        if (this.delegate != null) {
            this.delegate.setTrafficIconPosition(type, id, position);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onCreate(savedInstanceState);
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * Both overlay-view methods require a delegate, but they hand the view to the MapView.
     */
    public void addOverlayView(View view, float right, float bottom) {
        if (this.delegate == null) {
            return;
        }
        if (this.mapView != null) {
            this.mapView.addOverlayView(view, right, bottom);
        }
    }

    public void addOverlayViewWithAnchor(View view, float right, float bottom, int left) {
        if (this.delegate == null) {
            return;
        }
        if (this.mapView != null) {
            this.mapView.addOverlayView(view, right, bottom, left);
        }
    }

    public void addMapViewListener(MapView.MapViewListener listener) {
        if (this.delegate == null) {
            return;
        }
        if (this.mapView != null) {
            this.mapView.addMapViewListener(listener);
        }
    }

    public void addOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) {
        try {
            this.delegate.addOnPolygonClickListener(onPolygonClickListener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * The controller keeps no copy of the listeners it forwards, so setDelegate does not move them
     * to a new delegate; each must be registered again there.
     */
    public void addOnScrollListener(OnScrollListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnScrollListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnZoomChangeListener(OnZoomChangeListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnZoomChangeListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Forwarded without catching MarkerStateException.
     */
    public void setFrameCallback(OnFrameCallback listener) {
        if (this.delegate != null) {
            this.delegate.setFrameCallback(listener);
        }
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnCameraChangeListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * The bitmap arrives through the listener rather than as a return value. When there is no
     * delegate, nothing is requested.
     */
    public void captureMapView(OnCaptureListener listener, Bitmap.Config config) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.captureMapView(listener, config);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnFlingListener(OnFlingListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnFlingListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnMapAllGestureListener(OnMapAllGestureListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapAllGestureListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapDoubleClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void setMapElementClickListener(OnElementClickListener listener) {
        if (this.delegate != null) {
            this.delegate.setMapElementClickListener(listener);
        }
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapGestureListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapLoadedCallback(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.addOnMapLongClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Synchronized on the controller. The list is created before the null check. Null listeners
     * are ignored, and a listener already present is not added twice, so each one is notified once
     * per change.
     */
    public synchronized void addOnMapVendorListener(OnMapVendorListener onMapVendorListener) {
        if (this.delegate == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        if (onMapVendorListener == null) {
            return;
        }
        if (this.listeners.contains(onMapVendorListener)) {
            return;
        }
        this.listeners.add(onMapVendorListener);
    }

    /**
     * The controller's monitor is held while every listener runs, so add and remove calls from
     * other threads wait until all callbacks return. This method only notifies; it does not change
     * the vendor on the MapView.
     */
    public void notifyVendorListeners(MapProvider vendor) {
        if (this.delegate == null) {
            return;
        }
        synchronized (this) {
            if (this.listeners != null) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    OnMapVendorListener onMapVendorListener = (OnMapVendorListener) it.next();
                    onMapVendorListener.onVendorChanged(vendor);
                }
            }
        }
    }

    public void setLanguage(MapLanguage language) {
        if (this.delegate != null && language != null) {
            this.delegate.setLanguage(language);
        }
    }

    /**
     * Unlike most setters, this accepts null. The projection and UI-settings wrappers are dropped
     * because they wrap the old delegate, and the groups restart empty. Overlays added through the
     * old delegate are not removed here, while padding, camera center, anchor mode and vendor
     * listeners are kept.
     */
    public void setDelegate(MapDelegate delegate) {
        this.delegate = delegate;
        this.uiSettings = null;
        this.projection = null;
        this.elementGroups = new ElementGroups();
    }

    /**
     * The marker's info-window tag entry is removed first, then the overlay is removed from the
     * map, and last it is scrubbed from every tag that still lists it. A null element is ignored.
     */
    public void removeElement(PathOverlay element) {
        if (this.delegate == null) {
            return;
        }
        if (element == null) {
            return;
        }
        removeInfoWindowGroup(element);
        this.delegate.remove(element);
        ElementGroups.removeElement(this.elementGroups, element);
    }

    /**
     * Each of these aliases ends in removeElement, so every overlay kind gets the same info-window
     * and group cleanup.
     */
    public void remove(PathOverlay element) {
        removeElement(element);
    }

    public void removeMarker(CarMarker marker) {
        removeElement(marker);
    }

    public void removeOverlay(CarMarker marker) {
        removeElement(marker);
    }

    public void recycleMarker(CarMarker marker) {
        removeElement(marker);
    }

    public void removeLine(Polyline2 line) {
        removeElement(line);
    }

    public void removePolyline(Polyline2 line) {
        removeElement(line);
    }

    public void removeCircle(CircleWrapper circle) {
        removeElement(circle);
    }

    /**
     * Bezier curves are in no group, so only the map holds them.
     */
    public void removeBezierCurve(BezierCurve curve) {
        if (this.delegate != null && curve != null) {
            curve.remove();
        }
    }

    public void animateCamera(CameraUpdate2 cameraUpdate) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.animateCamera(cameraUpdate);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * The duration and the callback go to the delegate together; the callback uses the
     * AnimationCallback type declared in this class.
     */
    public void animateCameraWithDuration(CameraUpdate2 update, int duration, AnimationCallback callback) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.animateCameraWithDurationAndCallback(update, duration, callback);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void animateCameraWithCallback(CameraUpdate2 update, AnimationCallback callback) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.animateCameraWithCallback(update, callback);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * An unknown tag is ignored, and an empty group is dropped instead of iterated. The live list
     * is walked outside the group lock, and each overlay's own setVisible applies the flag.
     */
    public void setGroupVisible(String tag, boolean isVisible) {
        if (this.delegate == null) {
            return;
        }
        ArrayList group = ElementGroups.getGroup(this.elementGroups, tag);
        if (group == null) {
            return;
        }
        if (group.isEmpty()) {
            ElementGroups.removeGroup(this.elementGroups, tag);
            return;
        }
        Iterator it = group.iterator();
        while (it.hasNext()) {
            ((PathOverlay) it.next()).setVisible(isVisible);
        }
    }

    public void setBuildingsEnabled(boolean buildingsEnabled) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setBuildingsEnabled(buildingsEnabled);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * The byte array and the int are forwarded as they are, without catching MarkerStateException.
     */
    public void setVioParkingRegionData(byte[] bBox, int res) {
        if (this.delegate != null) {
            this.delegate.setVioParkingRegionData(bBox, res);
        }
    }

    public void setMapElementsRect(Rect[] rects) {
        if (this.delegate != null) {
            this.delegate.setMapElementsRect(rects);
        }
    }

    /**
     * -1 signals a missing delegate or a failed call. Null is passed as the center argument, so
     * only a zoom level comes back.
     */
    public float calculateZoomForBounds(int top, int bottom, int left, int right, LatLng southwest,
            LatLng northeast) {
        if (this.delegate == null) {
            return -1.0f;
        }
        try {
            return this.delegate.calculateZoomToSpanLevel(top, bottom, left, right, southwest, northeast, null);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return -1.0f;
        }
    }

    public ShapeWrapper addLocationCircle(CircleOptions2 options) {
        return addLocationCircleWithTag(ElementGroups.DEFAULT_TAG, options);
    }

    /**
     * Null options return null. The circle gets its options before it is recorded under the tag.
     */
    public ShapeWrapper addLocationCircleWithTag(String tag, CircleOptions2 options) {
        if (options == null) {
            return null;
        }
        try {
            ShapeWrapper addLocationCircle = this.delegate.addLocationCircle(options);
            if (addLocationCircle != null) {
                addLocationCircle.setOptions(options);
                ElementGroups.addElement(this.elementGroups, tag, addLocationCircle);
            }
            return addLocationCircle;
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Returns the live stored list, so changes made through it change the group. Returns null for
     * an unknown tag or when there is no delegate.
     */
    public ArrayList<PathOverlay> getElementsByTag(String tag) {
        if (this.delegate == null) {
            return null;
        }
        return ElementGroups.getGroup(this.elementGroups, tag);
    }

    /**
     * The bookkeeping is cleared only after delegate.clear() returns. If that call throws, the
     * groups still list the overlays.
     */
    public void clear() {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.clear();
            ElementGroups.clearGroups(this.elementGroups);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void setScaleCenter(float x, float y) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.setScaleCenter(x, y);
    }

    /**
     * Stored even without a delegate, unlike most setters.
     */
    public void setAnchorMode(int mode) {
        this.anchorMode = mode;
    }

    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (this.delegate == null) {
            return;
        }
        try {
            // Example: a 1080x1920 map with padding 100, 300, 200, 500 gives a pixel center of
            // (490, 860), and fractions of 490/1080 ≈ 0.454 and 860/1920 ≈ 0.448. The pixel center
            // uses the sizes of getView(), while the fractions divide by the MapView's sizes.
            PointF centerPointWithPadding = getCenterPointWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            float width = centerPointWithPadding.x / ((float) this.mapView.getWidth());
            float height = centerPointWithPadding.y / ((float) this.mapView.getHeight());
            // For TENCENT and DIDI the camera center is not moved here. Every other vendor gets
            // the fractional center without animation once mapView has a size, and that call also
            // updates centerX and centerY.
            if (!(this.getMapVendor() == MapProvider.TENCENT || this.getMapVendor() == MapProvider.DIDI)
                    && this.mapView.getWidth() > 0 && this.mapView.getHeight() > 0) {
                setCameraCenterWithAnimation(width, height, false);
            }
            // The values are kept here so getPadding and getCenterPixel can report them. The
            // delegate then gets the same four numbers, and after that the MapView is told to
            // update its padding with false.
            if (this.padding == null) {
                this.padding = new PaddingValues();
            }
            this.padding.left = paddingLeft;
            this.padding.top = paddingTop;
            this.padding.right = paddingRight;
            this.padding.bottom = paddingBottom;
            this.delegate.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            this.mapView.updatePadding(false);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Failures go through removeFrom, like the other lifecycle calls.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.onSaveInstanceState(outState);
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void removeMapViewListener(MapView.MapViewListener listener) {
        if (this.delegate == null) {
            return;
        }
        if (this.mapView != null) {
            this.mapView.removeMapViewListener(listener);
        }
    }

    public void removeOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) {
        try {
            this.delegate.removeOnPolygonClickListener(onPolygonClickListener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnScrollListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnZoomChangeListener(OnZoomChangeListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnZoomChangeListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnCameraChangeListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnFlingListener(OnFlingListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnFlingListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnMapAllGestureListener(OnMapAllGestureListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapAllGestureListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapDoubleClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapGestureListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapLoadedCallback(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.removeOnMapLongClickListener(listener);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Nothing happens if no vendor listener was ever registered or this one is not in the list.
     */
    public synchronized void removeOnMapVendorListener(OnMapVendorListener onMapVendorListener) {
        if (this.delegate == null) {
            return;
        }
        if (this.listeners == null) {
            return;
        }
        if (this.listeners.contains(onMapVendorListener)) {
            this.listeners.remove(onMapVendorListener);
        }
    }

    /**
     * Goes to the MapView with no delegate check, and does not call notifyVendorListeners.
     */
    public void setMapVendor(MapProvider mapProvider) {
        this.mapView.setMapVendor(mapProvider);
    }

    public void moveCamera(CameraUpdate2 cameraUpdate) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.moveCamera(cameraUpdate);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Returns the delegate's result, or false when there is no delegate or the call fails.
     */
    public boolean setIndoorEnabled(boolean indoorEnabled) {
        if (this.delegate == null) {
            return false;
        }
        try {
            return this.delegate.setIndoorEnabled(indoorEnabled);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return false;
        }
    }

    public void clearRealTrafficIcon() {
        try {
            if (this.delegate != null) {
                this.delegate.clearRealTrafficIcon();
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public void setMapType(int mapType) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setMapType(mapType);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Each overlay is removed from the map together with its info-window tag entry, and then the
     * tag is dropped. Other tags keep the overlay: with e in A and B, removeElementsByTag("A")
     * takes e off the map and drops A, while B still lists e. removeElement instead scrubs every
     * tag.
     */
    public void removeElementsByTag(String tag) {
        if (this.delegate == null) {
            return;
        }
        ArrayList group = ElementGroups.getGroup(this.elementGroups, tag);
        if (group == null) {
            return;
        }
        if (!group.isEmpty()) {
            for (PathOverlay pathOverlay : (ArrayList<PathOverlay>) group) {
                removeInfoWindowGroup(pathOverlay);
                this.delegate.remove(pathOverlay);
            }
        }
        ElementGroups.removeGroup(this.elementGroups, tag);
    }

    /**
     * Forwarded without catching MarkerStateException.
     */
    public void setInfoWindowStillVisible(boolean stillVisible) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.setInfoWindowStillVisible(stillVisible);
    }

    public void clearRouteNameSegments() {
        if (this.delegate != null) {
            this.delegate.clearRouteNameSegments();
        }
    }

    public void setAboardPointJson(String aboardPointJson) {
        if (this.delegate != null) {
            this.delegate.setAboardPointJson(aboardPointJson);
        }
    }

    public void setMyLocationEnabled(boolean enable) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setMyLocationEnabled(enable);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Unlike onDestroy, this calls the delegate's destroy without catching MarkerStateException.
     */
    public void destroy() {
        if (this.delegate == null) {
            return;
        }
        this.delegate.destroy();
    }

    public void setContentDescription(String contentDescription) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setContentDescription(contentDescription);
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setShowFakeTrafficEvent(boolean showFakeTrafficEvent) {
        if (this.delegate != null) {
            this.delegate.setShowFakeTrafficEvent(showFakeTrafficEvent);
        }
    }

    public void setUserPhoneNumber(String phoneNum) {
        if (this.delegate != null) {
            this.delegate.setUserPhoneNum(phoneNum);
        }
    }

    public void setShowTrafficEvent(boolean showTrafficEvent) {
        if (this.delegate != null) {
            this.delegate.setShowTrafficEvent(showTrafficEvent);
        }
    }

    /**
     * Builds a new array on each call, so changing it leaves the stored center alone. Returns
     * {0.5, 0.5} until a camera-center call succeeds.
     */
    public float[] getCenter() {
        return new float[]{this.centerX, this.centerY};
    }

    public CameraPosition2 getCameraPosition() {
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.getCameraPosition();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setTrafficEnabled(trafficEnabled);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setZOrderMediaOverlay(onTop);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    /**
     * Gives 0 without a view, or before layout has given the view a height; getViewWidth behaves
     * the same way. Both feed the padded-center calculations.
     */
    public int getViewHeight() {

        View view = getView();
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        return 0;
    }

    public void setZOrderOnTop(boolean onTop) {
        if (this.delegate == null) {
            return;
        }
        try {
            this.delegate.setZOrderOnTop(onTop);
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
        }
    }

    public MapLanguage getLanguage() {
        if (this.delegate != null) {
            return this.delegate.getLanguage();
        }
        return null;
    }

    public MapDelegate getDelegate() {
        return this.delegate;
    }

    public int getAnchorMode() {
        return this.anchorMode;
    }

    /**
     * 1 is the fallback for a missing delegate or a failed call.
     */
    public int getMapType() {
        if (this.delegate == null) {
            return 1;
        }
        try {
            return this.delegate.getMapType();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return 1;
        }
    }

    /**
     * Read from the MapView with no delegate check, so it still answers after the delegate has
     * been set to null.
     */
    public MapProvider getMapVendor() {
        return this.mapView.getMapVendor();
    }

    /**
     * Converts the padded pixel center to a coordinate through the delegate's projection directly,
     * not through the cached wrapper from getProjection. Returns null if there is no delegate or
     * no projection.
     */
    public LatLng getCenterLatLng() {
        if (this.delegate == null) {
            return null;
        }
        PointF center = getCenterPixel();
        if (center == null) {
            return null;
        }
        MapProjection delegate = this.delegate.getProjectionDelegate();
        if (delegate == null) {
            return null;
        }
        return delegate.fromScreenLocation(center);
    }

    /**
     * -1 is the fallback for a missing delegate or a failed call; getMinZoomLevel does the same.
     */
    public double getMaxZoomLevel() {
        if (this.delegate == null) {
            return -1.0d;
        }
        try {
            return this.delegate.getMaxZoomLevel();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return -1.0d;
        }
    }

    public double getMinZoomLevel() {
        if (this.delegate == null) {
            return -1.0d;
        }
        try {
            return this.delegate.getMinZoomLevel();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return -1.0d;
        }
    }

    public Location getMyLocation() {
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.getMyLocation();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Builds a new Padding on each call from the last setPadding values, and returns null before
     * the first setPadding call.
     */
    public Padding getPadding() {
        if (this.padding == null) {
            return null;
        }
        return new Padding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
    }

    /**
     * Built once per delegate. If building it throws, the field stays null and the next call tries
     * again.
     */
    public SafeProjection getProjection() {
        if (this.delegate == null) {
            return null;
        }
        if (this.projection == null) {
            try {
                this.projection = new SafeProjection(this.delegate.getProjectionDelegate());
            } catch (MarkerStateException e) {
                MapOverlayUtils.applyTo(e);
            }
        }
        return this.projection;
    }

    public LatLng getReportCarPosition() {
        if (this.delegate != null) {
            return this.delegate.getReportCarPosition();
        }
        return null;
    }

    public String getRouterEventId() {
        if (this.delegate != null) {
            return this.delegate.getRouterEventId();
        }
        return "";
    }

    /**
     * Follows the same lazy pattern as getProjection, and setDelegate clears it too.
     */
    public SafeUiSettings getUiSettings() {
        if (this.delegate == null) {
            return null;
        }
        if (this.uiSettings == null) {
            try {
                this.uiSettings = new SafeUiSettings(this.delegate.getUiSettingsDelegate());
            } catch (MarkerStateException e) {
                MapOverlayUtils.applyTo(e);
            }
        }
        return this.uiSettings;
    }

    /**
     * Returns null without a delegate or when the call fails, in which case getViewWidth and
     * getViewHeight report 0.
     */
    public View getView() {
        if (this.delegate == null) {
            return null;
        }
        try {
            return this.delegate.getView();
        } catch (MarkerStateException e) {
            MapOverlayUtils.applyTo(e);
            return null;
        }
    }

    /**
     * Uses the same formula as getCenterPointWithPadding, fed by the stored padding. Example: a
     * 1080x1920 view with no padding gives (540, 960); with top 200 and bottom 400, y becomes 200
     * + (1920-200-400)/2 = 860.
     */
    public PointF getCenterPixel() {
        if (this.delegate == null) {
            return null;
        }
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (this.padding != null) {
            left = this.padding.left;
            top = this.padding.top;
            right = this.padding.right;
            bottom = this.padding.bottom;
        }
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        return new PointF(left + ((viewWidth - left) - right) / 2, top + ((viewHeight - top) - bottom) / 2);
    }
    public int getViewWidth() {

        View view = getView();
        if (view == null) {
            return 0;
        }
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        return 0;
    }


}
