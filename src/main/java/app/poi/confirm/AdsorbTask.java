/*
 * Snaps the map pin for one task to a POI. The target is the given point or, if none is given, the
 * current map center. execute first tries a local match against the store's cached POIs or its
 * current selection. If neither matches, requestPoi asks PoiConfirmLocationStore for a reverse
 * lookup, and handleAbsorbResult then picks the snap target in a fixed priority. State is shared
 * through the singleton store, the controller and the static firstRun flag. A task acts only while
 * its taskId equals the controller's, so a newer task halts every older one at its next check.
 */
package app.poi.confirm;

import com.didi.common.map.model.LatLng;

import app.address.model2.Logger;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import mapbusiness.info.InfoProvider;
import eventbus.EventMessage;
import app.framework.core.store.ResultCallback;
import app.util.collection.CollectionUtils;
import poi.adsorb.model.GridInfo;
import poi.adsorb.model.LatLngLabel;
import poi.adsorb.model.LocationInfo;
import poi.adsorb.model.SearchResponse;
import poi.adsorb.model.SearchState;
import app.map.poi.PoiMapUtils;

import java.util.List;

public class AdsorbTask {
    /**
     * Because this flag is static, only the first task built through start in the process gets
     * useRefreshMarker set, and start clears it right after.
     */
    public static boolean firstRun = true;
    public final String tag = AdsorbTask.class.getSimpleName();
    public int taskId;
    public PoiSelector controller;

    public LatLngLabel targetPoint;
    public LocationInfo pinInfo;
    public GridInfo options;
    public LocationRequestParams pinState;
    public boolean canAbsorb = true;
    public boolean isDeparture = false;
    public boolean animateMove = true;
    /**
     * Copied from controller.getConfigMode() and passed to every selectPoi and replacePoi call.
     */
    public int mapLevel;

    /**
     * 构造函数
     *
     * @param latLng：经纬度，如果没有，请传 Null
     */
    public AdsorbTask(LatLngLabel latLng, PoiSelector controller, int taskId, boolean isStartTask,
                      boolean useRefreshMarker, boolean canAbsorb, boolean animateMove) {
        this.controller = controller;
        this.mapLevel = controller.getConfigMode();
        this.taskId = taskId;
        // A null point means the map's current center, in the controller's coordinate type.
        this.targetPoint = latLng == null ? controller.getCenterWithCoordType() : latLng;
        if (controller.getCallback() != null) {
            // pinInfo stays null when the controller has no callback, and it is handed as is to
            // fetchLocation.
            this.pinInfo = controller.getCallback();
        }
        this.options = new GridInfo();
        // options carries the start flag as height 1 or 0, and the refresh-marker flag as
        // zoomLevel 1 or 0.
        this.options.height = isStartTask ? 1 : 0;
        this.options.zoomLevel = useRefreshMarker ? 1 : 0;

        if (controller != null) {
            this.pinState = controller.getConfig();
        }
        this.canAbsorb = canAbsorb;
        this.animateMove = animateMove;
        // A start task overrides the caller's flags: it is a departure, never absorbs and always
        // animates. start passes its isMainThread argument in as isStartTask.
        if (isStartTask) {
            this.isDeparture = true;
            this.canAbsorb = false;
            this.animateMove = true;
        }
    }

    /**
     * 寻找后台推荐吸附点
     */
    public static PoiInfo findRecommendAbsorb(List<PoiInfo> pois) {
        // Returns the first POI in list order whose is_recommend_absorb is 1. It returns null for
        // a null or empty list, or when no POI is flagged.
        if (pois == null || pois.isEmpty()) {
            return null;
        }
        for (PoiInfo poi : pois) {
            if (poi.base_info.is_recommend_absorb == 1) {
                return poi;
            }
        }
        return null;
    }

    /**
     * 寻找与目标点位置相同的点
     */
    public static PoiInfo findSamePoint(List<PoiInfo> pois, LatLng target) {
        if (target == null || pois == null || pois.isEmpty()) {
            return null;
        }
        // The first POI whose coordinates lie within PoiMapUtils tolerance of the target wins, and
        // later matches are ignored.
        for (PoiInfo poi : pois) {
            LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (PoiMapUtils.isSameLatLngWithinTolerance(poiLatLng, target)) {
                return poi;
            }
        }
        return null;
    }

