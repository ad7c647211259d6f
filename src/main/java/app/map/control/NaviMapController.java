/*
 * Turns camera requests into changes on one map overlay view and its map controller, and adds
 * screen/geo projection and zoom-to-span math. moveCamera applies an update at once and
 * animateCamera animates it; both dispatch on a numeric type code to private helpers. Animated
 * helpers queue a CameraAnimator whose frames come back through navEventListener, which applies
 * them to the map, while animationCallback lets the animator read live camera state. Bounds moves
 * requested before the view has a size are parked on the view's pending fields and replayed by a
 * SurfaceChangedHandler. destroy releases the view and sets mapView to null.
 */
package app.map.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.PolylineOverlay;
import com.didi.map.alpha.maps.internal.BitmapCache;
import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapSurfaceView;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.overlay.MapOverlayView;
import com.didi.util.NavLog;
import app.map.overlay2.CameraAnimator;
import app.map.overlay2.MapTask2;
import app.map.overlay2.TaskCallback;
import app.map.control2.CameraUpdate2;
import app.map.control2.NaviMap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import app.map.overlay3.TouchGestureListener;
import app.map.navi.api.model.VisibleRegion;
import map.control.MapController;
import map.camera.CameraFitter;
import app.map.navi.engine.camera.event.MapEvents;
import app.map.line.PolyLine;
import app.map.navi.flavor.DriverFlavor;
import app.map.navi.gl.marker.BaseOverlay;
import app.map.gl.marker.GLMarker;
import app.map.navi.gl.marker.MarkerGeometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图控制类：地图状态管理
 */
