/*
 * Computes a camera center and scale at which a set of map items (through their padding rects) and
 * geo points fit into the map viewport, optionally shrunk by a padding rect. Each public fit
 * method copies its inputs and posts a search to the map view. The search saves the shared
 * MapCamera's center and scale, then steps the scale down by scaleStep; at each step it moves the
 * camera, projects the bounds' corners to screen and tests them against the viewport. It then
 * restores the saved camera and reports the chosen scale and center. The fitCamera methods block
 * up to 200 ms for a CameraPosition, while the animate methods hand the raw scale and center to a
 * CameraCallback. The class also serves as an OnMapTransformer, converting between geo and screen
 * space through the native wrapper or a Mercator formula.
 */
package map.camera;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import app.map.overlay2.RenderQueue;
import app.map.overlay3.MapPaddingProvider;
import app.map.render.overlay.MapCamera;
import app.map.render.overlay.MapJniWrapper;
import app.map.render.overlay.MapView2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every fit search mutates the shared camera in place, so each one must end by restoring the saved
 * center and scale before it reports a result.
 */
public class CameraFitter implements OnMapTransformer {

    /**
     * Shared camera whose scale and center the fit searches temporarily overwrite; it is also the
     * source of viewport, velocity and handle for the projections.
     */
    public MapCamera engine;
    public MapView2 mapView;
    /**
     * Native wrapper that performs geo/screen conversion, always given the engine's handle so it
     * projects with the camera's current state.
     */
    public MapJniWrapper projection;
    /**
     * Each failed search step divides the scale by this factor, e.g. 4 → 3.636 → 3.306 → 3.005, so
     * every step zooms out by about 10%.
     */
    public final float scaleStep = 1.1f;

    /**
     * The context must really be a MapView2; otherwise the cast throws ClassCastException.
     */
    public CameraFitter(MapContext mapContext) {
        this.mapView = (MapView2) mapContext;
        this.engine = mapContext.getRenderer().getCamera();
        this.projection = mapContext.getJni();
    }