    /**
     * Fallback that keeps the pin where it is: it clears the adsorb tag, selects the response at
     * the pin's position and recenters the camera if needed.
     */
    private void moveToPoint(SearchResponse response, String aId) {
        PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeNone);
        // The absorb end point is given the pin's exact coordinates so the selected result sits
        // where the pin is, not at its original location. Without one, selectPoi reports failure.
        PoiInfo absorbEndPoint = response.findAbsorbEndPoint();
        if (absorbEndPoint != null) {
            absorbEndPoint.base_info.lat = targetPoint.latLng.latitude;
            absorbEndPoint.base_info.lng = targetPoint.latLng.longitude;
        }
        PoiConfirmLocationStore.getInstance().selectPoi(response, targetPoint.latLng, null, aId, mapLevel, animateMove);
        // The camera moves only when it is not already at the pin within tolerance, so a map that
        // is already centered is not animated again.
        if (!PoiMapUtils.isSameLatLngWithinTolerance(targetPoint.latLng, pinState.map.getCameraPosition().target)) {
            PoiMapUtils.moveCameraTo(pinState.map, targetPoint.latLng, true, -1.0f);
        }
    }

    /**
     * Looks for the backend-flagged point in the store's cached POI list, not in the response. On
     * a match it snaps to that POI's own coordinates and tags the result backend. Returns whether
     * it snapped.
     */
    private boolean absorbByBackend(SearchResponse response) {
        Logger.logWarn("pintask", "handleDistanceLlegal absorb_by_server is true");
        List<PoiInfo> pois = PoiConfirmLocationStore.getInstance().getPoiList();
        PoiInfo poi = findRecommendAbsorb(pois);
        if (poi != null) {
            PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeBackend);
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            PoiConfirmLocationStore.getInstance().selectPoi(response, latLng, poi, "", mapLevel, animateMove);
            controller.adsorbToPoiOnMainThread(poi, null, true, null, true);
            Logger.logWarn("pintask", "handlBackEndeAdsorbPoi absorb_by_server move to " + poi);
        }
        return poi != null;
    }

    /**
     * Entry point from the reverse-lookup callback, which drops the result when a newer task has
     * started.
     */
    private void dispatchIfLatest(String aId, PoiInfo endPoi, SearchResponse response) {
        if (!isLatestTask()) {
            return;
        }
        handleAbsorbResult(aId, endPoi, response);
    }

    /**
     * Used only for departures: snaps to the cached POI nearest the current camera center, as
     * found by the controller's POI store.
     */
    private boolean absorbNearestOnMove(SearchResponse response) {
        PoiInfo poi = controller.getPoiStore().findNearestPoi(pinState.map.getCameraPosition().target,
                PoiConfirmLocationStore.getInstance().getPoiList());
        if (poi != null) {
            PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeFrontend);
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            PoiConfirmLocationStore.getInstance().selectPoi(response, latLng, poi, "", mapLevel, animateMove);
            controller.adsorbToPoiOnMainThread(poi, null, true, null, true);
            Logger.logWarn("pintask", "handleMovingNearestPoint sensing move to " + poi);
        }
        return poi != null;
    }

    /**
     * 吸附到相同点
     */
    private boolean absorbSamePoint(SearchResponse response) {
        // Matches the response's recommended end points against the pin. On a match the POI is
        // selected at the pin's own coordinates rather than at its listed ones.
        PoiInfo poi = findSamePoint(response.getRecommendEndPoints(), targetPoint.latLng);
        if (poi != null) {
            PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeFrontend);
            PoiConfirmLocationStore.getInstance()
                    .selectPoi(response, targetPoint.latLng, poi, "", mapLevel,
                            animateMove);
            controller.adsorbToPoiOnMainThread(poi, null, true, null, true);
            Logger.logWarn("pintask", "handleDistanceLlegal just_same_absorb move to " + poi);
        }
        return poi != null;
    }

    /**
     * 逆地址编码
     */
    private void confirmReversePoi() {
        if (!isLatestTask()) {
            Logger.logWarn(tag, "isLatestTask == false return.");
            return;
        }
        // The confirm marker is collapsed while the request runs and shown again in both
        // callbacks, but only if this task is still the latest.
        if (controller.getPoiConfirmMarkerInstance() != null) {
            controller.getPoiConfirmMarkerInstance().collapse();
        }
        // Source and end POI are read before the request, so the callback works with the values at
        // request time rather than whatever the store holds on return.
        final String source = PoiConfirmLocationStore.getInstance().getSource();
        final PoiInfo endPoi = PoiConfirmLocationStore.getInstance().getEndPoi();
        requestPoi(new ResultCallback<SearchResponse>() {
            @Override
            public void onFail(int errno) {
                Logger.logWarn(getTag(AdsorbTask.this),
                        "reversePoiConfirmLocation() fail-!isLatestTask()=." + !isLatest(AdsorbTask.this));
                if (!isLatest(AdsorbTask.this)) {
                    return;
                }
                if (getController(AdsorbTask.this).getPoiConfirmMarkerInstance() != null) {
                    getController(AdsorbTask.this).getPoiConfirmMarkerInstance().show();
                }
                // On failure the store is cleared, an address-change event with code 2 and the
                // pin's position is posted, and the drawn polyline is removed.
                PoiConfirmLocationStore.getInstance().reset();
                PoiConfirmLocationStore.getInstance()
                        .postEvent(new EventMessage("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2,
                                getTargetPoint(AdsorbTask.this).latLng));
                PoiConfirmLocationStore.getInstance().getSource();
                getController(AdsorbTask.this).getAdsorbControllerInstance().removePolyline();
            }

            @Override
            public void onSuccess(SearchResponse response) {
                Logger.logWarn(getTag(AdsorbTask.this),
                        "reversePoiConfirmLocation() success-!isLatestTask()=." + !isLatest(AdsorbTask.this));
                if (!isLatest(AdsorbTask.this)) {
                    return;
                }
                if (getController(AdsorbTask.this).getPoiConfirmMarkerInstance() != null) {
                    getController(AdsorbTask.this).getPoiConfirmMarkerInstance().show();
                }
                // The captured source is passed on as the aId argument.
                dispatchDistanceMove(AdsorbTask.this, source, endPoi, response);
            }
        });
    }

    private void logDeparture(SearchResponse response) {
        // recStart lists every non-null recommended point, one per line, or reads "no_rec_start"
        // when there are none.
        String recStart = "no_rec_start";
        PoiInfo departure = response.findAbsorbEndPoint();
        List<PoiInfo> rec_pois = response.recommendEndPoints;
        if (!CollectionUtils.isEmpty(rec_pois)) {
            StringBuilder sbRecStart = new StringBuilder();
            for (PoiInfo rec_poi : rec_pois) {
                if (rec_poi != null) {
                    sbRecStart.append(rec_poi.toString());
                    sbRecStart.append("\n");
                }
            }
            recStart = sbRecStart.toString();
        }
        Logger.logWarn("pintask", "handleDistanceLlegal departure: " + departure + ", recstart: " + recStart);
    }

    /**
     * 请求POI信息
     */
    public void requestPoi(final ResultCallback<SearchResponse> callback) {
        // With no controller the callback is never called, so the caller gets neither success nor
        // failure.
        if (controller == null) {
            return;
        }
        controller.notifyDepartureLoading(targetPoint.latLng, targetPoint.label);
        PoiConfirmLocationStore.getInstance()
                .fetchLocation(pinState, targetPoint, pinInfo, callback);
    }

    public void handleAbsorbResult(String aId, PoiInfo endPoi, SearchResponse response) {
        if (!isLatestTask()) {
            return;
        }
        // The response is stored and its first recommended point marked selected before any
        // snapping, even when no snap happens later.
        PoiConfirmLocationStore.getInstance().setResponse(response);
        if (!CollectionUtils.isEmpty(response.getRecommendEndPoints())) {
            controller.getStateTracker().setSelectedPoi(
                    response.getRecommendEndPoints().get(0));
        }
        logDeparture(response);
        LocationRequestParams config = controller.getConfig();
        // When editing is not allowed the pin stays at the target: no fence is drawn and no
        // snapping is tried.
        if (config != null && !config.allowEdit) {
            moveToPoint(response, aId);
            Logger.logWarn("pintask",
                    "handleDistanceLlegal no_show_rec move to " + response.findAbsorbEndPoint());
            return;
        }

        controller.getAdsorbControllerInstance()
                .drawFence(response.dropOffFenceInfo);
        // Snap priority, where the first hit wins: a recommended point at the pin, then the
        // backend-flagged point, then for departures the nearest cached POI, or else the pin stays
        // put. For example, if the pin sits on a recommended point, the backend flag is never
        // checked.
        if (absorbSamePoint(response)) {
            return;
        }
        if (absorbByBackend(response)) {
            return;
        }
        if (isDeparture) {
            if (absorbNearestOnMove(response)) {
                return;
            }
        }
        moveToPoint(response, aId);
        Logger.logWarn("pintask", "handleDistanceLlegal no_absorb move to " + response.findAbsorbEndPoint());
    }

    /**
     * 任务的执行起点
     */
    public static void start(LatLngLabel latLng, PoiSelector controller, boolean isMainThread, int taskId, boolean canAbsorb, boolean animateMove) {
        // Nothing runs, and firstRun stays set, when the controller or its config is missing.
        if (controller == null || controller.getConfig() == null) {
            return;
        }
        AdsorbTask task = new AdsorbTask(latLng, controller, taskId, isMainThread, firstRun, canAbsorb, animateMove);
        firstRun = false;
        task.execute();
    }

    private boolean isLatestTask() {
        // Newer tasks advance the controller's task id, so any mismatch means this task is stale.
        return this.taskId == controller.getTaskId();
    }

    // 返回 true 表示前端未吸附，需要继续逆地址编码
    private boolean tryFrontendAbsorb() {
        // A disabled POI store or a recommend-sourced selection skips local matching and goes
        // straight to the reverse lookup.
        if (!controller.getPoiStore().isEnabled()) {
            return true;
        }
        if (PoiConfirmLocationStore.getInstance().isRecommendSource()) {
            return true;
        }
        boolean needReverse = true;
        List<PoiInfo> pois = PoiConfirmLocationStore.getInstance().getPoiList();
        PoiInfo poi = findSamePoint(pois, this.targetPoint.latLng);
        if (poi != null) {
            PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeFrontend);
            PoiConfirmLocationStore.getInstance().replacePoi(poi, true, targetPoint.latLng, mapLevel,
                    true, InfoProvider.getInstance().getText());
            Logger.logWarn(tag, "task_start_asborb_recommend same point move to " + poi.toString());
            needReverse = false;
        }
        // Independently of the first check, the store's current selection is reused when its
        // target lies at the pin. If both checks match, this replacePoi runs last, and either
        // match avoids the reverse lookup.
        SearchState currentPoi = PoiConfirmLocationStore.getInstance().getCurrentPoi();
        if (currentPoi != null) {
            PoiInfo target = currentPoi.getTarget();
            // getTarget() is dereferenced directly, so a current selection must carry a target.
            BaseInfo base_info = target.base_info;
            if (base_info != null && PoiMapUtils.isSameLatLngWithinTolerance(targetPoint.latLng, new LatLng(base_info.lat, base_info.lng))) {
                PoiConfirmLocationStore.getInstance().setTag(AdsorbType.typeFrontend);
                PoiConfirmLocationStore.getInstance().replacePoi(target, currentPoi.isFlag(), targetPoint.latLng,
                        mapLevel, true, InfoProvider.getInstance().getText());
                Logger.logWarn(tag, "task_start_departure same point move to " + target.toString());
                needReverse = false;
            }
        }
        return needReverse;
    }

    private void execute() {
        // A stale task does nothing; otherwise the reverse lookup runs only when no local match
        // was found.
        if (!isLatestTask()) {
            return;
        }
        if (tryFrontendAbsorb()) {
            confirmReversePoi();
        }
    }

    /**
     * Static accessors through which the anonymous callback in confirmReversePoi reaches this
     * task's fields and methods.
     */
    static public String getTag(AdsorbTask task) {
        return task.tag;
    }
    static public boolean isLatest(AdsorbTask task) {
        return task.isLatestTask();
    }
    static public PoiSelector getController(AdsorbTask task) {
        return task.controller;
    }
    static public LatLngLabel getTargetPoint(AdsorbTask task) {
        return task.targetPoint;
    }
    static public void dispatchDistanceMove(AdsorbTask task, String aId, PoiInfo endPoi, SearchResponse response) {
        task.dispatchIfLatest(aId, endPoi, response);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
