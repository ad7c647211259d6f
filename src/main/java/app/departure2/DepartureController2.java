/*
 * Resolves the pickup point for a map centre, either by reusing a point DepartureManager already
 * holds or by fetching departure data from the server and choosing where the pin snaps. The two
 * static entry points each build a one-shot instance from a DepartureController and call either
 * tryAbsorbStart or reverseGeocode. tryAbsorbStart falls back to reverseGeocode, whose success
 * callback runs checkDistance and then handleDistanceIllegal. Each instance carries a task id, and
 * the steps compare it with the controller's request count so results of superseded requests are
 * dropped. Results are written into the DepartureManager singleton, and later steps read them back
 * from it.
 */
package app.departure2;

import app.common.framework.components.departure.DepartureManager;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.framework.core.store.ResultCallback;
import e.g.v.log.LogUtils;
import e.g.v.s.g.departurestate.DepartureState;
import e.g.v.s.g.departurestate.MapViewport;
import e.g.v.s.g.departurestate.MarkerStyle;
import e.g.v.s.g.departurestate.PointLabel;
import e.g.v.s.g.model.RideContext;
import ui.dialog.loading.CommonDialog;
import app.address.model2.Log2;
import app.address.model2.MapPerfTracker;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.RecommendInfo;
import app.map.util.AdsorbConfig;
import app.map.util.DepartureCameraHelper;
import app.map.util.GeoUtils;
import app.map.util.MapUtils;
import app.util.collection.CollectionUtils;
import eventbus.EventMessage;
import mapbusiness.info.InfoProvider;
import map.tracking.omega.MapOmegaTracker;

import java.util.List;

/***
 * 上车点反查与吸附流程
 */
public class DepartureController2 {

    public final String tag = DepartureController2.class.getSimpleName();


    public DepartureController controller;

    public PointLabel startPoint;//当前要去查起点地图中心点
    /**
     * Last known location taken from the controller; stays null when the controller has none, and
     * is passed unchanged into the departure request.
     */
    public MarkerStyle lastLocation;
    public CommonDialog mapState;
    /**
     * width is 1 for a recommend-sourced run and height is 1 for the first call, else 0;
     * setAbsorbPoint later fills lng, lat and zoom, with zoom holding the absorb type.
     */
    public MapViewport absorbParams;//吸附打点参数
    public RideContext departureParam;

    /**
     * Set from the closeTracking argument and forced false for recommend-sourced runs; it gates
     * perf tracking and also lets priority 3 absorption run when no fence was hit.
     */
    public boolean trackingEnabled = true;
    public int taskId;
    public int bizType;
    /**
     * Static, so it is shared by every instance: each entry point copies it into the new instance
     * and then sets it false, so only the first entry call in the process gets absorbParams.height
     * 1.
     */
    public static boolean firstCall = true;//是否首次调用
    public boolean fromRecommend = false;
    public boolean fenceEnabled = true;

    /**
     * The controller's service type, start point, last location and departure param are copied
     * here, so later changes on the controller do not reach this instance.
     */
    public DepartureController2(PointLabel startPoint, DepartureController controller,
                                int taskId, boolean fromRecommend, boolean firstCall, boolean closeTracking, boolean fenceEnabled) {
        super();
        this.controller = controller;
        bizType = controller.getServiceType();
        this.taskId = taskId;

        // A null startPoint falls back to the controller's departure location; every later step
        // dereferences startPoint.point, so one of the two must be non-null.
        this.startPoint = startPoint != null ? startPoint : controller.getDepartureLocation();
        if (controller.getLastLocationInfo() != null) {
            lastLocation = controller.getLastLocationInfo();
        }

        absorbParams = new MapViewport();
        absorbParams.width = fromRecommend ? 1 : 0;
        absorbParams.height = firstCall ? 1 : 0;

        if (null != controller) {
            departureParam = controller.getDepartureParam();
        }

        this.trackingEnabled = closeTracking;

        this.fenceEnabled = fenceEnabled;
        // A recommend-sourced run overrides both caller flags: tracking is turned off and fence
        // handling is forced on, whatever closeTracking and fenceEnabled said.
        if (fromRecommend) {
            this.fromRecommend = fromRecommend;
            this.trackingEnabled = false;
            this.fenceEnabled = true;
        }
    }

