/*
 * Positions the map camera for card screens, either centring on one coordinate at a zoom level or
 * fitting path overlays or coordinate lists inside padded insets. The camera methods set the
 * controller's map padding, build a CameraUpdate2 through CameraUpdateFactory2, then animate or
 * jump the camera; most cancel a running animation first, and several set the same padding again
 * afterwards when the vendor is MapProvider.DIDI. The default zoom comes from BubbleConfig. Which
 * padding arguments may be null differs per method.
 */
package app.map.card.support;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.map.config.MapConfig;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.MapUtils;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.LatLngBounds2;
import app.map.overlay.PathOverlay;
import app.address.model2.Log2;

import java.util.List;

/**
 * Utility functions related to best view calculations for map overlays.
 */
public class BestViewUtil {

    private static final String TAG = "BestViewUtil";

    // Default zoom levels
    public static final float GOOGLE_ZOOM = 16.2f;
    public static final float DIDI_ZOOM = 18f;
    public static final float MIN_ZOOM = 16f;
    public static final float MAX_ZOOM = 18f;
    /**
     * Duration given to animateCameraWithDuration by each animated move here except
     * fitMarkersWithDuration, whose caller passes its own.
     */
    public static final int ANIMATION_DURATION = 250;
    public static final float DEFAULT_ZOOM = 16f;
    public static final float FALLBACK_ZOOM = 15f;
    public static final float WIDE_ZOOM = 19.200000f;

    /**
     * Starts from BubbleConfig.getFirstPageLevel, which is 17 unless the toggle supplies another
     * level, and swaps in GOOGLE_ZOOM only for MapProvider.GOOGLE with Google tiles hidden; so
     * that case yields 16.2 while a MapProvider.DIDI map keeps the configured level.
     */
    public static float getDefaultZoom(MapProvider provider, Context context) {
        float zoom = BubbleConfig.getFirstPageLevel();
        if (provider == MapProvider.GOOGLE) {
            if (!MapConfig.isGoogleTileShown(context)) {
                zoom = GOOGLE_ZOOM;
            }
        }
        return zoom;
    }

    /**
     * Fits the overlays with a caller-chosen duration and callback and, unlike the other fit
     * methods, without stopping a running animation. outerPadding must be non-null, and
     * cameraPadding too on the GOOGLE branch.
     */
    public static void fitMarkersWithDuration(MapController mapController, int duration,
                                              MapController.AnimationCallback callback,
                                              List<PathOverlay> poiList, Padding cameraPadding,
                                              Padding outerPadding) {
        CameraUpdate2 cameraUpdate;
        if (mapController.getMapVendor() == MapProvider.GOOGLE
                && !MapConfig.isGoogleTileShown(mapController.getContext())) {
            // the whole padding goes to the map, so the bounds themselves get none
            mapController.setPadding(cameraPadding.left + outerPadding.left,
                    cameraPadding.top + outerPadding.top, cameraPadding.right + outerPadding.right,
                    cameraPadding.bottom + outerPadding.bottom);
            cameraUpdate = CameraUpdateFactory2.newElementsBoundsRect(poiList, 0, 0, 0, 0);
        } else {
            // Otherwise only outerPadding feeds the bounds and the map padding stays as already
            // set; the factory takes insets in left, right, top, bottom order, unlike Padding's
            // left, top, right, bottom.
            cameraUpdate = CameraUpdateFactory2.newElementsBoundsRect(poiList, outerPadding.left,
                    outerPadding.right, outerPadding.top, outerPadding.bottom);
        }
        mapController.animateCameraWithDuration(cameraUpdate, duration, callback);
    }

    /**
     * Animated centring at getDefaultZoom's level; a null padding counts as zero inside
     * moveToLocation.
     */
    public static void moveToCenter(MapController mapController, LatLng center, Padding padding) {
        float zoom = getDefaultZoom(mapController.getMapVendor(), mapController.getContext());
        moveToLocation(mapController, true, zoom, center, padding);
    }

    public static void fitMarkers(MapController mapController, List<PathOverlay> poiList,
                                  Padding cameraPadding, Padding outerPadding) {
        fitMarkersAnimated(mapController, true, poiList, cameraPadding, outerPadding);
    }

    /**
     * The padding is applied even when zoomCenter is null, and then nothing else happens;
     * otherwise the camera goes to zoomCenter at zoomLevel, animated over ANIMATION_DURATION or
     * instantly depending on animate.
     */
    public static void moveToLocation(MapController mapController, boolean animate,
                                      Float zoomLevel,
                                      LatLng zoomCenter, Padding cameraPadding) {
        if (cameraPadding == null) {
            cameraPadding = new Padding(0, 0, 0, 0);
        }

        Log2.logInfo(TAG, "set map padding: left:%s top:%s right:%s bottom:%s",
                cameraPadding.left, cameraPadding.top, cameraPadding.right, cameraPadding.bottom);
        mapController.setPadding(cameraPadding.left, cameraPadding.top, cameraPadding.right,
                cameraPadding.bottom);

        if (zoomCenter != null) {
            Log2.logInfo(TAG, "bestview: center:%s level:%s", zoomCenter.toString(), MAX_ZOOM);

            CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newLatLngZoom(zoomCenter,
                    zoomLevel);
            // Cancels any camera animation still in flight before the new update is issued.
            mapController.stopAnimation();
            if (animate) {
                mapController.animateCameraWithDuration(cameraUpdate, ANIMATION_DURATION, null);
            } else {
                mapController.moveCamera(cameraUpdate);
            }

            // For MapProvider.DIDI only, the same padding is set a second time after the camera
            // call.
            if (mapController.getMapVendor() == MapProvider.DIDI) {
                mapController.setPadding(cameraPadding.left, cameraPadding.top,
                        cameraPadding.right, cameraPadding.bottom);
            }
        }
    }

