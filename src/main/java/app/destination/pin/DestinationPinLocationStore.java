/*
 * Keeps one shared store for a map pin-selection flow: the last recommendation response, the
 * current and previous pin models, the anchor location, and the end points and fence taken from
 * the response. fetchStartPoint builds an EndRequestParams from PinRequestParams plus the store's
 * own startPoint and sourceTag, sends it through HttpService, stamps and filters the reply and
 * hands it to a ResultCallback without storing it. Callers then feed a response back through
 * updateFromResponse, setResponse or setPin. Those calls rebuild currentPin, move the old one into
 * previousPin and dispatch an ACTION_MODIFY_ABOARD_ADDRESS_KEY event. setPin and setResponse read
 * endFence and lastResponse, so updateFromResponse or setEndFence must run first for a new pin to
 * carry that data.
 */
package app.destination.pin;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import e.g.c.map.MapProvider;
import app.framework.core.store.BaseStore;
import app.framework.core.store.ResultCallback;
import e.g.v.log.LogUtils;
import app.util.collection.CollectionUtils;
import eventbus.EventMessage;
import eventbus.Message2;
import app.address.model2.HttpService;
import app.address.model2.Logger;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.guide.EndRecResponse;
import app.map.poi.route.guide.EndRequestParams;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.GeoFence;
import app.map.destination.pin.model.CityInfo;
import app.map.state.CenterAdjuster;
import app.map.state.DestinationSelectState;
import app.map.state.DetailInfo;
import app.map.state.LatLngLabel;
import app.map.pin.recommend.RecommendPin.PinListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationPinLocationStore extends BaseStore {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed store.
     */
    public static volatile DestinationPinLocationStore instance;
    public static final String ACTION_MODIFY_ABOARD_ADDRESS_KEY = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    public static final String ACTION_GEO_FENCE_DATA_CHANGED_KEY = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";
    /**
     * Station of the first pin set since the last clear; setPin and setResponse fill it only while
     * it is null.
     */
    public PoiInfo firstPin;
    /**
     * Latest response given to setResponse or updateFromResponse; it supplies stations, level,
     * kind and language to new pins and searchId to getEndPoints.
     */
    public EndRecResponse lastResponse;
    /**
     * The store's own list, filled by copying from setEndPoints or the response's recEndPoints;
     * null until first filled and after clear.
     */
    public List<PoiInfo> endPoints;

// 终点围栏信息
    public FenceInfo endFence = null;
    /**
     * Anchor coordinate given with the last pin; getLocationAt adjusts it through
     * locationCalculator.
     */
    public LatLng location;
    public DestinationSelectState currentPin;
    public DestinationSelectState previousPin;//上一个大头针数据model
    /**
     * Rebuilt on every new pin from the display level and the pin's station.
     */
    public CenterAdjuster locationCalculator;
    public PinListener pinListener;
    public String pageTag;
    public PoiInfo startPoint;
    /**
     * Sent as requestSourceType; the values "rec_poi" and "sug_poi" make isRecommendedPoi true.
     */
    public String sourceTag;
    /**
     * Static and shared by all instances; global-mode responses whose countryId equals it, 86
     * unless changed, get city id and name copied into their results.
     */
    public static int countryCode = 86;
    /**
     * Holds its own copy of the last fence ids; only updateGeoFence changes it.
     */
    public GeoFence geoFence;
    /**
     * Not reset by clear, so it survives from one flow to the next.
     */
    public CityInfo cityInfo;

    public DestinationPinLocationStore() {
        super("framework-DestinationPinLocationStore");
    }

    public static int getCountryCode() {
        return countryCode;
    }

    /**
     * The first null check skips locking once the store exists; the second, inside the lock, stops
     * two racing threads from both creating one.
     */
    public static DestinationPinLocationStore getInstance() {
        if (instance == null) {
            synchronized (DestinationPinLocationStore.class) {
                if (instance == null) {
                    instance = new DestinationPinLocationStore();
                }
            }
        }
        return instance;
    }

    /**
     * Before any pin, or after clear, there is no calculator, so the raw location is returned
     * unadjusted and may be null.
     */
    public LatLng getLocationAt(int index) {
        if (locationCalculator != null) {
            return locationCalculator.adjustToStation(location, index);
        }
        return location;
    }

    /**
     * Resets the per-flow state; cityInfo, geoFence and countryCode keep their values. Once
     * endPoints is nulled, getEndPoints returns an empty list until it is filled again.
     */
    public void clear() {
        lastResponse = null;
        currentPin = null;
        location = null;
        previousPin = null;
        if (endPoints != null) {
            endPoints.clear();
            endPoints = null;
        }

        endFence = null;
        locationCalculator = null;
        pinListener = null;
        firstPin = null;
        sourceTag = null;
        startPoint = null;
        pageTag = null;
    }


    /**
     * Returns with no callback when params or its context is null. latLngLabel is required, since
     * its position becomes the search target. The callback gets exactly one onSuccess or onFail,
     * except on a canceled request, where it gets nothing.
     */
    public void fetchStartPoint(final PinRequestParams params, LatLngLabel latLngLabel, DetailInfo detailInfo, final ResultCallback<EndRecResponse> callback) {
        if (params == null || params.context == null) {
            return;
        }
        if (latLngLabel != null) {
            LogUtils.withTag("DestinationPinLocationStore")
                    .logWarn("fetch location:" + latLngLabel.position.latitude + "," + latLngLabel.position.longitude);
        }
        final EndRequestParams request = new EndRequestParams();
        request.productid = params.productId;
        request.accKey = params.accKey;
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.lat = latLngLabel.position.latitude;
        baseInfo.lng = latLngLabel.position.longitude;
        request.searchTargetAddress = baseInfo;
        // When detailInfo is given, its origin coordinates, zoom and text become the current
        // address, location accuracy and location provider.
        if (detailInfo != null) {
            BaseInfo currentLocation = new BaseInfo();//当前的经纬度
            currentLocation.lat = detailInfo.originLat;
            currentLocation.lng = detailInfo.originLng;
            request.currentAddress = currentLocation;
            request.userLocAccuracy = detailInfo.zoom;
            request.userLocProvider = detailInfo.text;
        }
        // The filled-in label is written back into the caller's latLngLabel. If mapSource is null,
        // the label stays empty and is sent unchanged.
        if (TextUtils.isEmpty(latLngLabel.label)) {
// 没有携带坐标系信息，则手动添加
            if (params.mapSource != null) {
                latLngLabel.label = params.mapSource.getMapVendor() == MapProvider.GOOGLE ? "wgs84" : "gcj02";
            }
        }
        request.coordinateType = latLngLabel.label;
        if (params != null && params.user != null) {
            String token = params.user.getToken();
            if (!TextUtils.isEmpty(token)) {
                request.token = params.user.getToken();
            }
            String phone = params.user.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                request.phoneNum = phone;
            }
            String userId = params.user.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                request.passengerId = userId;
            }
        }
        request.requesterType = "1";
        // mapType is called without a null check, so it must be set.
        request.mapType = params.mapType.toString();
        request.requestSourceType = sourceTag;
        // A valid startPoint set on the store takes priority over params.currentAddress; otherwise
        // the request falls back to currentAddress, or sends no start point at all.
        if (startPoint != null && startPoint.isValid()) {
            request.startPoint = startPoint.base_info;
        } else if (params.currentAddress != null) {
            request.startPoint = params.currentAddress;
        }
        if (params.destPoint != null) {
            request.destPoint = params.destPoint;
        }
        request.fromSrcTag = params.fromSrcTag;
        // Tags the request with its hex hash, so the matching response log line carries the same
        // index.
        Logger.logWarn("DestinationPinLocationStore", "getstartpoint request, index: " + Integer.toHexString(request.hashCode()) + ", param: " + request);
        HttpService.createClientWithMode(params.context, params.globalMode).endRecRequest(request, new app.map.poi.route.ResultCallback<EndRecResponse>() {
            @Override
            public void onSuccess(EndRecResponse response) {
                // Runs before any null check, which is fine because stampCurrentTime ignores a
                // null response.
                stampCurrentTime(response);
                LogUtils.withTag("DestinationPinLocationStore").logWarn("DapartureAddressesModel:" + response);
                Logger.logWarn("DestinationPinLocationStore", "getstartpoint response, index: " + Integer.toHexString(request.hashCode()) + ", response: " + response);
                if (callback != null) {
                    // Outcomes: a null response or a non-zero errno fails, with -1 or that errno.
                    // A response with neither result points nor recommended end points fails with
                    // -1. Anything else succeeds; for example, errno 0 with an empty result but
                    // two recEndPoints succeeds.
                    if (response == null) {
                        callback.onFail(-1);
                    } else {
                        int errno = response.errno;
                        if (errno != 0) {
                            callback.onFail(errno);
                        } else if (!CollectionUtils.isEmpty(response.getResultPoints()) || !CollectionUtils.isEmpty(response.getRecEndPoints())) {
                            // City id and name are copied only in global mode with a matching
                            // country and a non-empty result; entries with a null base_info are
                            // skipped.
                            if (params.globalMode && response.countryId == getCountryCode() && !CollectionUtils.isEmpty(response.result)) {
                                for (PoiInfo poiInfo : response.result) {
                                    if (poiInfo.base_info != null) {
                                        poiInfo.base_info.city_id = response.cityId;
                                        poiInfo.base_info.city_name = response.city;
                                    }
                                }
                            }
//屏蔽站点逻辑
                            response.stationInfo = null;
                            // Because the fence is dropped here, passing this response to
                            // updateFromResponse leaves endFence null, and setResponse gives the
                            // pin level 0 and no station kind.
                            response.endFenceInfo = null;
                            response.showStationInfo = 0;
                            callback.onSuccess(response);
                        } else {
                            callback.onFail(-1);
                        }
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                // A "Canceled" message counts as a cancellation: it is only logged and the
                // callback is not called. Any other error, even a null exception, gives
                // onFail(-1).
                if (e != null && "Canceled".equals(e.getMessage())) {
                    LogUtils.withTag("DestinationPinLocationStore").logWarn("取消了请求");
                } else if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        // startPoint is used once: it is cleared as soon as the request is queued, not when the
        // reply arrives. The next fetch uses params.currentAddress unless setStartPoint is called
        // again.
        setStartPoint(null);
    }

    public void setPinListener(PinListener listener) {
        pinListener = listener;
    }

    public void setStartPoint(PoiInfo startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * pin and its base_info must be non-null. isAdjust becomes the model's drag flag. Station data
     * is copied in only when a response is stored; otherwise the model keeps its own defaults.
     * Unlike setResponse, this always dispatches event code 1.
     */
    public void setPin(PoiInfo pin, boolean isAdjust, LatLng aboardLatLng, int showStationStatus, boolean isNavigation, String language) {
//前一个发开头点数据
        previousPin = currentPin;
        currentPin = new DestinationSelectState(pin, isAdjust, pin.base_info.displayname);
        currentPin.setTitle(language);
        location = aboardLatLng;
        locationCalculator = new CenterAdjuster(showStationStatus, currentPin.getStation());
        if (lastResponse!=null) {
            currentPin.setStations(lastResponse.recDestination);//推荐上车点描述
            currentPin.setLevel(lastResponse.showStationInfo);
            currentPin.setTagInfo(endFence);
            currentPin.setKind(lastResponse.stationInfo);
        }
        // Only the first pin of a flow is recorded; later pins leave firstPin alone.
        if (firstPin == null) {
            firstPin = currentPin.getStation();
        }
        // Code 1 carries the new pin model; listeners get code 2 with a bare location only from
        // setResponse when no pin is found.
        EventMessage eventMessage = new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS_KEY, 1, currentPin);
        dispatchEvent(eventMessage);
    }

    /**
     * If poiInfo is given, it becomes the pin and counts as a drag; otherwise the response's first
     * result is used with isDrag false. specialPoiList replaces the pin's value only when
     * non-empty. Without a pin, currentPin, previousPin and location stay as they were and only
     * the code 2 event is sent.
     */
    public void setResponse(EndRecResponse response, LatLng location, PoiInfo poiInfo, String specialPoiList, int level, boolean b) {
        EventMessage message;
        this.lastResponse = response;//推荐上车点结构体
        PoiInfo pin;
        boolean isDrag = false;//是否拖动选点触发
        if (poiInfo != null) {
            pin = poiInfo;
            isDrag = true;
            if (!TextUtils.isEmpty(specialPoiList)) {
                pin.specialPoiList = specialPoiList;
            }
        } else {
            pin = lastResponse.getFirstResult();
            if (pin!=null&&!TextUtils.isEmpty(specialPoiList)) {
                pin.specialPoiList = specialPoiList;
            }
        }


        if (pin == null) {
            message = new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS_KEY, 2, location);
        } else {
//根据推荐上车点返回值生成model
            previousPin = currentPin;
            // A cityId of -1 is only logged; the pin is still built.
            if(lastResponse.cityId==-1){
                LogUtils.withTag("DestinationPinLocationStore").logWarn("getcityid is null");
            }
           currentPin = new DestinationSelectState(pin, isDrag, pin.base_info.displayname);
            currentPin.setTitle(lastResponse.language);
            currentPin.setStations(lastResponse.recDestination);
            currentPin.setLevel(lastResponse.showStationInfo);
            currentPin.setTagInfo(endFence);
            currentPin.setKind(lastResponse.stationInfo);
            this.location = location;
            // level, not a station status, sets how the centre is adjusted for this pin.
            locationCalculator = new CenterAdjuster(level, currentPin.getStation());
            if (firstPin == null) {
                firstPin = currentPin.getStation();
            }
            message = new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS_KEY, 1, currentPin);
        }
        dispatchEvent(message);
    }
    /**
     * Passes no poiInfo, so the pin always comes from the response's first result and is not
     * marked as dragged.
     */
    public void setResponseAt( EndRecResponse response, LatLng location, String specialPoiList, int level, boolean b) {
        this.setResponse(response, location, null, specialPoiList, level, b);
    }

    public void setEndFence(FenceInfo fenceInfo) {
        endFence = fenceInfo;
    }

    /**
     * Copies the elements into the store's own list, reusing it when present, so later changes to
     * the caller's list do not show here; the argument must be non-null.
     */
    public void setEndPoints(List<PoiInfo> endPoints) {
        if (this.endPoints != null) {
            this.endPoints.clear();
        } else {
            this.endPoints = new ArrayList<>();
        }
        this.endPoints.addAll(endPoints);
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public String getPageTag() {
        return pageTag;
    }

    @Override
    public void dispatchEvent(Message2 message) {
        super.dispatchEvent(message);
    }

    /**
     * A null response clears lastResponse but leaves endFence and endPoints as they were. A fence
     * is kept only when its fenceId is non-empty, and lastResponse.recEndPoints must be non-null
     * for the copy.
     */
    public void updateFromResponse(EndRecResponse endRecResponse) {
        lastResponse = endRecResponse;
        if (lastResponse != null) {
            endFence = lastResponse.endFenceInfo == null || TextUtils.isEmpty(lastResponse.endFenceInfo.fenceId) ? null : lastResponse.endFenceInfo;
            if (endPoints != null) {
                endPoints.clear();
            } else {
                endPoints = new ArrayList<>();
            }
            endPoints.addAll(lastResponse.recEndPoints);
        }
    }

    public FenceInfo getEndFence() {
        return endFence;
    }

    /**
     * Null until a response has been stored.
     */
    public String getLanguage() {
        if (lastResponse != null) {
            return lastResponse.language;
        }
        return null;
    }

    public LatLng getLocation() {
        return location;
    }

    public DestinationSelectState getCurrentPin() {
        return currentPin;
    }

    public PoiInfo getFirstPin() {
        return firstPin;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public DestinationSelectState getPreviousPin() {
        return previousPin;
    }

    public PinListener getPinListenerValue() {
        return pinListener;
    }

    /**
     * Returns a new list on every call, so callers may change it freely, but the PoiInfo objects
     * are shared and get the response's searchId written onto them in place.
     */
    public List<PoiInfo> getEndPoints() {
        List<PoiInfo> data = new ArrayList<>();
        if (!CollectionUtils.isEmpty(endPoints)) {
            for (PoiInfo poiInfo : endPoints) {
                if (lastResponse != null) {
                    poiInfo.searchId = lastResponse.searchId;
                }
            }
            data.addAll(endPoints);
        }
        return data;
    }

    public PoiInfo getStartPoint() {
        return startPoint;
    }

    public boolean isRecommendedPoi() {
        return "rec_poi".equals(sourceTag) || "sug_poi".equals(sourceTag);
    }

    /**
     * Both id arrays travel in one Bundle under fixed keys, with event code 3.
     */
    private void notifyGeoFenceChanged(int[] oldId, int[] newId) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldId);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newId);
        EventMessage message = new EventMessage(ACTION_GEO_FENCE_DATA_CHANGED_KEY, 3, bundle);
        dispatchEvent(message);
    }

    /**
     * One clock read is used, so every point in both lists of a response carries the same time.
     */
    public void stampCurrentTime(EndRecResponse endRecResponse) {
        if (endRecResponse == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (endRecResponse.getRecEndPoints() != null) {
            for (PoiInfo poiInfo : endRecResponse.getRecEndPoints()) {
                poiInfo.curTimeMills = curTime;
            }
        }
        if (endRecResponse.getResultPoints() != null) {
            for (PoiInfo poiInfo : endRecResponse.getResultPoints()) {
                poiInfo.curTimeMills = curTime;
            }
        }
    }

    /**
     * Compares fence ids as sorted sets and sends an event only when they differ. If the stored
     * fence has null ids, nothing happens. If the new fence or its ids are null, the old fence
     * stays.
     */
    private void updateGeoFence(GeoFence newGeoFence) {
        int i;
        int[] oldGeoFenceId;
        // With no stored fence, the old side is an empty array. The event fires only if the new
        // ids are non-empty, but any non-null id array is stored.
        if (geoFence == null) {
            if (newGeoFence != null) {
                oldGeoFenceId = new int[0];
                if (newGeoFence.id != null) {
                    int[] newId = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                    if (newId.length != 0) {
                        Arrays.sort(newId);
                        notifyGeoFenceChanged(oldGeoFenceId, newId);
                    }
                    geoFence = new GeoFence();
                    geoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                }
            }
        } else if (geoFence.id != null) {
            // Sorting works on copies, so neither the stored nor the incoming array is reordered.
            oldGeoFenceId = Arrays.copyOf(geoFence.id, geoFence.id.length);
            if (newGeoFence != null && newGeoFence.id != null) {
                int[] newId = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                Arrays.sort(oldGeoFenceId);
                Arrays.sort(newId);
                // For example, old [3,1] and new [1,3] sort to equal arrays and send no event; old
                // [1] and new [1,2] differ in length and send one.
                boolean isChanged = true;
                if (oldGeoFenceId.length == newId.length) {
                    isChanged = false;
                    for (i = 0; i < oldGeoFenceId.length; i++) {
                        if (oldGeoFenceId[i] != newId[i]) {
                            isChanged = true;
                            break;
                        }
                    }
                }
                if (isChanged) {
                    notifyGeoFenceChanged(oldGeoFenceId, newId);
                }
                // The unsorted new ids are copied even when unchanged, so the stored fence never
                // shares an array with the caller.
                geoFence = new GeoFence();
                geoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
            }
        }
    }

}
