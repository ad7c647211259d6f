package app.nav.line;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.nav.callback.NavLineListener;
import e.g.j.u.c.guidance.GuidanceLineListener;

import java.util.List;

/**
 * Description: 包含有:绘制规划路线、位置平滑滑动、小车图标
 * <p>
 */
public interface NavLineView {

    /**
     * tag for CAR_SLIDING_MARKER
     */
    String CAR_SLIDING_TAG = "CAR_SLIDING_MARKER_TAG";

    /**
     * clear current route on map.
     */
    public void clearRoute();

    /**
     * @param type
     */
    public void setCarMarkerStyle(int type);

    /**
     * Description：update points array, which will be covered by line
     *
     * @param routeGuidanceGPSPoint
     */
    public void updateGpsPoint(RouteGuidanceGPSPoint routeGuidanceGPSPoint, boolean isFollowMode);

    /**
     * 添加滑动marker
     *
     * @param icon
     * @param point
     */
    public void addSlidingCarMarker(@NonNull BitmapDescriptor2 icon, @NonNull LatLng point);

    /**
     * set listener for route callback
     *
     * @param listener
     */
    @Deprecated
    public void setRouteListener(GuidanceLineListener listener);

    /**
     * set listener for ui update from location.
     * listener will receive update listener based on a filter algorithm, to
     * update real location synchronously.
     *
     * @param listener
     */
    public void setNavLineListener(NavLineListener listener);

    /**
     * called when page changed, eg: navigation/overview
     *
     * @param type
     */
    public void updateRouteState(String orderId, int type, boolean needFillShadow);

    /**
     * update visible state for car stop polyline.
     *
     * @param isVisible
     */
    public void setRouteVisible(boolean isVisible);

    /**
     * 更新不同轨迹
     *
     * @param rawPoints
     */
    public void setRoutePoints(List<LatLng> rawPoints);

    /**
     * move camera to fit all route points and best view level.
     *
     * @param routes
     */
    public void showBestView(List<LatLng> gpsPointList, List<PathOverlay> routes);

    /**
     * release all overlay when destroy.
     */
    public void destroy();

    /**
     * @return carMarker marker for car marker, or null.
     */
    public CarMarker getCarMarker();

    /**
     * set margins used as padding for best view
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom);
}