    /***
     * 反查起点并处理结果
     *
     * @param position       地图中心点，为空时使用controller中的起点
     * @param taskId         任务id，不是最新任务时不处理
     */
    public static void startDeparture(PointLabel position, final DepartureController controller,
                                      boolean isModifyPickup, int taskId, boolean fenceEnabled) {
        if (null == controller || null == controller.getDepartureParam()) {
            return;
        }
        // isModifyPickup fills the fromRecommend slot and closeTracking is passed as true, so
        // trackingEnabled ends true unless isModifyPickup is true.
        DepartureController2 controller2 = new DepartureController2(position, controller, taskId, isModifyPickup, firstCall, true, fenceEnabled);
        firstCall = false;
        controller2.reverseGeocode();
    }

    /***
     * 先尝试直接吸附已有上车点，无法吸附时再反查
     *
     * @param position       地图中心点，为空时使用controller中的起点
     * @param taskId         任务id，不是最新任务时不处理
     */
    public static void startDepartureWithAbsorb(PointLabel position, final DepartureController controller,
                                                final boolean fromRecommend, int taskId, boolean closeTracking, boolean isFenceEnabled) {
        if (null == controller || null == controller.getDepartureParam()) {
            return;
        }
        // Unlike startDeparture, this path first tries to reuse a stored point and only
        // reverse-geocodes when none matches the start point.
        DepartureController2 controller2 = new DepartureController2(position, controller, taskId, fromRecommend, firstCall, closeTracking, isFenceEnabled);
        firstCall = false;
        controller2.tryAbsorbStart();
    }

    /***
     * 记录吸附点并打点
     */
    private void setAbsorbPoint(int type, PoiInfo poiInfo) {
        if (poiInfo == null) {
            return;
        }
        // Copies the POI's base_info coordinates into absorbParams and stores the type in zoom
        // (callers pass 1 for an exact match, 0 otherwise) before sending the slide event; a null
        // POI changes nothing and sends nothing.
        absorbParams.lng = poiInfo.base_info.lat;
        absorbParams.lat = poiInfo.base_info.lng;
        absorbParams.zoom = type;
        MapOmegaTracker.trackBaseSlide(departureParam);
    }

