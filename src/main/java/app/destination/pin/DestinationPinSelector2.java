/*
 * Decides where the destination pin settles after a map move. Each instance is a task stamped with
 * a request number, and every async step drops out once the config's request id has moved on. A
 * pin search goes straight to reverse geocoding through the shared location store. An absorb
 * search first reuses a known end point or the current selection at the same spot. Responses run
 * through a priority chain: a returned point near the pin, a recommended point, the nearest
 * station when sensing is on, else the raw geocoded position.
 */
package app.destination.pin;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.address.model2.Logger;
import app.framework.core.store.ResultCallback;
import e.g.v.log.LogUtils;
import mapbusiness.info.InfoProvider;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.guide.EndRecResponse;
import app.map.poi.route.result.FenceInfo;
import app.map.state.DestinationSelectState;
import app.map.state.DetailInfo;
import app.map.state.LatLngLabel;
import app.map.state.LocationInfo;
import app.util.collection.CollectionUtils;
import eventbus.EventMessage;
import map.util.MapLevelConfig;
import map.util.MapUtils;

import java.util.List;

public class DestinationPinSelector2 {

    public final String tag;

    /**
     * Shared by all instances; it is true only for the first selector built by either static entry
     * point, which clears it right after construction.
     */
    public static boolean firstTime = true;

    public DestinationPinSelector config;
    public PinRequestParams host;
    public int taskId;
    public LatLngLabel pinInfo;
    public DetailInfo pinState; //请求参数
    public LocationInfo pinFlags; //请求标志

    /**
     * Taken from the config's scene id and forwarded unchanged to every store setPin and
     * setResponse call.
     */
    public int mapLevel;
    /**
     * When true, a recommended point can be absorbed even if the store holds no fence id, on the
     * path where the first-page config is off.
     */
    public boolean absorbInFence = true;
    /**
     * Set only through openSensing; it enables the nearest-station fallback in
     * handleDistanceIllegal.
     */
    public boolean sensingEnabled =false ;

    public boolean absorbFlag=true;

    public DestinationPinSelector2(LatLngLabel locationInfo, DestinationPinSelector cfg,
                                   int taskNo, boolean openSensing, boolean clickMapPoint, boolean absorbInFence, boolean absorbFlag) {
        tag = DestinationPinSelector2.class.getSimpleName();
        this.config = cfg;
        this.mapLevel = cfg.getSceneId();
        this.taskId = taskNo;
        // A null location falls back to the config's own request param.
        this.pinInfo = locationInfo == null ? cfg.createRequestParam() : locationInfo;
        // pinState stays null when the config has no location param and is passed to
        // fetchStartPoint as is.
        if(cfg.getLocationParam() != null)
        {
            this.pinState = cfg.getLocationParam();
        }
        this.pinFlags = new LocationInfo();
        // Booleans are stored as 1 or 0 in the request flags.
        this.pinFlags.tag = openSensing ? 1 : 0;
        this.pinFlags.code = clickMapPoint ? 1 : 0;
        if(cfg!=null)
        {
            this.host = cfg.getHostContext();
        }
        this.absorbInFence = absorbInFence;
        this.absorbFlag = absorbFlag;
        // openSensing overrides both absorb arguments: fence absorption is turned off and
        // absorbFlag is forced true, whatever the caller passed.
        if(openSensing)
        {
            sensingEnabled = true;
            this.absorbInFence = false;
            this.absorbFlag = true;
        }
    }

    public static void startPinSearch(LatLngLabel locationInfo, DestinationPinSelector cfg,boolean clickMapPoint, int taskNo,boolean absorbFlag){
        // Without a host context no task is created and firstTime keeps its value.
        if(cfg == null || cfg.getHostContext() == null){
            return;
        }
        // clickMapPoint fills the constructor's openSensing slot and firstTime fills its
        // clickMapPoint slot; absorbInFence is always true on this path.
        DestinationPinSelector2 selector = new DestinationPinSelector2(locationInfo, cfg,taskNo,clickMapPoint,firstTime,true,absorbFlag);
        firstTime = false;
        selector.reverseGeocodeDestination();
    }

    public static void startAbsorbSearch(LatLngLabel locationInfo, DestinationPinSelector cfg,boolean clickMapPoint, int taskNo,boolean absorbInFence,boolean absorbFlag){
        if(cfg == null || cfg.getHostContext() == null){
            return;
        }
        // Same argument order as startPinSearch, but the caller chooses absorbInFence.
        DestinationPinSelector2 selector = new DestinationPinSelector2(locationInfo, cfg,taskNo,clickMapPoint,firstTime,absorbInFence,absorbFlag);
        firstTime = false;
        selector.tryAbsorbFirst();
    }

