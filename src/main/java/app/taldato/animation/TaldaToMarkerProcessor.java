/*
 * Keeps the carpool map's pins, address labels and walk line in step with the trip. Most show
 * calls first remove the element they replace, then build marker options from a drawable (usually
 * density-scaled) and add them to mapHost under a role tag. The handle is stored in a field when a
 * later move or removal needs it. Pass points are debounced: each call adds markers to a pending
 * list and reposts one main-thread runnable 200 ms out, which either drops them while fitting is
 * set or swaps them in for the ones shown. Every private method that changes the stored fields is
 * synchronized on this instance.
 */
package app.taldato.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOdPoint;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.PolylineOptions2;
import app.taldato.address.AddressNameOverlay;
import app.taldato.image.BitmapUtils;
import app.taldato.image.ImageQuality;
import taldato.constants.TaldaToConstants;
import sync.trip.log.TaldaToLog;
import navigation.model.PassPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上Marker管理
 *
 */
public class TaldaToMarkerProcessor {

    /**
     * Every element goes through mapHost. Tagged elements are removed by tag, which clears
     * everything sharing that tag, so each role keeps its own tag in TaldaToConstants.
     */
    public Context context;
    public MapController mapHost;
    /**
     * mapEndMarker is not reset when removeEndMarker runs; removeStartMarker resets mapStartMarker.
     * Those methods use them as a non-null check before removing by tag.
     */
    public CarMarker mapStartMarker = null;
    public CarMarker mapEndMarker = null;
    /**
     * Address label overlays for the current start and end. Each setter removes the previous
     * overlay before replacing it, and each clear method resets the field to null.
     */
    public AddressNameOverlay startAddressMarker = null;
    public AddressNameOverlay endAddressMarker = null;

    /**
     * Old-station start pin and label, written by showEndMarkers and handed out by the two getters
     * below.
     */
    public CarMarker oldStartMarker = null;
    public AddressNameOverlay oldStartAddressMarker = null;

    /**
     * Pass point markers already promoted by the delayed run; movePendingToPassPoints replaces
     * them.
     */
    public List<CarMarker> passPointMarkers = new ArrayList<>();
    /**
     * Markers already added to the map by createMarker that are waiting for the 200 ms decision;
     * they may contain null when createMarker could not build one.
     */
    public List<CarMarker> pendingPassPoints = new ArrayList<>();
    /**
     * OD pins and the markers of their address overlays are tracked one by one and removed through
     * mapHost.remove, not by tag.
     */
    public List<PathOverlay> odMarkers = new ArrayList<>();
    public List<PathOverlay> odAddressMarkers = new ArrayList<>();

    /**
     * Bound to the main looper, so the delayed pass point run always executes on the main thread,
     * whichever thread posted it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first pass point call and reused after that, so removeCallbacks always
     * targets the same instance.
     */
    public Runnable fitRunnable = null;
    /**
     * Volatile because setFitting may be called from another thread while the main-thread run
     * reads the flag.
     */
    public volatile boolean fitting = false;

    /**
     * Stores the two collaborators only; nothing is drawn until a show method runs.
     */
    public TaldaToMarkerProcessor(Context context, MapController mapHost) {
        this.mapHost = mapHost;
        this.context = context;
    }

    /**
     * Pass point, OD and cheaper-carpool elements are left in place; removeAllPassPoints,
     * clearOdMarkers and clearCheaperCarpool handle those.
     */
    public void clearAllMarkers() {
        // These calls are independent, each touching its own tag or overlay, and each does nothing
        // when its field is already null.
        removeStartMarker();
        clearStartAddressMarker();
        removeEndMarker();
        clearEndAddressMarker();
        clearOldStartMarkers();
    }

    public void clearCheaperCarpool() {
        // Removes by tag only, which works because none of the cheaper-carpool elements are kept
        // in fields; each step is skipped when mapHost is null.
        removeCheaperEndNames();
        removeCircleCenter();
        removeWalkLine();
        removeRealEndMarker();
    }

