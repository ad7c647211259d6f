/*
 * Keeps the state of one location confirmation as a process-wide singleton: the last search
 * response, its recommended points and fence, and the current and previous selected SearchState.
 * fetchLocation starts requestStartPoint, which sends a drop-off request and passes the converted
 * response through handleResponse to the caller's ResultCallback. setResponse, selectPoi and
 * replacePoi store a response or a choice; the last two also post a MODIFY_ABOARD_ACTION event
 * through BaseStore. reset clears the instance fields.
 */
package app.poi.confirm;

import android.text.TextUtils;

import app.address.model2.HttpService;
import app.address.model2.Logger;
import app.dropoff.tracking.DropoffTracker;
import app.map.poi.PoiMapUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.search.DropOffParams;
import app.map.poi.route.search.DropOffRecResponse;
import app.map.poi.route.result.FenceInfo;
import app.util.collection.CollectionUtils;

import com.didi.common.map.model.LatLng;

import app.framework.core.store.BaseStore;
import app.framework.core.store.ResultCallback;

import eventbus.EventMessage;
import eventbus.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import poi.adsorb.model.CityInfo;
import poi.adsorb.model.LatLngLabel;
import poi.adsorb.model.LocationInfo;
import poi.adsorb.model.SearchResponse;
import poi.adsorb.model.SearchState;

public class PoiConfirmLocationStore extends BaseStore {

    /**
     * Action of every event posted here. The second EventMessage argument is 1, carrying the new
     * SearchState, on success, and 2, carrying the LatLng, when selectPoi finds no usable point.
     */
    public static final String MODIFY_ABOARD_ACTION = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";

    /**
     * Declared volatile so that the double-checked locking in getInstance does not hand out a
     * partly built store.
     */
    public static volatile PoiConfirmLocationStore instance;

    public SearchResponse lastResponse;
    public SearchState currentPoi;
    public SearchState previousPoi;
    public LatLng latLng;
    public PoiInfo startPoi;
    public PoiInfo endPoi;
    public String source;
    public List<PoiInfo> poiList;
    public FenceInfo fence = null;
    public CityInfo mapPoint;
    public String tag;
    /**
     * Static and shared by every store. handleResponse compares it with response.countryId before
     * copying city fields into the results.
     */
    public static int cityCode = 86;

    /**
     * The outer null check avoids locking once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each creating a store.
     */
    public static PoiConfirmLocationStore getInstance() {
        if (instance == null) {
            synchronized (PoiConfirmLocationStore.class) {
                if (instance == null) {
                    instance = new PoiConfirmLocationStore();
                }
            }
        }
        return instance;
    }

    public PoiConfirmLocationStore() {
        super("framework-PoiConfirmLocationStore");
    }

    /**
     * Leaves the static cityCode untouched. poiList is emptied before it is dropped, so any holder
     * of that list object sees it empty.
     */
    public void reset() {
        this.lastResponse = null;
        this.currentPoi = null;
        this.latLng = null;
        this.previousPoi = null;
        if (this.poiList != null) {
            this.poiList.clear();
            this.poiList = null;
        }
        this.fence = null;
        this.mapPoint = null;
        this.startPoi = null;
        this.source = null;
        this.endPoi = null;
        this.tag = null;
    }

    public void setMapPoint(CityInfo mapPoint) {
        this.mapPoint = mapPoint;
    }

    public CityInfo getMapPoint() {
        return this.mapPoint;
    }