    //检查当前任务是否最新任务
    private boolean isLatestTask(){
        // A newer request changes the config's id, so a task whose taskId differs is stale and
        // must not touch shared state.
        return taskId == config.getRequestId();
    }

    /**
     * Commits the geocoded result without absorption: the first result's coordinates are
     * overwritten with the pin's own position before storing, and the camera moves only when it is
     * not already near that position.
     */
    private void moveToTarget(EndRecResponse dataResult, @PinSource.SourceDef final String source) {
        DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_NONE);
        dataResult.getFirstResult().base_info.lat = pinInfo.position.latitude;
        dataResult.getFirstResult().base_info.lng = pinInfo.position.longitude;
        DestinationPinLocationStore.getInstance().setResponseAt(dataResult, pinInfo.position,source,mapLevel,absorbFlag);
        if (!MapUtils.isNearLatLng(pinInfo.position, host.mapSource.getCameraPosition().target)) {
            MapUtils.moveCamera(host.mapSource, pinInfo.position);
        }
    }

    private void reverseGeocodeDestination(){
        if(isLatestTask() == false){
            LogUtils.withTag("PinSelector").logDebug("isLatestTask == false return.");
            return;
        }

        // The marker is hidden while the request is in flight; either callback shows it again, but
        // only for a current task.
        if(null != config.getDestinationMarker()){
            config.getDestinationMarker().dismiss();
            LogUtils.withTag("DestinationPinSelector").logDebug("startLoadingAnimation");
        }
        // Captured before the async request so the callbacks use the values from request time.
        final String sourceTag = DestinationPinLocationStore.getInstance().getSourceTag();
        final PoiInfo startPoint = DestinationPinLocationStore.getInstance().getStartPoint();
        requestAddress(new ResultCallback<EndRecResponse>() {
            @Override
            public void onFail(int errno) {
                LogUtils.withTag("DestinationPinSelector").logDebug("reverseDestinationLocation failed.");
                // A stale failure returns early so it cannot clear state that belongs to a newer
                // task.
                if(isLatestTaskOf(DestinationPinSelector2.this) == false){
                    return;
                }
                if(null != config.getDestinationMarker()){
                    config.getDestinationMarker().show();
                }
                // On failure the store is cleared, an event carrying code 2 and the pin position
                // is posted, and markers and fence are removed.
                DestinationPinLocationStore.getInstance().clear();
                LogUtils.withTag("DestinationPinLocationStore").logWarn("地址获取失败");
                DestinationPinLocationStore.getInstance().postEvent(new EventMessage("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinInfo.position));
                config.getPoiControllerInstance().clearMarkers();
                config.getFenceControllerInstance().clearFence();

            }
            @Override
            public void onSuccess(EndRecResponse dataResult) {
                if(isLatestTaskOf(DestinationPinSelector2.this) == false){
                    LogUtils.withTag("DestinationPinSelector").logDebug("isLatestTask2 == false return.");
                    return;
                }
                if(config.getDestinationMarker() != null){
                    LogUtils.withTag("DestinationPinSelector").logDebug("stop Destination animation");
                    config.getDestinationMarker().show();
                }
                // The relay checks staleness again in handleIfLatest and once more in
                // handleDistanceIllegal.
                relayHandleDistance(DestinationPinSelector2.this,sourceTag, startPoint, dataResult);
            }
        });
    }

    //命中同点时直接移动，无需反查
    private void tryAbsorbFirst(){
        if(isLatestTask() == false){
            return;
        }
        boolean needReverse = true;
        // Runs only when the POI controller is enabled and the store is not already on a
        // recommended POI; otherwise it falls through to reverse geocoding.
        if(config.getPoiControllerInstance().isEnabled() && !DestinationPinLocationStore.getInstance().isRecommendedPoi()){
            // First match: a stored end point near the pin.
            PoiInfo absorbPoi = findPoiNearby(DestinationPinLocationStore.getInstance().getEndPoints(), pinInfo.position);
            if(absorbPoi != null){
                if(!TextUtils.isEmpty("")){
                    absorbPoi.specialPoiList = "";
                }
                DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_FRONTEND);
                DestinationPinLocationStore.getInstance().setPin(absorbPoi, true, pinInfo.position, mapLevel, true, InfoProvider.getInstance().getText());
                Logger.logWarn("Destinationpintask", "task_start_asborb_recommend same point move to " + absorbPoi.toString());
                LogUtils.withTag("DestinationPinSelector").logDebug("推荐点不需要反查");
                needReverse = false;
            }
            // Second match: the current selection at the pin's spot. If both match, this setPin
            // runs last.
            DestinationSelectState selection = DestinationPinLocationStore.getInstance().getCurrentPin();
            if(selection != null){
                PoiInfo selectedPoi = selection.getStation();
                BaseInfo baseInfo = selectedPoi.base_info;
                if(baseInfo != null && MapUtils.isNearLatLng(pinInfo.position, new LatLng(baseInfo.lat, baseInfo.lng))){
                    if(!TextUtils.isEmpty("")){
                        selectedPoi.specialPoiList = "";
                    }
                    DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_FRONTEND);
                    DestinationPinLocationStore.getInstance().setPin(selectedPoi, selection.isSelected(), pinInfo.position, mapLevel, true, InfoProvider.getInstance().getText());
                    Logger.logWarn("Destinationpintask", "task_start_departure same point move to " + selectedPoi.toString());
                    LogUtils.withTag("DestinationPinSelector").logDebug("非推荐点不需要反查");
                    needReverse = false;
                }
            }
        }
        // Geocoding happens only when neither same-point check matched.
        if(needReverse){
            reverseGeocodeDestination();
        }
    }

    public void requestAddress(ResultCallback<EndRecResponse> callback)
    {
        if(config == null)
        {
            return;
        }
        // The config is told a load has started, with the pin position and label, before the store
        // fetches.
        config.notifyDepartureLoading(pinInfo.position,pinInfo.label);
        DestinationPinLocationStore.getInstance().fetchStartPoint(this.host, this.pinInfo,this.pinState, callback);
    }

    public static void relayHandleDistance(DestinationPinSelector2 destinationPinSelector, String sourceTag, PoiInfo startPoint, EndRecResponse dataResult) {
        destinationPinSelector.handleIfLatest(sourceTag, startPoint, dataResult);
    }
    private void handleIfLatest(String sourceTag, PoiInfo startPoint, EndRecResponse dataResult) {
        if(isLatestTask() == false){
            return;
        }
        handleDistanceIllegal(sourceTag, startPoint, dataResult);
    }

    public static boolean isLatestTaskOf(DestinationPinSelector2 selector)
    {
        return selector.isLatestTask();
    }

    public static DestinationPinSelector getConfig(DestinationPinSelector2 selector)
    {
        return selector.config;
    }

    public static LatLngLabel getPinInfo(DestinationPinSelector2 selector)
    {
        return selector.pinInfo;
    }

    /**
     * Returns the first entry, in list order, whose is_recommend_absorb equals 1; null for a null
     * or empty list or no match.
     */
    public static PoiInfo findRecommendPoi(List<PoiInfo> recommendEndPoint){
        if(recommendEndPoint == null || recommendEndPoint.isEmpty()){
            return null;
        }
        for (PoiInfo info:recommendEndPoint) {
            if(1 == info.base_info.is_recommend_absorb){
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the first entry in list order that MapUtils.isNearLatLng counts as near, not the
     * closest one; null when the pin or the list is null or the list is empty.
     */
    public static PoiInfo findPoiNearby(List<PoiInfo> absorbEndPoint, LatLng pinInfo){
        if(pinInfo == null ||absorbEndPoint == null || absorbEndPoint.isEmpty()){
            return null;
        }
        for (PoiInfo info:absorbEndPoint) {
            LatLng absorbPoiPos = new LatLng(info.base_info.lat, info.base_info.lng);
            if (MapUtils.isNearLatLng(absorbPoiPos, pinInfo)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Chooses the final pin in priority order and stops at the first step that stores a result.
     */
    public void handleDistanceIllegal(String sourceTag, PoiInfo startPoint, EndRecResponse dataResult) {
        if(isLatestTask() == false){
            return;
        }
        LogUtils.withTag("PinSelector").logDebug("handleDistanceLlegal.");
        // The store is updated from the response first; the later getEndPoints and getEndFence
        // reads come from the store, not from dataResult.
        DestinationPinLocationStore.getInstance().updateFromResponse(dataResult);

        PoiInfo fistPointOfEndResponse = dataResult.getFirstResult();
        List<PoiInfo> pathInFence = dataResult.getRecEndPoints();
        // Used only for logging: "no_rec_start" when the list is empty, otherwise each non-null
        // point on its own line.
        String recStarTag =
                CollectionUtils.isEmpty(pathInFence) ? "no_rec_start" : "";
        if(CollectionUtils.isEmpty(pathInFence) == false){
            StringBuilder su = new StringBuilder();
            for(PoiInfo p: pathInFence){

                if(p != null)
                {
                    su.append(p.toString()).append("\n");
                }
            }
            recStarTag = su.toString();
        }
        Logger.logWarn("Destinationpintask", "handleDistanceLlegal departure: "+fistPointOfEndResponse+", recstart: "+recStarTag);

        PinRequestParams hostContext = config.getHostContext();
        // A null host context is treated like a visible one; only a hidden host skips the fence
        // and all absorption.
        if(null == hostContext || hostContext.visible) {
            config.getFenceControllerInstance().drawFence(dataResult.endFenceInfo);
            PoiInfo recAbsorbPoi = null;
            //优先检查是否有同点最佳，再检查是否有推荐点

            // 找同点最佳
            PoiInfo absorbPoiNearbyCurrent = findPoiNearby(dataResult.getRecEndPoints(), pinInfo.position);

            // A same-point match keeps the pin's own position as the stored position and is tagged
            // frontend.
            if (null != absorbPoiNearbyCurrent) {
                DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_FRONTEND);
                DestinationPinLocationStore.getInstance().setResponse(dataResult, pinInfo.position, absorbPoiNearbyCurrent, "",mapLevel,absorbFlag);
                config.setPoiWithDefaultZoom(absorbPoiNearbyCurrent);
                Logger.logWarn("Destinationpintask", "handleDistanceLlegal just_same_absorb move to " + absorbPoiNearbyCurrent);
            } else {


            // With the first-page config on, a recommended point is used regardless of fence; when
            // it is off, one is used only if the store has a fence id or absorbInFence is true.
            // Example: no fence and absorbInFence false skips straight to sensing.
            if(MapLevelConfig.isFirstPageEnabled())
            {
                Logger.logWarn("Destinationpintask", "handleDistanceLlegal absorb_by_server is true");

                recAbsorbPoi = DestinationPinSelector2.findRecommendPoi(DestinationPinLocationStore.getInstance().getEndPoints());
                if (recAbsorbPoi != null) {
                    DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_BACKEND);
                    // The stored position moves to the recommended point's coordinates, and the
                    // source is tagged backend.
                    DestinationPinLocationStore.getInstance().setResponse(dataResult, new LatLng(recAbsorbPoi.base_info.lat, recAbsorbPoi.base_info.lng), recAbsorbPoi, "",mapLevel,absorbFlag);
                    config.setPoiWithDefaultZoom(recAbsorbPoi);
                    Logger.logWarn("Destinationpintask", "handleDistanceLlegal absorb_by_server move to " + recAbsorbPoi);
                    return;
                }
            }
            else
            {
                Logger.logWarn("Destinationpintask", "handleDistanceLlegal absorb_by_server is false");

                FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getEndFence();
                if ((fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId)) || absorbInFence)
                {
                    recAbsorbPoi = DestinationPinSelector2.findRecommendPoi(DestinationPinLocationStore.getInstance().getEndPoints());
                    if (recAbsorbPoi != null)
                    {
                        DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_BACKEND);
                        DestinationPinLocationStore.getInstance().setResponse(dataResult, new LatLng(recAbsorbPoi.base_info.lat, recAbsorbPoi.base_info.lng), recAbsorbPoi, "",mapLevel,absorbFlag);
                        config.setPoiWithDefaultZoom(recAbsorbPoi);
                        Logger.logWarn("Destinationpintask", "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + recAbsorbPoi);
                        return;
                    }
                }
            }


                //吸附点
                if(sensingEnabled){
                    // Searches the store's end points for the station nearest the camera target,
                    // which can differ from the pin position.
                    recAbsorbPoi = config.getPoiControllerInstance().findNearestStation(host.mapSource.getCameraPosition().target,DestinationPinLocationStore.getInstance().getEndPoints());
                    if(recAbsorbPoi != null){
                        DestinationPinLocationStore.getInstance().setPageTag(PinSource.SOURCE_FRONTEND);
                        DestinationPinLocationStore.getInstance().setResponse(dataResult, new LatLng(recAbsorbPoi.base_info.lat, recAbsorbPoi.base_info.lng), recAbsorbPoi, "",mapLevel,absorbFlag);
                        config.setPoiWithDefaultZoom(recAbsorbPoi);
                        Logger.logWarn("Destinationpintask", "handleDistanceLlegal sensing move to " + recAbsorbPoi);
                        return;
                    }
                }

                // Every non-null match returned earlier, so recAbsorbPoi is null here and the city
                // check receives a state without a POI.
                moveToTarget(dataResult, "");
                config.checkCityChanged(new DestinationSelectState(recAbsorbPoi, true, null));
                Logger.logWarn("Destinationpintask", "handleDistanceLlegal no_absorb move to " + dataResult.getFirstResult());
            }
        }else{
            // For a hidden host the raw result is stored and no fence is drawn.
            moveToTarget(dataResult, "");
            Logger.logWarn("Destinationpintask", "handleDistanceLlegal no_show_rec move to " + dataResult.getFirstResult());
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only delegates to the superclass.
        super.finalize();
    }
}
