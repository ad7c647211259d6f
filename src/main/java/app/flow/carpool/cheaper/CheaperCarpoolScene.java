/*
 * Shows a cheaper carpool order on the map in one of two modes. When the route info counts as
 * normal, it draws a multi-car route flow. Otherwise it runs a main-thread loop that redraws a
 * dashed walking line from the last known location to the route start every ROUTE_REFRESH_MS. The
 * lifecycle callbacks, touch handlers and padding methods share the marker component, the route
 * flow, the walk line and routeState. Showing the start info window calls routeIdleFinish, which
 * starts the walk loop. onEnter or update must run before the padding and touch methods, because
 * those methods read the marker component they obtain.
 */
package app.flow.carpool.cheaper;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.CarMarker;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import map.flow.component.ComponentManager;
import map.flow.component.startend.StartEndMarkerComponent;
import app.map.flow.route.MultiCarRouteController;
import app.map.flow.route.RouteFlow;
import mainpage.scene.Scene;
import app.map.carpool.scene.CarpoolSceneConfig;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.map.card.support.RichTextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 便宜拼车展示场景
 */
public class CheaperCarpoolScene implements Scene, PaddingListener {

    /**
     * Delay in milliseconds between two runs of the walk-line refresh loop.
     */
    public static final int ROUTE_REFRESH_MS = 3000;
    /**
     * The walk line is added under this tag and removed by it, so clearWalkLine needs no reference
     * to the line.
     */
    public static final String WALK_LINE_TAG = "MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG";

    public CheaperCarpoolParam mParam;
    public MapView mapView;
    public MapController mapController;
    /**
     * Route flow built lazily by showRoute and destroyed by onLeave or setVisible(false); null
     * means no route is on the map.
     */
    public RouteFlow<CarpoolSceneConfig> scene;
    public final ComponentManager sceneFactory;

    /**
     * Last padding passed to applyPadding, kept so routeIdleFinish can refit the view without a
     * new padding.
     */
    public Padding padding;
    /**
     * Route start and fixed end of the walk line; it stays null when param or routeInfo is null,
     * and then updateWalkLine draws nothing.
     */
    public LatLng origin;
    /**
     * Location the walk line was last drawn from; clearWalkLine resets it so the next tick draws
     * again.
     */
    public LatLng lastLocation;
    public Polyline2 walkLine;

    /**
     * Bound to the main looper so the refresh loop and the map calls in it run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public StartEndMarkerComponent mapScene;
    /**
     * Set by onLeave and cleared by onEnter; the refresh loop stops rescheduling once it sees
     * true.
     */
    public volatile boolean mIsDestroyed = false;
    /**
     * While true the refresh loop keeps ticking but skips drawing, so onResume needs no restart.
     */
    public volatile boolean mIsPausing = false;
    /**
     * Cached result of isRouteInfoNormal, recomputed by the constructor and update; it picks route
     * mode over walk mode.
     */
    public boolean mRouteInfoIsNormal;
    /**
     * Created once by startRoute and reused, so removeCallbacks can cancel the same instance that
     * reposts itself.
     */
    public Runnable mRefresh;

    public CheaperCarpoolScene(CheaperCarpoolParam param, MapView mapView, ComponentManager sceneFactory) {
        this.mParam = param;
        this.mapView = mapView;
        this.mapController = mapView.getMap();
        this.mIsDestroyed = false;
        this.mIsPausing = false;
        this.sceneFactory = sceneFactory;
        if (param != null && param.routeInfo != null) {
            origin = new LatLng(mParam.routeInfo.start.lat, mParam.routeInfo.start.lng);
        }
        // routeState starts true only when the route info is not normal, so applyPadding fits the
        // walk line instead of end markers from the start.
        mRouteInfoIsNormal = isRouteInfoNormal();
        // 初始状态依正常表现为准
        routeState = !mRouteInfoIsNormal;
    }

