/*
 * Wraps a native map engine handle behind a Java API. initEngine creates the handle through
 * MapJNI, and nearly every other method passes it back to the engine, returning early while it is
 * still 0. Calls reach the engine either directly, usually under a lock on this wrapper, or as
 * tasks posted to the MapView2 render thread. The static mapJniPost flag switches several methods
 * between those two paths, and some of them wait up to 500 ms for a result. The class also takes
 * resource callbacks: requests go to a CallbackDispatcher, while loaded or failed data goes to the
 * engine on the render thread and then to an optional next listener.
 */
package app.map.render.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapApolloHawaii;
import com.didi.map.MapJNI;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.microedition.khronos.opengles.GL10;

import map.ClickStatistics;
import map.gesture.ConfigDirInitializer;
import app.map.sdk.base.gesture.config.MapConfigLoader;
import app.map.sdk.core.jni.MapJniCallbacks;
import app.map.line.PolyLine;
import map.resource.CallbackDispatcher;
import map.resource.ResourceListener;
import map.resource.ResourceReader;

public class MapJniWrapper
implements ResourceListener,
MapJNICallback.DownloadCallback,
MapJNICallback.MapParamChangeCallback,
MapJNICallback.TextLableOnRouteCallback,
MapJNICallback.IndoorBuildingChangedCallback {
    /**
     * When true, initEngine hands the resource path to the engine's resource-pack setter right
     * after the engine is created, inside the same try block.
     */
    public static boolean useResPack = true;
    /**
     * Read once when the class loads. When true, sendData, sendDataPair, getTappedElement,
     * setMapMode2, setStyleName, setTrafficColors and setTrafficEventData post their native call
     * to the render thread instead of calling it under the lock on this wrapper.
     */
    public static boolean mapJniPost = MapApolloHawaii.isMapJniPost();
    /**
     * Four route colour strings, each passed through Color.parseColor by updateRouteColors when
     * the annotation state is neither 9 nor 11. Indexes 0 to 3 are read, so the array must keep
     * exactly four entries.
     */
    public static final String[] colorsNormal = new String[]{"", "", "", ""};
    /**
     * The colour set updateRouteColors uses instead of colorsNormal when the renderer reports
     * annotation state 9 or 11. Like colorsNormal, it needs four parseable entries.
     */
    public static final String[] colorsSpecial = new String[]{"", "", "", ""};
    /**
     * Read once when the class loads. When true, the task posted by onLoaded drops data whose URL
     * matches a language suffix that differs from lastLanguage.
     */
    public static boolean filterMapData = MapApolloHawaii.isFilterMapData();
    /**
     * Static, so it is shared by every wrapper. setConfigValues writes it from the instance
     * language after sending that language to the engine, and the onLoaded filter compares URL
     * suffixes against it.
     */
    public static int lastLanguage = 0;
    /**
     * Holds the last value passed to setInternationalWms. It is written before the native call is
     * posted, so it changes even when that call later fails or times out.
     */
    public boolean internationalWms = false;
    public Marker2 mapListener;
    public CallbackDispatcher callbackDispatcher;
    public MapView2 glRenderer;
    public MapJNI jni;
    /**
     * Native engine handle, where 0 means no engine. initEngine sets it, resets it to 0 when
     * creation reports an error code, and release zeroes it under the lock on this wrapper. Tasks
     * posted to the render thread read it when they run, not when they are posted.
     */
    public long engineHandle;
    /**
     * Optional listener. onIndoorBuildingChanged forwards to it only when it is non-null.
     */
    public MapJNICallback.IndoorBuildingChangedCallback indoorBuildingCallback;
    /**
     * Read once in the constructor and passed to the engine on every addPolygon call, so changing
     * the flag later has no effect on this wrapper.
     */
    public boolean useNewPolygon = false;
    /**
     * Language number used in three places: it is passed to engine creation in initEngine,
     * appended to non-http request URLs by onRequest, and sent with setConfigValues, which also
     * copies it into lastLanguage.
     */
    public int language = 0;
    /**
     * Chained resource listener. onLoadStart, onLoaded and onFailed forward the original URL to it
     * on the calling thread after posting their own engine work, whether or not that work has run
     * yet.
     */
    public ResourceListener nextCallback;

    /**
     * Builds the MapJNI object but no engine: engineHandle stays 0 until initEngine succeeds. The
     * wrapper registers itself as the dispatcher's listener here, and release later removes that
     * registration.
     */
    public MapJniWrapper(Context context, MapView2 mapView2) {
        this.jni = new MapJNI();
        this.callbackDispatcher = new CallbackDispatcher();
        this.callbackDispatcher.setListener(this);
        this.glRenderer = mapView2;
        MapConfigLoader.init(context, "");
        this.useNewPolygon = ApolloHawaii.isUseNewAddPolygon();
    }

    /**
     * Chooses colorsSpecial when the renderer's annotation state is 9 or 11, and colorsNormal
     * otherwise. It parses the four strings and passes them to the engine in index order 0 to 3.
     * The method needs glRenderer and its renderer to exist. initEngine calls it as its last step,
     * and setMapMode2 calls it before each mode change.
     */
    private void updateRouteColors() {
        int annotationState = this.glRenderer.getRenderer().getAnnotationState();
        String[] colors = annotationState == 9 || annotationState == 11 ? colorsSpecial : colorsNormal;
        this.jni.native49c176(this.engineHandle, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Color.parseColor(colors[2]), Color.parseColor(colors[3]));
    }

    /**
     * Static accessor that the task posted by onLoaded uses to read the language last sent through
     * setConfigValues.
     */
    public static int getLastLanguage() {
        return lastLanguage;
    }

    /**
     * Adds a polyline's route names to the engine at most once, using the polyline's bounds-cached
     * flag as the marker. The flag is tested before and again inside the lock on
     * options.routeNameLock, so two threads cannot both add the same names. An empty name list
     * returns before the flag is set, so a later call that has names can still add them. The whole
     * batch takes its type from the first section.
     */
    private void addRouteNames(PolyLine polyLine, int[] longitudes, int[] latitudes) {
        if (polyLine.isBoundsCached()) return;
        synchronized (polyLine.options.routeNameLock) {
            RouteSectionWithName[] routeNames = new RouteSectionWithName[polyLine.options.routeNames.size()];
            // The array is sized from the list, so a length of 0 means no names. Returning here
            // leaves the bounds-cached flag false on purpose.
            if (routeNames.length <= 0) {
                return;
            }
            // Checked again under the lock because another thread may have set the flag between
            // the first test and acquiring routeNameLock.
            if (!polyLine.isBoundsCached()) {
                polyLine.options.routeNames.toArray(routeNames);
                if (routeNames.length > 0) {
                    // The polyline's start time is passed here. addRouteSection sets that start
                    // time from the line id just before calling this method.
                    this.jni.nativeAddRouteNameSegmentsWithType(this.engineHandle, routeNames, longitudes, latitudes, polyLine.getStartTime(), routeNames[0].type);
                }
                // Link briefs are collected only when the road-name flag is on, and are sent to
                // the engine only when the bubble flag is also on. The array is filled only when
                // it has entries.
                if (MapApolloHawaii.isOpenFbRoadName()) {
                    RouteSectionWithName[] linkBriefs = new RouteSectionWithName[polyLine.options.linkBriefs.size()];
                    if (linkBriefs.length > 0) {
                        polyLine.options.linkBriefs.toArray(linkBriefs);
                        if (ApolloHawaii.isUseFishboneBubble()) {
                            this.jni.nativeMapAddLinkBriefs(this.engineHandle, linkBriefs);
                        }
                    }
                }
            }
            // Set even when no link briefs were sent. From then on, the early return at the top
            // makes every further call do nothing for this polyline.
            polyLine.setBoundsCached(true);
        }
    }

    /**
     * Case-sensitive prefix test that returns false for null. Resource callbacks use it to leave
     * http and https URLs untouched, and onRequest uses it to decide whether to append the
     * language.
     */
    private boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * No body. getPixelScale calls it before querying the engine.
     */
    private void onSizeChanged(int width, int height) {
    }

    /**
     * A tag id of -1 means the polyline has no engine-side route, so nothing is sent. The native
     * call is static but still takes the handle, and it runs under the wrapper lock.
     */
    public void updateRouteTime(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) return;
        if ((tagId = polyLine.getTagId()) == -1) return;
        synchronized (this) {
            MapJNI.nativeeb27b3(this.engineHandle, tagId, polyLine.getRouteTime());
        }
    }

    /**
     * Sends the polyline's anchor, start index and order for the tagged route, then sets the
     * route-name clear point from the start time and order. Nothing is sent when the anchor is
     * null. showNames is true only when options and routeNames exist, the name list is not empty,
     * and the line is gradient.
     */
    public void updateRouteLabel(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) return;
        if ((tagId = polyLine.getTagId()) == -1) return;
        synchronized (this) {
            GeoPoint anchor = polyLine.getAnchor();
            if (anchor == null) {
                return;
            }
            boolean showNames = polyLine.options != null && polyLine.options.routeNames != null && polyLine.options.routeNames.size() > 0 && polyLine.isGradient();
            MapJNI.natived7cf4e(this.engineHandle, tagId, anchor.getLongitudeE6(), anchor.getLatitudeE6(), polyLine.getStartIndex(), polyLine.getOrder(), showNames);
            MapJNI.nativeDGLMapSetRouteNameClearPoint(this.engineHandle, polyLine.getStartTime(), polyLine.getOrder());
        }
    }

    /**
     * Does the same as updateRouteLabel through a different native call, then asks the engine for
     * the route's actual clear point. The engine fills a two-element array, and a non-negative
     * result stores element 0 and element 1 as the polyline's centre. On a negative result the
     * centre is left as it was.
     */
    public void updateRouteClearPoint(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) return;
        if ((tagId = polyLine.getTagId()) == -1) return;
        synchronized (this) {
            GeoPoint anchor = polyLine.getAnchor();
            if (anchor == null) {
                return;
            }
            boolean showNames = polyLine.options != null && polyLine.options.routeNames != null && polyLine.options.routeNames.size() > 0 && polyLine.isGradient();
            MapJNI.natived9f32d(this.engineHandle, tagId, anchor.getLongitudeE6(), anchor.getLatitudeE6(), polyLine.getStartIndex(), polyLine.getOrder(), showNames);
            MapJNI.nativeDGLMapSetRouteNameClearPoint(this.engineHandle, polyLine.getStartTime(), polyLine.getOrder());
            if (this.jni != null) {
                double[] clearPoint = new double[2];
                if (this.jni.nativeDMapRouteGetTrueClearPoint(this.engineHandle, tagId, clearPoint) >= 0) {
                    polyLine.setCenter(clearPoint[0], clearPoint[1]);
                }
            }
        }
    }

    /**
     * Copies the points into parallel E6 longitude and latitude arrays, and the sections into an
     * array, on the calling thread. The posted render-thread task therefore works on snapshots,
     * and later changes to the caller's lists do not reach it. For example, three GeoPoints give
     * two int arrays of length 3. Null sections are skipped when logging but are still passed to
     * the engine.
     */
    public void addBlockRouteBubble(List<RouteSectionWithName> list, List<GeoPoint> geoPoints, final int index, final int type) {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) {
            return;
        }
        GeoPoint[] points = geoPoints.toArray(new GeoPoint[0]);
        int count = points.length;
        final int[] longitudes = new int[count];
        final int[] latitudes = new int[count];
        int i = 0;
        while (i < count) {
            longitudes[i] = points[i].getLongitudeE6();
            latitudes[i] = points[i].getLatitudeE6();
            ++i;
        }
        final RouteSectionWithName[] sections = new RouteSectionWithName[list.size()];
        list.toArray(sections);
        int j = 0;
        while (j < sections.length) {
            if (sections[j] != null) {
                HWLog.c(1, "block", "AddRouteBubble_" + sections[j].toString());
            }
            ++j;
        }
        // Posted rather than called directly, so the bubble is added on the render thread some
        // time after this method returns. index and type are captured as final values for the
        // task.
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeAddRouteNameForBlockRouteBubble(MapJniWrapper.this.engineHandle, sections, longitudes, latitudes, index, type);
            }
        });
    }

    /**
     * Returns 0 when there is no engine, otherwise the value the engine returns. This call takes
     * no lock and is not posted to the render thread.
     */
    public int addMaskLayer(MapJNI.MaskLayer maskLayer) {
        if (this.engineHandle == 0L) return 0;
        return this.jni.native101287(this.engineHandle, maskLayer);
    }

    /**
     * Same snapshot approach as addBlockRouteBubble, plus a route id and name. The route id
     * appears in each log line so the entry can be matched with deleteRouteBubble's log.
     */
    public void addMultiRouteBubble(List<RouteSectionWithName> list, final long routeId, List<GeoPoint> geoPoints, final int index, final int type, final String name) {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) return;
        GeoPoint[] points = geoPoints.toArray(new GeoPoint[0]);
        int count = points.length;
        final int[] longitudes = new int[count];
        final int[] latitudes = new int[count];
        int i = 0;
        while (i < count) {
            longitudes[i] = points[i].getLongitudeE6();
            latitudes[i] = points[i].getLatitudeE6();
            ++i;
        }
        final RouteSectionWithName[] sections = new RouteSectionWithName[list.size()];
        list.toArray(sections);
        int j = 0;
        while (j < sections.length) {
            if (sections[j] != null) {
                HWLog.c(1, "mul", "AddRouteBubble_" + routeId + "_roadname:" + sections[j].toString());
            }
            ++j;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeAddRouteNameSegmentsForMultiRouteBubble(MapJniWrapper.this.engineHandle, sections, longitudes, latitudes, routeId, index, type, name);
            }
        });
    }

    /**
     * Returns 0 without an engine. Otherwise it returns the engine's result, passing along the
     * polygon mode chosen in the constructor.
     */
    public int addPolygon(MapJNI.Polygon2D polygon2D) {
        if (this.engineHandle == 0L) {
            return 0;
        }
        synchronized (this) {
            return this.jni.nativea98b5c(this.engineHandle, polygon2D, this.useNewPolygon);
        }
    }

    /**
     * Adds a polyline as an engine route and returns the engine id, or -1 when there is no engine
     * or the engine rejects it. The segment count selects the native line type. Expanded points
     * are drawn, while the plain points are used for route names after a successful add.
     */
    public int addRouteSection(PolyLine polyLine, boolean selected) {
        if (this.engineHandle == 0L) {
            return -1;
        }
        int routeId;
        synchronized (this) {
            // lineType starts as the segment count and is rewritten below. Later steps that need
            // the original value call getSegmentCount again.
            int lineType = polyLine.getSegmentCount();
            // Segment count 5 collapses the line to one colour entry and one start index, both 0,
            // and then treats it as type 0.
            if (lineType == 5) {
                polyLine.setColors(new int[]{0});
                polyLine.setStartIndexes(new int[]{0});
                lineType = 0;
            }
            boolean isType3;
            // Segment count 3 is sent as type 0 with isType3 set. For example, a count of 3 with
            // first colour 33 ends as lineType 2 with isType3 still true, because the colour check
            // below runs afterwards.
            if (lineType == 3) {
                lineType = 0;
                isType3 = true;
            } else {
                isType3 = false;
            }
            int[] colors = polyLine.getColors();
            boolean isColor20;
            // The first colour entry can override the type: 33 forces lineType 2, and 20 keeps the
            // type but sets isColor20.
            if (colors[0] == 33) {
                lineType = 2;
                isColor20 = false;
            } else if (colors[0] == 20) {
                isColor20 = true;
            } else {
                isColor20 = false;
            }
            GeoPoint[] expandedPoints = polyLine.getExpandedPoints().toArray(new GeoPoint[0]);
            GeoPoint[] points = polyLine.getPoints().toArray(new GeoPoint[0]);
            // Options are prepared before the arrow flag is read from them further down.
            polyLine.options.prepare();
            int count = expandedPoints.length;
            int[] longitudes = new int[count];
            int[] latitudes = new int[count];
            int i = 0;
            while (i < count) {
                longitudes[i] = expandedPoints[i].getLongitudeE6();
                latitudes[i] = expandedPoints[i].getLatitudeE6();
                ++i;
            }
            int pointCount = points.length;
            int[] pointLongitudes = new int[pointCount];
            int[] pointLatitudes = new int[pointCount];
            int j = 0;
            while (j < pointCount) {
                pointLongitudes[j] = points[j].getLongitudeE6();
                pointLatitudes[j] = points[j].getLatitudeE6();
                ++j;
            }
            boolean arrowEnabled = polyLine.options.isArrowEnabled();
            int selectedIndex;
            // Uses getSegmentCount again, not lineType, so only polylines whose original count is
            // 4 send a selected index. Any index other than -1 also forces selected to true.
            if (polyLine.getSegmentCount() == 4) {
                selectedIndex = polyLine.getSelectedIndex();
                if (selectedIndex != -1) {
                    selected = true;
                }
            } else {
                selectedIndex = -1;
            }
            long lineId = polyLine.getLineId();
            // The engine returns the new route id, or -1 on failure.
            routeId = this.jni.native9dcf2c(this.engineHandle, polyLine.getColors(), polyLine.getStartIndexes(), longitudes, latitudes, polyLine.getTextureName(), polyLine.getWidth(), lineType, isType3, isColor20, polyLine.isLooped(), polyLine.isGradient(), polyLine.getElevation(), selected, selectedIndex, arrowEnabled, polyLine.isSelected(), lineId);
            if (routeId != -1) {
                // Must come before addRouteNames, because that method passes the polyline's start
                // time to the engine.
                polyLine.setStartTime(polyLine.getLineId());
                this.addRouteNames(polyLine, pointLongitudes, pointLatitudes);
                return routeId;
            }
        }
        // Reached only when the engine returned -1, so the method returns -1 here.
        return routeId;
    }

    /**
     * When hasBounds is set, bounds must be a non-null array of exactly four values, otherwise 0
     * is returned without calling the engine. 0 is also returned when there is no engine. The call
     * runs synchronously under the wrapper lock and returns the engine's result.
     */
    public int addTrafficBubble(String icon, double latitude, double longitude, float anchorX, float anchorY, float offsetX, float offsetY, float scaleX, float scaleY, float rotation, float alpha, boolean visible, boolean clickable, boolean avoidAnnotation, boolean avoidRoute, int priority, boolean flat, boolean hasBounds, double[] bounds, boolean fixed) {
        if (0L == this.engineHandle) return 0;
        if (hasBounds) {
            if (bounds == null) return 0;
        }
        if (hasBounds) {
            if (bounds.length != 4) return 0;
        }
        synchronized (this) {
            return this.jni.native98fe73(this.engineHandle, icon, latitude, longitude, anchorX, anchorY, offsetX, offsetY, scaleX, scaleY, rotation, alpha, visible, clickable, avoidAnnotation, avoidRoute, priority, flat, hasBounds, bounds, fixed);
        }
    }

    /**
     * Returns -1 without an engine. If the engine already reports the requested state (1 for
     * hidden, 0 for shown), that state is returned without a native call. Otherwise the engine is
     * called with the inverted flag, which means "shown", and its result is returned.
     */
    public int setAnnotationHidden(boolean hidden) {
        if (this.engineHandle != 0L && this.jni != null) {
            if (hidden && this.getAnnotationState() == 1) {
                return 1;
            }
            if (!hidden && this.getAnnotationState() == 0) {
                return 0;
            }
            return this.jni.nativeDGLMapSetAnnotationHiddenLight(this.engineHandle, !hidden);
        }
        return -1;
    }

    /**
     * Passes a typed byte payload to the engine and returns its int result, or 0 when there is no
     * engine. On the direct path the handle is checked again inside the lock, because release
     * zeroes it under the same lock and may have run between the first check and the lock.
     */
    public int sendData(final int type, final byte[] data) {
        if (this.engineHandle == 0L) {
            return 0;
        }
        if (mapJniPost) {
            // run on the GL thread and wait at most 500 ms for the result
            MapView2.GlFutureTask<Integer> futureTask = new MapView2.GlFutureTask<Integer>(new Callable<Integer>(){

                @Override
                public Integer call() {
                    return MapJniWrapper.this.jni.natived96566(MapJniWrapper.this.engineHandle, type, data);
                }
            });
            this.glRenderer.postTask(futureTask);
            // Any interruption, exception from the native call, or wait longer than 500 ms ends in
            // the fallback result.
            try {
                return (Integer) futureTask.get(500L, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException | ExecutionException | TimeoutException e) {
                return 0;
            }
        }
        synchronized (this) {
            if (this.engineHandle == 0L) {
                return 0;
            }
            return this.jni.natived96566(this.engineHandle, type, data);
        }
    }

    /**
     * Same two-path pattern as sendData, with two buffers and their lengths. The failure result is
     * -1 instead of 0.
     */
    public int sendDataPair(final byte[] first, final int firstLength, final byte[] second, final int secondLength) {
        if (this.engineHandle == 0L) {
            return -1;
        }
        if (mapJniPost) {
            // run on the GL thread and wait at most 500 ms for the result
            MapView2.GlFutureTask<Integer> futureTask = new MapView2.GlFutureTask<Integer>(new Callable<Integer>(){

                @Override
                public Integer call() {
                    return MapJniWrapper.this.jni.native9af46a(MapJniWrapper.this.engineHandle, first, firstLength, second, secondLength);
                }
            });
            this.glRenderer.postTask(futureTask);
            try {
                return (Integer) futureTask.get(500L, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException | ExecutionException | TimeoutException e) {
                return -1;
            }
        }
        synchronized (this) {
            if (this.engineHandle == 0L) {
                return -1;
            }
            return this.jni.native9af46a(this.engineHandle, first, firstLength, second, secondLength);
        }
    }

    /**
     * Checks neither the handle nor the render thread; it only takes the wrapper lock. The id it
     * returns is what updateBezierCurve expects later.
     */
    public int addBezierCurve(double[] coordinates, int[] colors, float width, float startProgress, float endProgress) {
        synchronized (this) {
            return this.jni.nativeDGLAddBezierCurve(this.engineHandle, coordinates, colors, width, startProgress, endProgress);
        }
    }

    /**
     * Uses the same bounds rule as addTrafficBubble, but the call is posted to the render thread,
     * and an invalid bounds array is dropped silently because there is no return value.
     */
    public void addRouteItem(final int id, final String icon, final double latitude, final double longitude, final float anchorX, final float anchorY, final float offsetX, final float offsetY, final float scaleX, final float scaleY, final float rotation, final float alpha, final boolean visible, final boolean clickable, final boolean avoidAnnotation, final boolean avoidRoute, final int priority, final boolean hasBounds, final double[] bounds, final boolean fixed) {
        if (0L == this.engineHandle) return;
        if (hasBounds) {
            if (bounds == null) return;
        }
        if (hasBounds) {
            if (bounds.length != 4) return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.natived6950a(MapJniWrapper.this.engineHandle, id, icon, latitude, longitude, anchorX, anchorY, offsetX, offsetY, scaleX, scaleY, rotation, alpha, visible, clickable, avoidAnnotation, avoidRoute, priority, hasBounds, bounds, fixed);
            }
        });
    }

    /**
     * A route id of -1, the failure value from addRouteSection, is ignored.
     */
    public void setRouteSelected(int routeId, boolean selected) {
        if (this.engineHandle == 0L) return;
        if (routeId == -1) return;
        synchronized (this) {
            MapJNI.nativea6fe61(this.engineHandle, routeId, selected);
        }
    }

    /**
     * Needs only the MapJNI object, not an engine handle. Without jni it returns -1. Without a
     * guard config it records a statistic of zeros and returns -1. Otherwise it returns 1 when the
     * native check on path passes, or 0 when it fails. The three limits are read from the config
     * map by key and recorded next to the result.
     */
    public int checkCrashGuard(String path) {
        if (this.jni == null) {
            return -1;
        }
        HashMap<String, Integer> guardConfig = MapApolloHawaii.getGuardConfig();
        if (guardConfig == null) {
            ClickStatistics.trackGuardCheck(0, 0, 0, false);
            return -1;
        }
        boolean guardCheck = this.jni.nativeDGLMapGuardCheck(path, guardConfig.get("crashNumMax"), guardConfig.get("timeMax"), guardConfig.get("timeFirst"));
        ClickStatistics.trackGuardCheck(guardConfig.get("crashNumMax"), guardConfig.get("timeMax"), guardConfig.get("timeFirst"), guardCheck);
        if (guardCheck) return 1;
        return 0;
    }

    /**
     * Posted, so route marks are cleared only when the render thread runs the task.
     */
    public void clearRouteMarks() {
        if (this.engineHandle == 0L) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native8e7beb(MapJniWrapper.this.engineHandle);
            }
        });
    }

    /**
     * Posts without checking the handle or glRenderer. The task passes whatever handle value
     * exists when it runs.
     */
    public void clearRouteNameForBlock() {
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDelRouteNameForBlockRouteBubble(MapJniWrapper.this.engineHandle);
            }
        });
    }

    /**
     * Logs under the same multi-route tag as addMultiRouteBubble and deleteRouteBubble before
     * posting the clear.
     */
    public void clearRouteNameSegments() {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) {
            return;
        }
        HWLog.c(1, "mul", "clearRouteNameSegments");
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeClearRouteNameSegments(MapJniWrapper.this.engineHandle);
            }
        });
    }

    /**
     * Calls the engine directly on the calling thread, without the wrapper lock.
     */
    public void clearRouteSegments() {
        if (this.engineHandle == 0L) return;
        this.jni.native341bef(this.engineHandle);
    }

    /**
     * Returns false without an engine, otherwise the engine's answer for name, under the wrapper
     * lock.
     */
    public boolean containsRouteName(String name) {
        if (this.engineHandle == 0L) {
            return false;
        }
        synchronized (this) {
            return this.jni.nativebfee60(this.engineHandle, name);
        }
    }

    /**
     * The engine fills longitude at index 0 and latitude at index 1, and LatLng takes latitude
     * first, hence the swapped indexes. No engine, no jni, or a negative native result gives
     * LatLng(-1, -1).
     */
    public LatLng getArrowFurthestPoint() {
        double[] furthestPoint;
        if (this.engineHandle == 0L || this.jni == null || this.jni.nativeGetRouteArrowFurthestPoint(this.engineHandle, furthestPoint = new double[2]) < 0) {
            return new LatLng(-1.0, -1.0);
        }
        return new LatLng(furthestPoint[1], furthestPoint[0]);
    }

    /**
     * Returns PointF(0, 0) without an engine. Otherwise the engine writes x and y into the
     * two-element array for the given projection bytes and coordinate.
     */
    public PointF convertToScreenPoint(byte[] projection, double latitude, double longitude) {
        if (0L == this.engineHandle) {
            return new PointF();
        }
        float[] screenPoint = new float[2];
        this.jni.nativead6dfa(this.engineHandle, projection, latitude, longitude, screenPoint);
        return new PointF(screenPoint[0], screenPoint[1]);
    }

    /**
     * The engine fills longitude and latitude in degrees. Each value is scaled by one million and
     * truncated toward zero by the int cast. For example, 0.5 becomes 500000 and -0.0000015
     * becomes -1. Without an engine, a default GeoPoint is returned.
     */
    public GeoPoint convertToGeoPoint(byte[] projection, float x, float y) {
        if (0L == this.engineHandle) {
            return new GeoPoint();
        }
        double[] coordinate = new double[2];
        this.jni.native94c3f2(this.engineHandle, projection, x, y, coordinate);
        int longitudeE6 = (int)((double)1000000 * coordinate[0]);
        int latitudeE6 = (int)((double)1000000 * coordinate[1]);
        return new GeoPoint(latitudeE6, longitudeE6);
    }

    /**
     * Returns an empty string when there is no engine, when the engine returns null, or when
     * decoding throws UnsupportedEncodingException. Decoded names are trimmed.
     */
    public String getCityName(GeoPoint point) {
        if (this.engineHandle == 0L) return "";
        synchronized (this) {
            byte[] cityName = this.jni.getCityName(this.engineHandle, point.getLongitudeE6(), point.getLatitudeE6());
            if (cityName == null) {
                return "";
            }
            try {
                return new String(cityName, "").trim();
            }
            catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns 1.0 without an engine, otherwise the engine's scale for the two rectangles, under
     * the wrapper lock.
     */
    public double getViewScale(Rect rect, Rect rect2) {
        if (0L == this.engineHandle) return 1.0;
        synchronized (this) {
            return this.jni.native12a35d(this.engineHandle, rect, rect2);
        }
    }

    /**
     * Returns null without an engine, otherwise the engine's string for the point's E6
     * coordinates.
     */
    public String getGeoString(GeoPoint geoPoint) {
        if (0L == this.engineHandle) return null;
        synchronized (this) {
            String geoString = this.jni.native491a2c(this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6());
            return geoString;
        }
    }

    /**
     * Asks the engine for the element under screen point x, y and parses the returned bytes with
     * TappedElement.fromBytes. The result is null when there is no engine, the engine returns
     * null, parsing throws, or the posted wait fails or exceeds 500 ms.
     */
    public MapJNI.TappedElement getTappedElement(final float x, final float y) {
        if (this.engineHandle == 0L) {
            return null;
        }
        if (mapJniPost) {
            // run on the GL thread and wait at most 500 ms for the result
            MapView2.GlFutureTask<MapJNI.TappedElement> futureTask = new MapView2.GlFutureTask<MapJNI.TappedElement>(new Callable<MapJNI.TappedElement>(){

                @Override
                public MapJNI.TappedElement call() {
                    byte[] elementBytes = MapJniWrapper.this.jni.native09c1b3(MapJniWrapper.this.engineHandle, x, y);
                    if (elementBytes == null) {
                        return null;
                    }
                    try {
                        return MapJNI.TappedElement.fromBytes(elementBytes);
                    }
                    catch (Exception exception) {
                        return null;
                    }
                }
            });
            this.glRenderer.postTask(futureTask);
            try {
                return (MapJNI.TappedElement)futureTask.get(500L, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException | ExecutionException | TimeoutException e) {
                return null;
            }
        }
        synchronized (this) {
            byte[] elementBytes = this.jni.native09c1b3(this.engineHandle, x, y);
            if (elementBytes == null) {
                return null;
            }
            try {
                return MapJNI.TappedElement.fromBytes(elementBytes);
            }
            catch (Exception exception) {
                return null;
            }
        }
    }

    /**
     * Returns -1 without an engine.
     */
    public int getZoomLevel() {
        if (this.engineHandle == 0L) {
            return -1;
        }
        synchronized (this) {
            return this.jni.native679ede(this.engineHandle);
        }
    }

    /**
     * Ignores negative indexes. The single index goes to the engine as a one-element array with
     * count 1, the same native call setTrafficIcons uses with a full array.
     */
    public void highlightRouteItem(final int index) {
        if (this.engineHandle == 0L) return;
        if (index < 0) return;
        if (this.glRenderer == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native591425(MapJniWrapper.this.engineHandle, new int[]{index}, 1);
            }
        });
    }

    /**
     * Creates the engine and returns whether that succeeded. Steps run in a fixed order: global
     * callbacks and JSON-style support are set on the MapJNI object first, then the engine is
     * created, then optional config strings are applied, callbacks are registered, and route
     * colours are set. Only errorCode[0] decides failure: a nonzero code resets the handle to 0
     * and returns false. An exception during creation is printed and swallowed.
     */
    public boolean initEngine(Context context, ErrorReporter errorReporter, String resourcePath, String configPath, String dataPath, String cachePath, float density) {
        boolean highDensity = DisplayUtil.isHighDensity();
        if (MapApolloHawaii.isSetMapNativeApolloCallback()) {
            this.jni.nativeDGLGlobalSetApolloCallbacks();
        }
        this.jni.nativeDGLMapSetSupportJsonStyle(MapApolloHawaii.getSupportJsonStyle());
        int[] errorCode = new int[1];
        try {
            int support3DBaseMapVersion = MapApolloHawaii.getSupport3DBaseMapVersion();
            // The engine is created with the three paths, the cache path, the config directory in
            // two positions, the value 256, the current language, an error-code slot, the
            // high-density flag and the 3D base map version.
            this.engineHandle = this.jni.nativea2d02c(resourcePath, configPath, dataPath, cachePath, ConfigDirInitializer.getConfigDir(context), 256, ConfigDirInitializer.getConfigDir(context), this.language, errorCode, highDensity, support3DBaseMapVersion);
            if (useResPack) {
                this.jni.nativeSetResPackPath(this.engineHandle, resourcePath + "", resourcePath);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (errorCode[0] != 0) {
            this.engineHandle = 0L;
            return false;
        }
        // Each optional config string goes to the same native setter, only when its flag is
        // enabled or its string is non-empty, and in the order written here.
        if (MapApolloHawaii.isMapLogOpen()) {
            this.jni.native1b3358(this.engineHandle, MapApolloHawaii.getMapLogState());
        }
        if (MapApolloHawaii.isNavFeatureOpen()) {
            this.jni.native1b3358(this.engineHandle, MapApolloHawaii.getNavFeature());
        }
        if (MapApolloHawaii.isMapWmsConfig()) {
            this.jni.native1b3358(this.engineHandle, MapApolloHawaii.getMapWmsConfig());
        }
        String overpass3dConfig = MapApolloHawaii.getAndriodMapOverpass3dConfig();
        if (overpass3dConfig != null && overpass3dConfig.length() > 0) {
            this.jni.native1b3358(this.engineHandle, overpass3dConfig);
        }
        String fishboneBubbleOnlyConfig = MapApolloHawaii.getFishboneBubbleOnlyConfig();
        if (fishboneBubbleOnlyConfig != null && fishboneBubbleOnlyConfig.length() > 0) {
            this.jni.native1b3358(this.engineHandle, fishboneBubbleOnlyConfig);
        }
        String showCurvyRouteName = MapApolloHawaii.getShowCurvyRouteName();
        if (showCurvyRouteName != null && showCurvyRouteName.length() > 0) {
            this.jni.native1b3358(this.engineHandle, showCurvyRouteName);
        }
        // This wrapper fills four callback roles it implements itself, and the error reporter goes
        // along as well. Registration happens after the config strings are applied.
        MapJniCallbacks callbacks = new MapJniCallbacks(errorReporter, this, this, this, this);
        this.jni.initCallback(callbacks, this.engineHandle);
        boolean logCaseLogCallback = MapApolloHawaii.isSetLogCaseLogCallback();
        this.jni.nativeDGLMapSetLogCallback(this.engineHandle, logCaseLogCallback);
        this.jni.setMapParamChangeCallback(this.engineHandle);
        // Runs last. It reads the renderer's annotation state, so glRenderer and its renderer must
        // be ready before initEngine is called.
        this.updateRouteColors();
        return true;
    }

    /**
     * Returns null when there is no engine or no jni, otherwise the engine's pixel array for the
     * coordinate.
     */
    public int[] getPixelForCoordinate(double latitude, double longitude) {
        if (0L == this.engineHandle) return null;
        if (this.jni == null) {
            return null;
        }
        return this.jni.nativeDDMapPointForCoordinate(this.engineHandle, latitude, longitude);
    }

    /**
     * Returns 0 without an engine. The engine gets a viewport from (0, 0) to width by height and
     * returns the scale for it.
     */
    public float getPixelScale(int width, int height) {
        if (this.engineHandle == 0L) return 0.0f;
        this.onSizeChanged(width, height);
        synchronized (this) {
            return this.jni.native103668(this.engineHandle, 0, 0, width, height);
        }
    }

    public void set2DStyle(boolean enabled) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.nativeaaeabf2DStyle(this.engineHandle, enabled);
        }
    }

    /**
     * A null JSON string is ignored, as are a missing engine, jni or renderer.
     */
    public void setBoardPointJson(final String json) {
        if (0L == this.engineHandle) return;
        if (this.jni == null) return;
        if (json == null) {
            return;
        }
        if (this.glRenderer == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLSetAboardPointJson(MapJniWrapper.this.engineHandle, json);
            }
        });
    }

    /**
     * Arguments are passed to the engine in the order top, left, bottom, right. setBoundsRect uses
     * the same native call with a RectF's fields.
     */
    public void setBoundingBox(final float top, final float left, final float bottom, final float right) {
        if (this.engineHandle == 0L) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativebe777e(MapJniWrapper.this.engineHandle, top, left, bottom, right);
            }
        });
    }

    /**
     * Both native calls run inside one task, so the bounds are applied before the centre moves,
     * with no other posted task between them.
     */
    public void setBoundsRect(final GeoPoint center, final RectF rect, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativebe777e(MapJniWrapper.this.engineHandle, rect.top, rect.left, rect.bottom, rect.right);
                MapJniWrapper.this.jni.native923a1a(MapJniWrapper.this.engineHandle, center.getLongitudeE6(), center.getLatitudeE6(), animated);
            }

        });
    }

    /**
     * The native call always runs. A longitude or latitude below 1000 in E6 units (under 0.001
     * degrees, including any negative value) is also logged as a diagnostic; for example, a
     * latitude of 500 is 0.0005 degrees.
     */
    public void setCenter(final GeoPoint geoPoint, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                if (geoPoint.getLatitudeE6() < 1000 || geoPoint.getLongitudeE6() < 1000) {
                    HWLog.b(1, "BestViewBug", "setCenter " + geoPoint.getLongitudeE6() + ", " + geoPoint.getLatitudeE6());
                }
                MapJniWrapper.this.jni.native9ab8b6(MapJniWrapper.this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), animated);
            }

        });
    }

    /**
     * Moves the centre and sets the level in a single posted native call.
     */
    public void setCenterAndLevel(final GeoPoint geoPoint, final int level, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativee04015(MapJniWrapper.this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), level, animated);
            }
        });
    }

    /**
     * Calls the engine directly, unanimated, without the wrapper lock. The render-thread path is
     * setCenter.
     */
    public void setCenterPoint(GeoPoint geoPoint) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.jni.native9ab8b6(this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), false);
    }

    /**
     * Records the current stack trace as a statistics event and logs the language. It then sends
     * the three values together with the instance language to the engine. Only after that is
     * lastLanguage updated, which changes what the onLoaded filter accepts.
     */
    public void setConfigValues(String first, String second, String third) {
        if (this.engineHandle == 0L) return;
        try {
            ClickStatistics.trackEvent("", Log.getStackTraceString(new Exception()));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        HWLog.c(1, "", this.language + "");
        this.jni.native1b2437(this.engineHandle, first, second, third, this.language);
        lastLanguage = this.language;
    }

    public void setCrossRouteVisible(final boolean visible) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native205358(MapJniWrapper.this.engineHandle, visible);
            }

        });
    }

    /**
     * Converts the wall-clock time to seconds as a double. For example, 1500 ms becomes 1.5.
     */
    public void setCurrentTime() {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            long now = System.currentTimeMillis();
            double seconds = (double)now / 1000.0;
            this.jni.nativedc2d98(this.engineHandle, seconds);
        }
    }

    public void setDebugMode(boolean enabled) {
    }

    /**
     * Calls the engine directly, without the lock, after checking the handle and jni.
     */
    public void setFishboneGrayOnly(boolean grayOnly) {
        if (this.engineHandle == 0L) return;
        if (this.jni == null) return;
        this.jni.nativeDGLMapSetDisplayFishBoneGrayBubbleOnly(this.engineHandle, grayOnly);
    }

    /**
     * Resets the dispatcher and stores the flag before the engine is told. The native call is
     * always posted and awaited for up to 500 ms, whatever mapJniPost says. The result is -1 when
     * the engine, jni or renderer is missing, or when the wait fails or times out.
     */
    public int setInternationalWms(final boolean international) {
        if (this.engineHandle == 0L) return -1;
        if (this.jni == null) return -1;
        if (this.glRenderer == null) {
            return -1;
        }
        this.callbackDispatcher.reset();
        this.internationalWms = international;
        MapView2.GlFutureTask<Integer> futureTask = new MapView2.GlFutureTask<Integer>(new Callable<Integer>(){

            @Override
            public Integer call() {
                return MapJniWrapper.this.jni.nativeSetIsInternationalWMS(MapJniWrapper.this.engineHandle, international);
            }

        });
        this.glRenderer.postTask(futureTask);
        try {
            return (Integer)futureTask.get(500L, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException | ExecutionException | TimeoutException e) {
            return -1;
        }
    }

    /**
     * Posts both rectangles and the animation flag to the engine in one native call.
     */
    public void setLabelRects(final Rect rect, final Rect rect2, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.natived36884(MapJniWrapper.this.engineHandle, rect, rect2, animated);
            }

        });
    }

    public void setLabelVisibleAt(final int index) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native114cf6(MapJniWrapper.this.engineHandle, index);
            }

        });
    }

    /**
     * Only stores the language and resets the dispatcher. The engine receives it at the next
     * setConfigValues or initEngine, while onRequest uses the new value right away.
     */
    public void setLanguage(int language) {
        this.callbackDispatcher.reset();
        this.language = language;
    }

    @Deprecated
    public void setLegacyMode(int mode) {
        long handle = this.engineHandle;
        int handleSign = handle < 0L ? -1 : (handle == 0L ? 0 : 1);
    }

    public void setMapListener(Marker2 marker2) {
        this.mapListener = marker2;
    }

    public void setMapLayer(int layer) {
        if (this.engineHandle == 0L) return;
        synchronized (this) {
            this.jni.nativef529f4(this.engineHandle, layer);
        }
    }

    /**
     * Recomputes route colours from the current annotation state and then sets the mode, on either
     * path. On the posted path both steps run together on the render thread.
     */
    public void setMapMode2(final int mode) {
        if (0L == this.engineHandle) return;
        NavLog.log("setMapMode(" + mode + ")");
        if (mapJniPost) {
            this.glRenderer.postTask(new MapView2.GlTask(){

                @Override
                public void onDraw(GL10 gl) {
                    MapJniWrapper.this.updateRouteColors();
                    MapJniWrapper.this.jni.natived0689c(MapJniWrapper.this.engineHandle, mode);
                }

            });
            return;
        }
        this.updateRouteColors();
        synchronized (this) {
            this.jni.natived0689c(this.engineHandle, mode);
        }
    }

    /**
     * Posts a screen offset, with optional animation.
     */
    public void setMapOffset(final float x, final float y, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativec0df32(MapJniWrapper.this.engineHandle, x, y, animated);
            }

        });
    }

    /**
     * Sets the pitch synchronously, always unanimated.
     */
    public void setMapPitch(float pitch) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.native3eea9a(this.engineHandle, pitch, false);
        }
    }

    public void setMapPivot(final float x, final float y) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativefc7a7c(MapJniWrapper.this.engineHandle, x, y);
            }

        });
    }

    /**
     * Posts the position to the engine. resetRotation sends -1, -1 through this same native call.
     */
    public void setMapPosition(final float x, final float y) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native4fa723(MapJniWrapper.this.engineHandle, x, y);
            }

        });
    }

    /**
     * NaN and infinite scales are reported and logged but are still posted to the engine
     * unchanged.
     */
    public void setMapScale(final double scale, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        if (Double.isNaN(scale)) {
            ClickStatistics.reportScaleException("");
            HWLog.c(1, "map", "set scale exception : NAN");
        }
        if (Double.isInfinite(scale)) {
            ClickStatistics.reportScaleException("Infinite");
            HWLog.c(1, "map", "set scale exception : Infinite");
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native276b3c(MapJniWrapper.this.engineHandle, scale, animated);
            }

        });
    }

    /**
     * The viewport edges go to the engine in the order left, top, right, bottom.
     */
    public void setMapViewport(final float left, final float top, final float right, final float bottom) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native4eadfd(MapJniWrapper.this.engineHandle, left, top, right, bottom);
            }

        });
    }

    public void setMapZoom(final float zoom) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativef24cf3(MapJniWrapper.this.engineHandle, zoom);
            }

        });
    }

    public void setMarkerIcon(final int index, final boolean visible) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native529b8a(MapJniWrapper.this.engineHandle, index, visible);
            }

        });
    }

    /**
     * A null or empty array is ignored. The array and its length are passed to the engine together
     * on the render thread.
     */
    public void setMarkerRects(final Rect[] rects) {
        if (this.engineHandle == 0L) return;
        if (rects == null) return;
        if (rects.length == 0) return;
        if (this.glRenderer == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLSetMarkerRect(MapJniWrapper.this.engineHandle, rects, rects.length);
            }

        });
    }

    public void setRouteBubbleIndex(boolean enabled) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.native76fcdc(this.engineHandle, enabled);
        }
    }

    public void setRouteBubbleStyle(int style) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.native64c038(this.engineHandle, style);
        }
    }

    public void setRouteBubbleVisible(final boolean visible) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native340ca5(MapJniWrapper.this.engineHandle, visible);
            }

        });
    }

    /**
     * Calls the same native setter as updateRouteColors, directly and without the lock. The next
     * updateRouteColors, for example from setMapMode2, replaces these colours.
     */
    public void setRouteColors(int first, int second, int third, int fourth) {
        if (this.engineHandle == 0L) return;
        this.jni.native49c176(this.engineHandle, second, first, third, fourth);
    }

    public void setRouteFlags(final boolean first, final boolean second, final boolean third, final boolean fourth) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeae2cd4(MapJniWrapper.this.engineHandle, first, second, third, fourth);
            }

        });
    }

    /**
     * The handle is checked again inside the lock, because release may zero it in between.
     */
    public void setRouteIcon(int first, int second, int third, int fourth, int fifth) {
        if (this.engineHandle == 0L) return;
        synchronized (this) {
            if (this.engineHandle == 0L) {
                return;
            }
            this.jni.nativef7e85b(this.engineHandle, first, second, third, fourth, fifth);
        }
    }

    public void setRouteLabelVisible(boolean visible) {
        if (this.engineHandle == 0L) return;
        synchronized (this) {
            this.jni.native8c15e2(this.engineHandle, visible);
        }
    }

    public void setRouteLevel(final int level) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native71b111(MapJniWrapper.this.engineHandle, level);
            }

        });
    }

    /**
     * Negative modes are ignored.
     */
    public void setRouteMode(final int mode) {
        if (this.engineHandle == 0L) return;
        if (mode < 0) return;
        if (this.glRenderer == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativee6da9b(MapJniWrapper.this.engineHandle, mode);
            }

        });
    }

    /**
     * Calls the engine directly on the calling thread, without the lock.
     */
    public void setRouteNameOffset(int x, int y) {
        if (0L == this.engineHandle) return;
        this.jni.native4a23b8(this.engineHandle, x, y);
    }

    public void setRouteNameVisible(final boolean visible) {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeSetRouteNameVisiable(MapJniWrapper.this.engineHandle, visible);
            }

        });
    }

    public void setRouteOverlay(final int overlay) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native02559e(MapJniWrapper.this.engineHandle, overlay);
            }

        });
    }

    /**
     * Posts the start and end values to the engine as one range.
     */
    public void setRouteRange(final int start, final int end) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeaf7d0f(MapJniWrapper.this.engineHandle, start, end);
            }

        });
    }

    /**
     * Runs only for polylines that already have an engine tag. It sends the selected index and
     * alpha, but not the tag id itself.
     */
    public void setRouteSection(PolyLine polyLine) {
        if (this.engineHandle == 0L) return;
        if (polyLine.getTagId() == -1) return;
        synchronized (this) {
            this.jni.nativeb367b0(this.engineHandle, polyLine.getSelectedIndex(), polyLine.getAlpha());
        }
    }

    /**
     * Calls the engine directly and without the lock, passing a route index and a float value.
     */
    public void setRouteVisible(int index, float value) {
        if (this.engineHandle == 0L) return;
        this.jni.native475493(this.engineHandle, index, value);
    }

    public void setRouteWidth(int index, int width) {
        if (0L == this.engineHandle) return;
        this.jni.native8a73c0(this.engineHandle, index, width);
    }

    /**
     * The synchronous, unanimated counterpart of setMapScale. It does not check for NaN or
     * infinite values.
     */
    public void setScaleLevel(double scale) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.jni.native276b3c(this.engineHandle, scale, false);
    }

    public void setScreenOffset(int x, int y) {
        if (0L == this.engineHandle) return;
        this.jni.native3b9cb9(this.engineHandle, x, y);
    }

    /**
     * Posts a style file path to the engine.
     */
    public void setStyleFile(final String styleFile) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native839cdc(MapJniWrapper.this.engineHandle, styleFile);
            }

        });
    }

    /**
     * Posts inline style JSON. Unlike setStyleFile, the content is passed rather than a path.
     */
    public void setStyleJson(final String styleJson) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativec4e6aa(MapJniWrapper.this.engineHandle, styleJson);
            }

        });
    }

    /**
     * Sets the style by name, on the render thread when mapJniPost is true and under the lock
     * otherwise.
     */
    public void setStyleName(final String styleName) {
        if (this.engineHandle == 0L) return;
        if (mapJniPost) {
            this.glRenderer.postTask(new MapView2.GlTask(){

                @Override
                public void onDraw(GL10 gl) {
                    MapJniWrapper.this.jni.native003c38(MapJniWrapper.this.engineHandle, styleName);
                }

            });
            return;
        }
        synchronized (this) {
            this.jni.native003c38(this.engineHandle, styleName);
        }
    }

    /**
     * On the direct path the handle is checked again under the lock, as in setRouteIcon.
     */
    public void setTrafficColors(final int first, final int second, final int third, final int fourth, final int fifth) {
        if (this.engineHandle == 0L) {
            return;
        }
        if (mapJniPost) {
            this.glRenderer.postTask(new MapView2.GlTask(){

                @Override
                public void onDraw(GL10 gl) {
                    MapJniWrapper.this.jni.native6042ba(MapJniWrapper.this.engineHandle, first, second, third, fourth, fifth);
                }

            });
            return;
        }
        synchronized (this) {
            if (this.engineHandle == 0L) {
                return;
            }
            this.jni.native6042ba(this.engineHandle, first, second, third, fourth, fifth);
        }
    }

    /**
     * Needs glRenderer even when mapJniPost is false, because the renderer check comes before the
     * path is chosen.
     */
    public void setTrafficEventData(final byte[] data) {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) {
            return;
        }
        if (mapJniPost) {
            this.glRenderer.postTask(new MapView2.GlTask(){

                @Override
                public void onDraw(GL10 gl) {
                    MapJniWrapper.this.jni.nativeSetTrafficEventData(MapJniWrapper.this.engineHandle, data);
                }

            });
            return;
        }
        synchronized (this) {
            this.jni.nativeSetTrafficEventData(this.engineHandle, data);
        }
    }

    /**
     * The array and count go to the engine unchanged. highlightRouteItem calls the same native
     * method with a one-element array.
     */
    public void setTrafficIcons(int[] icons, int count) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.native591425(this.engineHandle, icons, count);
        }
    }

    /**
     * Calls the engine directly, without the lock.
     */
    public void setTrafficLevel(int level) {
        if (this.engineHandle == 0L) return;
        this.jni.native22b0d6(this.engineHandle, level);
    }

    public void setTrafficVisible(final boolean visible) {
        if (0L == this.engineHandle) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native57d06e(MapJniWrapper.this.engineHandle, visible);
            }

        });
    }

    /**
     * Checks jni but not glRenderer before posting the region data and its length.
     */
    public void setVioParkingData(final byte[] data, final int length) {
        if (this.engineHandle == 0L) return;
        if (this.jni == null) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLMapSetVioParkingRegionData(MapJniWrapper.this.engineHandle, data, length);
            }
        });
    }

    /**
     * With keepPoint, the engine zooms keeping the screen point fixed. Otherwise the centre's
     * screen position is measured before and after the zoom, and the centre is moved by the same
     * offset again. For example, a centre at (500, 800) that ends at (520, 790) gives an offset of
     * (20, -10), so the new centre is the geo point at (540, 780). getCenterPoint takes the
     * wrapper lock from inside this render-thread task.
     */
    public void setZoomAtPoint(final float x, final float y, final boolean keepPoint) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                if (keepPoint) {
                    MapJniWrapper.this.jni.native9ffdc9(MapJniWrapper.this.engineHandle, x, y, true);
                } else {
                    // zoom, then move the center by the same screen offset the zoom caused
                    OnMapTransformer projection = MapJniWrapper.this.glRenderer.getProjection();
                    DoublePoint before = projection.toScreentLocation(MapJniWrapper.this.getCenterPoint());
                    MapJniWrapper.this.jni.native9ffdc9(MapJniWrapper.this.engineHandle, x, y, false);
                    DoublePoint after = projection.toScreentLocation(MapJniWrapper.this.getCenterPoint());
                    double dx = after.x - before.x;
                    double dy = after.y - before.y;
                    GeoPoint target = projection.fromScreenLocation(new DoublePoint(after.x + dx, after.y + dy));
                    MapJniWrapper.this.jni.native9ab8b6(MapJniWrapper.this.engineHandle, target.getLongitudeE6(), target.getLatitudeE6(), false);
                }
            }
        });
    }

    /**
     * Sets the zoom synchronously, unanimated, through a different native call than setMapZoom.
     */
    public void setZoomRaw(float zoom) {
        if (0L == this.engineHandle) return;
        synchronized (this) {
            this.jni.native3e1987(this.engineHandle, zoom, false);
        }
    }

    /**
     * Checks no handle. It updates the progress of a curve id returned by addBezierCurve.
     */
    public void updateBezierCurve(int curveId, float progress) {
        synchronized (this) {
            this.jni.nativeDGLUpdateBezierCurve(this.engineHandle, curveId, progress);
        }
    }

    /**
     * Posted without checking the handle or glRenderer.
     */
    public void updateBlockRouteBubble(final int index, final int type) {
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeUpdateRouteNameForBlockRouteBubble(MapJniWrapper.this.engineHandle, index, type);
            }

        });
    }

    /**
     * Updates an item's state and visibility by its long id, on the render thread.
     */
    public void updateItemShowState(final long itemId, final int state, final boolean visible) {
        if (this.engineHandle == 0L) return;
        if (this.jni == null) return;
        if (this.glRenderer == null) return;
        NavLog.log("updateTrafficItemShowState() from MapJniWrapper called");
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLUpdateItemShowState(MapJniWrapper.this.engineHandle, itemId, state, visible);
            }

        });
    }

    /**
     * All checks happen inside the lock, so a concurrent release cannot zero the handle between
     * the check and the native call. The log records the array length, or an empty value for null.
     */
    public void updateLocalTrafficIcon(TrafficEventModel[] models) {
        synchronized (this) {
            if (this.engineHandle != 0L && this.jni != null && this.glRenderer != null) {
                HWLog.a(1, "traffic_event", "updateLocalTrafficIcon=" + (models != null ? String.valueOf(models.length) : ""));
                this.jni.nativeUpdateLocalTrafficIcon(this.engineHandle, models);
            }
        }
    }

    /**
     * The polygon's own id fields tell the engine which polygon and border line to update.
     */
    public void updatePolygon(MapJNI.Polygon2D polygon2D) {
        if (this.engineHandle == 0L) return;
        synchronized (this) {
            this.jni.native5f9933(this.engineHandle, polygon2D.polygonId, polygon2D.borldLineId, polygon2D);
        }
    }

    /**
     * Sends only the gradient flag for the tagged route.
     */
    public void updateRouteBubble(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) return;
        if ((tagId = polyLine.getTagId()) == -1) return;
        synchronized (this) {
            MapJNI.native903db4(this.engineHandle, tagId, polyLine.isGradient());
        }
    }

    /**
     * Sends only the dashed flag for the tagged route.
     */
    public void updateRouteName(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) {
            return;
        }
        if ((tagId = polyLine.getTagId()) == -1) {
            return;
        }
        synchronized (this) {
            MapJNI.native1d0938(this.engineHandle, tagId, polyLine.isDashed());
        }
    }

    /**
     * The range is read inside the lock. A null range sends nothing; otherwise start, end and
     * index go to the engine.
     */
    public void updateRouteStyle(PolyLine polyLine) {
        int tagId;
        if (this.engineHandle == 0L) {
            return;
        }
        if ((tagId = polyLine.getTagId()) == -1) {
            return;
        }
        synchronized (this) {
            PolyLine.Range range = polyLine.getRange();
            if (range == null) {
                return;
            }
            MapJNI.nativeb861b3(this.engineHandle, tagId, range.startIndex, range.endIndex, range.index);
        }
    }

    /**
     * Installs the reader the dispatcher uses when onRequest passes it a URL.
     */
    public void addListener(ResourceReader resourceReader) {
        this.callbackDispatcher.setReader(resourceReader);
    }

    /**
     * Goes straight to the MapJNI object, so it does not need an engine handle.
     */
    public void setHeatTileLoadCallback(MapJNICallback.HeatTileLoadCallback callback) {
        this.jni.setHeatTileLoadCallback(callback);
    }

    public void setIndoorBuildingChangedCallback(MapJNICallback.IndoorBuildingChangedCallback callback) {
        this.indoorBuildingCallback = callback;
    }

    /**
     * Removes one route's name segments by route id on the render thread, logging under the
     * multi-route tag.
     */
    public void deleteRouteBubble(final long routeId) {
        if (this.engineHandle == 0L) return;
        if (this.glRenderer == null) {
            return;
        }
        HWLog.c(1, "mul", "DeleteRouteBubble_" + routeId);
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLMapDeleteRouteNameSegments(MapJniWrapper.this.engineHandle, routeId);
            }

        });
    }

    /**
     * Returns 0 without an engine.
     */
    public float getMapPitch() {
        if (0L == this.engineHandle) return 0.0f;
        synchronized (this) {
            return this.jni.native507f1e(this.engineHandle);
        }
    }

    /**
     * Returns 0 without an engine.
     */
    public float getMapRotation() {
        if (0L == this.engineHandle) return 0.0f;
        synchronized (this) {
            return this.jni.native40810c(this.engineHandle);
        }
    }

    /**
     * Returns -1 without an engine.
     */
    public int getRouteCount() {
        if (0L == this.engineHandle) return -1;
        synchronized (this) {
            return this.jni.native4e2928(this.engineHandle);
        }
    }

    /**
     * Returns null without an engine.
     */
    public String[] getStyleNames() {
        if (0L == this.engineHandle) return null;
        synchronized (this) {
            return this.jni.native0571f0(this.engineHandle);
        }
    }

    /**
     * Returns 1 without an engine.
     */
    public int getDisplayMode() {
        if (0L == this.engineHandle) return 1;
        synchronized (this) {
            return this.jni.native92b8f8(this.engineHandle);
        }
    }

    /**
     * Returns 0 without an engine.
     */
    public int getRouteIndex(String name) {
        if (this.engineHandle == 0L) {
            return 0;
        }
        synchronized (this) {
            return this.jni.native1089c3(this.engineHandle, name);
        }
    }

    /**
     * Returns 1.0 without an engine. The engine's value is narrowed to float.
     */
    public float getMapScale() {
        if (0L == this.engineHandle) return 1.0f;
        synchronized (this) {
            return (float)this.jni.nativec38467(this.engineHandle);
        }
    }

    /**
     * Returns 22 without an engine.
     */
    public int getMapLevel() {
        if (0L == this.engineHandle) return 22;
        synchronized (this) {
            return this.jni.native0d6c17(this.engineHandle);
        }
    }

    /**
     * The engine returns longitude at index 0 and latitude at index 1, and GeoPoint takes latitude
     * first. When there is no engine or the array is null, a crash report is logged and
     * GeoPoint(0, 0) is returned.
     */
    public GeoPoint getCenterPoint() {
        if (0L == this.engineHandle) {
            NavLog.logCrash(new IllegalStateException("center point is null 0x01, while mEngineHandle=" + this.engineHandle));
            return new GeoPoint(0, 0);
        }
        synchronized (this) {
            int[] center = this.jni.native67580c(this.engineHandle);
            if (center == null) {
                NavLog.logCrash(new IllegalStateException("center point is null 0x02, while mEngineHandle=" + this.engineHandle));
                return new GeoPoint(0, 0);
            }
            return new GeoPoint(center[1], center[0]);
        }
    }

    public List<TrafficEventRoutePoint> getTrafficEventRoutePoints() {
        if (this.engineHandle != 0L && this.jni == null) {
        }
        return null;
    }

    /**
     * Runs without the lock. Returns -1 when there is no engine or jni; otherwise it returns the
     * engine's state, which setAnnotationHidden compares with 0 and 1 and updateRouteColors
     * compares with 9 and 11.
     */
    public int getAnnotationState() {
        if (this.engineHandle == 0L) return -1;
        if (this.jni == null) {
            return -1;
        }
        return this.jni.nativeDGLMapGetIsAnnotationTypeHidden(this.engineHandle);
    }

    /**
     * The engine's array holds longitude at index 0 and latitude at index 1, and LatLng takes
     * latitude first.
     */
    public LatLng getMarkerCoordinate() {
        if (this.engineHandle == 0L) return null;
        if (this.jni == null) {
            return null;
        }
        double[] coordinate = this.jni.nativeDMapMarkerGetCoordinate(this.engineHandle);
        return new LatLng(coordinate[1], coordinate[0]);
    }

    public boolean isMapEnabled() {
        if (this.engineHandle == 0L) return false;
        synchronized (this) {
            return this.jni.nativea23725(this.engineHandle);
        }
    }

    /**
     * Runs without the lock, unlike isMapEnabled and isEngineIdle.
     */
    public boolean isEngineReady() {
        if (0L == this.engineHandle) {
            return false;
        }
        return this.jni.natived5977b(this.engineHandle);
    }

    /**
     * Returns true when there is no engine.
     */
    public boolean isEngineIdle() {
        if (this.engineHandle == 0L) return true;
        synchronized (this) {
            return this.jni.nativee94a9f(this.engineHandle);
        }
    }

    public boolean isRouteCacheValid() {
        if (0L == this.engineHandle) return false;
        synchronized (this) {
            return this.jni.native5ffe34(this.engineHandle);
        }
    }

    /**
     * Returns true only when a render request was actually made.
     */
    public boolean requestRender() {
        if (this.engineHandle == 0L) return false;
        this.jni.nativef3ecc4(this.engineHandle);
        return true;
    }

    public void resetMap() {
        if (this.engineHandle != 0L) {
            synchronized (this) {
                this.jni.natived4d360(this.engineHandle);
            }
        }
    }

    /**
     * Converts E6 values to degrees before the call and passes latitude first. For example,
     * 39908000 becomes 39.908.
     */
    public void moveCenter(final GeoPoint geoPoint, final float x, final float y, final boolean animated) {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativea27449(MapJniWrapper.this.engineHandle, (double)geoPoint.getLatitudeE6() / 1000000.0, (double)geoPoint.getLongitudeE6() / 1000000.0, x, y, animated);
            }

        });
    }

    public void onAppInfo(String first, String second) {
    }

    /**
     * Needs only jni, not an engine handle.
     */
    public boolean needGuardProtection() {
        if (this.jni == null) {
            return false;
        }
        return this.jni.nativeDGLMapGuardIsNeedProtection();
    }

    /**
     * Tells the engine, on the render thread, that the resource has no data by passing null. Then
     * it forwards the untouched URL to the next listener right away. A non-http path that matches
     * one of the suffix tests loses its last six characters, so a 20-character path keeps its
     * first 14.
     */
    @Override
    public void onFailed(final String url) {
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                String path = url;
                if (!MapJniWrapper.this.isHttpUrl(path)) {
                    if (path.endsWith("") || path.endsWith("") || path.endsWith("")) {
                        path = path.substring(0, url.length() - 6);
                    }
                }
                NavLog.d("", "" + path + "  datalength:null");
                MapJniWrapper.this.jni.native0f8cdc(MapJniWrapper.this.engineHandle, path, null);
            }

        });
        ResourceListener listener = this.nextCallback;
        if (listener == null) return;
        listener.onFailed(url);
    }

    public void onGlContextReady(Context context, GL10 gl) {
    }

    /**
     * Forwards to the registered listener, if there is one.
     */
    @Override
    public void onIndoorBuildingChanged() {
        MapJNICallback.IndoorBuildingChangedCallback callback = this.indoorBuildingCallback;
        if (callback == null) return;
        callback.onIndoorBuildingChanged();
    }

    /**
     * Hands the list of route labels to the renderer's settings object.
     */
    @Override
    public void onLableRouteCallback(List<TextLableOnRoute> list) {
        this.glRenderer.getSettings().onLableRouteCallback(list);
    }

    /**
     * Sends the engine the same null-data notice that onFailed sends, with the same path trimming,
     * then forwards the URL.
     */
    @Override
    public void onLoadStart(final String url) {
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                String path = url;
                if (!MapJniWrapper.this.isHttpUrl(path)) {
                    if (path.endsWith("") || path.endsWith("") || path.endsWith("")) {
                        path = path.substring(0, url.length() - 6);
                    }
                }
                NavLog.d("", "" + path + "  datalength:null");
                MapJniWrapper.this.jni.native0f8cdc(MapJniWrapper.this.engineHandle, path, null);
            }

        });
        ResourceListener listener = this.nextCallback;
        if (listener == null) return;
        listener.onLoadStart(url);
    }

    /**
     * Posts the loaded bytes to the engine under the trimmed path and forwards the untouched URL
     * and data to the next listener. That forwarding happens on the calling thread and does not
     * depend on the language filter.
     */
    @Override
    public void onLoaded(final String url, final byte[] data) {
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                String path = url;
                if (!MapJniWrapper.this.isHttpUrl(path)) {
                    if (path.endsWith("") || path.endsWith("") || path.endsWith("")) {
                        path = path.substring(0, url.length() - 6);
                    }
                }
                if (filterMapData) {
                    // drop data loaded for a language other than the last one configured
                    if (url == null) {
                        return;
                    }
                    // The three suffix tests are tied to languages 0, 1 and 2 in that order. A
                    // match that differs from lastLanguage drops the data before it reaches the
                    // engine.
                    if (url.endsWith("") && MapJniWrapper.getLastLanguage() != 0) {
                        HWLog.c(1, "", "filter : &lug=0 but lastLanguage != 0");
                        return;
                    }
                    if (url.endsWith("") && MapJniWrapper.getLastLanguage() != 1) {
                        HWLog.c(1, "", "filter : &lug=1 but lastLanguage != 1");
                        return;
                    }
                    if (url.endsWith("") && MapJniWrapper.getLastLanguage() != 2) {
                        HWLog.c(1, "", "filter : &lug=2 but lastLanguage != 2");
                        return;
                    }
                }
                StringBuilder stringBuilder = new StringBuilder().append("").append(path).append("  datalength:");
                // A null payload is logged with length 0 and still passed to the engine.
                int dataLength = data != null ? data.length : 0;
                NavLog.d("", stringBuilder.append(dataLength).toString());
                MapJniWrapper.this.jni.native0f8cdc(MapJniWrapper.this.engineHandle, path, data);
            }

        });
        ResourceListener listener = this.nextCallback;
        if (listener == null) return;
        listener.onLoaded(url, data);
    }

    @Override
    public void onMapParamChanged(int param) {
        // Reads glRenderer once into a local, so the null check and the map-info lookup use the
        // same reference.
        MapView2 mapView2 = this.glRenderer;
        if (mapView2 == null) {
            return;
        }
        MapInfo mapInfo = mapView2.getMapInfo();
        if (mapInfo != null) {
            mapInfo.onMapParamChanged();
        }
        // Asks the renderer for the marker coordinate after the map info has been notified.
        this.glRenderer.getRenderer().getMarkerCoordinate();
    }

    /**
     * http and https URLs go to the dispatcher unchanged. Other URLs that fail the suffix test get
     * a fixed fragment plus the current language number appended, so the request reflects the
     * language set by setLanguage.
     */
    @Override
    public void onRequest(String url) {
        String requestUrl = url;
        if (!this.isHttpUrl(url)) {
            if (!url.endsWith("")) {
                requestUrl = url + "" + this.language;
            }
        }
        this.callbackDispatcher.request(requestUrl);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Teardown runs through the dispatcher under the same lock as the synchronous calls, so it
     * cannot overlap them. The handle is zeroed before jni.destroy, so later handle checks see 0.
     * The listener is removed right after posting, on the calling thread. Render-thread tasks
     * still queued read the handle when they run.
     */
    public void release() {
        CallbackDispatcher dispatcher = this.callbackDispatcher;
        if (dispatcher == null) return;
        dispatcher.post(new Runnable(){

            @Override
            public void run() {
                if (MapJniWrapper.this.engineHandle == 0L) {
                    return;
                }
                synchronized (MapJniWrapper.this) {
                    MapJniWrapper.this.jni.nativeb31cfd(MapJniWrapper.this.engineHandle);
                    MapJniWrapper.this.engineHandle = 0L;
                    MapJniWrapper.this.jni.destroy();
                }
            }

        });
        this.callbackDispatcher.setListener(null);
    }

    /**
     * Checks the handle, jni and renderer, logs, and posts removal of all local traffic icons.
     */
    public void removeAllLocalTrafficIcons() {
        if (this.engineHandle == 0L) return;
        if (this.jni == null) return;
        if (this.glRenderer == null) {
            return;
        }
        NavLog.log("removeAllLocalTrafficIcon() from MapJniWrapper called");
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeDGLRemoveAllLocalTrafficIcon(MapJniWrapper.this.engineHandle);
            }

        });
    }

    /**
     * Calls the engine directly, without the lock.
     */
    public void resetCameraLock() {
        if (this.engineHandle == 0L) return;
        this.jni.nativefedc72(this.engineHandle);
    }

    /**
     * Calls the engine directly, without the lock.
     */
    public void resetCameraState() {
        if (this.engineHandle == 0L) return;
        this.jni.native220490(this.engineHandle);
    }

    /**
     * Sends -1, -1 through the same native call setMapPosition uses.
     */
    public void resetRotation() {
        if (0L == this.engineHandle) return;
        if (this.glRenderer == null) return;
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native4fa723(MapJniWrapper.this.engineHandle, -1.0f, -1.0f);
            }

        });
    }

    /**
     * Posted, so the route cache is reset only when the render thread runs the task.
     */
    public void resetRouteCache() {
        if (this.engineHandle == 0L) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.nativeb59f72(MapJniWrapper.this.engineHandle);
            }

        });
    }

    public void resetRouteLabels() {
        if (this.engineHandle == 0L) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native6436fc(MapJniWrapper.this.engineHandle);
            }

        });
    }

    public void resetRouteState() {
        if (this.engineHandle == 0L) {
            return;
        }
        this.glRenderer.postTask(new MapView2.GlTask(){

            @Override
            public void onDraw(GL10 gl) {
                MapJniWrapper.this.jni.native68ff66(MapJniWrapper.this.engineHandle);
            }

        });
    }

    /**
     * Sets the zoom type synchronously under the wrapper lock.
     */
    public void setZoomType(int zoomType) {
        if (this.engineHandle == 0L) return;
        synchronized (this) {
            this.jni.native127521(this.engineHandle, zoomType);
        }
    }

}
