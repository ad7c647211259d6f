/*
 * Resolves the departure point for one map-center position. Each camera refresh builds a new
 * instance through startDeparture, and every step re-checks isLatestTask so that results from an
 * older refresh are dropped. resolveDeparture first tries to reuse an adsorbed or recommended
 * point that nearly coincides with the center. Otherwise reverseLocate requests an address and
 * waits for the marker's loading animation to finish, then handleDragTip and handleDistanceLegal
 * push the result into DepartureLocationStore. Static flags are shared by all instances, so the
 * far-distance dialog, the first-launch mark and the automatic initial selection each happen at
 * most once per process.
 */
package app.departure;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.didimapbusiness.R;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didichuxing.omega.sdk.Omega;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.CameraPosition2;
import app.marker.CarMarker;
import app.address.model.dto.AddressInfo;
import app.address.model.dto.DragTip;
import e.g.v.log.LogUtils;
import map.departure.locate.Point2;
import map.departure.locate.RouteOptions;
import map.business.MapBusinessContext;
import app.map.recommend.track.RecommendTracker;
import app.map.recommend.geo.GeoUtils;
import app.platform.sdk.map.business.reverse.AddressResponse;
import app.platform.sdk.map.business.reverse.request.AddressCall;
import mapbusiness.info.InfoProvider;
import app.platform.sdk.net.ResultCallback;
import ui.dialog.loading.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartureController2 {
    private MapBusinessContext mapContext;
    private DepartureController departureContext;
    /**
     * Refresh count captured at construction; isLatestTask compares it with the controller's
     * current count to discard stale work.
     */
    private int taskId;
    /**
     * Address the pin was snapped to for this refresh. When it is non-null, resolveDeparture moves
     * the camera to it and issues no reverse lookup.
     */
    private AddressInfo adsorbAddress;
    /**
     * Set when the reverse result is applied: true if the shared adsorb address nearly matches
     * originLatLng. It suppresses automatic initial selection and the card-hit check in
     * handleDistanceLegal.
     */
    private boolean sameAsOrigin = false;
    private int bizId;
    /**
     * Map center captured at construction. All matching and requests use this snapshot, not the
     * live center.
     */
    private LatLng originLatLng;
    private CommonDialog dragDialog;
    /**
     * Tracking payload that updatePinPoint fills and reports on each pin move.
     */
    private Point2 pinPoint;
    /**
     * Static, so the far-distance dialog is offered at most once across all instances.
     */
    private static boolean dragDialogShown = false;
    /**
     * Holds the call from the most recent requestAddress and is shared by all instances.
     */
    private static AddressCall addressCall;
    private final String tag = DepartureController2.class.getSimpleName();
    /**
     * True only for the first instance built through startDeparture, which passes it as isFirst
     * and then clears it.
     */
    private static boolean firstLaunch = true;
    /**
     * Cleared on the first pass through selectInitialAddress, so automatic adsorption runs once
     * per process.
     */
    public static boolean firstRun = true;


    /**
     * Captures the controller's map center, biz id and refresh count, so the instance works on a
     * fixed snapshot of the pin position.
     */
    public DepartureController2(DepartureController departureController, int refreshCount, AddressInfo adsorbAddress,
                                boolean dragFlag, boolean isFirst) {
        this.departureContext = departureController;
        this.bizId = departureController.getBizId();
        this.taskId = refreshCount;
        this.adsorbAddress = adsorbAddress;
        this.originLatLng = departureController.getMapCenter();
        this.pinPoint = new Point2();

        // endIndex records whether the refresh came from a drag (1) or not (0); count is 1 only
        // for the first launch.
        this.pinPoint.endIndex = dragFlag ? 1 : 0;
        this.pinPoint.count = isFirst ? 1 : 0;
        if (departureController != null) {
            this.mapContext = departureController.getParamsValue();
        }
    }

    /**
     * Returns the overlay tagged as the location marker if it is a CarMarker. Only the first
     * tagged element is examined, and null is returned in every other case.
     */
    private CarMarker findCarMarker(MapController mapController) {
        if (mapController == null) {
            return null;
        }
        ArrayList<PathOverlay> elements = mapController.getElementsByTag("map_location_tag");
        if (elements == null || elements.size() <= 0) {
            return null;
        }
        PathOverlay element = elements.get(0);
        if (element != null && element instanceof CarMarker) {
            return (CarMarker) element;
        }
        return null;
    }

    /**
     * 在地址列表中查找与给定位置几乎重合的第一个地址
     *
     * @param addresses 地址列表
     * @param latLng    参照的经纬度
     */
    private AddressInfo findNearestAddress(List<AddressInfo> addresses, LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        // Returns the first nearly coincident address in list order, not the closest one. The
        // tolerance is whatever GeoUtils.isNearlySameLatLng applies.
        for (AddressInfo addr : addresses) {
            LatLng newLatLng = new LatLng(addr.getLatitude(), addr.getLongitude());
            if (GeoUtils.isNearlySameLatLng(newLatLng, latLng)) {
                return addr;
            }
        }

        return null;
    }

    /**
     * Picks the point to adsorb automatically on the first reverse result. A source with
     * recommendFlag 1 wins; otherwise, when cards are enabled, the first stored address with
     * isRecommendTag 1 is used. It is skipped for stale tasks and once firstRun has been cleared.
     */
    private void selectInitialAddress() {
        if (!isLatestTask()) {
            return;
        }
        if (firstRun) {
            firstRun = false;
            AddressInfo initialAdsorb = null;
            // Read once and reused below as the fallback selection.
            RouteOptions currentModel = DepartureLocationStore.getInstance().getCurrentModel();
            //选取推荐点作为默认选中点
            if (currentModel != null && currentModel.getSource() != null
                    && currentModel.getSource().getRecommendFlag() == 1) {
                initialAdsorb = currentModel.getSource();
            } else if (departureContext.getCardManager().isCardEnabled()) {
                List<AddressInfo> addressInfoList = DepartureLocationStore.getInstance().getAllAddresses();
                if (addressInfoList != null && !addressInfoList.isEmpty()) {
                    for (AddressInfo info : addressInfoList) {
                        if (1 == info.isRecommendTag) {
                            initialAdsorb = info;
                            break;
                        }
                    }
                }
            }
            // The chosen point gets the camera moved to it twice, once now and once after 500 ms.
            // It is then tracked as an automatic adsorption and recorded on the controller as the
            // initial adsorb address.
            if (initialAdsorb != null) {
                LatLng adsorbLatLng = new LatLng(initialAdsorb.getLatitude(), initialAdsorb.getLongitude());
                departureContext.moveCamera(adsorbLatLng);
                departureContext.moveCameraDelayed(adsorbLatLng, 500L);
                RecommendTracker.trackAutoAdsorb(initialAdsorb);  //自动吸附
                departureContext.setInitialAdsorbAddress(initialAdsorb);
            }
            // With no recommended point, the selection falls back to the current model's source.
            // If neither exists, the stored selection is left unchanged.
            if (initialAdsorb != null) {
                DepartureLocationStore.getInstance().setSelectedAddress(initialAdsorb);
            } else if (currentModel != null) {
                DepartureLocationStore.getInstance().setSelectedAddress(currentModel.getSource());
            }
        }
    }

    /**
     * Entry point for each refresh. It does nothing without a controller or its map context;
     * otherwise it builds an instance bound to refreshCount and runs resolveDeparture
     * synchronously.
     */
    public static void startDeparture(DepartureController departureContext, boolean dragFlag, int refreshCount, AddressInfo adsorbAddress) {
        if (departureContext == null) {
            return;
        }
        MapBusinessContext context = departureContext.getParamsValue();
        if (context == null) {
            return;
        }

        DepartureController2 departureController2 = new DepartureController2(departureContext, refreshCount, adsorbAddress, dragFlag, firstLaunch);
        // Cleared after the first construction, so later instances are built with isFirst false.
        firstLaunch = false;
        departureController2.resolveDeparture();
    }

    /**
     * Reports the first pin display with camera zoom, map center, location time and the location
     * marker's position. Any value that cannot be read stays -1, and every exception is swallowed
     * so tracking cannot break the departure flow.
     */
    private void trackFirstPinShow(MapController map) {
        if (map == null) {
            return;
        }
        try {
            double earthLng = -1;
            double earthLat = -1;
            double level = -1;
            CameraPosition2 edtionMap = map.getCameraPosition();
            if (edtionMap != null) {
                // Zoom is reported only when the camera has a target.
                if (edtionMap.target != null) {
                    level = edtionMap.zoom;
                }
            }
            LatLng center = map.getCenterLatLng();
            if (center != null) {
                earthLng = center.longitude;
                earthLat = center.latitude;
            }
            long pinLocTime = -1l;
            long headLocTime = -1l;
            double headLng = -1;
            double headLat = -1;
            if (departureContext != null && departureContext.getUserLocation() != null) {
                pinLocTime = departureContext.getUserLocation().getTime();
                headLocTime = departureContext.getUserLocation().getTime();
            }
            CarMarker carMarker = findCarMarker(map);
            if (carMarker != null) {
                headLng = carMarker.getPosition().longitude;
                headLat = carMarker.getPosition().latitude;
            }

            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("pin_lng", earthLng);
            paramsMap.put("pin_lag", earthLat);
            paramsMap.put("level", level);
            paramsMap.put("pin_loc_time", pinLocTime);
            paramsMap.put("head_lng", headLng);
            paramsMap.put("head_lat", headLat);
            paramsMap.put("head_loc_time", headLocTime);
            Omega.trackEvent("map_fist_pin_show", paramsMap);
        } catch (Throwable t) {
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 后台返回的dragTip提示距离过远时，弹框询问用户（只弹一次），否则直接处理地址
     */
    private void handleDragTip(final AddressResponse response) {
        if (!isLatestTask()) {
            return;
        }
        DragTip dragTip = response.dragTip;
        // The prompt appears only if no dialog has been offered yet and the server marks the point
        // as out of range with isOut == 1.
        if (!dragDialogShown && dragTip != null && dragTip.isOut == 1) {
            // The flag is set before the dialog is built. Every later far-distance response
            // therefore skips the prompt and is handled directly, even while this dialog is still
            // open.
            dragDialogShown = true;

            // Uses the server's title when present, otherwise the local far-distance string.
            String content = TextUtils.isEmpty(dragTip.title) ? departureContext.getParamsValue()
                    .getContext()
                    .getString(R.string.mapbusiness_departure_distance_far) : dragTip.title;

            dragDialog = new CommonDialog.DialogBuilder(departureContext.getParamsValue().getContext())
                    .setIcon(R.drawable.common_dialog_icon_info)
                    .setMessage(content)
                    .setNegativeButton(departureContext.getParamsValue()
                            .getContext()
                            .getString(R.string.mapbusiness_departure_dialog_cancel), new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, View which) {
                                    // Cancel rejects the far point: the camera returns to the
                                    // current departure source or, if there is none, to the user's
                                    // location. With neither available the camera stays put, and
                                    // the response is never applied.
                                    dragDialog.dismiss();
                                    if (departureContext == null) {
                                        return;
                                    }
                                    LatLng latLng;
                                    if (departureContext.getDepartureAddress() == null) {
                                        if (departureContext.getUserLocation() == null) {
                                            return;
                                        }
                                        latLng = new LatLng(departureContext.getUserLocation().getLatitude(), departureContext.getUserLocation().getLongitude());
                                    } else {
                                        latLng = new LatLng(departureContext.getDepartureAddress().getSource().getLatitude(),
                                                departureContext.getDepartureAddress().getSource().getLongitude());
                                    }
                                    departureContext.moveCamera(latLng);
                                }
                            })
                    .setPositiveButton(departureContext.getParamsValue().getContext().getString(R.string.mapbusiness_departure_dialog_ok), new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, View which) {
                            // Confirm accepts the far point and applies the response as usual.
                            dragDialog.dismiss();
                            handleDistanceLegal(response);
                        }
                    })
                    .build();

            // The built dialog is handed to the context listener; without a listener, nothing more
            // is done with it here.
            if (departureContext.getParamsValue().listener != null) {
                departureContext.getParamsValue().listener.onDialogCreated(dragDialog);
            }

        } else {
            handleDistanceLegal(response);
        }
    }

    /**
     * Example: an instance built with refreshCount 3 keeps working only while the controller's
     * count is still 3. Once a new drag raises the count to 4, every pending step and callback of
     * the old instance returns early.
     */
    private boolean isLatestTask() {
        return taskId == departureContext.getRefreshCount();
    }

    /**
     * Starts the marker's loading animation and requests an address for originLatLng. Applying the
     * result is deferred until the animation finishes.
     */
    private void reverseLocate() {
        if (!isLatestTask()) {
            LogUtils.withTag("DepartureController")
                    .logDebug("isLatestTask == false return.");
            return;
        }
        if (departureContext.getDepartureMarker() != null && departureContext.getUserLocation() != null) {
            //开始刷新
            departureContext.getDepartureMarker().startLoadingAnimation();
            LogUtils.withTag("DepartureController")
                    .logDebug("startLoadingAnimation");
        }

        requestAddress(new ResultCallback<AddressResponse>() {
            @Override
            public void onSuccess(final AddressResponse response) {
                // The animation is stopped even for stale tasks, because the marker belongs to the
                // controller shared by all refreshes.
                if (departureContext.getDepartureMarker() != null) {
                    LogUtils.withTag("DepartureController")
                            .logDebug("stop Departure animation");
                    departureContext.getDepartureMarker().stopLoadingAnimation();
                }
                if (!isLatestTask()) {
                    LogUtils.withTag("DepartureController")
                            .logDebug("isLatestTask2 == false return.");
                    return;
                }
                // The response is applied only inside the marker's finish callback, so its
                // handling waits for the animation to end. Without a marker, the response is not
                // applied here.
                if (departureContext.getDepartureMarker() != null) {
                    departureContext.getDepartureMarker().setListener(new DepartureMarkerView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            AddressResponse reverseResult = response;
                            if (reverseResult == null) {
                                LogUtils.withTag("DepartureController")
                                        .logDebug("reverseResult is null.");
                                return;
                            }
                            AddressInfo adsorbAddr = DepartureController.getAdsorbAddress();
                            // Compares the shared adsorb address with this instance's origin. For
                            // example, if the camera landed on a tapped suggestion, sameAsOrigin
                            // is true and the suggestion's display name becomes the suggested
                            // text.
                            sameAsOrigin = adsorbAddr != null && GeoUtils.isNearlySameLatLng(originLatLng, new LatLng(adsorbAddr.latitude, adsorbAddr.longitude));
                            String suggestText = sameAsOrigin ? adsorbAddr.getDisplayName() : null;
                            // The adsorb source is consumed here, so it does not carry over to the
                            // next refresh.
                            DepartureController.setAdsorbSource(null, "");
                            DepartureLocationStore.getInstance().setDisplayName(reverseResult, suggestText);
                            handleDragTip(response);
                        }
                    });
                }

                // First-pin tracking fires once, because the auto-move flag is cleared before the
                // report.
                if (departureContext.isAutoMoveEnabled()) {
                    departureContext.setAutoMoveEnabled(false);
                    trackFirstPinShow(mapContext.getMap());
                }
            }

            @Override
            public void onFailure(int err) {
                LogUtils.withTag("DepartureController")
                        .logDebug("reverseDepartureLocation failed.");
                //结束刷新
                if (departureContext.getDepartureMarker() != null) {
                    departureContext.getDepartureMarker().stopLoadingAnimation();
                }

                if (!isLatestTask()) {
                    return;
                }

                if (departureContext.getDepartureMarker() != null) {
                    //传入null以清除上一次请求所设置的动画播放完成后的回调
                    departureContext.getDepartureMarker().setListener(null);
                }
                // A failed lookup on the latest task clears the stored departure state.
                DepartureLocationStore.getInstance().reset();
            }
        });
    }

    /**
     * Tries these outcomes in order: reuse a fixed adsorbed address at the origin, snap to the
     * constructor's adsorbAddress, or match a recommended point. Only when the first two do not
     * apply and no point matches does it fall through to reverseLocate.
     */
    private void resolveDeparture() {
        if (!isLatestTask()) {
            return;
        }
        AddressInfo selectedAddr = DepartureController.getAdsorbAddress();
        if (selectedAddr != null && GeoUtils.isNearlySameLatLng(originLatLng, new LatLng(selectedAddr.latitude, selectedAddr.longitude))
                && departureContext.isDepartureFixed()) {
            LogUtils.withTag("DepartureController")
                    .logDebug("sug address set callback");
            // Stored directly with its adsorb source and no reverse lookup; the source is then
            // cleared so it is used once.
            DepartureLocationStore.getInstance().setDeparture(selectedAddr, false, false, originLatLng, bizId, true, DepartureController.getAdsorbSource());
            DepartureController.setAdsorbSource(null, "");
            return;
        }

        boolean needReverseDeparture = true;
        // With an adsorbed address the camera jumps to it now and again after 500 ms, and this
        // instance issues no reverse lookup.
        if (adsorbAddress != null) {
            LogUtils.withTag("DepartureController")
                    .logDebug("adsorption Address existed.");
            departureContext.getCurrentMapCenter();
            LatLng adsorbAddressLatLng = new LatLng(adsorbAddress.getLatitude(), adsorbAddress.getLongitude());
            departureContext.moveCamera(new LatLng(adsorbAddress.getLatitude(), adsorbAddress.getLongitude()));
            RecommendTracker.trackDrag(adsorbAddress);
            updatePinPoint(1, adsorbAddress);
            departureContext.moveCameraDelayed(adsorbAddressLatLng, 500L);
        } else {
            // Matching against recommended points happens only in card mode with the zh-CN
            // language; in every other case the flow reverse-locates.
            if (departureContext.getCardManager().isCardEnabled() && InfoProvider.getInstance().getLanguage().equals(LanguageConstants.ZH_CN_LANGUAGE)) {
                //从推荐点列表中查找与当前地图中心点重合的点
                AddressInfo address1 = findNearestAddress(DepartureLocationStore.getInstance().getRecommendList(), originLatLng);
                AddressInfo address2 = findNearestAddress(DepartureLocationStore.getInstance().getExtraAddresses(), originLatLng);
                String preLocation = DepartureLocationStore.getInstance().getSpecialTitle();
                // First-level matches win over second-level ones. needReverseDeparture starts
                // true, so adjustDepartureAddress receives false here. The flag then flips to
                // false, which skips reverseLocate.
                if (address1 != null) {
                    if (!TextUtils.isEmpty(preLocation)) {
                        address1.airportStr = preLocation;
                    }
                    //能在一级推荐点列表找到该点
                    //那么直接设置该出发点，不需要再进行反查得到出发点
                    DepartureLocationStore.getInstance().setDeparture(address1, true, false, originLatLng, bizId, true, LanguageConstants.ZH_CN_LANGUAGE);
                    departureContext.adjustDepartureAddress(!needReverseDeparture);
                    updatePinPoint(1, address1);
                    needReverseDeparture = !needReverseDeparture;
                    LogUtils.withTag("DepartureController")
                            .logDebug("一级推荐点不需要反查");

                } else if (address2 != null) {
                    // The special title overwrites airportStr for first-level points but the
                    // address field for second-level points.
                    if (!TextUtils.isEmpty(preLocation)) {
                        address2.address = preLocation;
                    }
                    //能在二级推荐点找到该点
                    //那么直接设置该出发点，不需要再进行反查得到出发点
                    DepartureLocationStore.getInstance().setDeparture(address2, false, true, originLatLng, bizId, true, LanguageConstants.ZH_CN_LANGUAGE);
                    departureContext.adjustDepartureAddress(!needReverseDeparture);
                    updatePinPoint(1, address2);
                    needReverseDeparture = !needReverseDeparture;
                    LogUtils.withTag("DepartureController")
                            .logDebug("二级推荐点不需要反查");
                }
            }

            // Reached when no recommended point matched, or when matching was not attempted.
            if (needReverseDeparture) {
                reverseLocate();
            }
        }
    }

    /**
     * 异步获取地址信息
     *
     * @param callback 回调
     */
    public void requestAddress(ResultCallback<AddressResponse> callback) {
        // Without a known user location, no request is made and the callback is never invoked.
        // reverseLocate starts the loading animation only under the same condition.
        if (departureContext != null && departureContext.getUserLocation() != null) {
            departureContext.notifyLoadingStart();
            // The call handle goes into the static field, replacing any earlier one.
            addressCall = DepartureLocationStore.getInstance().fetchAddress(mapContext, originLatLng, departureContext.getUserLocation(), callback);
        }
    }

    /**
     * Applies a reverse-geocode response for the latest task. History is switched off, the
     * response is stored, and the origin is matched against the response's own point lists before
     * the store is updated.
     */
    public void handleDistanceLegal(AddressResponse response) {
        if (!isLatestTask()) {
            return;
        }
        LogUtils.withTag("DepartureController")
                .logDebug("handleDistanceLlegal.");
        //清除掉历史点
        if (DepartureLocationStore.getInstance().isHistoryEnabled()) {
            DepartureLocationStore.getInstance().setHistoryEnabled(false);
        }
        // hasSugSelectChanged below is true when the origin is not the adsorbed point and the live
        // camera target falls on a card. Its negation is passed as the last argument of every
        // store update.
        DepartureLocationStore.getInstance().setResponse(response);

        //地图中心命中卡片时视为吸附点有变化
        boolean hasSugSelectChanged = !sameAsOrigin && departureContext.getCardManager()
                .findCard(mapContext.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getAllAddresses()) != null;

        //筛选与中心原点重合的出发点
        AddressInfo primaryAddress = findNearestAddress(response.getPrimaryList(), originLatLng);
        // Both lists come from this response, unlike resolveDeparture, which searches the store's
        // cached lists.
        AddressInfo secondaryAddress = findNearestAddress(response.getSecondaryList(), originLatLng);
        String displayName = response.getDisplayText();

        // Pin index 1 marks a match against a primary or secondary point; index 0 marks the
        // response's default address.
        if (primaryAddress != null) {
            updatePinPoint(1, primaryAddress);
            DepartureLocationStore.getInstance().setAddressDetails(response, originLatLng, true, primaryAddress, false, null, displayName, bizId, !hasSugSelectChanged);
        } else if (secondaryAddress != null) {
            updatePinPoint(1, secondaryAddress);
            DepartureLocationStore.getInstance().setAddressDetails(response, originLatLng, false, null, true, secondaryAddress, displayName, bizId, !hasSugSelectChanged);
        } else {
            updatePinPoint(0, response.getDefaultAddress());
            DepartureLocationStore.getInstance().setAddress(response, originLatLng, displayName, bizId, !hasSugSelectChanged);
        }
        // Passes true unless the origin coincided with the adsorbed suggestion.
        departureContext.adjustDepartureAddress(!sameAsOrigin);


        if (!sameAsOrigin) {
            //自动吸附
            selectInitialAddress();
        }
    }

    /**
     * Records where the pin settled and whether it matched a listed point, then tracks the move. A
     * null address leaves pinPoint untouched, and nothing is tracked.
     */
    private void updatePinPoint(int index, AddressInfo addr) {
        if (addr == null) {
            return;
        }
        pinPoint.latitude = addr.latitude;
        pinPoint.longitude = addr.longitude;
        pinPoint.startIndex = index;
        RecommendTracker.trackPinMove(pinPoint);
    }
}