    /**
     * Starts the refresh loop. A repeated call cancels the pending run and clears the walk line
     * before posting again, so only one loop runs.
     */
    private void startRoute() {
        if (mRefresh == null) {
            mRefresh = new Runnable() {
                @Override
                public void run() {
                    refreshRoute();
                }
            };
        } else { // 多次调用时会启动多个 runnable
            mHandler.removeCallbacks(mRefresh);
            clearWalkLine();
        }
        // post runs the first refresh on the next looper turn; refreshRoute then schedules every
        // later run itself.
        mHandler.post(mRefresh);
    }

    /**
     * One tick of the loop: it draws unless paused, then schedules the next tick, until
     * mIsDestroyed stops it.
     */
    private void refreshRoute() {
        if (mIsDestroyed) {
            return;
        }
        if (!mIsPausing) {
            updateWalkLine();
        }
        mHandler.postDelayed(mRefresh, ROUTE_REFRESH_MS);
    }

    /**
     * Set true by routeIdleFinish when the walk loop starts, and set false by setPadding while the
     * route info is normal; applyPadding reads it to pick which markers to fit.
     */
    public boolean routeState;
    /**
     * Returns false when there is no param or sceneInfo, or when the scene status is not 2.
     * Otherwise it needs route tips enabled, no special biz type and the Chinese check to pass.
     */
    private boolean isRouteInfoNormal() {
        if (mParam == null
                || mParam.sceneInfo == null
                || mParam.sceneInfo.getStatus() != 2) {
            return false;
        }
        return BubbleConfig.isRouteTipsEnabled()
                && !isExistsSpecialOrder()
                && RichTextParser.isChinese();
    }

    /**
     * The first call creates the multi-car route flow and applies the data; later calls only push
     * the current param through updateData.
     */
    private void showRoute() {
        CheaperCarpoolParam param = mParam;
        if (param == null) {
            return;
        }
        if (scene == null) {
            scene = new MultiCarRouteController(mapView, "CARPOOL_ORDER_CONFIRM_SCENE");
            scene.applyData(mParam);
        } else {
            scene.updateData(param);
        }
    }

    /**
     * Redraws the walk line from the last known location to origin. At a distance of 1200 from
     * origin the line is cleared. At 800 with the previous draw 5 away, nothing changes. At 800
     * with a 15 move, the line is redrawn.
     */
    private void updateWalkLine() {
        if (mIsDestroyed) {
            return;
        }
        LatLng location = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());
        if (origin == null || location == null) {
            return;
        }
        double distance = MapUtil2.getDistance(location, origin);
        // Past 1000 the line and lastLocation are both cleared, so coming back in range draws a
        // fresh line.
        if (distance > 1000) {
            clearWalkLine();
            return;
        }