    /**
     * 显示大车de结束站点图标
     */
    public void showCheaperCarpoolEndName(LatLng positin, String name, boolean isLSide) {
        // A new overlay is created on every call and never stored, so repeated calls stack labels
        // under the shared tag until removeCheaperEndNames clears them all.
        AddressNameOverlay endAddressNameOverlay = new AddressNameOverlay(context, TaldaToConstants.CHEAPER_CARPOOL_END_MARKERS_NAMES_TAG, positin, name);
        if (isLSide) {
            endAddressNameOverlay.show(mapHost, AddressNameOverlay.TextSide.TEXT_SIDE_TYPE_LEFT);
        } else {
            endAddressNameOverlay.show(mapHost, AddressNameOverlay.TextSide.TEXT_SIDE_TYPE_RIGHT);
        }
    }

    /**
     * 移除大车de结束站点图标
     */
    public void removeCheaperEndNames() {
        if (mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.CHEAPER_CARPOOL_END_MARKERS_NAMES_TAG);
        }
    }

    /**
     * 显示实际结束点
     */
    public void showRealEndMarker(LatLng latLng) {
        // Removing first means a null latLng simply clears the previous real-end marker. Anchor
        // (0.5, 1) pins the icon's bottom centre to the point.
        removeRealEndMarker();
        if (latLng == null) { return; }

        MarkerOptions3 markerOptions = new MarkerOptions3();
        BitmapDescriptor2 startIcon = BitmapDescriptorFactory2.fromResource(context, realDestIconRes());
        Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, startIcon.getBitmap());
        markerOptions.setPosition(latLng)
                .setAnchor(.5f, 1.f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap))
                .setDraggable(false)
                .setImageQuality(ImageQuality.getQuality(5));
        if (mapHost != null) {
            mapHost.addMarkerWithTag(TaldaToConstants.CHEAPER_CARPOOL_REAL_END_MARKER_TAG, markerOptions);
        }
    }

    /**
     * 移除实际结束点
     */
    public void removeRealEndMarker() {
        if (mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.CHEAPER_CARPOOL_REAL_END_MARKER_TAG);
        }
    }

    private int realDestIconRes() {
        return R.drawable.sync_trip_cheaper_carpool_real_dest_icon;
    }

    /**
     * 显示导航线
     */
    public synchronized void showWalkLine(LatLng start, LatLng end) {
        // Returning before removeWalkLine keeps any existing line when either end is missing.
        if (start == null || end == null) {
            return;
        }

        // 先删除老的线
        removeWalkLine();
        PolylineOptions2 polylineOptions = new PolylineOptions2();
        polylineOptions.setWidth(2);
        polylineOptions.lineMode(0);
        polylineOptions.setGeodesic(true);
        polylineOptions.setEndpoints(start, end);
        polylineOptions.setBezierHeight(30.0);
        polylineOptions.setBezierOffset(30.f);

        if (mapHost != null) {
            mapHost.addLineWithTag(TaldaToConstants.CHEAPER_CARPOOL_WALK_LINE_TAG, polylineOptions);
        }
    }

    /**
     * 移除导航线
     */
    public void removeWalkLine() {
        if (mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.CHEAPER_CARPOOL_WALK_LINE_TAG);
        }
    }

    /**
     * 显示圆中心点
     */
    public synchronized void showCircleCenter(LatLng latLng) {
        // Replaces the previous centre marker. Anchor (0.5, 0.5) centres the icon on the point,
        // unlike the bottom-anchored pins.
        removeCircleCenter();

        MarkerOptions3 markerOptions = new MarkerOptions3();
        BitmapDescriptor2 startIcon = BitmapDescriptorFactory2.fromResource(context, orderDestIconRes());
        Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, startIcon.getBitmap());
        markerOptions.setPosition(latLng)
                .setAnchor(.5f, .5f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap))
                .setDraggable(false)
                .setImageQuality(ImageQuality.getQuality(3));
        if (mapHost != null) {
            mapHost.addMarkerWithTag(TaldaToConstants.CHEAPER_CARPOOL_CIRCLE_CENTER_MARKER_TAG, markerOptions);
        }
    }

    /**
     * 移除圆中心点的图标
     */
    public void removeCircleCenter() {
        if (mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.CHEAPER_CARPOOL_CIRCLE_CENTER_MARKER_TAG);
        }
    }

    private int orderDestIconRes() {
        return R.drawable.sync_trip_cheaper_carpool_order_dest_icon;
    }

    /**
     * 获取大车de终点名称 Marker
     */
    public List<PathOverlay> getCheaperCarpoolEndMarkers(int stage) {

        List<PathOverlay> carMarkerList = new ArrayList<>();
        // Only END_STAGE (4) yields labels; any other stage, or a null mapHost, gives an empty
        // list, never null. Elements are copied into a new list.
        if (stage == TaldaToConstants.END_STAGE && mapHost != null) {
            ArrayList<PathOverlay> markers = mapHost.getElementsByTag(TaldaToConstants.CHEAPER_CARPOOL_END_MARKERS_NAMES_TAG);
            if (markers != null) {
                carMarkerList.addAll(markers);
            }
        }
        return carMarkerList;
    }

    /**
     * 老油站的起点名称
     */
    public AddressNameOverlay getOldStartAddressMarker() {
        return oldStartAddressMarker;
    }

    public CarMarker getOldStartMarker() {
        return oldStartMarker;
    }

    /**
     * Collects the stored start pin and end pin, in that order, skipping whichever is null; the
     * result is always a fresh list.
     */
    public ArrayList<PathOverlay> getEndMarkers() {
        ArrayList<PathOverlay> carMarkerList = new ArrayList<>();

        if (mapStartMarker != null) {
            carMarkerList.add(mapStartMarker);
        }

        if (mapEndMarker != null) {
            carMarkerList.add(mapEndMarker);
        }

        return carMarkerList;
    }

    /**
     * 按阶段获取起点或终点的 Marker
     */
    public List<PathOverlay> getStartMarkers(int stage) {

        List<PathOverlay> carMarkerList = new ArrayList<>();

        // START_STAGE returns the pin elements followed by the address label elements. END_STAGE
        // returns only END_MARKER_TAG elements, so the end label is not included. Other stages
        // give an empty list.
        if (stage == TaldaToConstants.START_STAGE && mapHost != null) {
            ArrayList<PathOverlay> markers = mapHost.getElementsByTag(TaldaToConstants.START_MARKER_TAG);
            ArrayList<PathOverlay> addressMarkers = mapHost.getElementsByTag(TaldaToConstants.START_ADDRESS_MARKER_TAG);
            if (markers != null) {
                carMarkerList.addAll(markers);
            }

            if (addressMarkers != null) {
                carMarkerList.addAll(addressMarkers);
            }
        } else if (stage == TaldaToConstants.END_STAGE && mapHost != null) {
            ArrayList<PathOverlay> markers = mapHost.getElementsByTag(TaldaToConstants.END_MARKER_TAG);
            if (markers != null) {
                carMarkerList.addAll(markers);
            }
        }

        return carMarkerList;
    }

    /**
     * 更新起点Marker和地址
     */
    public void showStartMarkers(LatLng latLng, int icon, String address) {
        // When a start pin exists it is only moved, so icon matters only on the first call.
        // Example: a call with icon A and then one with icon B leaves icon A at the new spot. The
        // label is rebuilt every time.
        updateStartMarker(latLng, icon);
        setStartAddressMarker(latLng, address);
    }

    /**
     * 更新老站点起点Marker和地址
     */
    public void showEndMarkers(LatLng latLng, int icon, String address) {
        // Writes oldStartMarker and oldStartAddressMarker, not mapEndMarker. The previous
        // old-station pin and label are removed before the new ones are added.
        setStartMarker(latLng, icon);
        setOldStartAddressMarker(latLng, address);
    }

    /**
     * 更新起点Marker
     */
    public void showStartMarkerForOrder(TaldaToCommonInitInfo commonInitInfo, TaldaToOrderProperty orderProperty, boolean orStart) {
        // orderProperty and commonInitInfo must be non-null. With orStart false, the pin stays
        // where it is and only the label moves to orderGetOnPosition.
        if (orStart) {
            updateStartMarker(orderProperty.orderGetOnPosition, commonInitInfo.getStartMarkerResId());
        }
        setStartAddressMarker(orderProperty.orderGetOnPosition, commonInitInfo.getOrderStartAddressName());
    }

    /**
     * 更新终点Marker
     */
    public void showEndMarkerForOrder(TaldaToCommonInitInfo commonInitInfo, TaldaToOrderProperty orderProperty) {
        //先清理起点
        removeStartMarker();
        clearStartAddressMarker();

        // setEndMarker replaces any previous end pin; the end address label is not touched here.
        setEndMarker(orderProperty.orderDestPosition, commonInitInfo.getEndMarkerResId());
    }

    /**
     * 设置终点Marker
     */
    public void showEndMarker(LatLng latLng, int icon) {
        setEndMarker(latLng, icon);
    }

    /**
     * 显示终点位置和地址
     */
    public void showEndWithAddress(LatLng om, String onAddress, int startIcon) {
        // A null point returns before anything is removed.
        if (om == null) {
            return;
        }
        // Only the pin is cleared up front; when onAddress is empty, the previous end label stays.
        removeEndMarker();

        //set address
        if (!TextUtils.isEmpty(onAddress)) {
            setEndAddressMarker(om, onAddress);
        }

        // A point at exactly (0, 0) gets a label but no pin, while (0, 5) gets both. This icon is
        // used without density scaling, unlike in setEndMarker.
        if (om.latitude != 0 || om.longitude != 0) {
            //set marker
            MarkerOptions3 markerOptions = new MarkerOptions3();
            markerOptions.setPosition(om)
                    .setAnchor(.5f, 1.f)
                    .setIcon(BitmapDescriptorFactory2.fromResource(context, startIcon))
                    .setDraggable(false)
                    .setImageQuality(ImageQuality.getQuality(5));
            mapEndMarker = mapHost.addMarkerWithTag(TaldaToConstants.END_MARKER_TAG, markerOptions);
        }
    }

    /**
     * 显示起点位置和地址
     */
    public void showStartWithAddress(LatLng om, String onAddress, int startIcon) {
        if (om == null) {
            return;
        }
        removeStartMarker();

        //set address
        if (!TextUtils.isEmpty(onAddress)) {
            setStartAddressMarker(om, onAddress);
        }

        //set marker
        MarkerOptions3 markerOptions = new MarkerOptions3();
        markerOptions.setPosition(om)
                .setAnchor(.5f, 1.f)
                .setIcon(BitmapDescriptorFactory2.fromResource(context, startIcon))
                .setDraggable(false)
                .setImageQuality(ImageQuality.getQuality(5));
        // Unlike showEndWithAddress, there is no zero-coordinate check and the marker gets
        // setVisible3(false). Storing it in mapStartMarker means a later updateStartMarker moves
        // this marker instead of creating one.
        markerOptions.setVisible3(false);
        mapStartMarker = mapHost.addMarkerWithTag(TaldaToConstants.START_MARKER_TAG, markerOptions);
    }

    /**
     * 更新地图途经点。
     * 新添加的途经点先暂存，延迟200毫秒后：若地图正在 fit 则移除，否则替换原有途经点
     */
    public synchronized void showPassPointMarkers(List<PassPointInfo> pointList, TaldaToOrderProperty orderProperty) {
        // A null list returns before the scheduled run is touched, so an earlier pending batch
        // still gets its decision.
        if (pointList == null) {  return; }

        // resets the delay run
        if (fitRunnable != null) {
            // Debounce: cancels the scheduled run and drops the markers it would have promoted,
            // which are already on the map, so only the newest batch survives. Once the run has
            // fired, the pending list is empty and this clear does nothing.
            handler.removeCallbacks(fitRunnable);
            clearPendingMarkers();
        }

        //添加新摆放的点
        for (int i = 0; i < pointList.size(); i++) {

            PassPointInfo mOnePass = pointList.get(i);
            if (mOnePass == null) {
                continue;
            }

            // 获取途径点类型
            int passType = mOnePass.getOdType();
            // -1 means no icon was found, and the point is skipped.
            int resId = -1;
            if (orderProperty != null) {
                // With an order property, passType is ignored and icons come from the tail of
                // orderApproachPointResIds. Example: 5 approach points and 3 pass points give
                // startIndex 2, so pass points 0 to 2 use ids 2 to 4. With 6 pass points
                // startIndex is -1 and none are drawn. Null or mismatched lists also leave every
                // point without an icon.
                if (orderProperty.orderApproachPoints != null
                        && orderProperty.orderApproachPointResIds != null
                        && orderProperty.orderApproachPoints.size() == orderProperty.orderApproachPointResIds.size()) {
                    int size = pointList.size();
                    int startIndex = orderProperty.orderApproachPoints.size() - size;
                    if (startIndex >= 0) {
                        int newRealIndex = startIndex + i;
                        if (newRealIndex < orderProperty.orderApproachPointResIds.size()) {
                            resId = orderProperty.orderApproachPointResIds.get(newRealIndex);
                        }
                    }
                }
            } else if (passType == 0) {
                resId = R.drawable.sync_trip_common_icon_map_node_green;
            } else if (passType == 1) {
                resId = R.drawable.sync_trip_map_nav_orange;
            }

            if (resId != -1) {
                LatLng om = new LatLng(mOnePass.getLat(), mOnePass.getLng());
                // createMarker adds the marker to the map at once; the pending list only holds it
                // until the delayed run decides whether it stays.
                addPendingMarker(createCenteredMarker(om, resId));
                TaldaToLog.info("MapElementsProcessor-addPassPointMarkers()-addOneMarker:"
                                + "LatLng=[" + om.latitude + "," + om.longitude + "]");
            }
        }

        // resets a delay run
        if (fitRunnable == null) {
            fitRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread 200 ms after the latest call. If fitting is set, the
                    // batch is removed from the map; otherwise it replaces the pass points
                    // currently shown.
                    if (isFitting(TaldaToMarkerProcessor.this)) {
                        clearPendingMarkers();
                    } else {
                        movePendingToPassPoints();
                    }
                }
            };
        }

        handler.postDelayed(fitRunnable, 200);
    }

    /**
     * Reads the volatile flag, so a value written by setFitting on another thread is seen by the
     * main-thread run.
     */
    public static boolean isFitting(TaldaToMarkerProcessor markerProcessor) {
        return markerProcessor.fitting;
    }

    public synchronized void showOdPointMarkers(List<TaldaToOdPoint> points, List<Integer> icons) {
        // Points and icons are paired by index, so a size mismatch rejects the whole call and
        // leaves the existing OD markers in place.
        if (points == null || icons == null || points.size() != icons.size()) {
            return;
        }

        // Pins and labels are refreshed separately, and each clears its own list first.
        refreshOdMarkers(points, icons);
        refreshPassPointAddressMarkers(points);
    }

    /**
     * 清空途经点的Markers信息
     */
    public synchronized void clearOdMarkers() {
        // Each tracked element is removed on its own through mapHost.remove, then the lists are
        // emptied.
        removeMarkers(odMarkers);
        removeMarkers(odAddressMarkers);
    }

    /**
     * Only affects runs that have not fired yet; pass points already promoted stay on the map.
     */
    public void setFitting(boolean fitting) {
        this.fitting = fitting;
    }

    /**
     * 清空老站点起点Marker和地址
     */
    public synchronized void clearOldStartMarkers() {
        // The label is removed through its overlay and the field reset. The pin is removed by
        // OLD_STATION_START_MARKER_TAG, which needs both a stored pin and a non-null mapHost.
        if (oldStartAddressMarker != null) {
            oldStartAddressMarker.remove(mapHost);
            oldStartAddressMarker = null;
        }

        if (oldStartMarker != null && mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.OLD_STATION_START_MARKER_TAG);
        }
    }

    /**
     * 清空起点位置图标
     */
    private synchronized void removeStartMarker() {
        // Resetting the field makes updateStartMarker create a fresh pin next time instead of
        // moving one that was removed.
        if (mapStartMarker != null && mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.START_MARKER_TAG);
            mapStartMarker = null;
        }
    }

    /**
     * 清空起点地址
     */
    private synchronized void clearStartAddressMarker() {
        // Resetting the field makes a repeated call do nothing.
        if (startAddressMarker != null) {
            startAddressMarker.remove(mapHost);
            startAddressMarker = null;
        }
    }

    /**
     * 清空终点地址
     */
    private synchronized void clearEndAddressMarker() {
        if (endAddressMarker != null) {
            endAddressMarker.remove(mapHost);
            endAddressMarker = null;
        }
    }

    /**
     * 清空终点位置图标
     */
    private synchronized void removeEndMarker() {
        if (mapEndMarker != null && mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.END_MARKER_TAG);
        }
    }

    private synchronized void removeMarkers(List<? extends PathOverlay> markers) {
        // Null or empty lists are skipped. The list is cleared in place, so the field keeps the
        // same list object.
        if (markers != null && markers.size() > 0) {
            for (PathOverlay marker : markers) {
                mapHost.remove(marker);
            }
            markers.clear();
        }
    }

    private synchronized void setStartMarker(LatLng latLng, int icon) {

        // Only the previous old-station pin is removed, through its handle. The new pin is added
        // with setVisible3(false) under OLD_STATION_START_MARKER_TAG.
        if (oldStartMarker != null && mapHost != null) {
            mapHost.removeMarker(oldStartMarker);
        }

        MarkerOptions3 markerOptions = new MarkerOptions3();
        BitmapDescriptor2 startIc = BitmapDescriptorFactory2.fromResource(context, icon);
        Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, startIc.getBitmap());
        markerOptions.setPosition(latLng)
                .setAnchor(.5f, 1.f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap))
                .setDraggable(false)
                .setVisible3(false)
                .setImageQuality(ImageQuality.getQuality(5));

        if (mapHost != null) {
            oldStartMarker = mapHost.addMarkerWithTag(TaldaToConstants.OLD_STATION_START_MARKER_TAG, markerOptions);
        }
    }

    private synchronized void setOldStartAddressMarker(LatLng latLng, String addr) {
        if (oldStartAddressMarker != null) {
            oldStartAddressMarker.remove(mapHost);
        }
        oldStartAddressMarker = new AddressNameOverlay(context, TaldaToConstants.OLD_STATION_START_ADDRESS_MARKER_TAG, latLng, addr);
        oldStartAddressMarker.show(mapHost);
    }

    private synchronized void updateStartMarker(LatLng latLng, int icon) {
        // An existing pin is only repositioned and keeps its original icon.
        if (mapStartMarker != null) {
            mapStartMarker.setPosition(latLng);
        } else {
            MarkerOptions3 markerOptions = new MarkerOptions3();
            BitmapDescriptor2 startIc = BitmapDescriptorFactory2.fromResource(context, icon);
            Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, startIc.getBitmap());
            markerOptions.setPosition(latLng)
                    .setAnchor(.5f, 1.f)
                    .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap))
                    .setDraggable(false)
                    .setImageQuality(ImageQuality.getQuality(5));

            if (mapHost != null) {
                mapStartMarker = mapHost.addMarkerWithTag(TaldaToConstants.START_MARKER_TAG, markerOptions);
            }
        }
    }

    private synchronized void setEndMarker(LatLng latLng, int icon) {
        // The previous end pin is removed both by tag and by handle before the replacement is
        // added.
        if (mapEndMarker != null && mapHost != null) {
            mapHost.removeElementsByTag(TaldaToConstants.END_MARKER_TAG);
            mapHost.removeMarker(mapEndMarker);
        }

        //set marker
        MarkerOptions3 markerOptions = new MarkerOptions3();
        BitmapDescriptor2 endIc = BitmapDescriptorFactory2.fromResource(context, icon);
        Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, endIc.getBitmap());
        markerOptions.setPosition(latLng)
                .setAnchor(.5f, 1.f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap))
                .setDraggable(false)
                .setImageQuality(ImageQuality.getQuality(5));
        if (mapHost != null) {
            mapEndMarker = mapHost.addMarkerWithTag(TaldaToConstants.END_MARKER_TAG, markerOptions);
        }
    }

    private int startIconRes(boolean isText) {
        return isText
                ? R.drawable.sync_trip_map_start_icon
                : R.drawable.sync_trip_map_start_without_word_icon;
    }

    private int endIconRes(boolean isText) {
        return isText
                ? R.drawable.sync_trip_map_end_icon
                : R.drawable.sync_trip_map_end_without_word_icon;
    }

    private synchronized void setStartAddressMarker(LatLng latLng, String addr) {
        // The previous label is removed before the new overlay replaces it, so at most one start
        // label is tracked at a time.
        if (startAddressMarker != null) {
            startAddressMarker.remove(mapHost);
        }
        startAddressMarker = new AddressNameOverlay(context, TaldaToConstants.START_ADDRESS_MARKER_TAG, latLng, addr);
        startAddressMarker.show(mapHost);
    }

    private synchronized void setEndAddressMarker(LatLng latLng, String addr) {
        if (endAddressMarker != null) {
            endAddressMarker.remove(mapHost);
        }
        endAddressMarker = new AddressNameOverlay(context, TaldaToConstants.END_ADDRESS_MARKER_TAG, latLng, addr);
        endAddressMarker.show(mapHost);
    }

    private synchronized void addPendingMarker(CarMarker marker) {
        // Called only from showPassPointMarkers, under the same lock.
        pendingPassPoints.add(marker);
    }

    private synchronized void movePendingToPassPoints() {
        // removes pass points
        removeAllPassPoints();
        passPointMarkers.addAll(pendingPassPoints);
        pendingPassPoints.clear();
    }

    private synchronized void clearPendingMarkers() {
        // Null entries left by createMarker are skipped when removing from the map, but the list
        // is always emptied.
        if (pendingPassPoints != null && pendingPassPoints.size() > 0) {
            for(CarMarker pp : pendingPassPoints) {
                if (pp != null && mapHost != null) {
                    mapHost.removeMarker(pp);
                }
            }
            pendingPassPoints.clear();
        }
    }

    private synchronized void refreshOdMarkers(List<TaldaToOdPoint> points, List<Integer> icons) {
        removeMarkers(odMarkers);
        //set marker
        for(int i = 0; i < points.size(); i++) {
            TaldaToOdPoint onePoint = points.get(i);
            if (onePoint == null || onePoint.pointLatLng == null) {
                continue;
            }
            CarMarker marker = createMarker(onePoint.pointLatLng, icons.get(i), 0.5f, 1.f);
            odMarkers.add(marker);
        }
    }

    private synchronized void refreshPassPointAddressMarkers(List<TaldaToOdPoint> points) {
        removeMarkers(odAddressMarkers);

        //set address marker
        for(TaldaToOdPoint onePoint : points) {
            // Points without a position, or with an empty POI name, get no label.
            if (onePoint == null
                    || onePoint.pointLatLng == null
                    || TextUtils.isEmpty(onePoint.pointPoiName)) {
                continue;
            }
            AddressNameOverlay aliasMarker = new AddressNameOverlay(context, TaldaToConstants.END_PASS_POINT_ADDRESS_MARKER_TAG,
                    onePoint.pointLatLng, onePoint.pointPoiName);
            aliasMarker.show(mapHost);
            // The overlay's own markers are kept so clearOdMarkers can remove them one by one; the
            // overlay object itself is not stored.
            odAddressMarkers.addAll(aliasMarker.getMarkers());
        }
    }

    private CarMarker createMarker(LatLng om, int icon, float u, float v) {
        // Returns null without touching the map when mapHost, context or om is missing; both
        // callers store that null as is.
        if (mapHost == null || context == null || om == null) {
            return null;
        }
        BitmapDescriptor2 startIc = BitmapDescriptorFactory2.fromResource(context, icon);
        Bitmap scaleBitmap = BitmapUtils.scaleForDensity(context, startIc.getBitmap());

        MarkerOptions3 markerOptions = new MarkerOptions3();
        // These markers get setVisible3(false) and no tag, so they can only be removed through
        // their handles.
        markerOptions.setAnchor(u, v)
                .setPosition(om)
                .setVisible3(false)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(scaleBitmap));
        return mapHost.addMarker(markerOptions);
    }

    private CarMarker createCenteredMarker(LatLng om, int icon) {
        // Anchor (0.5, 0.5) centres the pass point icon on its position, unlike the
        // bottom-anchored OD pins.
        return createMarker(om, icon, 0.5f, 0.5f);
    }

    public void removeAllPassPoints() {
        // The list is cleared even when mapHost is null, and the log line appears only when there
        // was something to remove.
        if (passPointMarkers != null && passPointMarkers.size() != 0) {
            for (CarMarker curMarker : passPointMarkers) {
                if (curMarker != null && mapHost != null) {
                    mapHost.removeMarker(curMarker);
                }
            }

            passPointMarkers.clear();
            TaldaToLog.info("MapElementsProcessor-removeAllPassPoints() is called");
        }
    }
}