    /**
     * Merges item padding rects and point coordinates into one bounding rect, with longitude on
     * the horizontal axis and latitude on the vertical. Item rects are combined as-is into the
     * same space as the points' E6 values. Null lists, null items and null rects are skipped.
     */
    private Rect computeItemsAndPointsBounds(List<MapPaddingProvider> items, List<GeoPoint> points,
            OnMapTransformer transformer) {
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        if (items != null) {
            for (MapPaddingProvider item : items) {
                if (item == null) {
                    continue;
                }

                Rect bound = item.getPadding();
                if (bound == null) {
                    continue;
                }

                // Zero doubles as "not yet set": while a bound is still zero, the next rect seeds
                // it before the min/max comparisons run. The first usable entry therefore defines
                // the starting bounds.
                if (minX == 0) {
                    minX = bound.left;
                }

                if (maxX == 0) {
                    maxX = bound.right;
                }

                if (minY == 0) {
                    minY = bound.top;
                }

                if (maxY == 0) {
                    maxY = bound.bottom;
                }

                if (bound.left < minX) {
                    minX = bound.left;
                }

                if (bound.right > maxX) {
                    maxX = bound.right;
                }

                if (bound.top < minY) {
                    minY = bound.top;
                }

                if (bound.bottom > maxY) {
                    maxY = bound.bottom;
                }
            }
        }

        // Points feed the same four bounds, with x taken from longitude E6 and y from latitude E6.
        if (points != null) {
            for (GeoPoint point : points) {
                if (point != null) {
                    // Same zero-means-unset seeding as for item rects, so a point can start the
                    // bounds when no item contributed.
                    if (minX == 0) {
                        minX = point.getLongitudeE6();
                    }

                    if (maxX == 0) {
                        maxX = point.getLongitudeE6();
                    }

                    if (minY == 0) {
                        minY = point.getLatitudeE6();
                    }

                    if (maxY == 0) {
                        maxY = point.getLatitudeE6();
                    }

                    if (point.getLongitudeE6() < minX) {
                        minX = point.getLongitudeE6();
                    }

                    if (point.getLongitudeE6() > maxX) {
                        maxX = point.getLongitudeE6();
                    }

                    if (point.getLatitudeE6() < minY) {
                        minY = point.getLatitudeE6();
                    }

                    if (point.getLatitudeE6() > maxY) {
                        maxY = point.getLatitudeE6();
                    }
                }
            }
        }

        // Left/right hold min/max longitude E6 and top/bottom hold min/max latitude E6, so callers
        // read centerY() as latitude. Example: points (lat 39900000, lon 116300000) and (lat
        // 40000000, lon 116500000) give Rect(116300000, 39900000, 116500000, 40000000), whose
        // center is lat 39950000, lon 116400000. With nothing usable the result is Rect(0,0,0,0).
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Item-only variant of the bounds merge. It returns null for a null or empty list, unlike the
     * combined version, which returns a zero rect.
     */
    private Rect computeItemsBounds(List<MapPaddingProvider> items, OnMapTransformer transformer) {
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        if (items == null) {
            return null;
        } else if (items.isEmpty()) {
            return null;
        } else {
            for (MapPaddingProvider item : items) {
                Rect bound = item.getPadding();
                if (bound == null) {
                    continue;
                }

                if (minX == 0) {
                    minX = bound.left;
                }

                if (maxX == 0) {
                    maxX = bound.right;
                }

                if (minY == 0) {
                    minY = bound.top;
                }

                if (maxY == 0) {
                    maxY = bound.bottom;
                }

                if (bound.left < minX) {
                    minX = bound.left;
                }

                if (bound.right > maxX) {
                    maxX = bound.right;
                }

                if (bound.top < minY) {
                    minY = bound.top;
                }

                if (bound.bottom > maxY) {
                    maxY = bound.bottom;
                }
            }
            // If every item's padding is null the loop never seeds anything and the result is
            // Rect(0,0,0,0).
            return new Rect(minX, minY, maxX, maxY);
        }
    }

    /**
     * Converts a geo point to world-pixel Mercator coordinates using the camera's world size and
     * per-axis scale factors. A null point yields (0, 0).
     */
    public static DoublePoint projectMercator(MapCamera engine, GeoPoint point) {
        double startX = 0.0D;
        double startY = 0.0D;
        // Half the world size is the origin, so longitude 0 and latitude 0 map to the world's
        // middle.
        int origin = engine.getWorldSize() >> 1;
        double mapWidthFactor = engine.getLonScale();
        double mapHeightFactor = engine.getLatScale();
        if (point != null) {
            // 0.017453292519943295 is π/180, converting degrees to radians before taking the sine.
            double sy = Math.sin(point.getLatitudeE6() / 1000000.0D * 0.017453292519943295D);
            // The sine is clamped to ±0.9999 because at ±90° it reaches ±1, which would make the
            // log argument infinite or zero.
            sy = Math.min(Math.max(sy, -0.9999D), 0.9999D);
            startX = (double) origin + (double) point.getLongitudeE6() / 1000000.0D * mapWidthFactor;
            // This is the Mercator y, 0.5·ln((1+sin)/(1−sin)). Example: latitude 0 gives sin 0, ln
            // 1 = 0, so y equals the origin; y grows toward the north.
            startY = (double) origin + 0.5D * mapHeightFactor * Math.log((1.0D + sy) / (1.0D - sy));
        }

        return new DoublePoint(startX, startY);
    }

    /**
     * Places a world-pixel point on screen relative to the camera's center pixel, which sits at
     * the viewport center. Example: viewport 1080×1920, center pixel (1000, 1000) and point (1100,
     * 900) give (640, 1060).
     */
    private DoublePoint toCenteredScreen(DoublePoint startPoint) {
        DoublePoint centerPoint = this.engine.getCenterPixel();
        int centerScreenX = this.engine.getViewport().width() / 2;
        int centerScreenY = this.engine.getViewport().height() / 2;
        double centeredX = (double) centerScreenX + (startPoint.x - centerPoint.x);
        // The y difference is subtracted because Mercator y grows northward while screen y grows
        // downward.
        double centeredY = (double) centerScreenY - (startPoint.y - centerPoint.y);
        return new DoublePoint(centeredX, centeredY);
    }

    /**
     * Shifts a geo point on screen by half the padding imbalance and converts it back, so that
     * centering the camera on the result shows the original point in the middle of the padded
     * area. A null point returns null; a null rect or a failed projection returns the point
     * unchanged.
     */
    private GeoPoint offsetPointByRect(GeoPoint point, Rect rect) {
        if (point == null) {
            return null;
        } else {
            DoublePoint offsetPixel = toScreentLocation(point);
            if (offsetPixel != null) {
                if (rect != null) {
                    // Example: left 100, right 0, top 0, bottom 200 move x by −50 and y by +100.
                    // The camera center lands 50 px left of and 100 px below the point, which puts
                    // the point 50 px right of and 100 px above the screen center, matching the
                    // padded area's center.
                    offsetPixel.x -= 0.5D * (double) (rect.left - rect.right);
                    offsetPixel.y -= 0.5D * (double) (rect.top - rect.bottom);
                    return fromScreenLocation(offsetPixel);
                }
            }
            return point;
        }
    }

    /**
     * Reports whether the camera is still moving, based on its velocity; a null velocity counts as
     * at rest.
     */
    private boolean isTransformed() {
        MapCamera.Velocity velocity = this.engine.getVelocity();
        if (velocity == null) {
            return false;
        } else {
            // Any velocity component beyond ±1e-4 on either axis counts as movement.
            boolean flag = velocity.getX() > 1.0E-4D || velocity.getX() < -1.0E-4D;
            return flag || velocity.getY() > 1.0E-4D || velocity.getY() < -1.0E-4D;
        }
    }

    /**
     * Computes on the render thread a camera position that fits the items and points,
     * centered on their bounds.
     *
     * @param rect padding subtracted from the display area
     * @return the camera position, or null if it is not ready within 200 ms
     */
    public CameraPosition fitCameraSync(List<MapPaddingProvider> provider, float minimumZoomLevel, List<GeoPoint> points,
                                        Rect rect) {
        // The search runs only if at least one of the two lists has entries; otherwise the method
        // returns null at the end.
        if (provider != null && !provider.isEmpty() || points != null && !points.isEmpty()) {
            // The provider list is copied so that the posted task works on a snapshot taken when
            // the call was made.
            List<MapPaddingProvider> items = provider != null ? new ArrayList<>(provider) : new ArrayList<>();
            Rect defVs = this.mapView.getViewport();
            Rect viewportSize = new Rect(defVs);
            // This width is taken before padding is applied, so the first-fit test below compares
            // against the full viewport width.
            int viewportWidth = viewportSize.width();
            int viewportHeight;
            // Padding shrinks the viewport from each side. Example: width 1080 with left 40 and
            // right 40 leaves 1000.
            if (rect != null) {
                viewportSize.left = (viewportSize.left + rect.left);
                viewportSize.right = (viewportSize.right - rect.right);
                viewportSize.top = (viewportSize.top + rect.top);
                viewportSize.bottom = (viewportSize.bottom - rect.bottom);
            }

            // Both the padded width and the padded height are taken here; viewportHeight is padded
            // and is used by both fit tests below.
            int paddedViewportWidth = viewportSize.width();
            viewportHeight = viewportSize.height();
            List<GeoPoint> otherItemPoints = new ArrayList<>();
            if (points != null) {
                otherItemPoints.addAll(points);
            }

            // The render queue's frame rate is read before posting, and fpsChanged records whether
            // it differs from 60 so the finally block knows to reset it.
            RenderQueue queue = this.mapView.getRenderer().onResume();
            int fps = queue.getFps();
            boolean fpsChanged = (fps != 60);

            try {
                MapView2.GlFutureTask task = new MapView2.GlFutureTask(new Callable<CameraPosition>() {
                    public CameraPosition compute() {
                        // The live camera center and scale are saved before the search, because
                        // every step below overwrites them.
                        GeoPoint savePoint = CameraFitter.this.getEngine(CameraFitter.this).getCenter();
                        float saveScale = CameraFitter.this.getEngine(CameraFitter.this).getZoom();
                        float maxRegionScale = minimumZoomLevel;
                        // The start scale is capped at 4 and raised to twice the camera's minimum.
                        // Example: minimumZoomLevel 10 with a minimum of 0.5 starts at 4; with a
                        // minimum of 3 it starts at 6, which is above the cap.
                        maxRegionScale = (float) Math.min(maxRegionScale, 4);
                        float minExtrusionPixelScale = getEngine(CameraFitter.this).getMinZoom();
                        maxRegionScale = Math.max(maxRegionScale, minExtrusionPixelScale * 2F);

                        // Fallback scale if no step fits; it is replaced once a fitting step is
                        // found.
                        float extrusionPixelScale = minExtrusionPixelScale;
                        boolean isFoundHighestScale = true;
                        boolean isNeedAdjustOffset = false;
                        GeoPoint centerGeoPoint = null;
                        GeoPoint centerForScale = null;

                        // Each step sets the trial scale, recomputes the bounds and centers on
                        // them, then projects the bounds. The loop stops at the first padded fit
                        // or once the scale drops below twice the minimum.
                        for (; maxRegionScale >= minExtrusionPixelScale * 2F; maxRegionScale /= scaleStep) {
                            CameraFitter.this.setZoom(maxRegionScale);
                            Rect itemBounds = CameraFitter.this.computeBoundsWithPoints(CameraFitter.this, items,
                                    points, CameraFitter.this);
                            // GeoPoint takes latitude first, so centerY (latitude) comes before
                            // centerX (longitude).
                            centerGeoPoint = new GeoPoint(itemBounds.centerY(), itemBounds.centerX());
                            CameraFitter.this.setCenter(centerGeoPoint);
                            GeoPoint minGeoPoint = new GeoPoint(itemBounds.top, itemBounds.left);
                            GeoPoint maxGeoPoint = new GeoPoint(itemBounds.bottom, itemBounds.right);
                            // The corners are projected only after setZoom and setCenter, so the
                            // screen positions reflect the trial camera rather than the live one.
                            DoublePoint minPixelPoint = CameraFitter.this.toScreentLocation(minGeoPoint);
                            DoublePoint maxPixelPoint = CameraFitter.this.toScreentLocation(maxGeoPoint);
                            Rect screenRect = new Rect();
                            // The corners are normalized with min/max because latitude-to-screen
                            // flips the vertical order, so top/bottom of the geo rect do not map
                            // to top/bottom on screen.
                            screenRect.left = ((int) Math.min(minPixelPoint.x, maxPixelPoint.x));
                            screenRect.right = ((int) Math.max(minPixelPoint.x, maxPixelPoint.x));
                            screenRect.top = ((int) Math.min(minPixelPoint.y, maxPixelPoint.y));
                            screenRect.bottom = ((int) Math.max(minPixelPoint.y, maxPixelPoint.y));

                            // Records only the first scale whose projection fits the full width
                            // and padded height, as a fallback in case no step fits the fully
                            // padded area.
                            if (isFoundHighestScale && screenRect.width() <= viewportWidth && (screenRect.height() <= viewportHeight)) {
                                extrusionPixelScale = maxRegionScale;
                                centerForScale = centerGeoPoint;
                                isFoundHighestScale = false;
                            }

                            // Fits the padded area on both axes. The center is shifted for the
                            // padding only when the camera is at rest, since the shift projects
                            // through the live camera.
                            if ((paddedViewportWidth >= screenRect.width()) && (viewportHeight >= screenRect.height())) {
                                if (!CameraFitter.this.hasTransform(CameraFitter.this)) {
                                    centerGeoPoint = CameraFitter.this.offsetPointForRect(CameraFitter.this, centerGeoPoint, rect);
                                }
                                isNeedAdjustOffset = true;
                                break;
                            }
                        }

                        // If no padded fit occurred but a fallback was recorded, the camera is
                        // moved to that state first so the padding offset is projected at the
                        // fallback scale.
                        if (!isNeedAdjustOffset && !isFoundHighestScale) {
                            CameraFitter.this.setZoom(extrusionPixelScale);
                            CameraFitter.this.setCenter(centerForScale);
                            if (!CameraFitter.this.hasTransform(CameraFitter.this)) {
                                centerForScale = CameraFitter.this.offsetPointForRect(CameraFitter.this, centerForScale, rect);
                            }
                        } else {
                            // Reached on a padded fit, or when nothing fit; in the latter case
                            // maxRegionScale is already below twice the minimum and the last tried
                            // center is used.
                            extrusionPixelScale = maxRegionScale;
                            centerForScale = centerGeoPoint;
                        }

                        // Keeps the result from going below the camera's minimum scale.
                        extrusionPixelScale = Math.max(minExtrusionPixelScale, extrusionPixelScale);
                        if (fps != 60) {
                            queue.setFps(fps);
                        }

                        // Restores the saved camera so that the search leaves no visible change.
                        CameraFitter.this.setCenter(savePoint);
                        CameraFitter.this.setZoom(saveScale);
                        LatLng toPosition = MapUtil.getLatLngFromGeoPoint(centerForScale);
                        // This equals 20 + log2(scale). Example: scale 1 → 20, 0.25 → 18, 4 → 22.
                        float toZoom = (float) (22.0D - Math.log((double) (1.0F / extrusionPixelScale)) / Math.log(2.0D) - 2.0D);
                        // Zoom is floored at 0, which happens for scales below 2^-20.
                        toZoom = (double) toZoom < 0.0D ? 0.0F : toZoom;
                        // Pitch and bearing are copied from the renderer unchanged; only the
                        // target and zoom are computed.
                        CameraPosition cameraPosition = new CameraPosition(toPosition, toZoom, CameraFitter.this.getMapView(CameraFitter.this).getRenderer().getMapPitch(),
                                CameraFitter.this.getMapView(CameraFitter.this).getRenderer().getBearing());
                        return cameraPosition;
                    }

                    // Runs the search when the posted task executes.
                    @Override
                    public CameraPosition call() {
                        return compute();
                    }
                });
                // The task is posted to the map view, and this thread blocks on its result.
                this.mapView.postTask(task);
                // Waits at most 200 ms. An interrupt, failure or timeout falls through to return
                // null, and the posted task is not cancelled here.
                return (CameraPosition) task.get(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            } catch (TimeoutException e) {
            } finally {
                // If the frame rate was not 60, it is reset and the render thread synced, whether
                // or not a result arrived.
                if (fpsChanged) {
                    queue.resetFps();
                    queue.syncRenderThread();
                }

            }

            // Reached only when get threw one of the caught exceptions.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Computes on the render thread a camera position centered on the given position
     * at which the items and points fit into the display area.
     *
     * @param rect       padding subtracted from the display area
     * @param destLatLng the center position of the view
     * @return the camera position, or null if it is not ready within 200 ms
     */
    public CameraPosition fitCameraAt(List<MapPaddingProvider> provider, float minimumZoomLevel, List<GeoPoint> points,
                                      Rect rect, LatLng destLatLng) {
        // Same search, but the center stays fixed at destLatLng while only the scale varies.
        if (provider != null && !provider.isEmpty() || points != null && !points.isEmpty()) {
            List<MapPaddingProvider> items = provider != null ? new ArrayList<>(provider) : new ArrayList<>();
            // Two copies of the viewport are kept: the padded one for the final fit and the
            // unpadded one for the fallback.
            Rect viewportSize = new Rect(this.mapView.getViewport());
            Rect defViewportSize = new Rect(this.mapView.getViewport());
            if (rect != null) {
                viewportSize.left = (viewportSize.left + rect.left);
                viewportSize.right = (viewportSize.right - rect.right);
                viewportSize.top = (viewportSize.top + rect.top);
                viewportSize.bottom = (viewportSize.bottom - rect.bottom);
            }

            viewportSize.width();
            viewportSize.height();
            List<GeoPoint> otherItemPoints = new ArrayList<>();
            if (points != null) {
                otherItemPoints.addAll(points);
            }

            // Frame rate read here drives both the in-task setFps and the reset in finally.
            RenderQueue queue = this.mapView.getRenderer().onResume();
            int fps = queue.getFps();
            try {
                MapView2.GlFutureTask task = new MapView2.GlFutureTask(new Callable<CameraPosition>() {
                    public CameraPosition compute() {
                        GeoPoint keepRegionCenter = null;
                        GeoPoint savePoint = getEngine(CameraFitter.this).getCenter();
                        float saveScale = getEngine(CameraFitter.this).getZoom();
                        // Converted to E6 by a cast that truncates toward zero, e.g. 39.9999999° →
                        // 39999999.
                        GeoPoint centerForScale = new GeoPoint((int) (destLatLng.latitude * 1E6), (int) (destLatLng.longitude * 1E6));
                        float maxRegionScale = minimumZoomLevel;
                        // Start scale capped at 4, then raised to twice the camera minimum, as in
                        // fitCameraSync.
                        maxRegionScale = Math.min(maxRegionScale, 4);
                        float minExtrusionPixelScale = getEngine(CameraFitter.this).getMinZoom();
                        maxRegionScale = Math.max(maxRegionScale, minExtrusionPixelScale * 2);

                        float extrusionPixelScale = minExtrusionPixelScale;
                        boolean isFoundHighestScale = true;
                        boolean isFitFound = false;

                        // Bounds are recomputed at each trial scale, but the camera is centered on
                        // the destination instead of on the bounds.
                        while (maxRegionScale >= minExtrusionPixelScale * 2) {
                            CameraFitter.this.setZoom(maxRegionScale);
                            Rect itemBounds = computeBoundsWithPoints(CameraFitter.this, items,
                                    points, CameraFitter.this);
                            // Centering on the destination means the bounds can fall off one side
                            // even when they are smaller than the viewport.
                            CameraFitter.this.setCenter(centerForScale);
                            GeoPoint minGeoPoint = new GeoPoint(itemBounds.top, itemBounds.left);
                            GeoPoint maxGeoPoint = new GeoPoint(itemBounds.bottom, itemBounds.right);
                            DoublePoint minPixelPoint = CameraFitter.this.toScreentLocation(minGeoPoint);
                            DoublePoint maxPixelPoint = CameraFitter.this.toScreentLocation(maxGeoPoint);
                            Rect screenRect = new Rect();
                            screenRect.left = ((int) Math.min(minPixelPoint.x, maxPixelPoint.x));
                            screenRect.right = ((int) Math.max(minPixelPoint.x, maxPixelPoint.x));
                            screenRect.top = ((int) Math.min(minPixelPoint.y, maxPixelPoint.y));
                            screenRect.bottom = ((int) Math.max(minPixelPoint.y, maxPixelPoint.y));

                            // Rect.contains checks position, not just size: the projected rect
                            // must lie wholly inside the full viewport.
                            if (isFoundHighestScale && defViewportSize.contains(screenRect)) {
                                extrusionPixelScale = maxRegionScale;
                                keepRegionCenter = centerForScale;
                                isFoundHighestScale = false;
                            }

                            // A fit here needs the projected rect entirely inside the padded
                            // viewport, which ends the search at the current scale.
                            if (viewportSize.contains(screenRect)) {
                                isFitFound = true;
                                break;
                            }

                            maxRegionScale /= scaleStep;
                        }

                        // Uses the first full-viewport fit when the padded area never fit;
                        // keepRegionCenter is the same destination center.
                        if (!isFitFound && !isFoundHighestScale) {
                            CameraFitter.this.setZoom(extrusionPixelScale);
                            CameraFitter.this.setCenter(keepRegionCenter);
                            centerForScale = keepRegionCenter;
                        } else {
                            // On a padded fit this is the fitting scale. If nothing fit, it is
                            // already below twice the minimum and gets clamped next.
                            extrusionPixelScale = maxRegionScale;
                        }

                        extrusionPixelScale = Math.max(minExtrusionPixelScale, extrusionPixelScale);
                        if (fps != 60) {
                            queue.setFps(fps);
                        }

                        CameraFitter.this.setCenter(savePoint);
                        CameraFitter.this.setZoom(saveScale);
                        LatLng toPosition = MapUtil.getLatLngFromGeoPoint(centerForScale);
                        // Same conversion as above: 20 + log2(scale), floored at 0.
                        float toZoom = (float) (22 - Math.log(1 / extrusionPixelScale) / Math.log(2) - 2);
                        if ((double) toZoom < 0.0) {
                            toZoom = 0;
                        }
                        CameraPosition cameraPosition = new CameraPosition(toPosition, toZoom, CameraFitter.this.getMapView(CameraFitter.this).getRenderer().getMapPitch(), CameraFitter.this.getMapView(CameraFitter.this).getRenderer().getBearing());
                        return cameraPosition;
                    }

                    // Runs the search when the posted task executes.
                    @Override
                    public CameraPosition call() {
                        return compute();
                    }
                });
                this.mapView.postTask(task);
                // Waits at most 200 ms; any exception, including a timeout, yields null.
                return (CameraPosition) task.get(200L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            } finally {
                // Resets the frame rate and syncs the render thread when it was not 60, in every
                // outcome.
                if (fps != 60) {
                    queue.resetFps();
                    queue.syncRenderThread();
                }

            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Sets the camera's scale directly; the searches use this to try each step and to restore the
     * saved value.
     */
    public void setZoom(float scale) {
        this.engine.setScale(scale);
    }

    /**
     * Moves the camera center directly; projections made after this call are taken around the new
     * center.
     */
    public void setCenter(GeoPoint geoPoint) {
        this.engine.setCenter(geoPoint);
    }

    /**
     * Posts to the render thread a search for the scale at which the items and points fit
     * around the given center, and passes the result to the listener.
     */
    public void animateFitAt(final List<MapPaddingProvider> provider, final float minimumZoomLevel, final List<GeoPoint> points,
                             final Rect screenPadding, final LatLng destLatLng, final CameraCallback mapAnimationListener) {
        // Nothing is posted and the listener is never called when both lists are empty.
        if (provider != null && !provider.isEmpty() || points != null && !points.isEmpty()) {
            final List<MapPaddingProvider> items = provider != null ? new ArrayList<>(provider) : new ArrayList<>();
            Rect viewportSize = new Rect(this.mapView.getViewport());
            // The unpadded viewport is kept for the fallback contains test and the padded one for
            // the final fit.
            final Rect defViewportSize = new Rect(this.mapView.getViewport());

            if (screenPadding != null) {
                viewportSize.left = (viewportSize.left + screenPadding.left);
                viewportSize.right = (viewportSize.right - screenPadding.right);
                viewportSize.top = (viewportSize.top + screenPadding.top);
                viewportSize.bottom = (viewportSize.bottom - screenPadding.bottom);
            }

            viewportSize.width();
            viewportSize.height();
            final List<GeoPoint> otherItemPoints = new ArrayList<>();
            if (points != null) {
                otherItemPoints.addAll(points);
            }

            RenderQueue queue = this.mapView.getRenderer().onResume();
            final int fps = queue.getFps();
            // The search runs when the posted task draws, and the result reaches the caller only
            // through the listener.
            this.mapView.postTask(new MapView2.GlTask() {
                @Override
                public void onDraw(GL10 glUnused) {
                    GeoPoint keepRegionCenter = null;
                    GeoPoint savePoint = getEngine(CameraFitter.this).getCenter();
                    float saveScale = getEngine(CameraFitter.this).getZoom();
                    LatLng targetLatLng = destLatLng;
                    // The destination is truncated to E6 and stays the center for every step.
                    GeoPoint centerForScale = new GeoPoint((int) (targetLatLng.latitude * 1E6), (int) (targetLatLng.longitude * 1E6));
                    float maxRegionScale = minimumZoomLevel;
                    // Start scale capped at 4, then raised to twice the camera minimum.
                    maxRegionScale = Math.min(maxRegionScale, 4);
                    float minExtrusionPixelScale = getEngine(CameraFitter.this).getMinZoom();
                    maxRegionScale = Math.max(maxRegionScale, minExtrusionPixelScale * 2);

                    float extrusionPixelScale = minExtrusionPixelScale;
                    boolean isFoundHighestScale = true;
                    boolean isFitFound = false;

                    // Tries each scale with the camera centered on the destination, stopping at
                    // the first one whose projected bounds lie inside the padded viewport.
                    while (maxRegionScale >= minExtrusionPixelScale * 2) {
                        setZoom(maxRegionScale);
                        Rect itemBounds = computeBoundsWithPoints(CameraFitter.this, items,
                                points, CameraFitter.this);
                        CameraFitter.this.setCenter(centerForScale);
                        GeoPoint minGeoPoint = new GeoPoint(itemBounds.top, itemBounds.left);
                        GeoPoint maxGeoPoint = new GeoPoint(itemBounds.bottom, itemBounds.right);
                        DoublePoint minPixelPoint = CameraFitter.this.toScreentLocation(minGeoPoint);
                        DoublePoint maxPixelPoint = CameraFitter.this.toScreentLocation(maxGeoPoint);
                        Rect screenRect = new Rect();
                        screenRect.left = ((int) Math.min(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.right = ((int) Math.max(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.top = ((int) Math.min(minPixelPoint.y, maxPixelPoint.y));
                        screenRect.bottom = ((int) Math.max(minPixelPoint.y, maxPixelPoint.y));

                        // Records the first scale at which the projected bounds lie within the
                        // full viewport, as a fallback.
                        if (isFoundHighestScale && defViewportSize.contains(screenRect)) {
                            extrusionPixelScale = maxRegionScale;
                            keepRegionCenter = centerForScale;
                            isFoundHighestScale = false;
                        }

                        if (viewportSize.contains(screenRect)) {
                            isFitFound = true;
                            break;
                        }

                        maxRegionScale /= scaleStep;
                    }

                    // Falls back to the first full-viewport fit when the padded area never fit.
                    if (!isFitFound && !isFoundHighestScale) {
                        CameraFitter.this.setZoom(extrusionPixelScale);
                        CameraFitter.this.setCenter(keepRegionCenter);
                        centerForScale = keepRegionCenter;
                    } else {
                        extrusionPixelScale = maxRegionScale;
                    }

                    // Clamps the result so it is never below the camera's minimum scale.
                    extrusionPixelScale = Math.max(minExtrusionPixelScale, extrusionPixelScale);
                    if (fps != 60) {
                        queue.setFps(fps);
                    }

                    CameraFitter.this.setCenter(savePoint);
                    CameraFitter.this.setZoom(saveScale);
                    if (mapAnimationListener != null) {
                        // The listener gets the raw scale, not the zoom level from the fitCamera
                        // methods, along with the center and −1.
                        mapAnimationListener.onCameraSettled(extrusionPixelScale, centerForScale, -1);
                    }
                }

            });
            // This reset runs right after posting, on the calling thread, without waiting for the
            // task to run.
            if (fps != 60) {
                queue.resetFps();
                queue.syncRenderThread();
            }

        }
    }

    /**
     * Posts to the render thread a search for the scale at which the items and points fit,
     * centered on their bounds, and passes the result to the listener.
     */
    public void animateFit(final List<MapPaddingProvider> provider, final float minimumZoomLevel, final List<GeoPoint> points,
                           final Rect screenPadding, final CameraCallback mapAnimationListener) {
        // Asynchronous counterpart of fitCameraSync: it centers on the bounds and reports through
        // the listener.
        if (provider != null && !provider.isEmpty() || points != null && !points.isEmpty()) {
            final List<MapPaddingProvider> items = provider != null ? new ArrayList<>(provider) : new ArrayList<>();
            Rect defVs = this.mapView.getViewport();
            Rect viewportSize = new Rect(defVs);
            // Unpadded width, which the first-fit test uses together with the padded height.
            int viewportWidth = viewportSize.width();
            int viewportHeight;
            if (screenPadding != null) {
                viewportSize.left = (viewportSize.left + screenPadding.left);
                viewportSize.right = (viewportSize.right - screenPadding.right);
                viewportSize.top = (viewportSize.top + screenPadding.top);
                viewportSize.bottom = (viewportSize.bottom - screenPadding.bottom);
            }

            int paddedViewportWidth = viewportSize.width();
            viewportHeight = viewportSize.height();
            final List<GeoPoint> otherItemPoints = new ArrayList<>();
            if (points != null) {
                otherItemPoints.addAll(points);
            }

            RenderQueue queue = this.mapView.getRenderer().onResume();
            final int fps = queue.getFps();
            // Final copies let the anonymous task read these widths and heights.
            final int finalViewportWidth = viewportWidth;
            final int finalViewportHeight = viewportHeight;

            this.mapView.postTask(new MapView2.GlTask() {
                @Override
                public void onDraw(GL10 glUnused) {
                    GeoPoint savePoint = getEngine(CameraFitter.this).getCenter();
                    float saveScale = getEngine(CameraFitter.this).getZoom();

                    GeoPoint centerGeoPoint = null;
                    GeoPoint centerForScale = null;

                    float maxRegionScale = minimumZoomLevel;
                    maxRegionScale = Math.min(maxRegionScale, 4);
                    float minExtrusionPixelScale = getEngine(CameraFitter.this).getMinZoom();
                    maxRegionScale = Math.max(maxRegionScale, minExtrusionPixelScale * 2);

                    float extrusionPixelScale = minExtrusionPixelScale;
                    boolean isFoundHighestScale = true;
                    boolean isNeedAdjustOffset = false;

                    // Each step sets the scale, recenters on the recomputed bounds and projects
                    // their corners, stopping at the first fit of the padded size.
                    while (maxRegionScale >= minExtrusionPixelScale * 2) {
                        setZoom(maxRegionScale);
                        Rect itemBounds = computeBoundsWithPoints(CameraFitter.this, items,
                                points, CameraFitter.this);
                        centerGeoPoint = new GeoPoint(itemBounds.centerY(), itemBounds.centerX());
                        setCenter(centerGeoPoint);
                        GeoPoint minGeoPoint = new GeoPoint(itemBounds.top, itemBounds.left);
                        GeoPoint maxGeoPoint = new GeoPoint(itemBounds.bottom, itemBounds.right);
                        DoublePoint minPixelPoint = CameraFitter.this.toScreentLocation(minGeoPoint);
                        DoublePoint maxPixelPoint = CameraFitter.this.toScreentLocation(maxGeoPoint);
                        Rect screenRect = new Rect();
                        screenRect.left = ((int) Math.min(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.right = ((int) Math.max(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.top = ((int) Math.min(minPixelPoint.y, maxPixelPoint.y));
                        screenRect.bottom = ((int) Math.max(minPixelPoint.y, maxPixelPoint.y));

                        // First scale fitting the full width and padded height; it serves as the
                        // fallback.
                        if (isFoundHighestScale && (screenRect.width() <= finalViewportWidth) && (screenRect.height() <= finalViewportHeight)) {
                            extrusionPixelScale = maxRegionScale;
                            centerForScale = centerGeoPoint;
                            isFoundHighestScale = false;
                        }

                        // Fit of the padded width and height. The center is offset for the padding
                        // only when the camera is at rest.
                        if ((paddedViewportWidth >= screenRect.width()) && (finalViewportHeight >= screenRect.height())) {
                            if (!hasTransform(CameraFitter.this)) {
                                centerGeoPoint = offsetPointForRect(CameraFitter.this, centerGeoPoint, screenPadding);
                            }
                            isNeedAdjustOffset = true;
                            break;
                        }

                        maxRegionScale /= scaleStep;
                    }

                    // Moves the camera to the fallback state before offsetting, so the padding
                    // shift is projected at the fallback scale.
                    if (!isNeedAdjustOffset && !isFoundHighestScale) {
                        setZoom(extrusionPixelScale);
                        setCenter(centerForScale);

                        if (!hasTransform(CameraFitter.this)) {
                            centerForScale = offsetPointForRect(CameraFitter.this, centerForScale, screenPadding);
                        }

                    } else {
                        // On a padded fit this keeps the fitting scale and offset center. If
                        // nothing fit, the scale is below twice the minimum and is clamped next.
                        extrusionPixelScale = maxRegionScale;
                        centerForScale = centerGeoPoint;
                    }

                    extrusionPixelScale = Math.max(minExtrusionPixelScale, extrusionPixelScale);
                    if (fps != 60) {
                        queue.setFps(fps);
                    }

                    // Restores the saved camera before notifying the listener.
                    setCenter(savePoint);
                    setZoom(saveScale);
                    if (mapAnimationListener != null) {
                        // Reports the raw scale, the center and −1; a null listener only skips the
                        // report.
                        mapAnimationListener.onCameraSettled(extrusionPixelScale, centerForScale, -1);
                    }
                }

            });
            // Runs on the calling thread right after posting, independent of when the task
            // completes.
            if (fps != 60) {
                queue.resetFps();
                queue.syncRenderThread();
            }

        }
    }

    /**
     * Posts to the render thread a search for the scale at which the items alone fit,
     * centered on their bounds, and passes the result to the listener.
     */
    public void animateFitItems(final List<MapPaddingProvider> provider, final Rect screenPadding, final CameraCallback mapAnimationListener) {
        // Only items are fitted here; a null or empty provider list posts nothing.
        if (provider != null && !provider.isEmpty()) {
            final List<MapPaddingProvider> items = new ArrayList<>(provider);
            Rect viewportSize = new Rect(this.mapView.getViewport());
            int viewportWidth;
            int viewportHeight;
            if (screenPadding != null) {
                viewportSize.left = (viewportSize.left + screenPadding.left);
                viewportSize.right = (viewportSize.right - screenPadding.right);
                viewportSize.top = (viewportSize.top + screenPadding.top);
                viewportSize.bottom = (viewportSize.bottom - screenPadding.bottom);
            }

            // Both the width and the height come from the padded viewport.
            viewportWidth = viewportSize.width();
            viewportHeight = viewportSize.height();
            final List<GeoPoint> otherItemPoints = new ArrayList<>();

            RenderQueue queue = this.mapView.getRenderer().onResume();
            final int fps = queue.getFps();
            final int finalViewportWidth = viewportWidth;
            final int finalViewportHeight = viewportHeight;

            this.mapView.postTask(new MapView2.GlTask() {
                @Override
                public void onDraw(GL10 glUnused) {
                    GeoPoint savePoint = getEngine(CameraFitter.this).getCenter();
                    float saveScale = getEngine(CameraFitter.this).getZoom();

                    GeoPoint centerForScale = null;

                    // The start is fixed at 4, with no raise to twice the minimum. If 4 is below
                    // twice the minimum the loop never runs, and the listener gets a null center
                    // with scale max(minimum, 4).
                    float maxRegionScale = 4;
                    float minExtrusionPixelScale = getEngine(CameraFitter.this).getMinZoom();

                    boolean isItemPointsBounds = otherItemPoints.isEmpty();

                    while (maxRegionScale >= minExtrusionPixelScale * 2) {
                        setZoom(maxRegionScale);
                        Rect itemPointsBounds = computeBoundsWithPoints(CameraFitter.this, null,
                                otherItemPoints, CameraFitter.this);
                        // The item list is non-empty here, so computeBounds returns a rect rather
                        // than null.
                        Rect itemBounds = computeBounds(CameraFitter.this, items, CameraFitter.this);
                        GeoPoint centerGeoPoint = new GeoPoint(itemBounds.centerY(), itemBounds.centerX());
                        centerForScale = centerGeoPoint;
                        setCenter(centerGeoPoint);
                        GeoPoint minGeoPoint = new GeoPoint(itemBounds.top, itemBounds.left);
                        GeoPoint maxGeoPoint = new GeoPoint(itemBounds.bottom, itemBounds.right);
                        DoublePoint minPixelPoint = CameraFitter.this.toScreentLocation(minGeoPoint);
                        DoublePoint maxPixelPoint = CameraFitter.this.toScreentLocation(maxGeoPoint);
                        Rect screenRect = new Rect();
                        screenRect.left = ((int) Math.min(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.right = ((int) Math.max(minPixelPoint.x, maxPixelPoint.x));
                        screenRect.top = ((int) Math.min(minPixelPoint.y, maxPixelPoint.y));
                        screenRect.bottom = ((int) Math.max(minPixelPoint.y, maxPixelPoint.y));

                        // Only checked against the viewport unless the point bounds are under half the item bounds
                        if (isItemPointsBounds || (itemPointsBounds.width() >= itemBounds.width() / 2) || (itemPointsBounds.height() >= itemBounds.height() / 2)) {
                            // Both dimensions are compared with the padded size, and the center is
                            // offset for the padding when the camera is at rest.
                            if ((finalViewportWidth >= screenRect.width()) && (finalViewportHeight >= screenRect.height())) {
                                if (!hasTransform(CameraFitter.this)) {
                                    centerForScale = offsetPointForRect(CameraFitter.this, centerGeoPoint, screenPadding);
                                }
                                break;
                            }
                        } else {
                            if (!hasTransform(CameraFitter.this)) {
                                centerForScale = offsetPointForRect(CameraFitter.this, centerGeoPoint, screenPadding);
                            }
                            break;
                        }

                        maxRegionScale /= scaleStep;
                    }

                    // After a fit this is the fitting scale. If nothing fit it is below twice the
                    // minimum, and the center is the last tried bounds center.
                    float extrusionPixelScale = Math.max(minExtrusionPixelScale, maxRegionScale);
                    if (fps != 60) {
                        queue.setFps(fps);
                    }

                    // Restores the live camera before the listener is called.
                    CameraFitter.this.setCenter(savePoint);
                    CameraFitter.this.setZoom(saveScale);
                    if (mapAnimationListener != null) {
                        mapAnimationListener.onCameraSettled(extrusionPixelScale, centerForScale, -1);
                    }
                }

            });
            if (fps != 60) {
                queue.resetFps();
                queue.syncRenderThread();
            }

        }
    }

    /**
     * Static bridge to the private item-only bounds, used from inside the anonymous tasks.
     */
    public static Rect computeBounds(CameraFitter fitter, List<MapPaddingProvider> items, OnMapTransformer transformer) {
        return fitter.computeItemsBounds(items, transformer);
    }

    /**
     * Static bridge to the combined item-and-point bounds.
     */
    public static Rect computeBoundsWithPoints(CameraFitter fitter, List<MapPaddingProvider> items,
                                               List<GeoPoint> points, OnMapTransformer transformer) {
        return fitter.computeItemsAndPointsBounds(items, points, transformer);
    }

    /**
     * Static accessor for the shared camera, used by the tasks to save and read state.
     */
    public static MapCamera getEngine(CameraFitter fitter) {
        return fitter.engine;
    }

    /**
     * Static bridge to the velocity check that decides whether the padding offset is applied.
     */
    public static boolean hasTransform(CameraFitter fitter) {
        return fitter.isTransformed();
    }

    /**
     * Static bridge to the padding offset, which projects through the live camera.
     */
    public static GeoPoint offsetPointForRect(CameraFitter fitter, GeoPoint point, Rect rect) {
        return fitter.offsetPointByRect(point, rect);
    }

    public static MapView2 getMapView(CameraFitter fitter) {
        return fitter.mapView;
    }

    /**
     * Receives the search result: the first argument is the camera scale (not a zoom level), then
     * the center, then −1 from every caller here.
     */
    public interface CameraCallback {

        public abstract void onCameraSettled(float zoom, GeoPoint geoPoint, double extra);
    }

    /**
     * Returns a point's offset from the camera center in world pixels, multiplied by the scale and
     * with y pointing up. The two screen-centering steps cancel, leaving (mercator − centerPixel)
     * × scale. Example: Mercator (1100, 900), center (1000, 1000), scale 2 → (200, −200).
     */
    @Override
    public PointF toGLLocation(GeoPoint point) {
        float scale = engine.getScale();
        int mapCenterXOffset = engine.getViewport().width() / 2;
        int mapCenterYOffset = engine.getViewport().height() / 2;

        DoublePoint mercator = projectMercator(engine, point);
        DoublePoint screenPoint = toCenteredScreen(mercator);
        double centeredX = screenPoint.x - mapCenterXOffset;
        double centeredY = mapCenterYOffset - screenPoint.y;
        return new PointF((float) centeredX * scale, (float) centeredY * scale);
    }

    /**
     * Converts a screen point back to geo through the native wrapper, with coordinates narrowed to
     * float and the camera handle supplying the current view.
     */
    @Override
    public GeoPoint fromScreenLocation(DoublePoint point) {
        return this.projection.convertToGeoPoint(this.engine.getHandle(), (float) point.x,
                (float) point.y);
    }

    @Override
    public double metersPerPixel(double value) {
        return 0;
    }

    /**
     * E6 values are turned into degrees and projected natively for the current camera; the fit
     * loops rely on this reflecting the center and scale they just set.
     */
    @Override
    public DoublePoint toScreentLocation(GeoPoint point) {
        double latitude = ((double) point.getLatitudeE6()) / 1E6D;
        double longitude = ((double) point.getLongitudeE6()) / 1E6D;
        PointF screenPoint = this.projection.convertToScreenPoint(engine.getHandle(), latitude, longitude);
        return new DoublePoint(screenPoint.x, screenPoint.y);
    }


}