public final class NaviMapController implements IMapControlDelegate, IProjectionDelegate,
        MapViewProvider, SizeChangeListener {
    /**
     * Debug flag for best view zoom estimation
     */
    public static final boolean DEBUG_BEST_VIEW = ApolloHawaii.isBestViewDebug();
    /**
     * Reference level for all span math here: a span that exactly fills the free screen area
     * yields this level, and each doubling of the overflow takes one level off.
     */
    public static final int MAX_ZOOM_LEVEL = 20;

    /**
     * Read once at class load and mutable afterwards. When true, both calculateZoomToSpanLevel
     * overloads call the fitter synchronously instead of starting its async variant and blocking
     * up to 200 ms for the callback.
     */
    public static boolean FIX_ANR = ApolloHawaii.isFixANR();

    /**
     * The single view this controller drives. The constructor creates it and destroy sets it back
     * to null, so methods that dereference it without a null check must not run after destroy.
     */
    public MapOverlayView mapView = null;
    public Context context = null;

    public static final double METERS_PER_DEGREE = 111319.49077777778;
    /**
     * DEG_TO_RAD is π/180 and HALF_DEG_TO_RAD is π/360; the latter turns (90 + latitude) into the
     * half angle of the Mercator formula log(tan(π/4 + φ/2)) used by the pixel conversions below.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295;
    public static final double HALF_DEG_TO_RAD = 0.008726646259971648;
    public static final double TWO_RAD_TO_DEG = 114.59155902616465;

    public final GeoPoint centerGeoPoint = null;
    public final GeoPoint targetGeoPoint = null;
    /**
     * Ratios last passed to setMapScreenCenterProportion. calNavigationZoomToSpan multiplies the
     * view height by screenCenterYRatio; it stays 0 until set, and that method then returns 0.
     */
    public float screenCenterXRatio;
    public float screenCenterYRatio;

    /**
     * Mirrors the last value accepted by setFishBoneOnly. moveToBounds passes its negation as
     * isNeedChangeCenterPoint, so while it is true the computed center keeps the padding shift
     * instead of landing on the box midpoint.
     */
    public boolean fishBoneOnly;

    /**
     * Padding last given to setMapPadding. It is kept only so the getters can report it; the map
     * receives the same values in that call.
     */
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    // 最近一次计算出的相机位置
    public CameraPosition calculatedCameraPosition;

    /**
     * When false, setMapData hands the map null instead of the given bytes until this is set back
     * to true.
     */
    public boolean mapDataEnabled = true;

    /**
     * Two preset replay handlers for deferred bounds moves: the one built with false applies the
     * result directly, the one built with true animates it. moveToBounds and
     * moveToBoundsWithPadding pick one by isAnimated.
     */
    public final SurfaceChangedHandler normalSurfaceListener = new SurfaceChangedHandler(false);
    public final SurfaceChangedHandler pendingSurfaceListener = new SurfaceChangedHandler(true);

    /**
     * 计算zoomtospan
     */
    public static float calZoomToSpanLevel(int width, int height, int iLeftPadding, int iRightPadding, int iTopPadding,
                          int iBottomPadding, LatLng latLngLeftDown, LatLng latLngRightUp, GeoPoint geoCenter,
                          boolean isNeedChangeCenterPoint) {
        // A zero-sized view or a missing corner returns level 0 and leaves geoCenter untouched.
        if (width == 0 || height == 0 || latLngLeftDown == null || latLngRightUp == null)
            return 0;
        GeoPoint geopoint1 = MapUtil.getGeoPointFromLatLng(latLngLeftDown);
        GeoPoint geopoint2 = MapUtil.getGeoPointFromLatLng(latLngRightUp);
        // Both corners go into toPixelPoint's pixel space, where y grows northward. Only the
        // absolute differences are used below, so the corner order does not matter.
        DoublePoint pixelCurrent = toPixelPoint(geopoint1, null);
        DoublePoint pixelTarget = toPixelPoint(geopoint2, null);
        double deltax = pixelTarget.x - pixelCurrent.x;
        deltax = deltax < 0 ? Math.abs(deltax) : deltax;
        double deltay = pixelTarget.y - pixelCurrent.y;
        deltay = deltay < 0 ? Math.abs(deltay) : deltay;
        deltax = deltax * 1.0;
        deltay = deltay * 1.0;

        // The free area is the view minus the paddings on each axis. A non-positive result is
        // forced to 1 pixel so the logarithm below stays defined.
        int iMapTotalWidth = width - iLeftPadding - iRightPadding;
        int iMapTotalHigh = height - iTopPadding - iBottomPadding;
        if (iMapTotalHigh <= 0) {
            iMapTotalHigh = 1;
        }
        double dMapTotalWidth = iMapTotalWidth <= 0 ? 1 : iMapTotalWidth;
        // The level drop is log2 of how far the span exceeds the free area on the tighter axis.
        // Example: a 4000 x 1000 unit span in a 1000 x 1720 area gives log2(4) = 2 and log2(0.58)
        // ≈ -0.78, so the result is 20 - 2 = 18. A span smaller than the area gives a level above
        // 20. Identical corners give log2(0) = -Infinity and a result of positive infinity.
        double dDeltaLevelx = Math.log(deltax / dMapTotalWidth) / Math.log(2);
        double dDeltaLevel = Math.max(dDeltaLevelx, Math.log(deltay / iMapTotalHigh) / Math.log(2));
        float fDestiLevel = (float) (MAX_ZOOM_LEVEL - dDeltaLevel);

        // With a center output requested, the corner midpoint is moved by half the padding
        // imbalance. 2^dDeltaLevel is the number of pixel units per screen pixel at the chosen
        // level. Example: left 0, right 200 and dDeltaLevel 2 shift x by 4 * 200 / 2 = 400 units.
        if (geoCenter != null) {
            double latitude = (latLngLeftDown.latitude + latLngRightUp.latitude) / 2;
            double longitude = (latLngLeftDown.longitude + latLngRightUp.longitude) / 2;
            LatLng center = new LatLng(latitude, longitude);

            double offsetXPadding = iRightPadding - iLeftPadding;
            // offsetY is top minus bottom because y grows northward here. A larger top padding
            // moves the center north, which puts the box lower on screen, away from that padding;
            // offsetX likewise moves the center east for a larger right padding.
            double offsetYPadding = iTopPadding - iBottomPadding;

            DoublePoint p = toPixelPoint(MapUtil.getGeoPointFromLatLng(center), null);
            p.x += Math.pow(2, dDeltaLevel) * offsetXPadding / 2;
            p.y += Math.pow(2, dDeltaLevel) * offsetYPadding / 2;

            double xx = p.x;
            double yy = p.y;

            // 需要调整中心点时，在已平移的点上反向平移
            if (isNeedChangeCenterPoint) {
                xx = p.x - offsetXPadding * Math.pow(2, dDeltaLevel) / 2;
                yy = p.y - offsetYPadding * Math.pow(2, dDeltaLevel) / 2;
            }

            // The chosen point is converted back and written into the caller's geoCenter, which
            // serves only as an output parameter.
            GeoPoint destGeoPoint = pixelToGeoPoint(new DoublePoint(xx, yy), null);
            geoCenter.setLatitudeE6(destGeoPoint.getLatitudeE6());
            geoCenter.setLongitudeE6(destGeoPoint.getLongitudeE6());
        }

        return fDestiLevel;
    }

    /**
     * Always asks for the unshifted box midpoint as the center. moveToBoundsWithPadding,
     * calcuteZoomToSpanLevel and the deferred surface handler use it.
     */
    private float calViewZoomToSpanLevel(int iLeftPadding, int iRightPadding, int iTopPadding,
                          int iBottomPadding, LatLng latLngLeftDown, LatLng latLngRightUp, GeoPoint geoCenter) {
        return calViewZoomToSpanLevelWithCenterShift(iLeftPadding, iRightPadding, iTopPadding, iBottomPadding,
                latLngLeftDown, latLngRightUp, geoCenter, true);
    }

    /**
     * Runs calZoomToSpanLevel against the view's current width and height. geoCenter must be
     * non-null because it is logged through toString before the calculation.
     */
    private float calViewZoomToSpanLevelWithCenterShift(int iLeftPadding, int iRightPadding, int iTopPadding,
                          int iBottomPadding, LatLng latLngLeftDown, LatLng latLngRightUp, GeoPoint geoCenter, boolean isNeedChangeCenterPoint) {
        NavLog.d("temp_test", " ipadleft:" + iLeftPadding + " ipadright:" + iRightPadding + " ipadtop:" +
                iTopPadding + " ipadbom:" + iBottomPadding + " latlngLeftDown:" + latLngLeftDown + " latlngRightUp:" +
                latLngRightUp + " geoCenter:" + geoCenter.toString());
        MapOverlayView view = mapView;
        float fDestiLevel = calZoomToSpanLevel(view.viewWidth, view.viewHeight, iLeftPadding, iRightPadding, iTopPadding,
                iBottomPadding, latLngLeftDown, latLngRightUp, geoCenter, isNeedChangeCenterPoint);
        NavLog.d("temp_test", "fDestiLevel:" + fDestiLevel + " geoCenter:" + geoCenter.toString());
        return fDestiLevel;
    }

    // 经纬度转墨卡托像素坐标
    public static DoublePoint toPixelPoint(GeoPoint geoPoint, DoublePoint point) {
        // x is linear in longitude and y is the Mercator log-tan of latitude. Both use the same
        // scale factor and are offset by 2^27, so longitude 0 and the equator both land at 2^27,
        // and y grows toward the north.
        double coord = ((double) geoPoint.getLatitudeE6()) / 1000000 * DEG_TO_RAD;
        double sinLatitude = Math.sin(coord);
        double y = sinLatitude;
        y = Math.min(Math.max(y, -0.9999), 0.9999);
        double x = ((double) geoPoint.getLongitudeE6()) / 1000000 * 745654.0444444445
                + Math.pow(2, 27);
        y = ((double) geoPoint.getLatitudeE6()) / 1000000 + 90;
        y = Math.log(Math.tan(y * HALF_DEG_TO_RAD))
                / DEG_TO_RAD * 745654.0444444445 + Math.pow(2, 27);
        // A supplied point is overwritten and returned, so callers can reuse one instance;
        // otherwise a new point is allocated.
        DoublePoint point2 = null;
        if (point == null) {
            point2 = new DoublePoint();
        } else {
            point2 = point;
        }

        point2.set(x, y);
        return point2;
    }

    /**
     * Uses a second pixel space spanning 0 to 2^28. x runs from longitude -180 at 0 to +180 at
     * 2^28, and y is flipped so it grows southward, unlike toPixelPoint. Example: longitude 0
     * gives x = 2^27 and the equator gives y = 2^27. pixelToLatLng is its inverse.
     */
    public static DoublePoint latLngToPixel(LatLng latLng) {
        double latitude = latLng.latitude;
        double y = Math.log(Math.tan((90 + latitude)
                * HALF_DEG_TO_RAD))
                / DEG_TO_RAD;
        DoublePoint pt = new DoublePoint();
        pt.x = (latLng.longitude + 180) / 360 * Math.pow(2, 28);
        pt.y = (180 - y) / 360 * Math.pow(2, 28);

        return pt;
    }

    // 墨卡托像素坐标转经纬度
    public static GeoPoint pixelToGeoPoint(DoublePoint pixelPoint, GeoPoint outputPoint) {
        // Undoes toPixelPoint: the 2^27 offset and the scale factor are removed, exp undoes the
        // log, and atan recovers the half angle that becomes latitude after subtracting 90.
        double x = (pixelPoint.x - Math.pow(2, 27)) / 745654.0444444445;
        double y = (pixelPoint.y - Math.pow(2, 27)) / 745654.0444444445;
        y = Math.atan(Math.pow(Math.E, y * DEG_TO_RAD));

        double lat = y / HALF_DEG_TO_RAD - 90;
        double lng = x;
        if (outputPoint == null) {
            outputPoint = new GeoPoint(0, 0);
        }
        // The int cast truncates toward zero, so anything finer than 1e-6 degree is dropped.
        outputPoint.setLatitudeE6((int) (lat * 1000000));
        outputPoint.setLongitudeE6((int) (lng * 1000000));
        return outputPoint;
    }

    /**
     * Inverse of latLngToPixel. y is first mapped back into the signed Mercator range (180 at the
     * top edge, -180 at the bottom), then exp and atan recover the latitude.
     */
    public static LatLng pixelToLatLng(DoublePoint pixelPoint) {
        double y = 180 - pixelPoint.y * 360 / Math.pow(2, 28);
        double lng = pixelPoint.x * 360 / Math.pow(2, 28) - 180;
        double lat = Math.atan(Math.exp(y * DEG_TO_RAD)) / HALF_DEG_TO_RAD - 90;
        return new LatLng(lat, lng);
    }


    /**
     * context is set first because configureForHostApp reads this.context. The view is then built
     * and initialized. The static bitmap cache (capacity 10) is created only if no earlier
     * instance made it. Finally the controller registers for size changes, animator events and
     * map-stable notifications.
     */
    public NaviMapController(ViewGroup containerView, Context context) {
        this.context = context;
        configureForHostApp(context);
        if (mapView == null) {
            mapView = new MapOverlayView(this.context);
            mapView.initMap(this.context);
        }
        if (MapUtil.bimMapCach == null) {
            MapUtil.bimMapCach = new BitmapCache(10);
        }
        mapView.addSizeListener(this);
        mapView.getMap().addNaviEventListener(navEventListener);
        mapView.getMap().addMapStabledListener(stableListener);
    }

    /**
     * Rescales the current zoom so the target ends up where the line from the current position
     * toward it meets the screen row at top. The level shifts by log2 of the distance to that
     * crossing over the distance to the target, both from the current position in toPixelPoint
     * units. When the crossing is unusable or already within 3 screen pixels of the target,
     * lastScaleLevel is returned.
     */
    private float calNavigationZoomToSpan3(float rotateAngle, float skewAngle, int top, int bottom,
                                           @NonNull LatLng currentNaviPos, @NonNull LatLng target, float lastScaleLevel) {
        if (DEBUG_BEST_VIEW) {
            HWLog.info(1, "BestView", String.format(Locale.CHINA,
                    "calNavigationZoomToSpan3 top=%d, current=%s, target=%s, lastLevel=%f",
                    top, currentNaviPos, target, lastScaleLevel));
        }

        int mapWidth = mapView.viewWidth;
        GeoPoint geopoint1 = MapUtil.getGeoPointFromLatLng(currentNaviPos);
        GeoPoint geopoint2 = MapUtil.getGeoPointFromLatLng(target);
        DoublePoint targetPt = toPixelPoint(geopoint2, null);
        OnMapTransformer transformer = mapView.getMap().getTransformer();
        DoublePoint currentScreenPt = transformer.toScreentLocation(geopoint1);
        DoublePoint targetScreenPt = transformer.toScreentLocation(geopoint2);

        // 当前点与目标点连线与屏幕顶部边缘的交点
        double deltay = targetScreenPt.y - currentScreenPt.y;
        // edgeX is where the current-to-target line crosses y = top, from the two-point line
        // equation in screen coordinates. When both points share a screen y, deltay is 0 and edgeX
        // becomes infinite or NaN.
        double topEdge = top;
        double edgeX = (topEdge - targetScreenPt.y) * (targetScreenPt.x - currentScreenPt.x) / deltay + targetScreenPt.x;
        double deltax = Math.abs(currentScreenPt.x - edgeX);
        double deltaTop = Math.abs(currentScreenPt.y - topEdge);

        // 交点在屏幕外且夹角超过70度时，沿用上次的层级
        if (!(edgeX < 0) && !(edgeX > mapWidth) || !(deltax > deltaTop * Math.tan(Math.toRadians(70.0)))) {
            DoublePoint edgePt = new DoublePoint(edgeX, topEdge);
            // A crossing this close to the target means the target already sits on the top edge,
            // so the previous level is kept.
            if (edgePt.distanceTo(targetScreenPt) < 3) {
                if (DEBUG_BEST_VIEW) {
                    HWLog.info(1, "BestView", "2:Use lastScaleLevel " + lastScaleLevel);
                }
                return lastScaleLevel;
            }

            // 按交点与目标点到当前点的距离比例换算层级
            GeoPoint targetGeo2 = transformer.fromScreenLocation(edgePt);
            DoublePoint pixelTarget = toPixelPoint(targetGeo2, null);
            DoublePoint pixelCurrent = toPixelPoint(geopoint1, null);
            // radios is below 1 when the target lies beyond the top edge, which lowers the level
            // (zooms out). It is above 1 when the target falls short of the edge, which raises it.
            double radios = pixelTarget.distanceTo(pixelCurrent) / targetPt.distanceTo(pixelCurrent);
            double scale = getMapView().getMap().getScale();
            // Dividing by 1/65536 multiplies by 65536, so the level is log2(scale * radios *
            // 65536) + 4: the level implied by the current scale plus log2(radios). Example: scale
            // * 65536 = 2^12 and radios 0.5 give 11 + 4 = 15.
            float fDestiLevel = (float) (Math.log(scale * radios / (1 / 65536f)) / Math.log(2) + 4);
            if (DEBUG_BEST_VIEW) {
                HWLog.info(1, "BestView", String.format(Locale.CHINA,
                        "calNavigationZoomToSpan3 catPt=%s, targetPt=%s, targetPt2=%s, targetGeo2=%s, " +
                                "radios=%f, result=%f",
                        currentScreenPt, targetScreenPt, edgePt, targetGeo2, radios, fDestiLevel));
            }
            return fDestiLevel;
        }
        if (DEBUG_BEST_VIEW) {
            HWLog.info(1, "BestView", "1:Use lastScaleLevel " + lastScaleLevel);
        }
        return lastScaleLevel;
    }

    /**
     * Switches DriverFlavor out of driver mode when the host's package name equals either of two
     * fixed names; other packages leave the flavor as it is. The null test reads the field while
     * the package name comes from the parameter, which is why the constructor assigns the field
     * first.
     */
    private void configureForHostApp(Context context) {
        if (this.context != null) {
            String p = context.getPackageName();
            if (p.equals("com.example.rider") || p.equals("com.example.business.rider")) {
                DriverFlavor.setDriverMode(false);
            }
        }
    }

    /**
     * A null view or position does nothing. The direct path caps the zoom at the map's maximum and
     * converts it to a scale of 1/2^(max - zoom), e.g. max 20 and zoom 17 give 1/8. A negative
     * tilt keeps the current skew. The animated path hands the uncapped zoom and the other targets
     * to a CameraAnimator.
     */
    private void moveToCameraPosition(CameraPosition position, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        if (mapView == null)
            return;

        if (position == null)
            return;

        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(position.target);

        if (!isAnimated) {
            float fZoom = position.zoom;
            float fMaxLevel = ZoomLevels.toInt(mapView.getMap().getMaxZoomLevel());
            if (fZoom >= fMaxLevel)
                fZoom = fMaxLevel;

            double d = 1d / Math.pow(2, fMaxLevel - fZoom);

            if (geoPoint != null)
                mapView.getMap().setCenter(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
            mapView.getMap().setScaleValue((float) d);
            mapView.getMap().setRotation(position.bearing);
            if (position.tilt >= 0)
                mapView.getMap().setSkew(position.tilt);
        } else {
            // The 10000 passed to every CameraAnimator in this class matches the only event type
            // navEventListener handles.
            CameraAnimator anim = new CameraAnimator(10000);

            if (geoPoint != null)
                anim.setTargetCenter(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
            anim.setTargetZoomLevel(position.zoom);
            anim.setTargetRotation(position.bearing);
            if (position.tilt >= 0)
                anim.setTargetSkew(position.tilt);
            anim.setAnimationTarget(animationCallback);
            anim.setDuration(animationDuration);
            anim.setAnimationListener(animationListener);

            mapView.getMap().addAnimation(anim);
        }

    }

    /**
     * Coordinates are truncated to integer 1e-6 degree units, and the zoom is capped at the map's
     * maximum before becoming a scale. When animating, the map's own animateToWithScale is used if
     * canAnimateTo allows it and forceAnimator is false; otherwise a CameraAnimator is queued.
     * That second path is the only one that receives animationDuration.
     */
    private void moveToCenterZoom(double latitude, double longitude, float zoomLevel, boolean isAnimated,
                                  long animationDuration, final NaviMap.MapAnimationListener animationListener,
                                  boolean forceAnimator) {
        MapSurfaceView surface = this.mapView;
        if (surface == null)
            return;

        int latitudeE6 = (int) (latitude * 1000000);
        int longitudeE6 = (int) (longitude * 1000000);
        float fMaxLevel = ZoomLevels.toInt(surface.getMap().getMaxZoomLevel());
        if (zoomLevel >= fMaxLevel)
            zoomLevel = fMaxLevel;

        double d = 1d / Math.pow(2, fMaxLevel - zoomLevel);
        if (!isAnimated) {
            this.mapView.getMap().setCenter(latitudeE6, longitudeE6);
            this.mapView.getMap().setScaleValue((float) d);
        } else {
            GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
            if (this.mapView.getMap().canAnimateTo(geoPoint) && !forceAnimator) {
                // The map task's cancel and finish are reposted to the view's updateHandler, so
                // the caller's listener runs on that handler's thread. onStart is not forwarded,
                // and with no listener no task callback is built.
                TaskCallback callback = animationListener != null ? new TaskCallback() {
                    @Override
                    public void onCancel() {
                        mapView.updateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NaviMap.MapAnimationListener listener = animationListener;
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        mapView.updateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NaviMap.MapAnimationListener listener = animationListener;
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                    }
                } : null;
                this.mapView.getMap().animateToWithScale(geoPoint, (float) d, callback);
            } else {
                CameraAnimator anim = new CameraAnimator(10000);
                anim.setTargetCenter(latitudeE6, longitudeE6);
                anim.setTargetZoomLevel(zoomLevel);
                anim.setAnimationTarget(animationCallback);
                anim.setAnimationListener(animationListener);
                anim.setDuration(animationDuration);
                this.mapView.getMap().addAnimation(anim);
            }
        }
    }

    /**
     * Uses the same two animation paths as moveToCenterZoom, but only a center target is set;
     * zoom, rotation and skew get no targets.
     */
    private void moveToCenter(double latitude, double longitude, boolean isAnimated, long animationDuration,
                              final NaviMap.MapAnimationListener animationListener, boolean forceAnimator) {
        MapSurfaceView surface = this.mapView;
        if (surface == null)
            return;

        int latitudeE6 = (int) (latitude * 1000000);
        int longitudeE6 = (int) (longitude * 1000000);
        if (!isAnimated) {
            surface.getMap().setCenter(latitudeE6, longitudeE6);
        } else {
            GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
            if (this.mapView.getMap().canAnimateTo(geoPoint) && !forceAnimator) {
                TaskCallback callback = animationListener != null ? new TaskCallback() {
                    @Override
                    public void onCancel() {
                        mapView.updateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NaviMap.MapAnimationListener listener = animationListener;
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        mapView.updateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NaviMap.MapAnimationListener listener = animationListener;
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                    }
                } : null;
                this.mapView.getMap().animateTo(new GeoPoint(latitudeE6, longitudeE6), callback);
            } else {
                CameraAnimator anim = new CameraAnimator(10000);
                anim.setTargetCenter(latitudeE6, longitudeE6);
                anim.setAnimationTarget(animationCallback);
                anim.setAnimationListener(animationListener);
                anim.setDuration(animationDuration);
                this.mapView.getMap().addAnimation(anim);
            }
        }
    }

    /**
     * Fits a lat/lng box inside per-side paddings, resets rotation and skew to 0, and takes 0.15
     * off the computed level so the box sits a little inside the padded area (16.4 becomes 16.25).
     * Null bounds or a missing corner do nothing.
     */
    private void moveToBounds(LatLngBounds2 bounds, int left, int right, int top, int bottom, boolean isAnimated,
                              long animationDuration, NaviMap.MapAnimationListener animationListener) {
        if (bounds == null)
            return;

        if (bounds.northeast != null && bounds.southwest != null) {
            MapOverlayView view = mapView;
            if (view.viewWidth != 0 && view.viewHeight != 0) {
                // Clearing the surface listener drops any bounds move still waiting for layout, so
                // this newer request wins over it.
                view.setOnSurfaceChangedListener(null);
                GeoPoint geopointcenter = new GeoPoint();
                float fScaleLevel = calViewZoomToSpanLevelWithCenterShift(left, right, top, bottom,
                        bounds.southwest, bounds.northeast, geopointcenter, !fishBoneOnly) - 0.15F;
                int latitudeE6 = geopointcenter.getLatitudeE6();
                int longitudeE6 = geopointcenter.getLongitudeE6();
                if (!isAnimated) {
                    mapView.getMap().setCenter(latitudeE6, longitudeE6);
                    zoomTo(fScaleLevel, false, animationDuration, null);
                    mapView.getMap().setRotation(0);
                    mapView.getMap().setSkew(0);
                } else {
                    CameraAnimator anim = new CameraAnimator(10000);
                    anim.setTargetRotation(0);
                    anim.setTargetSkew(0);
                    anim.setTargetCenter(latitudeE6, longitudeE6);
                    anim.setTargetZoomLevel(fScaleLevel);
                    anim.setAnimationTarget(animationCallback);
                    anim.setAnimationListener(animationListener);
                    anim.setDuration(animationDuration);
                    mapView.getMap().addAnimation(anim);
                }
                return;
            }
            // 视图尚未布局完成，等待surface变化后再执行
            MapOverlayView pendingView = mapView;
            // Before layout the request is parked on the view for a SurfaceChangedHandler. The
            // replay goes through calViewZoomToSpanLevel, so it has no 0.15 margin and always
            // centers on the midpoint, and animationDuration is not carried over.
            pendingView.pendingSouthWest = bounds.southwest;
            pendingView.pendingNorthEast = bounds.northeast;
            pendingView.pendingLeft = left;
            pendingView.pendingRight = right;
            pendingView.pendingTop = top;
            pendingView.pendingBottom = bottom;
            // pendingPadding is 0 here, so the handler uses these per-side values whenever any of
            // them is nonzero.
            pendingView.pendingPadding = 0;
            pendingView.pendingListener = animationListener;
            pendingView.setOnSurfaceChangedListener(isAnimated ? this.pendingSurfaceListener : normalSurfaceListener);
        }
    }

    /**
     * Works like moveToBounds with one padding on all four sides, but always centers on the box
     * midpoint and applies no 0.15 margin.
     */
    private void moveToBoundsWithPadding(LatLngBounds2 bounds, int padding, boolean isAnimated,
                                         long animationDuration, NaviMap.MapAnimationListener animationListener) {
        if (bounds == null)
            return;

        if (bounds.northeast != null && bounds.southwest != null) {
            MapOverlayView view = mapView;
            if (view.viewWidth != 0 && view.viewHeight != 0) {
                view.setOnSurfaceChangedListener(null);
                GeoPoint geopointcenter = new GeoPoint();
                float fScaleLevel = calViewZoomToSpanLevel(padding, padding, padding, padding,
                        bounds.southwest, bounds.northeast, geopointcenter);
                int latitudeE6 = geopointcenter.getLatitudeE6();
                int longitudeE6 = geopointcenter.getLongitudeE6();
                if (!isAnimated) {
                    mapView.getMap().setCenter(latitudeE6, longitudeE6);
                    zoomTo(fScaleLevel, false, animationDuration, null);
                    mapView.getMap().setRotation(0);
                    mapView.getMap().setSkew(0);
                } else {
                    CameraAnimator anim = new CameraAnimator(10000);
                    anim.setTargetRotation(0);
                    anim.setTargetSkew(0);
                    anim.setTargetCenter(latitudeE6, longitudeE6);
                    anim.setTargetZoomLevel(fScaleLevel);
                    anim.setAnimationTarget(animationCallback);
                    anim.setAnimationListener(animationListener);
                    anim.setDuration(animationDuration);
                    mapView.getMap().addAnimation(anim);
                }
                return;
            }
            MapOverlayView pendingView = mapView;
            pendingView.pendingSouthWest = bounds.southwest;
            pendingView.pendingNorthEast = bounds.northeast;
            // Per-side values are zeroed so SurfaceChangedHandler takes its uniform branch and
            // reads pendingPadding. A padding of 0 gives the same result on either branch.
            pendingView.pendingLeft = 0;
            pendingView.pendingRight = 0;
            pendingView.pendingTop = 0;
            pendingView.pendingBottom = 0;
            pendingView.pendingPadding = padding;
            pendingView.pendingListener = animationListener;
            pendingView.setOnSurfaceChangedListener(isAnimated ? this.pendingSurfaceListener : normalSurfaceListener);
        }
    }

    /**
     * Returns quietly when the view or its map is missing.
     */
    public void setMapData(byte[] data) {
        MapSurfaceView surface = mapView;
        if (null == surface)
            return;
        MapController map = surface.getMap();
        if (null == map)
            return;
        if (mapDataEnabled) {
            map.setMapData(data);
        } else {
            map.setMapData((byte[]) null);
        }
    }

    /**
     * Delegates the fit to the map's CameraFitter. The four paddings are packed into a Rect in
     * left, top, right, bottom order, and MapCameraCallback gets this controller, the animation
     * flag, the listener and the duration so it can apply the result. A null or empty provider
     * list does nothing.
     */
    private void fitOverlays(List<MapPaddingProvider> padding_list, int left, int right,
                         int top, int bottom, boolean isAnimated, long animationDuration,
                         NaviMap.MapAnimationListener animationListener) {
        MapSurfaceView surface = mapView;
        if (null == surface) {
            return;
        }
        CameraFitter fitter = (CameraFitter) surface.getMap().getCameraFitter();
        if (null == fitter) {
            return;
        }
        if (padding_list != null && !padding_list.isEmpty()) {
            fitter.fitOverlays(padding_list, new Rect(left, top, right, bottom),
                    new MapCameraCallback(this, isAnimated, animationListener, animationDuration));
        }
    }


    /**
     * Applies an update immediately. Each type code from 0 to 13 maps to one helper called with
     * isAnimated false, zero duration and no listener. A null update, null data or an unknown code
     * does nothing.
     */
    @Override
    public void moveCamera(CameraUpdate2 update) {
        if (update == null)
            return;
        CameraUpdateData data = update.getUpdateData();
        if (data == null)
            return;

        switch (data.type) {
            case 0:
                // 地图放大
                zoomIn(false, 0L, null);
                break;
            case 1:
                // 地图缩小
                zoomOut(false, 0L, null);
                break;
            case 2:
                // Scroll distances are in screen pixels and are truncated to ints inside scrollBy.
                scrollBy(data.scrollX, data.scrollY, false, 0L, null);
                break;
            case 3:
                // 地图缩放到目标层级
                zoomTo(data.zoomLevel, false, 0L, null);
                break;
            case 4:
                zoomBy(data.zoomAmount, false, 0L, null);
                break;
            case 5:
                // Type 5 reads zoomFocus without a null check, so such an update must carry a
                // focus point.
                zoomByAt(data.zoomByAmount, data.zoomFocus.x, data.zoomFocus.y, false, 0L, null);
                break;
            case 6:
                moveToCameraPosition(data.cameraPosition, false, 0L, null);
                break;
            case 7:
                if (data.center != null)
                    moveToCenter(data.center.latitude, data.center.longitude, false, 0L, null, data.forceAnimator);
                break;
            case 8:
                // 地图中心定位并把缩放设置为某层级
                if (data.zoomCenter != null)
                    moveToCenterZoom(data.zoomCenter.latitude, data.zoomCenter.longitude, data.zoomCenterLevel,
                            false, 0L, null, data.forceAnimator);
                break;
            case 9:
                moveToBoundsWithPadding(data.bounds, data.boundsPadding, false, 0L, null);
                break;
            case 10:
                // Type 10 spreads one padding to all four sides, while type 11 passes each side;
                // both go through moveToBounds and so follow fishBoneOnly and the 0.15 margin.
                moveToBounds(
                        data.paddedBounds,
                        data.padding,
                        data.padding,
                        data.padding,
                        data.padding, false, 0L, null);
                break;
            case 11:
                moveToBounds(
                        data.paddedBounds,
                        data.paddingLeft,
                        data.paddingRight,
                        data.paddingTop,
                        data.paddingBottom, false, 0L, null);
                break;
            case 12:
                rotateAndSkew(data.rotation, data.skew, false, 0L, null);
                break;
            case 13:
                fitOverlays(data.overlays, data.paddingLeft, data.paddingRight, data.paddingTop,
                        data.paddingBottom, false, 0L, null);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards only when both the view and its map exist.
     */
    public void updateMapData(byte[] data, int datalength) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            mapView.getMap().updateMapData(data, datalength);
        }
    }

    /**
     * Mirrors moveCamera with isAnimated true, forwarding duration and listener to the same
     * helpers. The native paths of moveToCenter and moveToCenterZoom do not receive the duration.
     */
    @Override
    public void animateCamera(CameraUpdate2 update, long duration, NaviMap.MapAnimationListener callback) {
        if (update == null)
            return;
        // 获取cameraUpdate中data
        CameraUpdateData data = update.getUpdateData();
        if (data == null)
            return;

        switch (data.type) {
            case 0:
                zoomIn(true, duration, callback);
                break;
            case 1:
                zoomOut(true, duration, callback);
                break;
            case 2:
                scrollBy(data.scrollX, data.scrollY, true, duration, callback);
                break;
            case 3:
                zoomTo(data.zoomLevel, true, duration, callback);
                break;
            case 4:
                zoomBy(data.zoomAmount, true, duration, callback);
                break;
            case 5:
                zoomByAt(data.zoomByAmount, data.zoomFocus.x, data.zoomFocus.y, true, duration, callback);
                break;
            case 6:
                moveToCameraPosition(data.cameraPosition, true, duration, callback);
                break;
            case 7:
                if (data.center != null)
                    moveToCenter(data.center.latitude, data.center.longitude, true, duration, callback, data.forceAnimator);
                break;
            case 8:
                if (data.zoomCenter != null)
                    moveToCenterZoom(data.zoomCenter.latitude, data.zoomCenter.longitude, data.zoomCenterLevel,
                            true, duration, callback, data.forceAnimator);
                break;
            case 9:
                moveToBoundsWithPadding(data.bounds, data.boundsPadding, true, duration, callback);
                break;
            case 10: {
                moveToBounds(
                        data.paddedBounds,
                        data.padding,
                        data.padding,
                        data.padding,
                        data.padding, true, duration, callback);
            }
            break;

            case 11: {
                moveToBounds(
                        data.paddedBounds,
                        data.paddingLeft,
                        data.paddingRight,
                        data.paddingTop,
                        data.paddingBottom, true, duration, callback);
            }
            break;
            case 12:
                rotateAndSkew(data.rotation, data.skew, true, duration, callback);
                break;
            case 13:
                fitOverlays(data.overlays, data.paddingLeft, data.paddingRight, data.paddingTop,
                        data.paddingBottom, true, duration, callback);
                break;
            default:
                break;
        }
    }

    /**
     * The ratios are stored before forwarding so calNavigationZoomToSpan can use the Y ratio; the
     * map's third argument is always 0.
     */
    @Override
    public void setMapScreenCenterProportion(float x, float y, boolean isAnimated) {
        MapSurfaceView surface = mapView;
        if (surface == null)
            return;
        screenCenterXRatio = x;
        screenCenterYRatio = y;
        surface.getMap().setScreenCenterProportion(x, y, 0, isAnimated);
    }

    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean isOnly) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null)
            mapView.getMap().setDisplayFishBoneGrayBubbleOnly(isOnly);
    }

    @Override
    public void setNaviOnPolylineClickListener(NaviMap.MultiRouteClickListener paramOnLabeClickListener) {
        mapView.setNaviPolyLineListener(paramOnLabeClickListener);
    }

    /**
     * Returns 0 when the view or its map is missing.
     */
    public int getRouteId(boolean bRoad) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            return mapView.getMap().getRouteId(bRoad);
        }
        return 0;
    }

    @Override
    public void setFps(int i) {
    }

    /**
     * Clamps each ratio to [0, 1] and converts it to pixels with the current view size; x 0.5 on a
     * 1080-wide view gives 540. The clamped ratios are stored on the view as well. Before layout
     * the pixel position comes out as (0, 0).
     */
    @Override
    public void setNaviFixingProportion(float x, float y) {
        if (mapView == null)
            return;

        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1.0f;
        }

        if (y < 0) {
            y = 0.0f;
        } else if (y > 1) {
            y = 1;
        }

        mapView.setNaviFixPosition((int) (mapView.viewWidth * x), (int) (mapView.viewHeight * y));
        mapView.naviFixProportionX = x;
        mapView.naviFixProportionY = y;
    }

    /**
     * The 2D counterpart, with the same clamping and conversion, writes the 2D position and
     * ratios. calNaviLevel and the five-argument animateToNaviPosition read the 2D getters in
     * their non-3D branches.
     */
    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        if (mapView == null)
            return;

        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1.0f;
        }

        if (y < 0) {
            y = 0.0f;
        } else if (y > 1) {
            y = 1;
        }

        mapView.setNaviFixPosition2D((int) (mapView.viewWidth * x), (int) (mapView.viewHeight * y));
        mapView.naviFixProportion2DX = x;
        mapView.naviFixProportion2DY = y;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void addMapGestureListener(MapGestureListener listener) {
        if (mapView == null)
            return;

        mapView.addMapGestureListener(listener);
    }

    public MapOverlayView getMapView() {
        return mapView;
    }

    public int getLanguage() {
        return mapView.getLanguage();
    }

    @Override
    public int getMapType() {
        return mapView.getMap().getMapType();
    }

    /**
     * Rebuilds a CameraPosition from live map state. Negative bearings are folded into positive
     * degrees, e.g. -90 gives -90 % 360 + 360 = 270. Zoom is the integer level plus log2 of the
     * level scale, e.g. level 16 with scale 2 gives 17, the same rule as calculateZoomLevel.
     */
    @Override
    public CameraPosition getCameraPosition() {
        MapSurfaceView surface = mapView;
        if (surface == null)
            return null;
        LatLng target = MapUtil.getLatLngFromGeoPoint(surface.getMap().getCenter());
        float bearing = surface.getMap().getRotation();
        if (bearing < 0) {
            bearing = bearing % 360 + 360;
        }
        float tilt = surface.getMap().getSkew();
        double scale = surface.getMap().getLevelScale();

        float zoomUnits = (float) surface.getMap().getZoomLevel() + (float) (Math.log(scale) / Math.log(2d));

        return CameraPosition.builder()
                .zoom(zoomUnits)
                .target(target).bearing(bearing).tilt(tilt)
                .build();
    }

    /**
     * Computes a camera that frames the points around the overlays from padding_list, without
     * moving the map. The points are reduced to a bounding box and an initial level. With
     * providers, the map's CameraFitter refines that level, synchronously under FIX_ANR or through
     * an async callback awaited up to 200 ms. Without providers, the box center and level come
     * back with the current skew and rotation; no points and no providers give null.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<MapPaddingProvider> padding_list,
                                                   List<LatLng> latlngs, int width, int height, int low_padding, int high_padding) {
        CameraFitter fitter = (CameraFitter) mapView.getMap().getCameraFitter();
        if (null == fitter) {
            return null;
        }
        LatLng geoPointCenter = new LatLng(0, 0);
        LatLng leftdownPoint, rightUpPoint;
        List<LatLng> bounds = new ArrayList<LatLng>();
        // 根据输入的经纬度数组，确定左下、右上的经纬点
        double leftDowntLat = 0, leftDowntLng = 0, rightUpLat = 0, rightUpLng = 0;
        // 22 is the level used when there are no points. It lies outside [4, 20], so the fitter is
        // then seeded with 4.0.
        float scaleLevel = 22.0F;
        if (latlngs != null && !latlngs.isEmpty()) {
            // A single point becomes the center and keeps the map's current scale level; no box is
            // computed.
            if (latlngs.size() == 1) {
                geoPointCenter = latlngs.get(0);
                scaleLevel = mapView.getMap().getScaleLevel();
                bounds.add(geoPointCenter);
            } else {
                for (LatLng element : latlngs) {
                    if (null == element) {
                        continue;
                    }
                    // Zero also marks a bound as not yet seeded: while a running bound is exactly
                    // 0 it takes the current element's value, and the min/max tests then widen the
                    // box. Null elements are skipped.
                    if (leftDowntLat == 0) {
                        leftDowntLat = element.latitude;
                    }
                    if (leftDowntLng == 0) {
                        leftDowntLng = element.longitude;
                    }
                    if (rightUpLat == 0) {
                        rightUpLat = element.latitude;
                    }
                    if (rightUpLng == 0) {
                        rightUpLng = element.longitude;
                    }

                    if (element.latitude < leftDowntLat) {
                        leftDowntLat = element.latitude;
                    }
                    if (element.latitude > rightUpLat) {
                        rightUpLat = element.latitude;
                    }
                    if (element.longitude < leftDowntLng) {
                        leftDowntLng = element.longitude;
                    }
                    if (element.longitude > rightUpLng) {
                        rightUpLng = element.longitude;
                    }
                }
                leftdownPoint = new LatLng(leftDowntLat, leftDowntLng);
                rightUpPoint = new LatLng(rightUpLat, rightUpLng);
                // width and height fill the left and right padding slots, and low_padding and
                // high_padding fill top and bottom; the free area comes from the view's own size.
                // geoPointCenter's fields are overwritten with the box center.
                scaleLevel = calcuteZoomToSpanLevel(width, height, low_padding, high_padding,
                        leftdownPoint, rightUpPoint,
                        geoPointCenter);
                bounds.add(leftdownPoint);
                bounds.add(rightUpPoint);
            }
        }
        if (padding_list != null && !padding_list.isEmpty()) {
            // The Rect packs the same four values in left, top, right, bottom order, matching the
            // padding slots used above.
            Rect rect = new Rect(width, low_padding, height, high_padding);
            calculatedCameraPosition = null;
            float fScaleLevel;
            // A level in [4, 20] becomes a scale of 1/2^(20 - level), e.g. 18 gives 0.25; anything
            // else uses 4.0.
            if (scaleLevel >= 4 && scaleLevel <= 20) {
                fScaleLevel = (float) (1.0 / Math.pow(2, 20.0F - scaleLevel));
            } else {
                fScaleLevel = 4.0f;
            }
            if (FIX_ANR) {
                calculatedCameraPosition = fitter.calculateCameraPosition(padding_list, fScaleLevel,
                        MapUtil.getGeoPointFromLatLng(bounds), rect);
                if (calculatedCameraPosition == null) {
                    HWLog.error(1, "MapManager", "calculate cameraPosition position callback no response,return null");
                }
                return calculatedCameraPosition;
            }
            fitter.calculateCameraPositionAsync(padding_list, fScaleLevel, MapUtil.getGeoPointFromLatLng(bounds), rect,
                    new CameraFitter.CameraCallback() {
                        @Override
                        public void onCameraSettled(float scale, GeoPoint _center, double angle) {
                            LatLng center = MapUtil.getLatLngFromGeoPoint(_center);
                            double maxLevel = (int) NaviMapController.this.getMaxZoomLevel();
                            // Turns the fitter's scale back into a level: the integer max level
                            // minus log2(1/scale) minus 2, floored at 0. Example: max 22 and scale
                            // 1/16 give 22 - 4 - 2 = 16.
                            double zoom = maxLevel - Math.log(1.0F / scale) / Math.log(2) - 2;
                            if (zoom < 0) {
                                zoom = 0;
                            }
                            calculatedCameraPosition = new CameraPosition(center, (float) zoom,
                                    mapView.getMap().getSkew(), mapView.getMap().getRotation());
                            // notifyAll needs this controller's monitor, the same one the waiting
                            // thread gives up inside wait.
                            synchronized (NaviMapController.this) {
                                NaviMapController.this.notifyAll();
                            }
                        }
                    });

            // 等待回调，最多200ms
            synchronized (this) {
                try {
                    // The field was reset to null above, so a callback that misses the 200 ms
                    // window yields null. A callback that fires before wait starts finds no
                    // waiter; the thread then waits out the timeout but still returns the stored
                    // position. An interrupt restores the thread's interrupt flag.
                    this.wait(200L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    if (calculatedCameraPosition == null) {
                        HWLog.error(1, "MapManager", "calculate cameraPosition position callback no response,return null");
                    }
                    e.printStackTrace();
                }
            }
            return calculatedCameraPosition;
        }
        // No providers: the center written by calcuteZoomToSpanLevel, or the single point, is
        // returned with the computed or current level.
        if (latlngs != null && !latlngs.isEmpty()) {
            return new CameraPosition(geoPointCenter, scaleLevel,
                    mapView.getMap().getSkew(), mapView.getMap().getRotation());
        }
        return null;
    }

    /**
     * Same flow as the overload above, but the fitted points also include bestViewPoint, and the
     * fitter's best-view methods are used.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<MapPaddingProvider> padding_list,
                                                   List<LatLng> latlngs, int width, int height,
                                                   int low_padding, int high_padding, LatLng bestViewPoint) {
        CameraFitter fitter = (CameraFitter) mapView.getMap().getCameraFitter();
        if (null == fitter) {
            return null;
        }
        LatLng geoPointCenter = new LatLng(0, 0);
        LatLng leftdownPoint, rightUpPoint;
        List<LatLng> bounds = new ArrayList<LatLng>();
        // 根据输入的经纬度数组，确定左下、右上的经纬点
        double leftDowntLat = 0, leftDowntLng = 0, rightUpLat = 0, rightUpLng = 0;
        float scaleLevel = 22.0F;
        if (latlngs != null && !latlngs.isEmpty()) {
            if (latlngs.size() == 1) {
                geoPointCenter = latlngs.get(0);
                scaleLevel = mapView.getMap().getScaleLevel();
                bounds.add(geoPointCenter);
            } else {
                for (LatLng element : latlngs) {
                    if (null == element) {
                        continue;
                    }
                    if (leftDowntLat == 0) {
                        leftDowntLat = element.latitude;
                    }
                    if (leftDowntLng == 0) {
                        leftDowntLng = element.longitude;
                    }
                    if (rightUpLat == 0) {
                        rightUpLat = element.latitude;
                    }
                    if (rightUpLng == 0) {
                        rightUpLng = element.longitude;
                    }

                    if (element.latitude < leftDowntLat) {
                        leftDowntLat = element.latitude;
                    }
                    if (element.latitude > rightUpLat) {
                        rightUpLat = element.latitude;
                    }
                    if (element.longitude < leftDowntLng) {
                        leftDowntLng = element.longitude;
                    }
                    if (element.longitude > rightUpLng) {
                        rightUpLng = element.longitude;
                    }
                }
                leftdownPoint = new LatLng(leftDowntLat, leftDowntLng);
                rightUpPoint = new LatLng(rightUpLat, rightUpLng);
                scaleLevel = calcuteZoomToSpanLevel(width, height, low_padding, high_padding,
                        leftdownPoint, rightUpPoint,
                        geoPointCenter);
                bounds.add(leftdownPoint);
                bounds.add(rightUpPoint);
            }
        }
        if (padding_list != null && !padding_list.isEmpty()) {
            Rect rect = new Rect(width, low_padding, height, high_padding);
            calculatedCameraPosition = null;
            float fScaleLevel;
            if (scaleLevel >= 4 && scaleLevel <= 20) {
                fScaleLevel = (float) (1.0 / Math.pow(2, 20.0F - scaleLevel));
            } else {
                fScaleLevel = 4.0f;
            }
            // Appended after the box corners or the single point, so the fitter sees them all.
            bounds.add(bestViewPoint);

            List<GeoPoint> geoPoints = MapUtil.getGeoPointFromLatLng(bounds);
            if (FIX_ANR) {
                calculatedCameraPosition = fitter.calculateBestViewCameraPosition(padding_list, fScaleLevel,
                        geoPoints, rect, bestViewPoint);
                if (calculatedCameraPosition == null) {
                    HWLog.error(1, "MapManager", "calculate cameraPosition position callback no response,return null");
                }
                return calculatedCameraPosition;
            }
            fitter.calculateBestViewCameraPositionAsync(padding_list, fScaleLevel, geoPoints, rect, bestViewPoint,
                    new CameraFitter.CameraCallback() {
                        @Override
                        public void onCameraSettled(float scale, GeoPoint _center, double angle) {
                            LatLng center = MapUtil.getLatLngFromGeoPoint(_center);
                            double maxLevel = (int) NaviMapController.this.getMaxZoomLevel();
                            double zoom = maxLevel - Math.log(1.0F / scale) / Math.log(2) - 2;
                            if (zoom < 0) {
                                zoom = 0;
                            }
                            calculatedCameraPosition = new CameraPosition(center, (float) zoom,
                                    mapView.getMap().getSkew(), mapView.getMap().getRotation());
                            synchronized (NaviMapController.this) {
                                NaviMapController.this.notifyAll();
                            }
                        }
                    });

            // 等待回调，最多200ms
            synchronized (this) {
                try {
                    this.wait(200L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    if (calculatedCameraPosition == null) {
                        HWLog.error(1, "MapManager", "calculate cameraPosition position callback no response,return null");
                    }
                    e.printStackTrace();
                }
            }
            return calculatedCameraPosition;
        }
        if (latlngs != null && !latlngs.isEmpty()) {
            return new CameraPosition(geoPointCenter, scaleLevel,
                    mapView.getMap().getSkew(), mapView.getMap().getRotation());
        }
        return null;
    }

    /**
     * Gives the level for two points with no padding, measured against the current view size; no
     * center is reported.
     */
    @Override
    public float getZoomToSpanLevel(LatLng latLng1, LatLng latLng2) {
        return calcuteZoomToSpanLevel(0, 0, 0, 0, latLng1, latLng2, null);
    }

    /**
     * A null position gives 0; coordinates are truncated to integer 1e-6 degree units.
     */
    public float getMetersPerPixel(double zoomLevel, LatLng latlng) {
        if (latlng == null) {
            return 0;
        }
        GeoPoint geoPoint = new GeoPoint(
                (int) (latlng.latitude * 1000000),
                (int) (latlng.longitude * 1000000));
        return mapView.getMap().getMetersPerPixel(zoomLevel, geoPoint);
    }

    /**
     * Finds the level at which the segment from currentNaviPos to target, turned into screen axes
     * by rotateAngle, fits the view width and a tilt-stretched height. That height runs from the
     * top of the view down to the screen-center Y ratio, minus naviBarHigh, times 1.2.
     */
    public float calNavigationZoomToSpan(float rotateAngle, float skewAngle, int naviBarHigh, int naviBarBottomHigh,
                                         LatLng currentNaviPos, LatLng target) {
        MapOverlayView view = mapView;
        int mapWidth = view.viewWidth;
        // Example: height 1920, Y ratio 0.75 and naviBarHigh 200 give mapHeight 1440 and
        // nNaviMapHight (1440 - 200) * 1.2 = 1488.
        int mapHeight = (int) (view.viewHeight * screenCenterYRatio);
        int nNaviMapHight = (int) ((double) (mapHeight - naviBarHigh) * 1.2);
        // Zero width, a zero mapHeight (including an unset Y ratio) or a missing point returns 0.
        if (mapWidth == 0 || mapHeight == 0 || currentNaviPos == null || target == null)
            return 0;

        GeoPoint geopoint1 = MapUtil.getGeoPointFromLatLng(currentNaviPos);
        GeoPoint geopoint2 = MapUtil.getGeoPointFromLatLng(target);
        DoublePoint pixelCurrent = toPixelPoint(geopoint1, null);
        DoublePoint pixelTarget = toPixelPoint(geopoint2, null);
        double deltax = pixelTarget.x - pixelCurrent.x;
        double deltay = pixelTarget.y - pixelCurrent.y;

        // 按旋转角度把两点间距离投影到屏幕横向与纵向
        double angle = Math.PI / 2
                - (deltax == 0 ? (deltay > 0 ? Math.PI / 2 : -Math.PI / 2) : Math.atan(deltay / deltax));
        // angle starts as π/2 minus the segment's direction; a vertical segment uses ±π/2 to avoid
        // dividing by zero. rotateAngle / 180 times π is the rotation in radians, so 90 degrees
        // adds π/2 and swaps the horizontal and vertical extents.
        double rotate = rotateAngle / 180.0F;
        angle += rotate * Math.PI;
        double distance = Math.sqrt(deltay * deltay + deltax * deltax);
        double screenX = Math.sin(angle) * distance;
        screenX = screenX < 0 ? Math.abs(screenX) : screenX;
        double screenY = distance * Math.cos(angle);
        screenY = screenY < 0 ? Math.abs(screenY) : screenY;
        screenX = screenX * 1.0;
        screenY = screenY * 1.0;
        // A tilt of exactly 90 is treated as 89 so the cosine stays above 0. Dividing the height
        // by cos(tilt) enlarges it; a tilt of 60 doubles it.
        double dAngle = skewAngle == 90.0F ? 89.0F : skewAngle;
        int iScreenHigh = (int) (nNaviMapHight / Math.cos(dAngle * Math.PI / 180));
        if (mapWidth <= 0) {
            mapWidth = 1;
        }
        if (iScreenHigh <= 0) {
            iScreenHigh = 1;
        }
        double dDeltaLevelx = Math.log(screenX / mapWidth) / Math.log(2);
        double dDeltaLevely = Math.log(screenY / iScreenHigh) / Math.log(2);
        // Negative drops are clamped to 0, so the result never exceeds MAX_ZOOM_LEVEL even when
        // the segment fits easily.
        if (dDeltaLevelx < 0) {
            dDeltaLevelx = 0;
        }
        if (dDeltaLevely < 0) {
            dDeltaLevely = 0;
        }
        double dDeltaLevel = Math.max(dDeltaLevelx, dDeltaLevely);
        float fDestiLevel = (float) (MAX_ZOOM_LEVEL - dDeltaLevel);

        NavLog.d("temp_test", "calNavigationZoomToSpan " + screenX + "：" + screenY + "  " + dDeltaLevelx + "："
                + dDeltaLevely);
        NavLog.d("temp_test", "calNavigationZoomToSpan fDestiLevel:" + fDestiLevel
                + " iScreenHigh:" + iScreenHigh);
        return fDestiLevel;
    }

    /**
     * Applies the span-to-level rule of calZoomToSpanLevel against the current view size, with no
     * center output and no margin. A zero-sized view or a missing point returns 0.
     */
    public float calPaddedZoomLevel(int left, int right, int top, int bottom, LatLng latLng1, LatLng latLng2) {
        MapOverlayView view = mapView;
        int width = view.viewWidth;
        int height = view.viewHeight;
        if (width == 0 || height == 0 || latLng1 == null || latLng2 == null)
            return 0;
        DoublePoint pixelCurrent = toPixelPoint(MapUtil.getGeoPointFromLatLng(latLng1), null);
        DoublePoint pixelTarget = toPixelPoint(MapUtil.getGeoPointFromLatLng(latLng2), null);
        double deltax = pixelTarget.x - pixelCurrent.x;
        deltax = deltax < 0 ? Math.abs(deltax) : deltax;
        double deltay = pixelTarget.y - pixelCurrent.y;
        deltay = deltay < 0 ? Math.abs(deltay) : deltay;
        deltax = deltax * 1.0;
        deltay = deltay * 1.0;
        int iMapTotalWidth = width - left - right;
        int iMapTotalHigh = height - top - bottom;
        if (iMapTotalHigh <= 0) {
            iMapTotalHigh = 1;
        }
        double dMapTotalWidth = iMapTotalWidth <= 0 ? 1 : iMapTotalWidth;
        double dDeltaLevelx = Math.log(deltax / dMapTotalWidth) / Math.log(2);
        double dDeltaLevel = Math.max(dDeltaLevelx, Math.log(deltay / iMapTotalHigh) / Math.log(2));
        return (float) (MAX_ZOOM_LEVEL - dDeltaLevel);
    }

    /**
     * Replays a bounds move parked on the view once the surface has a nonzero size; pending
     * chooses animation (true) or direct application (false).
     */
    public class SurfaceChangedHandler implements OnSurfaceChangedCallback {
        public boolean pending = false;

        public SurfaceChangedHandler(boolean pending) {
            this.pending = pending;
        }

        @Override
        public void onSurfaceChanged() {
            // A size that is still zero leaves the handler registered for the next surface change.
            if (mapView.viewWidth == 0 || mapView.viewHeight == 0) {
                return;
            }

            // The handler unregisters itself first, so the parked move runs at most once; with no
            // corners stored it stops there.
            mapView.setOnSurfaceChangedListener(null);

            if (mapView.pendingSouthWest == null || mapView.pendingNorthEast == null) {
                return;
            }

            GeoPoint geopointcenter = new GeoPoint();
            float fScaleLevel;
            // All-zero per-side paddings select the uniform pendingPadding. That is how requests
            // from moveToBoundsWithPadding are told apart from those of moveToBounds.
            if ((mapView.pendingLeft == 0) && (mapView.pendingRight == 0)
                    && (mapView.pendingTop == 0) && (mapView.pendingBottom == 0))
                fScaleLevel = calViewZoomToSpanLevel(mapView.pendingPadding, mapView.pendingPadding,
                        mapView.pendingPadding, mapView.pendingPadding, mapView.pendingSouthWest,
                        mapView.pendingNorthEast, geopointcenter);
            else
                fScaleLevel = calViewZoomToSpanLevel(mapView.pendingLeft, mapView.pendingRight,
                        mapView.pendingTop, mapView.pendingBottom, mapView.pendingSouthWest, mapView.pendingNorthEast,
                        geopointcenter);

            NaviMap.MapAnimationListener callback = mapView.pendingListener;

            int latitudeE6 = geopointcenter.getLatitudeE6();
            int longitudeE6 = geopointcenter.getLongitudeE6();

            // The animated replay sets no duration on its animator.
            if (pending) {
                CameraAnimator anim = new CameraAnimator(10000);

                anim.setTargetRotation(0);
                anim.setTargetSkew(0);
                anim.setTargetCenter(latitudeE6, longitudeE6);
                anim.setTargetZoomLevel(fScaleLevel);
                anim.setAnimationTarget(animationCallback);
                anim.setAnimationListener(callback);

                mapView.getMap().addAnimation(anim);
            } else {
                mapView.getMap().setRotation(0);
                mapView.getMap().setSkew(0);
                mapView.getMap().setCenter(latitudeE6, longitudeE6);
                NaviMapController.this.zoomTo(fScaleLevel, false, 0L, null);
            }

            // Every pending field is cleared so a later surface change cannot replay the same
            // request.
            mapView.pendingSouthWest = null;
            mapView.pendingNorthEast = null;

            mapView.pendingLeft = 0;
            mapView.pendingRight = 0;
            mapView.pendingTop = 0;
            mapView.pendingBottom = 0;
            mapView.pendingPadding = 0;
            mapView.pendingListener = null;
        }
    }

    /**
     * Implemented by SurfaceChangedHandler; the view's setOnSurfaceChangedListener takes it.
     */
    public interface OnSurfaceChangedCallback {
        void onSurfaceChanged();
    }

    /**
     * 放大地图
     */

    private void zoomIn(boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        // The direct path steps the integer zoom level by one and does not check for a missing
        // view. The animated path asks the animator for a relative zoom of 1.0.
        if (!isAnimated) {
            // 在moveCamera模式,直接放大
            int nLevel = mapView.getMap().getZoomLevel() + 1;
            mapView.getMap().setZoomLevel(nLevel);
        } else {
            // 在animateCamera模式,动画放大
            CameraAnimator anim = new CameraAnimator(10000);
            anim.setZoomBy(1.0F);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    /**
     * 缩小地图
     */

    private void zoomOut(boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        // Counterpart of zoomIn: one integer level down directly, or a relative zoom of -1.0 when
        // animated.
        if (!isAnimated) {
            // 在moveCamera模式,直接缩小
            int nLevel = mapView.getMap().getZoomLevel() - 1;
            mapView.getMap().setZoomLevel(nLevel);
        } else {
            // 在animateCamera模式,动画缩小
            CameraAnimator anim = new CameraAnimator(10000);
            anim.setZoomBy(-1.0F);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    /**
     * 以屏幕上某点为中心，按层级差缩放
     */
    private void zoomByAt(float zoom, float x, float y, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        // A missing view or a zero delta does nothing.
        if (mapView == null)
            return;

        if (zoom == 0)
            return;

        if (!isAnimated) {
            // 1 / (0.5 or 2)^|zoom| equals 2^zoom, so zoom 2 gives a factor of 4 and zoom -1 gives
            // 0.5. The focus point and the view center are both passed to the map.
            float fScale = (float) (1.0 / Math.pow(zoom < 0 ? 2.0 : 0.5, Math.abs(zoom)));
            MapController map = mapView.getMap();
            MapOverlayView view = mapView;
            map.zoomByAt(fScale, x, y, view.viewWidth / 2, view.viewHeight / 2, null);
        } else {
            CameraAnimator anim = new CameraAnimator(10000);
            // The animated path sets the focus as the animator's offset center. navEventListener
            // scrolls that point to the view center before each frame and back afterwards.
            anim.setOffsetCenter((int) x, (int) y);
            anim.setZoomBy(zoom);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    /**
     * 按地图层级差缩放,且层级为浮点型
     */
    private void zoomBy(float zoom, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        if (mapView == null)
            return;

        if (zoom == 0)
            return;

        if (!isAnimated) {
            // The factor 2^zoom multiplies the current scale; 0.5 on a scale of 0.25 gives about
            // 0.354.
            float fZoom = (float) (1.0 / Math.pow(zoom < 0 ? 2.0 : 0.5, Math.abs(zoom)));
            float fScale = mapView.getMap().getScale() * fZoom;
            mapView.getMap().setScale((double) fScale);
        } else {
            CameraAnimator anim = new CameraAnimator(10000);
            anim.setZoomBy(zoom);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    private void scrollBy(float xPixel, float yPixel, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        if (mapView == null)
            return;

        // Fractional pixels are truncated when scrolled, and a zero scroll returns early.
        if (xPixel == 0 && yPixel == 0)
            return;

        if (!isAnimated) {
            mapView.getMap().scrollBy((int) xPixel, (int) yPixel);
        } else {
            CameraAnimator anim = new CameraAnimator(10000);
            anim.setScrollBy((int) xPixel, (int) yPixel);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    private void zoomTo(float level, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        MapSurfaceView surface = mapView;
        if (surface == null)
            return;

        if (!isAnimated) {
            float fMaxLevel = ZoomLevels.toInt(surface.getMap().getMaxZoomLevel());
            // The level is capped at the map's maximum and becomes a scale of 1/2^(max - level);
            // max 20 and level 18.5 give about 0.354. The float cast rounds that scale to float
            // precision before it is set.
            double d = 1d / Math.pow(2, fMaxLevel - (level >= fMaxLevel ? fMaxLevel : level));

            mapView.getMap().setScale((double) (float) d);

        } else {
            CameraAnimator anim = new CameraAnimator(10000);

            anim.setTargetZoomLevel(level);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        }
    }

    private void rotateAndSkew(float rotation, float skew, boolean isAnimated, long animationDuration,
                   NaviMap.MapAnimationListener animationListener) {
        // Rotation and skew always change together, and the view is not checked for null.
        if (isAnimated) {
            CameraAnimator anim = new CameraAnimator(10000);
            anim.setTargetRotation(rotation);
            anim.setTargetSkew(skew);
            anim.setAnimationTarget(animationCallback);
            anim.setAnimationListener(animationListener);
            anim.setDuration(animationDuration);

            mapView.getMap().addAnimation(anim);
        } else {
            mapView.getMap().setRotation(rotation);
            mapView.getMap().setSkew(skew);
        }
    }

    /**
     * Disabling also clears the map's data at once by routing null through setMapData. Enabling
     * only lifts the block; data returns with the next setMapData call.
     */
    public void setMapDataEnabled(boolean isMapDataEnable) {
        mapDataEnabled = isMapDataEnable;
        if (!mapDataEnabled) {
            setMapData((byte[]) null);
        }
    }

    @Override
    public void setCompassExtraPadding(int padding) {
        if (mapView == null)
            return;

        mapView.setCompassExtraPadding(padding);
    }

    @Override
    public void setCompassExtraPadding(int x, int y) {
        if (mapView == null)
            return;

        mapView.setCompassExtraPaddingXY(x, y);
    }

    @Override
    public void setInfoWindowStillVisible(boolean isStill) {
        if (mapView == null)
            return;

        mapView.setInfoWindowStill(isStill);
    }

    public void refreshMapFrame() {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            mapView.getMap().refreshMapFrame();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h) {
        if (w != 0 && h != 0 && centerGeoPoint != null && targetGeoPoint == null) {
        }
    }

    @Override
    public void setSatelliteEnabled(boolean enabled) {
        mapView.getMap();
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        // The four view corners are projected separately because rotation or tilt can make the
        // visible area a general quadrilateral; the bounds must include all four points.
        Point bl = new Point(0, mapView.viewHeight);
        Point br = new Point(mapView.viewWidth, mapView.viewHeight);
        Point tl = new Point(0, 0);
        Point tr = new Point(mapView.viewWidth, 0);

        LatLng latLngbl = fromScreenLocation(bl);
        LatLng latLngbr = fromScreenLocation(br);
        LatLng latLngtl = fromScreenLocation(tl);
        LatLng latLngtr = fromScreenLocation(tr);

        LatLngBounds2 latLngBounds = LatLngBounds2.builder().include(latLngbl).include(latLngbr)
                .include(latLngtl).include(latLngtr).build();
        return new VisibleRegion(latLngbl, latLngbr, latLngtl, latLngtr,
                latLngBounds);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        mapView.takeScreenShot(handler, config);
    }

    /**
     * Takes longitude before latitude; returns null when the view or map is missing.
     */
    public int[] getIdsAt(double longitute, double latitute) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            return mapView.getMap().getIdsAt(longitute, latitute);
        }
        return null;
    }

    @Override
    public void addModeListener(OnMapModeListener listener) {
        if (listener != null) {
            mapView.addModeListener(listener);
        }
    }

    @Override
    public void addMapAllGestureListener(TouchGestureListener listener) {
        if (mapView == null)
            return;

        mapView.addMapAllGestureListener(listener);
    }

    @Override
    public void removeMapGestureListener(MapGestureListener listener) {
        if (mapView == null)
            return;

        mapView.removeMapGestureListener(listener);
    }

    @Override
    public void removeMapAllGestureListener(TouchGestureListener listener) {
        if (mapView == null)
            return;

        mapView.removeMapAllGestureListener(listener);
    }

    @Override
    public String getCityName(final LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
        return mapView.getMap().getCityName(geoPoint);
    }

    @Override
    public List<Rect> getElementScreenBound(List<String> list) {
        List<Rect> bounds = null;
        // A null or empty id list returns null. Unknown ids and overlays that are neither GLMarker
        // nor PolylineOverlay are skipped, so the result can be shorter than the list and its
        // positions need not match the ids.
        if (list != null && !list.isEmpty()) {
            if (mapView == null) {
                return null;
            }
            bounds = new ArrayList<>(list.size());
            OnMapTransformer transformer = mapView.getMap().getTransformer();
            for (String id : list) {
                BaseOverlay overlay = mapView.getOverlay(id);
                if (overlay == null) {
                    continue;
                }
                Rect rect;
                if (overlay instanceof GLMarker) {
                    rect = ((GLMarker) overlay).getScreenBound(transformer);
                } else {
                    if (!(overlay instanceof PolylineOverlay)) {
                        continue;
                    }
                    PolyLine line = ((PolylineOverlay) overlay).getLine();
                    if (line == null) {
                        continue;
                    }
                    rect = line.getScreenBound(transformer);
                }
                bounds.add(rect);
            }
        }
        return bounds;
    }

    @Override
    public float getMaxZoomLevel() {
        return mapView.getMap().getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return mapView.getMap().getMinZoomLevel();
    }

    @Override
    public float calNaviLevel(LatLngBounds2 latLngBounds, float cameraBearing, int naviBarHigh, boolean bo3d) {
        if (latLngBounds == null)
            return 0;
        // In 3D the 3D position's Y is used and cameraBearing serves as the tilt; in 2D the 2D
        // position and a tilt of 0 are used. Rotation is always 0.
        int nMapHight = bo3d ? mapView.getNaviFixY() : mapView.getNaviFixY2D();
        float skew = !bo3d ? 0 : cameraBearing;

        // A negative Y falls back to half the view width.
        if (nMapHight < 0)
            nMapHight = mapView.viewWidth / 2;

        return calNavigationZoomToSpan(0, skew, naviBarHigh, mapView.viewHeight - nMapHight, latLngBounds.southwest,
                latLngBounds.northeast);
    }

    @Override
    public float calNaviLevel2(LatLng currentNaviPos, LatLng target, float cameraBearing, float cameraLatitude,
            int naviBarTopHigh, int naviBarBottomHigh, boolean isNormal3DMap) {
        // cameraLatitude becomes the rotation angle and cameraBearing the tilt, in 3D only; a
        // missing position returns 0.
        if (currentNaviPos != null && target != null) {
            NavLog.d("temp_test", "calNaviLevel2: currentPos:(" + currentNaviPos.longitude + ","
                    + currentNaviPos.latitude + "),nextPos:(" + target.longitude + ","
                    + target.latitude + "),skewangle:" + cameraBearing + " rotateangle:" + cameraLatitude
                    + " iNaviBarHigh:" + naviBarTopHigh + " bo3d:" + isNormal3DMap);
            return calNavigationZoomToSpan(cameraLatitude, isNormal3DMap ? cameraBearing : 0,
                    naviBarTopHigh, naviBarBottomHigh, currentNaviPos, target);
        }
        return 0;
    }

    @Override
    public float calNaviLevel3(LatLng currentNaviPos, LatLng target, float cameraBearing, float cameraLatitude,
            int naviBarTopHigh, int naviBarBottomHigh, boolean isNormal3DMap, float lastScaleLevel) {
        // A missing position keeps lastScaleLevel rather than returning 0.
        if (currentNaviPos != null && target != null) {
            NavLog.d("BestView", "calNaviLevel3: currentPos:(" + currentNaviPos.longitude + ","
                    + currentNaviPos.latitude + "),nextPos:(" + target.longitude + ","
                    + target.latitude + "),skewangle:" + cameraBearing + " rotateangle:" + cameraLatitude
                    + " iNaviBarHigh:" + naviBarTopHigh + " bo3d:" + isNormal3DMap);
            return calNavigationZoomToSpan3(cameraLatitude, isNormal3DMap ? cameraBearing : 0,
                    naviBarTopHigh, naviBarBottomHigh, currentNaviPos, target, lastScaleLevel);
        }
        return lastScaleLevel;
    }

    @Override
    public float calcuteZoomToSpanLevel(int left, int right, int top, int bottom, LatLng latLng1,
                                        LatLng latLng2, LatLng latLngCenter) {
        // The temporary GeoPoint receives the box midpoint. latLngCenter's fields are then
        // overwritten, in degrees, from the 1e-6 degree integers; a null latLngCenter only gets
        // the level.
        GeoPoint geoPoint = new GeoPoint();

        float fScaleLevel = calViewZoomToSpanLevel(left, right, top, bottom, latLng1, latLng2, geoPoint);
        if (latLngCenter != null) {
            latLngCenter.latitude = geoPoint.getLatitudeE6() / 1000000d;
            latLngCenter.longitude = geoPoint.getLongitudeE6() / 1000000d;
        }

        return fScaleLevel;
    }

    @Override
    public Point toScreenLocation(@NonNull final LatLng latLng) {
        if (mapView == null)
            return null;
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
        DoublePoint point = mapView.getMap().getTransformer().toScreentLocation(geoPoint);
        Point screenPoint = new Point();
        // Screen coordinates are rounded to the nearest pixel. A missing view returns null.
        screenPoint.x = (int) Math.round(point.x);
        screenPoint.y = (int) Math.round(point.y);
        return screenPoint;
    }

    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        MapSurfaceView surface = mapView;
        // A missing view or point returns (0, 0), which cannot be told apart from the real
        // top-left corner.
        if (surface != null && geoPoint != null) {
            return surface.getMap().getTransformer().toScreentLocation(geoPoint);
        }
        return new DoublePoint(0.0, 0.0);
    }

    /**
     * 将屏幕坐标转成地理坐标
     *
     * @param screenPoint 待转化的屏幕点坐标
     * @return 转化后的经纬度坐标
     */
    @Override
    public LatLng fromScreenLocation(@NonNull Point screenPoint) {
        // A missing view returns null instead of a position.
        if (mapView == null)
            return null;
        GeoPoint geoPoint = mapView.getMap().getTransformer().fromScreenLocation(
                new DoublePoint(screenPoint.x, screenPoint.y));
        return MapUtil.getLatLngFromGeoPoint(geoPoint);
    }

    @Override
    public double metersPerPixel(double latitude) {
        MapSurfaceView surface = mapView;
        // Returns 0 when there is no view.
        if (surface == null) {
            return 0;
        }
        return surface.getMap().getTransformer().metersPerPixel(latitude);
    }

    public void setMapEnabled(boolean enabled) {
        mapView.getMap().setMapEnabled(enabled);
    }

    public void cancelAnimation() {
        mapView.getMap().stopAnimation();
    }

    public int setFishBoneOnly(boolean fishBoneOnly) {
        // The flag is stored only when the map exists, so it stays in step with what the map was
        // told; the return value is the map's result, or 0 without a map.
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            this.fishBoneOnly = fishBoneOnly;
            return mapView.getMap().setFishBoneOnly(fishBoneOnly);
        }
        return 0;
    }

    public int getScaleLevel() {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            return mapView.getMap().getScaleLevel();
        }
        return 0;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mapView.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void stopAnimation() {
        mapView.getMap().stopAnimation();
    }

	@Override
    public void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoomLevel,
                                      float centerOffsetRatio, boolean useOffsetRatio, boolean bNavi) {
        // Any running animation is stopped and replaced by a 1 s navi-mode animation to the given
        // center, zoom, rotation and skew, with the center offset ratio settings passed to the
        // animator.
        CameraAnimator anim = new CameraAnimator(10000);
        anim.setTargetCenter((int) (latLng.latitude * 1000000), (int) (latLng.longitude * 1000000));
        anim.setTargetZoomLevel(zoomLevel);
        anim.setTargetRotation(rotate);
        anim.setTargetSkew(skew);
        anim.setAnimationTarget(animationCallback);
        anim.setNaviMode(true);
        anim.setCenterOffsetRatio(centerOffsetRatio);
        anim.setUseOffsetRatio(useOffsetRatio);
        anim.setDuration(1000L);
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(anim);
    }

    @Override
    public void animateToNaviPosition(LatLng latLng, float rotate, float skew, boolean bNavi) {
        // Delegates with zoom level 0 to the overload that uses the anchor position as offset
        // center.
        animateToNaviPosition(latLng, rotate, skew, 0, bNavi);
    }

    @Override
    public void animateToNaviPosition2(LatLng latLng, float rotate, float skew, float zoomLevel, boolean bNavi) {
        // Same as the five-argument overload below but without the anchor offset.
        CameraAnimator anim = new CameraAnimator(10000);
        anim.setTargetCenter((int) (latLng.latitude * 1000000), (int) (latLng.longitude * 1000000));
        anim.setTargetZoomLevel(zoomLevel);
        anim.setTargetRotation(rotate);
        anim.setTargetSkew(skew);
        anim.setAnimationTarget(animationCallback);
        anim.setNaviMode(true);
        anim.setDuration(1000L);
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(anim);
    }


    /**
     * 平滑模式中route切换
     */
    @Override
    public void animateToNaviPosition(LatLng latLng, float rotate, float skew, float zoomLevel, boolean bNavi) {
        CameraAnimator anim = new CameraAnimator(10000);
        anim.setTargetCenter((int) (latLng.latitude * 1000000), (int) (latLng.longitude * 1000000));
        anim.setTargetZoomLevel(zoomLevel);
        anim.setTargetRotation(rotate);
        anim.setTargetSkew(skew);
        anim.setAnimationTarget(animationCallback);
        anim.setNaviMode(true);
        anim.setDuration(1000L);

        int x, y;
        // bNavi selects the 3D or 2D anchor position. navEventListener scrolls that point to the
        // view center before each frame and back after. On a 1080 x 1920 view an anchor at (540,
        // 1440) gives a pre-scroll of (0, -480) and a post-scroll of (0, 480).
        if (bNavi) {
            x = mapView.getNaviFixX();
            y = mapView.getNaviFixY();

        } else {
            x = mapView.getNaviFixX2D();
            y = mapView.getNaviFixY2D();
        }
        anim.setOffsetCenter(x, y);

        // Stopping first keeps the new animation from running alongside an earlier one.
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(anim);
    }

    public GeoPoint getMarkerGeoPoint(Marker2 overlayElement) {
        // Only GLMarker overlays give an answer; other types or unknown ids return null.
        BaseOverlay marker = mapView.getOverlay(overlayElement.getId());
        if (marker != null && marker instanceof GLMarker)
            return ((GLMarker) marker).toGeoPoint(overlayElement.getPosition());

        return null;
    }

    public DoublePoint getMarkerScreenPoint(Marker2 overlayElement) {
        BaseOverlay marker = mapView.getOverlay(overlayElement.getId());
        if (marker != null && marker instanceof GLMarker)
            return ((GLMarker) marker).getScreenPoint();

        return null;
    }

    public List<LatLng> getMarkerPoints(Marker2 overlayElement) {
        MapOverlayView view = mapView;
        // Returns null for a missing view or marker, a non-GLMarker overlay, or a marker with no
        // geometry.
        if (view != null && overlayElement != null) {
            BaseOverlay marker = view.getOverlay(overlayElement.getId());
            if (marker != null && marker instanceof GLMarker) {
                MarkerGeometry geometry = ((GLMarker) marker).getGeometry();
                if (geometry == null) {
                    return null;
                }
                return geometry.getLatLngs();
            }
        }
        return null;
    }

    @Override
    public void setNaviOnMapClickListener(NaviMap.OverlayListener onMapClickListener) {
        mapView.setNaviOnMapClickListener(onMapClickListener);
    }

    public void setAvoidRects(Rect[] iarray) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            mapView.getMap().setAvoidRects(iarray);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to the view without a null check, so they must come before
        // destroy.
        mapView.onViewResume();
    }

    @Override
    public void onPause() {
        mapView.onViewPause();
    }

    @Override
    public void onDestroy() {
        mapView.onViewDestroy();
    }

    public void setCenterOffset(float x, float y) {
        mapView.getMap().setCenterOffset(x, y);
    }


    @Override
    public void setMapType() {
        mapView.getMap().reloadMap();
        MapUtil.initMapDomain(true);
    }

    /**
     * 获取Version
     */
    @Override
    public String getVersion() {
        return "0.0.5";
    }

    @Override
    public void setOnCameraChangeListener(NaviMap.CameraChangeListener paramOnCameraChangeListener) {
        MapOverlayView view = mapView;
        // The listener is stored, and whether it is null is passed to the view as a boolean.
        view.cameraChangeListener = paramOnCameraChangeListener;
        view.setCamerChangeListener((paramOnCameraChangeListener == null));
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // The traffic flag and the traffic layer's visibility are set together, then the map
        // reloads.
        MapController mapController = mapView.getMap();
        mapController.setTrafficEnabled(enabled);
        mapController.setTrafficLayerVisible(enabled);
        mapController.reloadMap();
    }

    @Override
    public void setOnLableMarkerCallback(NaviMap.LabelMarkerCallback boradLabeCallback) {
        mapView.labelMarkerCallback = boradLabeCallback;
    }

    @Override
    public void setOnMapClickListener(NaviMap.OverlayListener paramOnMapClickListener) {
        mapView.mapClickListener = paramOnMapClickListener;
    }

    @Override
    public void setOnMapLongClickListener(NaviMap.MapLongClickListener paramOnMapLongClickListener) {
        mapView.mapLongClickListener = paramOnMapLongClickListener;
    }

    @Override
    public void zoomToSpan(LatLng paramLatLng1, LatLng paramLatLng2, float edge) {

    }

    @Override
    public void setRouteNameVisible(boolean visible) {

    }

    @Override
    public void setOnCompassClickedListener(NaviMap.CompassListener paramOnCompassCallBack) {

        // Unlike the neighbouring setters, this one tolerates a missing view.
        if (mapView != null) {
            mapView.compassClickedListener = paramOnCompassCallBack;
        }
    }

    @Override
    public void setOnMapLoadedCallback(NaviMap.MapLoadedCallback paramListener) {
        // One-shot: stableListener calls this callback on the next stable notification and then
        // clears it.
        mapView.mapLoadedCallback = paramListener;
    }

    @Override
    public LatLng getRouteArrowFurthestPoint() {
        return null;
    }

    public void setSceneVisible(boolean visible) {
        mapView.getMap().setSceneVisible(visible);
    }

    public void setLandmarkEnabled(boolean enabled) {
        mapView.getMap().setLandmarkEnabled(enabled);
    }

    public void setAlwaysHide(boolean alwaysHide) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        surface.getMap().setAlwaysHide(alwaysHide);
    }

    public void setLanguage(int language) {
        mapView.setLanguage(language);
    }

    public void setTrafficEvents(TrafficEventModel[] etaModels) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            // null becomes an empty array, so the map is never handed null.
            TrafficEventModel[] models = etaModels == null ? new TrafficEventModel[0] : etaModels;
            mapView.getMap().setTrafficEvents(models);
        }
    }

    public void setRouteNameSegments(List<RouteSectionWithName> routeNameSeg, List<GeoPoint> geopoint, int naviRouterId, int selectRouteId) {
        MapSurfaceView surface = mapView;
        if (null == surface) {
            return;
        }
        surface.getMap().setRouteNameSegments(routeNameSeg, geopoint, naviRouterId, selectRouteId);
    }

    public void setTimedRouteNameSegments(List<RouteSectionWithName> routeNameSeg, long endTime, List<GeoPoint> geopoint, int naviRouterId, int selectRouteId, String buildingNames) {
        MapSurfaceView surface = mapView;
        if (null == surface) {
            return;
        }
        surface.getMap().setTimedRouteNameSegments(routeNameSeg, endTime, geopoint, naviRouterId, selectRouteId, buildingNames);
    }

    public List<TrafficEventRoutePoint> getTrafficEventRoutePoints() {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            return mapView.getMap().getTrafficEventRoutePoints();
        }
        return null;
    }

    public void setScreenSize(int width, int height) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        surface.getMap().setScreenSize(width, height);
    }

    public float getScreenCenterX() {
        if (getMapView() == null) return 0.5f;
        // 0.5 is added to the view state's screen center, so a center of 0 gives 0.5, the same
        // value returned without a view.
        return getMapView().getMap().getViewState().getScreenCenter().getX() + 0.5f;
    }

    public float getScreenCenterY() {
        if (getMapView() == null) return 0.5f;
        return getMapView().getMap().getViewState().getScreenCenter().getY() + 0.5f;
    }

    public float calculateZoomLevel() {
        float scaleLevel = mapView.getMap().getZoomLevel();
        double a = mapView.getMap().getLevelScale();
        // The integer zoom level plus log2 of the level scale, e.g. level 15 and level scale 1.5
        // give about 15.585.
        return (float) (scaleLevel + Math.log(a) / Math.log(2.0));
    }

    public float getMapRotation() {
        // Reads through animationCallback, which returns 0 itself when the view is gone; the local
        // fallback applies only if the field were null.
        CameraAnimator.AnimationTarget target = this.animationCallback;
        if (target != null) {
            return target.getRotation();
        }
        return 0.0F;
    }

    public float getMapScale() {
        CameraAnimator.AnimationTarget target = this.animationCallback;
        if (target != null) {
            return target.getScale();
        }
        return 1.5258789e-05F;
    }

    public float getMapZoomLevel() {
        CameraAnimator.AnimationTarget target = this.animationCallback;
        if (target != null) {
            return target.getZoomLevel();
        }
        return 0.0F;
    }

    public float getMapSkew() {
        CameraAnimator.AnimationTarget target = this.animationCallback;
        if (target != null) {
            return target.getSkew();
        }
        return 0.0F;
    }

    public void preloadRender(boolean preload) {
        mapView.getMap().setPreloadRender(preload);
    }

    /**
     * 释放内存
     */
    public void destroy() {
        // Only the stable listener is removed before the view is released. With mapView null
        // afterwards, the null-checked methods become no-ops. The bitmap cache is static, so
        // clearing it empties it for every user of MapUtil.
        MapSurfaceView surface = mapView;
        if (surface != null) {
            surface.getMap().removeMapStabledListener(stableListener);
            mapView.release();
            mapView = null;
        }
        if (context != null) {
            context = null;
        }
        BitmapCache bimMapCach = MapUtil.bimMapCach;
        if (bimMapCach != null) {
            bimMapCach.clear();
        }
    }

    public void resetMap() {
        MapSurfaceView surface = mapView;
        if (surface == null) return;
        surface.getMap().resetMap();
    }

    @Override
    public void clearRouteNameSegments() {
        MapSurfaceView surface = mapView;
        if (surface == null) return;
        surface.getMap().clearRouteNameSegments();
    }

    public void applyScaleAt(float scale, float x, float y) {
        mapView.applyScaleAt(scale, x, y);
    }

    public void moveToGeoPoint(GeoPoint geo, float offsetY, float scale,
            boolean anim) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        surface.moveToGeoPoint(geo, offsetY, scale, anim);
    }

    public void setMapRect(int left, int top, int right, int bottom) {
        mapView.getMap().setMapRect(left, top, right, bottom);
    }

    public void setMapPadding(int left, int top, int right, int bottom, boolean isAnimated) {
        // The values are stored before being forwarded, so the getters report them even if the map
        // ignores them.
        this.paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        mapView.getMap().setMapPadding(left, top, right, bottom, isAnimated);
    }

    public void setMapTime(long time) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        surface.getMap().setMapTime(time);
    }

    public void updateRoute(long routeId, int index, boolean enabled) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            mapView.getMap().updateRoute(routeId, index, enabled);
        }
    }

    public void setMapParam(String param) {
        MapSurfaceView surface = mapView;
        if (surface != null && surface.getMap() != null) {
            mapView.getMap().setMapParam(param);
        }
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * 地图渲染回调
     */
    public OnMapStabledListener stableListener = new OnMapStabledListener() {

        // Runs on each stable notification: it fires mapLoadedCallback if one is set, lets the
        // view react, then clears the callback so each registration fires once.
        @Override
        public void onStable() {

            if (mapView.mapLoadedCallback != null)
                mapView.mapLoadedCallback.onMapLoaded();

            mapView.onMapStabled();

            mapView.mapLoadedCallback = null;

        }

    };

    public boolean pendingFlag = false;
    /**
     * 地图内事件监听
     */
    public MapEvents.NaviEventListener navEventListener = new MapEvents.NaviEventListener() {

        @Override
        public void onNaviEvent(MapTask2 event) {
            // Only CameraAnimator frames of type 10000 are applied; other events are ignored.
            if (event.type != 10000)
                return;
            if (!(event instanceof CameraAnimator))
                return;

            CameraAnimator am = (CameraAnimator) event;
            // When an offset center is set, the map is first scrolled so that point sits at the
            // view center; e.g. width 1080 and offset x 200 scroll by 340. The last step of this
            // method undoes the scroll.
            if (am.isOffsetCenterEnabled()) {
                int offsetX = am.getOffsetX();
                int offsetY = am.getOffsetY();
                mapView.getMap().scrollBy(mapView.viewWidth / 2 - offsetX, mapView.viewHeight / 2 - offsetY);
            }
            if (am.hasScroll()) {
                int scrollX = am.getScrollX();
                int scrollY = am.getScrollY();
                mapView.getMap().scrollBy(scrollX, scrollY);
            }
            // The animator's current scale is applied on top of any scroll already done in this
            // frame.
            if (am.hasScale()) {
                float scale = am.getCurrentScale();
                mapView.getMap().applyScale((double) scale);
            }
            if (am.hasCenter()) {
                int iLat = am.getCenterLatitudeE6();
                int iLng = am.getCenterLongitudeE6();
                // Centers within 50 units (1e-6 degree) of zero on either axis are logged as
                // errors but still applied.
                if (Math.abs(iLat) < 50 || Math.abs(iLng) <= 50) {
                    HWLog.error(1, "BestViewBug", "lat=" + iLat + ", lng=" + iLng);
                }
                // A locked center skips setCenter. When the animator also has a target point, the
                // map moves that point using the current screen-center Y.
                if (!am.isCenterLocked()) {
                    mapView.getMap().setCenter(iLat, iLng);
                    if (am.hasTargetPoint()) {
                        mapView.getMap().moveCenterTo(am.getTargetPoint(),
                                NaviMapController.this.getScreenCenterY(), false);
                    }
                }
                // The view gets the frame's center for navi adjustment even when the center is
                // locked.
                if (am.isNaviCenterAdjust()) {
                    mapView.adjustNaviCenter(iLat, iLng);
                }
            }
            if (am.hasRotation()) {
                float newRotation = am.getCurrentRotation();
                mapView.getMap().setRotation(newRotation);
            }
            if (am.hasSkew()) {
                float newSkew = am.getCurrentSkew();
                mapView.getMap().setSkew(newSkew);
            }
            // Undoes the pre-scroll from the start of the frame, so the center, scale and rotation
            // were applied relative to the offset point.
            if (am.isOffsetCenterEnabled()) {
                int offsetX = am.getOffsetX();
                int offsetY = am.getOffsetY();
                mapView.getMap().scrollBy(offsetX - (mapView.viewWidth / 2), offsetY - (mapView.viewHeight / 2));
            }
        }
    };

    /**
     * Lets CameraAnimator read live camera state and schedule work. Each getter returns a neutral
     * value (0 or null) once the view is gone, so an animator still running after destroy reads
     * those instead of failing.
     */
    public CameraAnimator.AnimationTarget animationCallback = new CameraAnimator.AnimationTarget() {

        @Override
        public float getSkew() {
            if (mapView == null)
                return 0.0f;

            return mapView.getMap().getSkew();
        }

        @Override
        public void postDelayed(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (mapView != null && mapView.updateHandler != null) {
                // Every runnable is delayed by a fixed 100 ms; without a view or handler it is
                // dropped.
                mapView.updateHandler.postDelayed(runnable, 100L);
            }
        }

        @Override
        public float getScale() {
            if (mapView == null)
                return 0.0f;

            return mapView.getMap().getScale();
        }

        @Override
        public GeoPoint getNaviCenter() {
            if (mapView == null)
                return null;

            return mapView.getNaviCenter();
        }

        @Override
        public float getRotation() {
            if (mapView == null)
                return 0.0f;

            return mapView.getMap().getRotation();
        }

        @Override
        public GeoPoint getCenter() {
            if (mapView == null)
                return null;

            return mapView.getMap().getCenter();
        }

        @Override
        public float getCameraStateValue() {
            if (mapView == null)
                return 0.0f;

            return mapView.getMap().getAnimationState().getValue();
        }

        @Override
        public float getZoomLevel() {
            if (mapView == null)
                return 0.0f;

            // Uses the same integer-level-plus-log2 rule as calculateZoomLevel, so animator zoom
            // levels match getCameraPosition.
            return NaviMapController.this.calculateZoomLevel();
        }

        @Override
        public int getMaxLevel() {
            if (mapView == null)
                return 0;

            return ZoomLevels.toInt(mapView.getMap().getMaxZoomLevel());
        }
    };


    public void setCompassHidden(boolean hidden) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        // Returns quietly when there is no view.
        surface.setCompassMarkerHidden(hidden);
    }

    public void setAnimationRange(float start, float end, float center, float center2) {
        MapSurfaceView surface = mapView;
        if (surface == null) {
            return;
        }
        // The four values are forwarded unchanged; without a view nothing happens.
        surface.getMap().setAnimationRange(start, end, center, center2);
    }

}