        // A move under 10 since the last draw is ignored, which saves a map update on every tick.
        if (lastLocation != null && MapUtil2.getDistance(location, lastLocation) < 10) {
            return;
        }
        lastLocation = location;
        LatLng end = origin;
        // The first draw builds a dashed polyline and adds it under WALK_LINE_TAG; later draws
        // only replace its two points.
        if (walkLine == null) {
            PolylineOptions2 polylineOptions = new PolylineOptions2();
            polylineOptions.setWidth(5);
            polylineOptions.setZIndex(0);
            polylineOptions.setEndpoints(location, end);
            polylineOptions.setDashLength(30.0);
            polylineOptions.setDashWidth(30.0F);
            // If no line is added here, walkLine stays null and the next tick tries again, since
            // lastLocation is already set only when the move check passes.
            if (null != mapController && !mIsDestroyed) {
                walkLine = mapController.addLineWithTag(WALK_LINE_TAG, polylineOptions);
            }
        } else {
            ArrayList<LatLng> points = new ArrayList<>();
            points.add(location);
            points.add(end);
            walkLine.setPoints(points);
        }
    }

    /**
     * Does nothing when mapController is null; otherwise it removes the tagged line and resets
     * both fields so the next update redraws from scratch.
     */
    private void clearWalkLine() {
        if (mapController != null) {
            mapController.removeElementsByTag(WALK_LINE_TAG);
            walkLine = null;
            lastLocation = null;
        }
    }

    /**
     * Resets mIsDestroyed so a scene entered again after onLeave can run its loop. It then shows
     * the markers with labels hidden and picks route mode or walk mode from the cached flag.
     */
    @Override
    public void onEnter() {
        sceneFactory.retainComponents(null, null);
        mapScene = sceneFactory.obtainStartEndMarker(mParam.routeInfo, mapView);
        mapScene.setLabelVisible(false);
        mapScene.show();

        mIsDestroyed = false;
        if (mRouteInfoIsNormal) {
            showRoute();
        } else {
            startRoute();
        }
    }

    /**
     * Marks the scene destroyed first, so a refresh already running does not reschedule. It then
     * restores labels, cancels the pending refresh, removes the walk line and destroys the route
     * flow.
     */
    @Override
    public void onLeave() {
        mIsDestroyed = true;
        if (mapScene != null) {
            mapScene.setLabelVisible(true);
        }
        if (mRefresh != null) {
            mHandler.removeCallbacks(mRefresh);
        }
        clearWalkLine();
        if (scene != null) {
            scene.destroy();
            scene = null;
        }
    }

    /**
     * Returns the marker component's result, or false when destroyed or when there is no
     * component. Once the start info window shows with normal route info, routeIdleFinish starts
     * walk mode and refits the view.
     */
    @Override
    public boolean handleTouch(@NonNull View view) {
        if (mIsDestroyed) {
            return false;
        }
        if (mapScene != null) {
            return mapScene.bindStartInfoWindow(view, new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    if (mRouteInfoIsNormal) {
                        routeIdleFinish();
                    }
                }

                @Override
                public void onInfoWindowBoundsChanged(int top, int left, int w, int h) {
                }
            });
        }
        return false;
    }

    @Override
    public boolean handleClick(@NonNull View view) {
        if (mIsDestroyed) {
            return false;
        }
        if (mapScene != null) {
            return mapScene.updateEndMarkerIcon(view);
        }
        return false;
    }

    /**
     * Does the same work as handleTouch but forwards both info-window callbacks to the caller's
     * listener, when non-null, before its own handling.
     */
    @Override
    public boolean handleMapTouch(@NonNull View view, MapController.OnInfoWindowListener listener) {
        if (mapScene != null) {
            return mapScene.bindStartInfoWindow(view, new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    // 上层回调
                    if (listener != null) {
                        listener.onInfoWindowShown(marker);
                    }
                    if (mRouteInfoIsNormal) {
                        routeIdleFinish();
                    }
                }

                @Override
                public void onInfoWindowBoundsChanged(int top, int left, int w, int h) {
                    // 上层回调
                    if (listener != null) {
                        listener.onInfoWindowBoundsChanged(top, left, w, h);
                    }
                }
            });
        }
        return false;
    }

    /**
     * Passes the click to the end marker view of the component and returns its result; false when
     * destroyed or when there is no component.
     */
    @Override
    public boolean handleMapClick(@NonNull View view, MapController.OnMarkerClickListener listener) {
        if (mIsDestroyed) {
            return false;
        }
        if (mapScene != null) {
            return mapScene.updateEndMarkerView(view, listener);
        }
        return false;
    }

    @Override
    public void onOrderState(int orderState) {
    }

    @Override
    public void clearMarkers() {
    }

    /**
     * Only touches an existing route flow; the walk line and markers are left as they are.
     */
    @Override
    public void refresh() {
        if (scene != null) {
            scene.release();
        }
    }

    // 开启时按需创建路线，关闭时销毁路线
    @Override
    public void setVisible(boolean enabled) {
        // The route is rebuilt only when none exists and the route info is normal; the walk line
        // is not affected either way.
        if (enabled) {
            if (scene == null && mRouteInfoIsNormal) {
                showRoute();
            }
        } else {
            if (scene != null) {
                scene.destroy();
                scene = null;
            }
        }
    }

    /**
     * Hides the route flow and pauses walk drawing; the refresh loop stays scheduled.
     */
    @Override
    public void onPause() {
        mIsPausing = true;
        if (scene != null) {
            scene.hide();
        }
    }

    @Override
    public void onResume() {
        mIsPausing = false;
        if (scene != null) {
            scene.show();
        }
    }

    @Override
    public void onHide() {
        if (mIsDestroyed) {
            return;
        }
        if (null != mapScene) {
            mapScene.refreshEndMarker();
        }
    }

    @Override
    public void onShown() {
        if (mIsDestroyed) {
            return;
        }
        if (null != mapScene) {
            mapScene.clearStartMarkerListener();
        }
    }

    @Override
    public boolean isBubbleShowing() {
        return false;
    }

    /**
     * Passes stop info, route endpoints and the new routeId to the route flow; it is a no-op
     * without one and reads mParam.routeInfo without a null check.
     */
    @Override
    public void refreshEta(long routeId) {
        if (null != scene) {
            scene.onRouteChanged(mParam.stopInfo, mParam.routeInfo.start,
                    mParam.routeInfo.end, routeId);
        }
    }

    /**
     * While routeState is true and the route info is normal, the first padding resets routeState
     * to false and removes any walk line, so applyPadding fits end markers instead. The view is
     * refit in every case.
     */
    @Override
    public void setPadding(Padding padding) {
        if (routeState && mRouteInfoIsNormal) {
            routeState = false;
            if (walkLine != null) {
                clearWalkLine();
            }
        }
        onPaddingChanged(padding);
    }

    @Override
    public void onPaddingChanged(Padding padding) {
        // Derives the native padding from the given padding and the map view context, then applies
        // both.
        applyPadding(padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    @Override
    public void applyPadding(@NonNull Padding padding, @NonNull Padding nativePadding) {
        // The padding is stored before the early return so routeIdleFinish can reuse it even after
        // a skipped fit.
        this.padding = padding;
        if (mIsDestroyed || null == mapView || null == mapView.getMap()) {
            return;
        }
        // mapScene must be non-null here, which onEnter or update ensures.
        List markerList = new ArrayList<>();
        markerList.addAll(mapScene.getStartMarkers());
        // The end markers are used when the route is shown (routeState false, route info normal);
        // otherwise the walk line is used if one exists.
        if (!routeState && mRouteInfoIsNormal) {
            markerList.addAll(mapScene.getEndMarkers());
        } else if (walkLine != null) {
            markerList.add(walkLine);
        }

        // 把当前位置点拉进来做视野
        LatLng myLocation = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());
        // Location overlays are added only when the last known location is within
        // BubbleConfig.getLocDistanceLimit of the route start, so a far-off user does not widen
        // the view.
        if (myLocation != null
                && MapUtil2.getDistance(myLocation, new LatLng(mParam.routeInfo.start.lat, mParam.routeInfo.start.lng)) < BubbleConfig.getLocDistanceLimit()
                && null != mapView && null != mapView.getMap()) {
            ArrayList<PathOverlay> pathOverlays = mapView.getMap().getElementsByTag("map_location_tag");
            if (null != pathOverlays && !pathOverlays.isEmpty()) {
                markerList.addAll(pathOverlays);
            }
        }

        BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markerList, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    /**
     * Replaces the param, obtains the marker component again and recomputes the normal flag. Then
     * it either updates the route or restarts the walk loop, which startRoute makes idempotent.
     */
    public void update(CheaperCarpoolParam param) {
        this.mParam = param;
        mapScene = sceneFactory.obtainStartEndMarker(mParam.routeInfo, mapView);
        mapScene.setLabelVisible(false);
        mapScene.show();
        mRouteInfoIsNormal = isRouteInfoNormal();
        if (mRouteInfoIsNormal) {
            showRoute();
        } else {
            startRoute();
        }
    }

    @Override
    public String getSceneId() {
        return "CHEAPER_CARPOOL_ORDER_CONFIRM_SCENE";
    }

    /**
     * True only when routeData exists and its biz type counts as special for RichTextParser.
     */
    private boolean isExistsSpecialOrder() {
        if (mParam != null && mParam.routeData != null) {
            return RichTextParser.isSpecialType(mParam.routeData.getBizType());
        }
        return false;
    }

    /**
     * Only the first call while routeState is false starts the walk loop; every call refits with
     * the stored padding.
     */
    private void routeIdleFinish() {
        if (!routeState) {
            routeState = true;
            startRoute();
        }
        onPaddingChanged(padding);
    }
}