    /***
     * 查找标记为推荐吸附的上车点
     */
    public static PoiInfo findRecommendedPoi(List<PoiInfo> recPois) {
        // Returns the first entry whose is_recommend_absorb is 1, or null for a null, empty or
        // unmatched list; entries themselves must be non-null.
        if (recPois == null || recPois.isEmpty()) return null;
        for (PoiInfo r : recPois) {
            if (1 == r.base_info.is_recommend_absorb) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the first POI whose coordinates GeoUtils treats as nearly the same as point, or
     * null; this is how the code detects that the map centre already sits on a recommended pickup
     * point.
     */
    public static PoiInfo findPoiAtPoint(List<PoiInfo> recPois, LatLng point) {
        if (point == null || recPois == null || recPois.isEmpty()) return null;
        for (PoiInfo r : recPois) {
            if (GeoUtils.isNearlySameLatLng(new LatLng(r.base_info.lat, r.base_info.lng), point)) {
                return r;
            }
        }
        return null;
    }


    private void applyRecommendResponse(RecommendInfo recommendInfo) {
        // Markers are cleared first. The recommended point is highlighted only when the response
        // has a rec card and a non-empty gray point list; in every other case, including a null
        // response, the marker is dismissed.
        this.controller.getAddressRequester().clearMarkers();
        boolean bestChoiceRec = false;
        if (null != recommendInfo) {
            if ((null != recommendInfo.depatureRecCardInfor) && (!CollectionUtils.isEmpty(recommendInfo.grayStartPoints))) {
                PoiInfo highlightPoi = findRecommendedPoi(recommendInfo.getRecStartPoints());
                if (null != highlightPoi && null != this.controller) {
                    this.controller.getAddressRequester().notifyOrderSelected(highlightPoi);
                    bestChoiceRec = true;
                }
            }
        }
        if (!bestChoiceRec) {
            this.controller.getAddressRequester().notifyMarkerDismissed();
        }
    }

    /**
     * Overwrites the first result's coordinates with the map centre before storing it, so the
     * stored departure matches where the pin sits. When getFirstResult() is null nothing is overwritten. The
     * camera moves only when its target is not already nearly at that point, which avoids a
     * redundant move.
     */
    private void updateStartPoint(RecommendInfo recommendInfo, String specialPoiList, String request_id) {
        PoiInfo firstResult = recommendInfo.getFirstResult();
        if (firstResult != null) {
            firstResult.base_info.lat = startPoint.point.latitude;
            firstResult.base_info.lng = startPoint.point.longitude;
        }
        DepartureManager.getInstance().setDepartureResponseWithLatLng(recommendInfo, startPoint.point, specialPoiList, bizType, fenceEnabled, request_id);
        if (!GeoUtils.isNearlySameLatLng(startPoint.point, departureParam.getMap().getCameraPosition().target)) {
            DepartureCameraHelper.moveCamera(departureParam.getMap(), startPoint.point);
        }
    }

    private boolean isLatestTask() {
        // Any instance whose id no longer equals the controller's request count is treated as
        // stale, and its work is skipped.
        return taskId == controller.getRequestCount();
    }

    private void reverseGeocode() {
        // Checked before the request and again in both callbacks, because the request is
        // asynchronous and a newer task can start while it is in flight.
        if (!isLatestTask()) {
            LogUtils.withTag("DepartureController").logDebug("isLatestTask == false return.");
            return;
        }
        if (controller.getDepartureMarker() != null) {
            controller.getDepartureMarker().startLoadingAnimation();
            LogUtils.withTag("DepartureController").logDebug("startLoadingAnimation");
        }
        // Perf pin tracking runs only when tracking and fence handling are on and the run is not
        // recommend-sourced; the same condition guards the response records in both callbacks.
        if (trackingEnabled && !fromRecommend && fenceEnabled) {
            MapPerfTracker.getInstance().setPinRequest(startPoint.point.longitude, startPoint.point.latitude, System.currentTimeMillis());
        }

        MapOmegaTracker.trackPoiRequest(startPoint.point);

        // The source type and current map POI are captured before the request, so checkDistance
        // sees the values from request time even if the manager changes while waiting.
        final String request_id = DepartureManager.getInstance().getSrcType();
        final PoiInfo bestPoi = DepartureManager.getInstance().getMapPoiInfo();
        fetchDeparture(new ResultCallback<RecommendInfo>() {
            @Override
            public void onSuccess(RecommendInfo recommendInfo) {
                // Perf data is recorded before the staleness check, so stale responses are still
                // counted. At most the first three recommended points are logged; with two points,
                // result1 and result2 are set and result3 is not.
                if (trackingEnabled && !fromRecommend && fenceEnabled) {
                    MapPerfTracker.getInstance().setPinResponse(startPoint.point.longitude, startPoint.point.latitude, 1, System.currentTimeMillis());
                    List<PoiInfo> pois = recommendInfo.getRecStartPoints();
                    if (!CollectionUtils.isEmpty(pois)) {
                        int size = pois.size();
                        if (size >= 1 && pois.get(0) != null) {
                            MapPerfTracker.getInstance().setPinResult1(pois.get(0).base_info.lng, pois.get(0).base_info.lat);
                        }
                        if (size >= 2 && pois.get(1) != null) {
                            MapPerfTracker.getInstance().setPinResult2(pois.get(1).base_info.lng, pois.get(1).base_info.lat);
                        }
                        if (size >= 3 && pois.get(2) != null) {
                            MapPerfTracker.getInstance().setPinResult3(pois.get(2).base_info.lng, pois.get(2).base_info.lat);
                        }
                    }
                }

                MapOmegaTracker.trackPoiResponse(startPoint.point, 1);
                if (!isLatestTask()) {
                    LogUtils.withTag("DepartureController").logDebug("isLatestTask2 == false return.");
                    return;
                }
                if (controller.getDepartureMarker() != null) {
                    LogUtils.withTag("DepartureController").logDebug("stop Departure animation");
                    controller.getDepartureMarker().stopLoadingAnimation();
                }
                // Only the latest task reaches here, after the loading animation has stopped.
                checkDistance(request_id, bestPoi, recommendInfo);
            }

            @Override
            public void onFail(int errorCode) {
                if (trackingEnabled && !fromRecommend && fenceEnabled) {
                    MapPerfTracker.getInstance().setPinResponse(startPoint.point.longitude, startPoint.point.latitude, errorCode, System.currentTimeMillis());
                }

                MapOmegaTracker.trackPoiResponse(startPoint.point, errorCode);
                Log2.logWarn("departure", "error code %d", errorCode);
                LogUtils.withTag("DepartureController").logDebug("reverseDepartureLocation failed.");
                // A stale failure is only logged; the reset below runs only for the latest task so
                // it cannot wipe state that a newer request owns.
                if (!isLatestTask()) {
                    return;
                }
                if (controller.getDepartureMarker() != null)
                    controller.getDepartureMarker().stopLoadingAnimation();
                // The failure wipes the manager's data, posts the modify-address event with code 2
                // and the start point, and removes the bubble, fence and markers, so no point from
                // an older response stays on screen.
                DepartureManager.getInstance().clear();
                LogUtils.withTag("DepartureManager").logWarn("地址获取失败");
                DepartureManager.getInstance().postEvent(new EventMessage("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, startPoint.point));
                controller.getBubbleController().disable();
                controller.getFenceController().clearFence();
                controller.getAddressRequester().notifyMarkerDismissed();
                controller.getAddressRequester().clearMarkers();
            }
        });
    }

    /***
     * 不是最新任务时不处理反查结果
     *
     * @param request_id    来源，rec_poi、sug_poi时会用bestDeparture覆盖第一个结果
     * @param bestDeparture 用于覆盖的上车点
     * @param recommendInfo 反查获取的信息
     */
    private void checkDistance(String request_id, PoiInfo bestDeparture, RecommendInfo recommendInfo) {
        // Same staleness guard as handleDistanceIllegal; kept here so the callback path drops
        // stale results before any logging or state change.
        if (!isLatestTask()) {
            Log2.logInfo("departuretask", "checkDistance taskid is same operation: " + request_id);
            return;
        }
        handleDistanceIllegal(request_id, bestDeparture, recommendInfo);
    }

    /***
     * 按优先级处理反查结果并吸附上车点
     *
     * @param poiFrom 上车点选择的来源
     */
    public void handleDistanceIllegal(String poiFrom, PoiInfo bestDeparture, RecommendInfo recommendInfo) {
        // Picks the pickup point by priority: an exact match at the map centre, then a
        // server-controlled or fence/flow recommended point, then the nearest point for
        // recommend-sourced runs, and otherwise the map centre itself. The first rule that finds a
        // point stores it and returns.
        if (!isLatestTask()) {
            Log2.logInfo("departuretask", "handleDistanceLlegal taskid is same operation: " + poiFrom);
            return;
        }
        LogUtils.withTag("DepartureController").logDebug("handleDistanceLlegal.");
        // 以上两种需要对第一个POI进行覆盖处理
        if (("rec_poi".equals(poiFrom) || "sug_poi".equals(poiFrom))
                && !AdsorbConfig.isUncommonSafeEnabled()) {
            // The first result is replaced by bestDeparture, the manager POI captured when the
            // request started; a null or empty result list is left alone.
            if (null != recommendInfo.result && !recommendInfo.result.isEmpty()) {
                recommendInfo.result.set(0, bestDeparture);
            }
        }

        // Fence and station data are stripped before storing when no fence is visible, so the
        // manager never holds fence info that is not shown.
        if (!controller.getFenceController().isFenceVisible()) {
            recommendInfo.startFenceInfo = null;
            recommendInfo.showStationInfo = 0;
            recommendInfo.stationInfo = null;
        }

        // Must run before the priority checks, because priorities 2 to 4 read recommended points
        // back from the manager rather than from recommendInfo.
        DepartureManager.getInstance().setDepartureData(recommendInfo);
        PoiInfo responsePoi = recommendInfo.getFirstResult();

        // Builds a newline-joined dump of the non-null recommended points for the log, or
        // "no_rec_start" when there are none.
        List<PoiInfo> chosrec = recommendInfo.getRecStartPoints();
        String recMsg = "no_rec_start";
        if (!CollectionUtils.isEmpty(chosrec)) {
            StringBuilder builder = new StringBuilder();
            for (PoiInfo info : chosrec) {
                if (info != null) {
                    builder.append(info.toString());
                    builder.append("\n");
                }
            }
            recMsg = builder.toString();
        }
        Log2.logInfo("departuretask", "handleDistanceLlegal departure:%s recstart:%s", responsePoi == null ? "no_departure" : responsePoi.toString(), recMsg);


        String downloadedPoiList = recommendInfo.specialPoiList;
        // With the bubble disabled no absorption is tried: the first result takes the map-centre
        // coordinates, the camera settles there and the method returns without drawing the fence.
        if (!controller.getBubbleController().isEnabled()) {
            updateStartPoint(recommendInfo, downloadedPoiList, poiFrom);

            PoiInfo responsePoiInfo = recommendInfo.getFirstResult();
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            MapOmegaTracker.trackDeparturePoiInfo(true, false, poiFrom + "_no_show_rec", fenceInfo == null ? "no_rec_no_fence" : fenceInfo.fenceId, responsePoiInfo == null ? "no_search_id" : responsePoiInfo.searchId,
                    responsePoiInfo == null ? null : responsePoiInfo.base_info);
            Log2.logInfo("departuretask", "handleDistanceLlegal no_show_rec move to %s", responsePoiInfo == null ? "no_start" : responsePoiInfo.toString());
            return;
        }

        controller.getFenceController().drawFence(recommendInfo.startFenceInfo);

        applyRecommendResponse(recommendInfo);

        //吸附优先级1
        PoiInfo justTheSame = findPoiAtPoint(recommendInfo.getRecStartPoints(), startPoint.point);
        // An exact match keeps startPoint.point as the stored location instead of the POI's own
        // coordinates, and is the only priority besides the fallback that updates absorbParams.
        if (justTheSame != null) {
            DepartureManager.getInstance().setDepartureResponse(recommendInfo, startPoint.point, justTheSame, downloadedPoiList, bizType, fenceEnabled, poiFrom);
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            MapOmegaTracker.trackDeparturePoiInfo(true, true, poiFrom + "_just_same_absorb", fenceInfo == null ? "same_departure_no_fence" : fenceInfo.fenceId, justTheSame.searchId, justTheSame.base_info);
            Log2.logInfo("departuretask", "handleDistanceLlegal just_same_absorb move to " + justTheSame);
            controller.changeDepartureToPoiWithZoom(justTheSame);
            setAbsorbPoint(1, justTheSame);
            return;
        }

        //吸附优先级2，由服务端吸附控制
        if (AdsorbConfig.isAdsorbEnabled()) {
            Log2.logInfo("departuretask", "absorb control by server is true");
            // If the server controls absorption but no point is flagged, priority 3 is skipped
            // entirely and control falls to priority 4.
            PoiInfo poi = findRecommendedPoi(DepartureManager.getInstance().getRecStartPoints());
            if (poi != null) {
                LatLng departureLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);

                DepartureManager.getInstance().setDepartureResponse(recommendInfo, departureLatlng, poi, downloadedPoiList, bizType, fenceEnabled, poiFrom);
                FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                MapOmegaTracker.trackDeparturePoiInfo(true, true, poiFrom + "_absorb_by_server", fenceInfo != null ? fenceInfo.fenceId : "absorb_no_fence", poi.searchId, poi.base_info);

                Log2.logInfo("departuretask", "handleDistanceLlegal absorb_by_server move to " + poi);
                controller.changeDepartureToPoiWithZoom(poi);
                return;
            }
        } else {
            Log2.logInfo("departuretask", "absorb control by server is false");

            //吸附优先级3，命中电子围栏或trackingEnabled为true时，有推荐点则移到推荐点
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            // For example, with server absorb off, no fence id and trackingEnabled false (always
            // so for recommend-sourced runs), this block is skipped even when a flagged point
            // exists.
            if ((fenceInfo != null && (!TextUtils.isEmpty(fenceInfo.fenceId))) || trackingEnabled) {
                PoiInfo poi = findRecommendedPoi(DepartureManager.getInstance().getRecStartPoints());
                if (poi != null) {
                    LatLng departureLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);

                    DepartureManager.getInstance().setDepartureResponse(recommendInfo, departureLatlng, poi, downloadedPoiList, bizType, fenceEnabled, poiFrom);
                    MapOmegaTracker.trackDeparturePoiInfo(true, true, poiFrom + "_absorb_in_fence_or_by_flow", fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId, poi.searchId, poi.base_info);
                    Log2.logInfo("departuretask", "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + poi);

                    controller.changeDepartureToPoiWithZoom(poi);
                    return;
                }
            }
        }


        //吸附优先级4，来自推荐点且距离吸附开关打开
        if (fromRecommend && AdsorbConfig.isDistanceAdsorbAfterPoiEnabled()) {
            Log2.logInfo("departuretask", "check is absorb_5");
            // Picks the recommended point nearest the current camera target instead of the flagged
            // one, so it can absorb even when no point has is_recommend_absorb set.
            PoiInfo poi = controller.getBubbleController().findNearestOrder(departureParam.getMap().getCameraPosition().target, DepartureManager.getInstance().getRecStartPoints());
            if (poi != null) {
                LatLng departureLatlng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                DepartureManager.getInstance().setDepartureResponse(recommendInfo, departureLatlng, poi, downloadedPoiList, bizType, fenceEnabled, poiFrom);
                FenceInfo fInfo = DepartureManager.getInstance().getStartFenceInfo();
                MapOmegaTracker.trackDeparturePoiInfo(true, true, poiFrom + "_sensing", fInfo == null ? "absorb_5_no_fence" : fInfo.fenceId, poi.searchId, poi.base_info);
                Log2.logInfo("departuretask", "handleDistanceLlegal sensing move to " + poi);

                controller.changeDepartureToPoiWithZoom(poi);
                return;
            }
        }


        //满足以上条件都不执行，最后执行no_absorb
        setAbsorbPoint(0, recommendInfo.getFirstResult());
        // The fallback records absorb type 0, stores the response at the map centre and moves the
        // pin with a null POI.
        updateStartPoint(recommendInfo, downloadedPoiList, poiFrom);
        FenceInfo fInfo = DepartureManager.getInstance().getStartFenceInfo();
        PoiInfo finalPoiInfo = recommendInfo.getFirstResult();
        MapOmegaTracker.trackDeparturePoiInfo(true, false, poiFrom + "_no_absorb", fInfo == null ? "no_fence" : fInfo.fenceId, finalPoiInfo == null ? "no_search_id" : finalPoiInfo.searchId, finalPoiInfo == null ? null : finalPoiInfo.base_info);
        Log2.logInfo("departuretask", "handleDistanceLlegal no_absorb move to " + finalPoiInfo);

        controller.changeDepartureToPoi(null);
    }

    private void tryAbsorbStart() {
        // Runs only when the bubble is shown, the account check passes and the manager is not in
        // modify mode; otherwise it goes straight to reverseGeocode.
        if (!isLatestTask()) {
            return;
        }
        boolean bubbleIsShowing = controller.getBubbleController().isEnabled();

        boolean isLogined = bubbleIsShowing && MapUtils.isCurrentAccount();
        boolean checkCanAbsorb = true;
        if (bubbleIsShowing && isLogined && !DepartureManager.getInstance().isModifyMode()) {

            List<PoiInfo> recPoints = DepartureManager.getInstance().getRecStartPoints();
            // Searches the recommended points already stored in the manager; a match at the start
            // point is stored as valid and needs no server request.
            PoiInfo tempPoi = findPoiAtPoint(recPoints,startPoint.point);
            String downoadthisPoiSet = DepartureManager.getInstance().getSpecialPoiList();
            if(tempPoi!=null){
                if(!TextUtils.isEmpty(downoadthisPoiSet)){
                    tempPoi.specialPoiList = downoadthisPoiSet;
                }
                DepartureManager.getInstance().updateDepartureAddress(tempPoi, true, startPoint.point, bizType,true,InfoProvider.getInstance().getText(),DepartureManager.getInstance().getSrcType());
                FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                MapOmegaTracker.trackDeparturePoiInfo(true,true,DepartureManager.getInstance().getSrcType() + "_task_start_asborb_recommend",fenceInfo == null ? "task_start_no_fence":fenceInfo.fenceId,tempPoi.searchId, tempPoi.base_info);
                Log2.logInfo("departuretask","task_start_asborb_recommend same point move to %s",tempPoi.toString());
                setAbsorbPoint(1,tempPoi);
                checkCanAbsorb = false;
                LogUtils.withTag("DepartureController").logDebug("推荐点不需要反查");
            }

            // This check runs even when the match above succeeded, so if both match, the previous
            // order is stored last and absorbParams ends with type 0.
            DepartureState pre = DepartureManager.getInstance().getDepartureAddress();
            if(pre!=null){
                PoiInfo order = pre.getOrder();
                BaseInfo baseInfo = order.base_info;
                if (baseInfo != null && GeoUtils.isNearlySameLatLng(startPoint.point,new LatLng(baseInfo.lat,baseInfo.lng))) {
                    if(!TextUtils.isEmpty(downoadthisPoiSet)){
                        order.specialPoiList = downoadthisPoiSet;
                    }
                    DepartureManager.getInstance().updateDepartureAddress(order, pre.isValid(), startPoint.point, bizType,true,InfoProvider.getInstance().getText(),DepartureManager.getInstance().getSrcType());
                    FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                    MapOmegaTracker.trackDeparturePoiInfo(true,true,DepartureManager.getInstance().getSrcType() + "_task_start_departure",fenceInfo == null ? "task_start_no_fence":fenceInfo.fenceId,order.searchId,order.base_info);
                    Log2.logInfo("departuretask","task_start_departure same point move to %s",order.toString());
                    setAbsorbPoint(0,order);
                    checkCanAbsorb = false;
                    LogUtils.withTag("DepartureController").logDebug("非推荐点不需要反查");
                }
            }
        }
        // A reverse geocode is requested only when neither the stored recommended points nor the
        // previous departure sit at the start point.
        if (checkCanAbsorb) {
            reverseGeocode();
        }
    }

    public void fetchDeparture(ResultCallback<RecommendInfo> cb) {
        // With no controller it returns without calling cb, so neither callback fires. Otherwise
        // it shows loading at the start point, then hands the request and cb to DepartureManager.
        if (controller == null) return;
        controller.notifyLocationLoading(startPoint.point, startPoint.label);
        DepartureManager.getInstance().fetchDepartureLocation(departureParam, startPoint, lastLocation, controller.getPageName(), controller.getPageSource(), cb);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