    /**
     * Either padding may be null and counts as zero; the two are summed per side into a new
     * Padding, so neither argument is modified. Example: padding (10, 20, 10, 30) plus
     * outerPadding (5, 5, 5, 5) gives (15, 25, 15, 35) for moveToLocation.
     */
    public static void moveToLocationWithPadding(MapController mapController, boolean animate,
                                                 Float zoomLevel,
                                                 LatLng zoomCenter, Padding padding,
                                                 Padding outerPadding) {
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        if (outerPadding == null) {
            outerPadding = new Padding(0, 0, 0, 0);
        }
        padding = new Padding(padding.left + outerPadding.left, padding.top + outerPadding.top,
                padding.right + outerPadding.right, padding.bottom + outerPadding.bottom);
        moveToLocation(mapController, animate, zoomLevel, zoomCenter, padding);
    }

    /**
     * A null cameraPadding counts as zero, but outerPadding must be non-null. The per-side sums go
     * into the bounds update, whose camera padding is read back and set on the map so the two
     * agree.
     */
    public static void fitMarkersAnimated(MapController mapController, boolean animate,
                                          List<PathOverlay> poiList,
                                          Padding cameraPadding, Padding outerPadding) {
        if (cameraPadding == null) {
            cameraPadding = new Padding(0, 0, 0, 0);
        }

        // Example: camera (0, 100, 0, 200) and outer (20, 10, 30, 0), both in left, top, right,
        // bottom order, are passed as left 20, right 30, top 110, bottom 200.
        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newElementsBoundsRect(poiList,
                cameraPadding.left + outerPadding.left, cameraPadding.right + outerPadding.right,
                cameraPadding.top + outerPadding.top, cameraPadding.bottom + outerPadding.bottom);

        CameraUpdate2.CameraPadding rect = cameraUpdate.getCameraPadding();
        mapController.setPadding(rect.left, rect.top, rect.right, rect.bottom);

        mapController.stopAnimation();
        if (animate) {
            mapController.animateCameraWithDuration(cameraUpdate, ANIMATION_DURATION, null);
        } else {
            mapController.moveCamera(cameraUpdate);
        }

        if (mapController.getMapVendor() == MapProvider.DIDI) {
            mapController.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Fits the route beside a card by rewriting outerPadding in place, so the caller's object
     * changes, setting it as the map padding, then fitting the bounds with other insets plus an
     * offset of cardOffset. A null cameraPadding counts as zero; outerPadding must be non-null.
     */
    public static void fitRouteWithCard(MapController mapController, boolean animate,
                                        List<PathOverlay> poiList,
                                        Padding cameraPadding,
                                        Padding outerPadding) {

        if (cameraPadding == null) {
            cameraPadding = new Padding(0, 0, 0, 0);
        }
        // The three sizes are converted from dp to pixels for the screen density; the example
        // below assumes one pixel per dp, giving 4, 28 and 45.
        int dp4 = MapUtil2.dpToPx(mapController.getContext(), 4f);
        int cardPadding = MapUtil2.dpToPx(mapController.getContext(), 28f);
        int defaultOffset = MapUtil2.dpToPx(mapController.getContext(), 45f);
        int cardOffset = defaultOffset;
        // The smaller horizontal outer inset, less 4dp, is added to the offset. Example: left 20,
        // right 30 gives cardOffset 45 + 20 - 4 = 61 and right 30 - 20 + 4 = 14; left 30, right 20
        // gives cardOffset 61 and right 4. Either way left then becomes 4.
        if (outerPadding.left <= outerPadding.right) {
            cardOffset += outerPadding.left - dp4;
            outerPadding.right = outerPadding.right - outerPadding.left + dp4;
        } else {
            cardOffset += outerPadding.right - dp4;
            outerPadding.right = dp4;
        }
        outerPadding.left = dp4;
        // Continuing with outer top 10 and cameraPadding top 100, bottom 200: bottom becomes 200 -
        // 28 = 172 and top becomes 10 + 100 + 15 - 61 = 64, so the map padding is (4, 64, 14,
        // 172).
        outerPadding.bottom = cameraPadding.bottom - cardPadding;
        outerPadding.top += cameraPadding.top + MapUtil2.dpToPx(mapController.getContext(),
                15); // 距离顶部dp
        outerPadding.top -= cardOffset;

        mapController.setPadding(outerPadding.left, outerPadding.top, outerPadding.right,
                outerPadding.bottom);

        // The fit takes the rewritten left inset but cameraPadding's right, top and bottom, which
        // are 0, 100 and 200 in the example; the offset, 61 there, is stored on the update before
        // the move.
        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newElementsBoundsRect(poiList, outerPadding.left,
                cameraPadding.right, cameraPadding.top, cameraPadding.bottom);

        cameraUpdate.getCameraPadding().setOffset(cardOffset);
        mapController.stopAnimation();
        if (animate) {
            mapController.animateCameraWithDuration(cameraUpdate, ANIMATION_DURATION, null);
        } else {
            mapController.moveCamera(cameraUpdate);
        }
    }

    /**
     * With null or empty bestPoints it falls back to moveToLocation at level; otherwise the zoom
     * is computed from the points. The map padding comes from padding, null meaning zero, while
     * the zoom fit uses extraPadding, which must then be non-null. A null centerPoint stops once
     * the padding is set.
     */
    public static void bestViewWithPoints(MapController mapController, LatLng centerPoint, float level,
                                          List<LatLng> bestPoints, Padding padding,
                                          Padding extraPadding) {
        if (bestPoints == null || bestPoints.isEmpty()) {
            moveToLocation(mapController, true, level, centerPoint, padding);
            return;
        }
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }

        Log2.logInfo(TAG, "set map padding: left:%s top:%s right:%s bottom:%s",
                padding.left, padding.top, padding.right, padding.bottom);
        mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        if (centerPoint == null) {
            return;
        }
        LatLngBounds2.Builder b = new LatLngBounds2.Builder();
        for (int i = 0; i < bestPoints.size(); i++) {
            b.include(bestPoints.get(i));
        }
        LatLngBounds2 bounds = MapUtils.reflectBounds(b.build(), centerPoint);
        // calculateZoomForBounds receives the top-left corner, north-east latitude with south-west
        // longitude, and the bottom-right corner, south-west latitude with north-east longitude,
        // of the bounds after MapUtils.reflectBounds.
        LatLng latlngLeftUp = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        int left = extraPadding.left;
        int right = extraPadding.right;
        int top = extraPadding.top;
        int bottom = extraPadding.bottom;

        float zoomLevel = mapController.calculateZoomForBounds(left, right, top, bottom,
                latlngLeftUp,
                latlngRightDown);
        Log2.logInfo(TAG, "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s",
                centerPoint.toString(),
                zoomLevel, latlngLeftUp, latlngRightDown);

        // The camera centres on centerPoint, not on the middle of the bounds, and this move is
        // always animated.
        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newLatLngZoom(centerPoint, zoomLevel);
        mapController.stopAnimation();
        mapController.animateCameraWithDuration(cameraUpdate, ANIMATION_DURATION, null);

        if (mapController.getMapVendor() == MapProvider.DIDI) {
            mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Same flow as bestViewWithPoints, except that padding and extraPadding, each null-tolerant,
     * are summed per side and that sum drives both the map padding and the zoom fit.
     */
    public static void bestViewWithPointsPadded(MapController mapController, LatLng centerPoint, float level,
                                                List<LatLng> bestPoints, Padding padding,
                                                Padding extraPadding) {
        if (bestPoints == null || bestPoints.isEmpty()) {
            // This fallback runs before the sum, so extraPadding does not reach moveToLocation.
            moveToLocation(mapController, true, level, centerPoint, padding);
            return;
        }
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        if (extraPadding == null) {
            extraPadding = new Padding(0, 0, 0, 0);
        }
        padding = new Padding(padding.left + extraPadding.left, padding.top + extraPadding.top,
                padding.right + extraPadding.right, padding.bottom + extraPadding.bottom);
        Log2.logInfo(TAG, "set map padding: left:%s top:%s right:%s bottom:%s",
                padding.left, padding.top, padding.right, padding.bottom);
        mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        if (centerPoint == null) {
            return;
        }
        LatLngBounds2.Builder b = new LatLngBounds2.Builder();
        for (int i = 0; i < bestPoints.size(); i++) {
            b.include(bestPoints.get(i));
        }
        LatLngBounds2 bounds = MapUtils.reflectBounds(b.build(), centerPoint);
        LatLng latlngLeftUp = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        int left = padding.left;
        int right = padding.right;
        int top = padding.top;
        int bottom = padding.bottom;

        float zoomLevel = mapController.calculateZoomForBounds(left, right, top, bottom,
                latlngLeftUp,
                latlngRightDown);
        Log2.logInfo(TAG, "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s",
                centerPoint.toString(),
                zoomLevel, latlngLeftUp, latlngRightDown);

        CameraUpdate2 cameraUpdate = CameraUpdateFactory2.newLatLngZoom(centerPoint, zoomLevel);

        mapController.stopAnimation();
        mapController.animateCameraWithDuration(cameraUpdate, ANIMATION_DURATION, null);

        if (mapController.getMapVendor() == MapProvider.DIDI) {
            mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }
}