    public boolean isRecommendSource() {
        return "rec_poi".equals(source) || "sug_poi".equals(source);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns without calling the callback when param or its context is null, or when param.mode
     * is not 1. A non-null latLngLabel must carry a LatLng, because the log line reads it.
     */
    public void fetchLocation(LocationRequestParams param, LatLngLabel latLngLabel, LocationInfo sourceType, ResultCallback<SearchResponse> callback) {
        if (param == null || param.context == null) {
            return;
        }
        if (latLngLabel != null) {
            Logger.logWarn("PoiConfirmLocationStore", "fetch location:" + latLngLabel.latLng.latitude + "," + latLngLabel.latLng.longitude);
        }
        if (param.mode == 1) {
            requestStartPoint(param, latLngLabel, sourceType, callback);
        }
    }

    public void setStartPoi(PoiInfo startPoi) {
        this.startPoi = startPoi;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public void setPreviousPoi(SearchState poi) {
        this.previousPoi = poi;
    }
    public SearchState getCurrentPoi() {
        return currentPoi;
    }

    /**
     * The clearPoiLabel argument is always overwritten: it becomes false when poiInfo comes from
     * response.findAbsorbEndPoint and true when the caller supplied one. lastResponse is stored
     * before any check, even on the fallback path.
     */
    public void selectPoi(SearchResponse response, LatLng latLng, PoiInfo poiInfo, String source, int sourceType, boolean clearPoiLabel) {
        this.lastResponse = response;
        EventMessage message;
        if (poiInfo == null) {
            poiInfo = this.lastResponse.findAbsorbEndPoint();
            if (poiInfo != null && !TextUtils.isEmpty(source)) {
                poiInfo.specialPoiList = source;
            }
            clearPoiLabel = false;
        } else {
            if(!TextUtils.isEmpty(source)) {
                poiInfo.specialPoiList= source;
            }
            clearPoiLabel = true;
        }
        // When there is no point, or recommendEndPoints is empty even though poiInfo was given, an
        // event with code 2 and the LatLng is posted. In that case currentPoi, previousPoi and
        // latLng stay unchanged.
        if (poiInfo == null || CollectionUtils.isEmpty(response.recommendEndPoints)) {
            message = new EventMessage(MODIFY_ABOARD_ACTION, 2, latLng);
            postEvent(message);
            return;
        }
        this.previousPoi = this.currentPoi;
        if(response.cityId == -1) {
            Logger.logWarn("PoiConfirmLocationStore", "getcityid is null");
        }
        this.currentPoi = new SearchState(poiInfo, clearPoiLabel, poiInfo.base_info.displayname);
        this.currentPoi.setSearchKey(response.language);
        this.currentPoi.setData(fence);
        this.latLng = latLng;
        message = new EventMessage(MODIFY_ABOARD_ACTION, 1, this.currentPoi);
        postEvent(message);
    }

    /**
     * Same update as the success path of selectPoi, but with the caller's search key and clear
     * flag. The stored fence is attached only once a response has been stored. poiInfo.base_info
     * must be non-null, since displayname is read directly.
     */
    public void replacePoi(PoiInfo poiInfo, boolean clearOldLabel, LatLng latLng, int sourceType, boolean isRec, String searchKey) {
        this.previousPoi = this.currentPoi;
        this.currentPoi = new SearchState(poiInfo, clearOldLabel, poiInfo.base_info.displayname);
        this.currentPoi.setSearchKey(searchKey);
        this.latLng = latLng;
        if (this.lastResponse != null) {
            this.currentPoi.setData(fence);
        }
        EventMessage message = new EventMessage(MODIFY_ABOARD_ACTION, 1, this.currentPoi);
        postEvent(message);
    }

    /**
     * Keeps the response's dropOffFenceInfo as fence only when it has a non-empty fenceId, and
     * rebuilds poiList from recommendEndPoints. A null response clears lastResponse but leaves
     * fence and poiList unchanged. Example: a fence with an empty fenceId plus two recommended
     * points gives fence null and a two-item poiList.
     */
    public void setResponse(SearchResponse response) {
        this.lastResponse = response;
        if (this.lastResponse != null) {
            this.fence = this.lastResponse.dropOffFenceInfo != null && !TextUtils.isEmpty(this.lastResponse.dropOffFenceInfo.fenceId) ? this.lastResponse.dropOffFenceInfo : null;
            if (this.poiList != null) {
                this.poiList.clear();
            } else {
                this.poiList = new ArrayList<>();
            }
            ArrayList<PoiInfo> temp = this.lastResponse.recommendEndPoints;
            if (temp != null) {
                this.poiList.addAll(temp);
            }
        }
    }

    public void setFence(FenceInfo fence) {
        this.fence = fence;
    }

    public FenceInfo getFence() {
        return this.fence;
    }

    /**
     * Replaces the contents of the list, not the list object. A null argument makes addAll throw
     * after the old contents have already been cleared.
     */
    public void setPoiList(List<PoiInfo> poiList) {
        if (this.poiList != null) {
            this.poiList.clear();
        } else {
            this.poiList = new ArrayList<>();
        }
        this.poiList.addAll(poiList);
    }

    /**
     * Stamps the time first, even when there is no callback. A non-zero errno goes to onFail with
     * that errno, any recommended point or result goes to onSuccess, and a null or empty response
     * goes to onFail(-1). Example: errno 0 and three results, with forceRefresh true and countryId
     * equal to cityCode, gives each result's base_info the response cityId and city before
     * onSuccess is called.
     */
    private void handleResponse(LocationRequestParams param, SearchResponse response, ResultCallback<SearchResponse> callback) {
        stampTime(response);
        Logger.logWarn("PoiConfirmLocationStore", " response: " + response);
        if (callback != null) {
            if (response != null && response.errno != 0) {
                callback.onFail(response.errno);
                return;
            } else if (response != null && (!CollectionUtils.isEmpty(response.getRecommendEndPoints()) || !CollectionUtils.isEmpty(response.getResults()))) {
                if (param.forceRefresh && response.countryId == cityCode && !CollectionUtils.isEmpty(response.results)) {
                    for (PoiInfo poiInfo : response.results) {
                        BaseInfo base = poiInfo.base_info;
                        if (base != null) {
                            base.city_id = response.cityId;
                            base.city_name = response.city;
                        }
                    }
                }
                callback.onSuccess(response);
                return;
            }
            // 空数据，也走失败流程
            callback.onFail(-1);
        }
    }

    public void setEndPoi(PoiInfo endPoi) {
        this.endPoi = endPoi;
    }

    public PoiInfo getEndPoi() {
        return endPoi;
    }

    public String getCityName() {
        return this.lastResponse != null ? this.lastResponse.language : null;
    }

    public LatLng getLatLng() {
        return this.latLng;
    }

    public PoiInfo getStartPoi() {
        return this.startPoi;
    }

    public SearchState getPreviousPoi() {
        return this.previousPoi;
    }

    public boolean isAvailable() {
        if (this.lastResponse != null) {
            boolean globalRecommendAbsorb = this.lastResponse.globalRecommendAbsorb;
        }
        return true;
    }

    /**
     * Writes lastResponse.searchId into every stored PoiInfo and returns a new list holding the
     * same objects. Changing the returned list leaves poiList alone, but changes to its items are
     * shared. The result is never null; it is empty when nothing is stored.
     */
    public List<PoiInfo> getPoiList() {
        List<PoiInfo> targets = new ArrayList<>();
        if (!CollectionUtils.isEmpty(this.poiList)) {
            for (PoiInfo info : this.poiList) {
                if (this.lastResponse != null) {
                    info.searchId = this.lastResponse.searchId;
                }
            }
            targets.addAll(this.poiList);
        }
        return targets;
    }

    /**
     * An IOException whose message is exactly "Canceled" is only logged, and the callback is not
     * called. Any other error, including a null exception, reaches onFail(-1).
     */
    private void handleError(IOException throwable, ResultCallback<SearchResponse> callback) {
        if (throwable != null && "Canceled".equals(throwable.getMessage())) {
            Logger.logWarn("PoiConfirmLocationStore", "取消了请求");
        } else if (callback != null) {
            callback.onFail(-1);
        }
    }

    @Override
    public void postEvent(Message2 message) {
        super.postEvent(message);
    }

    /**
     * Builds the request from param, the label, the location info and the stored source, and sends
     * it with a client created in forceRefresh mode. On success the result is converted using
     * param.mode, a missing recommendation is reported to DropoffTracker, and the response goes to
     * handleResponse. Errors go to handleError.
     */
    public void requestStartPoint(final LocationRequestParams param, LatLngLabel latLngLabel, LocationInfo sourceType, final ResultCallback<SearchResponse> callback) {
        final DropOffParams p = PoiMapUtils.buildSearchRequest(param, latLngLabel, sourceType, this.source);
        Logger.logWarn("pinlocationstore", "getstartpoint request, index: " + Integer.toHexString(p.hashCode()) + ", param: " + p);
        HttpService.createClientWithMode(param.context, param.forceRefresh).dropOffRequest(p, new app.map.poi.route.ResultCallback<DropOffRecResponse>() {
            @Override
            public void onSuccess(DropOffRecResponse result) {
                SearchResponse response = SearchResponse.fromResponse(result, param.mode);
                if (response != null && CollectionUtils.isEmpty(response.getRecommendEndPoints())) {
                    DropoffTracker.trackNoRecPoi(p.searchTargetAddress, result.searchId);
                }
                PoiConfirmLocationStore.this.handleResponse(param, response, callback);
            }

            @Override
            public void onError(IOException exception) {
                PoiConfirmLocationStore.this.handleError(exception, callback);
            }
        });
        // endPoi is cleared once dropOffRequest returns, whatever the outcome of the request.
        setEndPoi((PoiInfo) null);
    }

    /**
     * Returns true as soon as one point has an is_recommend_absorb value other than 1, and false
     * for an empty list. Because it goes through getPoiList, it also writes searchId into each
     * point, and each base_info must be non-null.
     */
    public boolean hasNonRecommended() {
        List<PoiInfo> poiList = getPoiList();
        if (poiList != null && !poiList.isEmpty()) {
            for (PoiInfo poiInfo : poiList) {
                if (1 != poiInfo.base_info.is_recommend_absorb) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One time value is read up front, so every result and recommended point of a response gets
     * the same curTimeMills. A null response is ignored.
     */
    public void stampTime(SearchResponse responseBody) {
        if (responseBody == null) return;
        PoiInfo poi;
        long currentTimeMills = System.currentTimeMillis();
        if (responseBody.getResults() != null) {
            Iterator<PoiInfo> iterator = responseBody.getResults().iterator();
            while(iterator.hasNext()) {
                poi = iterator.next();
                poi.curTimeMills = currentTimeMills;
            }
        }
        if(responseBody.getRecommendEndPoints() != null) {
            Iterator<PoiInfo> iterator = responseBody.recommendEndPoints.iterator();
            while(iterator.hasNext()) {
                poi = iterator.next();
                poi.curTimeMills = currentTimeMills;
            }
        }
    }
}
