/*
 * Keeps the passenger's departure state: it reverse-geocodes a map point through an
 * AddressService, holds the last AddressResponse, and turns a chosen address into a RouteOptions
 * model plus a RoutePositionResolver that getLatLng uses. Both setDeparture and setAddressDetails
 * move currentModel into previousModel, copy the response's geofence ids and city id onto the
 * chosen AddressInfo, rebuild the resolver, and may post ACTION_MODIFY_ABOARD_ADDRESS. Geofence id
 * sets are compared regardless of order, and a change is posted as ACTION_GEO_FENCE_DATA_CHANGED
 * with the old and new sorted arrays. The getters read the stored response and return null, empty
 * or zero when none is stored.
 */
package app.departure;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.address.model.dto.AddressInfo;
import app.address.model.dto.FastCar;
import app.address.model.dto.GeoFence;
import app.util.InstanceCache;
import app.gps.LocationInfo;
import app.util.collection.CollectionUtils;
import app.map.recommend.track.RecommendTracker;
import map.business.BusinessListener;
import map.business.MapBusinessContext;
import poi.adsorb.model.CityInfo;
import map.departure.locate.RoutePositionResolver;
import map.departure.locate.RouteOptions;
import app.core.travel.net.callback.RequestCallback;
import app.core.travel.store.BaseStore;
import app.core.travel.store.ResultCallback;
import e.g.v.log.LogUtils;
import app.core.travel.departure.pin.fetch.AddressRequest;
import app.core.travel.departure.pin.fetch.AddressResponse;
import app.core.travel.departure.pin.fetch.service.AddressService;
import app.core.travel.departure.pin.fetch.service.DefaultAddressService;
import app.core.travel.departure.pin.fetch.call.AddressCall;
import eventbus.EventMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DepartureLocationStore extends BaseStore {

    /**
     * Posted with code 1 and currentModel when a departure is set and notification is requested,
     * and with code 2 and no payload when no address could be chosen or a fetch failed.
     */
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    /**
     * Posted with code 3 and a Bundle holding the old and new fence ids, both sorted.
     */
    public static final String ACTION_GEO_FENCE_DATA_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";

    public AddressInfo homeAddress;
    /**
     * Rebuilt by each setDeparture and setAddressDetails call; while it is null, getLatLng returns
     * the raw location.
     */
    public RoutePositionResolver converter;
    public RouteOptions currentModel;
    /**
     * Receives the old currentModel at the start of each successful set, so it always lags one
     * model behind.
     */
    public RouteOptions previousModel;
    public LatLng location;
    /**
     * Written by setAddressDetails and setResponse and cleared by reset; most getters derive their
     * result from it.
     */
    public AddressResponse response;
    public CityInfo listener;
    public AddressService addressService;
    /**
     * Sent as isHistory in every request that fetchAddress builds; starts as true.
     */
    public boolean historyEnabled = true;
    /**
     * A copy of the last non-null fence id array seen, kept in received order; it stays null until
     * a response carries fence ids.
     */
    public GeoFence geoFence;

    // Stores the new fence ids and broadcasts a change when the sorted ids differ from the stored ones.
    private void updateGeoFence(GeoFence data) {
        // On the first fence data the old side is an empty array, and the event is posted only if
        // the new list is non-empty: ids [5,2] post old [] and new [2,5].
        if(geoFence == null) {
            if(data != null && data.id != null) {
                int[] geoFenceIDs = data.id;
                final int[] geoFences = Arrays.copyOf(geoFenceIDs, geoFenceIDs.length);
                int[] notifyDataIDs = new int[0];
                if(geoFences.length != 0) {
                    Arrays.sort(geoFences);
                    notifyGeoFenceChanged(notifyDataIDs , geoFences);
                }
                geoFence = new GeoFence();
                geoFence.id = Arrays.copyOf(data.id, data.id.length);
            }
        } else if(geoFence.id != null) {
            int[] oldGeoFenceIDs = geoFence.id;
            final int[] oldGeoFenceData = Arrays.copyOf(oldGeoFenceIDs, oldGeoFenceIDs.length);
            // New data with null ids leaves the stored set unchanged and posts nothing.
            if(data != null && data.id != null) {
                int[] geoFenceIDs = data.id;
                final int[] geoFences = Arrays.copyOf(geoFenceIDs, geoFenceIDs.length);
                // Sorting the copies makes the check ignore order: stored [3,1] against new [1,3]
                // posts nothing, while [1,3] against [1,4] posts old [1,3] and new [1,4];
                // duplicates count, so [1,1,3] differs from [1,3] by length.
                Arrays.sort(oldGeoFenceData);
                Arrays.sort(geoFences);
                boolean geoFenceChanged = true;
                if(oldGeoFenceData.length == geoFences.length) {
                    geoFenceChanged = false;
                    for(int i = 0; i < oldGeoFenceData.length; i++) {
                        if(oldGeoFenceData[i] != geoFences[i]) {
                            geoFenceChanged = true;
                            break;
                        }
                    }
                }
                if(geoFenceChanged) {
                    notifyGeoFenceChanged(oldGeoFenceData, geoFences);
                }
                // The stored set is replaced even when it is unchanged, so it always mirrors the
                // latest data.
                geoFence = new GeoFence();
                geoFence.id = Arrays.copyOf(data.id, data.id.length);
            }
        }
    }

    private void notifyGeoFenceChanged(int[] oldGeoFenceData, int[] newGeoFenceData) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldGeoFenceData);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newGeoFenceData);
        post(new EventMessage(ACTION_GEO_FENCE_DATA_CHANGED, 3, bundle));
    }

    public DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    public static DepartureLocationStore getInstance() {
        return InstanceCache.getInstance(DepartureLocationStore.class);
    }

    /**
     * The rule is handed to the resolver, which works from the location stored with the current
     * model.
     */
    public LatLng getLatLng(int rule) {
        if (converter != null) {
            return converter.resolvePosition(location, rule);
        }
        return location;
    }

    public AddressCall fetchAddress(MapBusinessContext context, LatLng location1,
            LocationInfo locationInfo, final ResultCallback<AddressResponse> callback) {
        // Returns null without any request when the context, its Android context or the location
        // is missing.
        if (context != null && context.context != null && location1 != null) {

            if (location1 != null) {
                LogUtils.withTag("DepartureLocationStore")
                        .logWarn("fetch location:" + location1.latitude + "," + location1.longitude);
            }

            // location1 is the point being reverse-geocoded; locationInfo is the device fix, which
            // is optional.
            final AddressRequest request = new AddressRequest();
            request.productid = context.bizId;
            request.reverseLng = location1.longitude;
            request.reverseLat = location1.latitude;
            // Without a device fix the user coordinates keep their defaults, and onError still
            // builds its tracking LatLng from those defaults.
            if (locationInfo != null) {
                request.userLng = locationInfo.getLongitude();
                request.userLat = locationInfo.getLatitude();
                request.accuracy = locationInfo.getAccuracy();
                request.provider = locationInfo.getProvider();
            }
            request.isPassenger = context.isPassenger;
            request.isHistory = historyEnabled;
            // Fences are always requested, so the response can carry the geofence that the set
            // methods copy onto the chosen address.
            request.isFence = true;
            request.isFilterRecom = false;
            request.mapType = context.mapType;
            // Phone number and passenger id are filled only when the context has a
            // BusinessListener.
            BusinessListener listener1 = context.listener;
            if (listener1 != null) {
                request.phoneNum = listener1.getPhoneNum();
                request.passengerId = context.listener.getPassengerId();
            }
            request.mapSdkType = context.mapSdkType;
            // The map level is filled only when a map is attached to the context.
            if (context != null && context.getMap() != null) {
                request.maplevel = String.valueOf(context.getMap().g().c);
            }
            // A service injected with setAddressService is preferred; otherwise a new
            // DefaultAddressService is made for this call.
            return requestAddress(request,
                    addressService == null ? new DefaultAddressService(context.context)
                            : addressService, callback);
        }
        return null;
    }

    public AddressCall requestAddress(final AddressRequest request, AddressService service,
            final ResultCallback<AddressResponse> callback) {
        final RequestCallback<AddressResponse> challenge = new RequestCallback<AddressResponse>() {
            @Override
            public void onResult(AddressResponse model) {
                // Every address in the three lists is stamped with the receipt time before the
                // caller sees the response.
                DepartureLocationStore.this.stampTimes(model);
                LogUtils.withTag("DepartureLocationStore")
                        .logWarn("DapartureAddressesModel:" + model);
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(IOException e) {
                // Tracking runs before the cancel check, so cancelled requests are tracked too,
                // with code -1.
                RecommendTracker.trackRegoTopFail(new LatLng(request.userLat, request.userLng),
                        new LatLng(request.reverseLat, request.reverseLng), request.phoneNum, -1,
                        e.getMessage());

                // A cancelled request stops here: the caller gets no onFailure and no event is
                // posted.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    LogUtils.withTag("DepartureLocationStore").logWarn("取消了请求");
                    return;
                }

                // Any other failure reaches the caller as code -1, then listeners get a code 2
                // modify event with no model.
                if (callback != null) {
                    callback.onFailure(-1);
                }

                LogUtils.withTag("DepartureLocationStore").logWarn("地址获取失败");
                DepartureLocationStore.this.post(
                        new EventMessage(DepartureLocationStore.ACTION_MODIFY_ABOARD_ADDRESS, 2));
            }
        };
        return (AddressCall) service.request(request, challenge);
    }

    /**
     * Only the response, both models and the location are cleared; converter, geoFence,
     * homeAddress, historyEnabled and the injected service are kept.
     */
    public void reset() {
        response = null;
        currentModel = null;
        location = null;
        previousModel = null;
    }

    public void setHomeAddress(AddressInfo homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * Builds the current model from an address picked by the caller rather than from the response,
     * reusing the stored response for fence, city and aboard data.
     */
    public void setDeparture(AddressInfo departure, boolean isPrivacy, boolean isChanged,
            LatLng currentLocation, int mode, boolean hasGeoFence, String eventId) {
        previousModel = currentModel;
        // The single-type flag and the policy carry over from the model being replaced; without
        // one they fall back to 0 and null.
        boolean isSingleType = previousModel != null && previousModel.isSingleType();
        FastCar fastCar =
                previousModel != null ? previousModel.getPolicy() : null;
        // The product id comes from the response's cityOpen, or 0 when no response is stored.
        int productId = response != null ? response.cityOpen : 0;

        if (response != null) {
            final GeoFence responseGeoFence = response.geoFence;
            if(null != responseGeoFence) {
                departure.geofence = responseGeoFence.id;
                updateGeoFence(responseGeoFence);
            }
            else {
                LogUtils.withTag("DepartureLocationStore").logWarn("getGeofence is null");
            }
            String cityId = response.cityId;
            if(TextUtils.isEmpty(cityId)) {
                LogUtils.withTag("DepartureLocationStore").logWarn("getcityid is null");
            }
            else {
                // cityId must be numeric text; Integer.valueOf throws NumberFormatException
                // otherwise.
                departure.cityId = Integer.valueOf(cityId);
            }
        }
        currentModel = new RouteOptions(departure, isPrivacy, isChanged, departure.getAddressText(),
                isSingleType ? 1 : 0, fastCar, productId);
        currentModel.setTag(eventId);
        location = currentLocation;
        // The resolver reads the source before setSource below is applied, so it gets the
        // constructor's source, not response.special.
        converter = new RoutePositionResolver(mode, currentModel.getSource());
        if (response != null) {
            currentModel.setInfo(response.aboardInfo);
            currentModel.setSource(response.special);
        }
        // The modify event is posted only when the caller passes hasGeoFence.
        if (hasGeoFence) {
            post(new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS, 1, currentModel));
        }
    }

    public void setListener(CityInfo listener) {
        this.listener = listener;
    }

    /**
     * One timestamp is shared by the poi, recommend and extra lists; null lists are skipped.
     */
    public void stampTimes(AddressResponse response) {
        if (response == null) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        Iterator<AddressInfo> iterator;
        if (response.getPoiList() != null) {
            for (iterator = response.getPoiList().iterator(); iterator.hasNext(); ) {
                iterator.next().curTimeMills = timestamp;
            }
        }
        if (response.getRecommendList() != null) {
            for (iterator = response.getRecommendList().iterator(); iterator.hasNext(); ) {
                iterator.next().curTimeMills = timestamp;
            }
        }
        if (response.getExtraAddresses() != null) {
            for (iterator = response.getExtraAddresses().iterator(); iterator.hasNext(); ) {
                iterator.next().curTimeMills = timestamp;
            }
        }
    }

    /**
     * With privacy and changed both false, setAddressDetails always falls through to the
     * response's default address.
     */
    public void setAddress(AddressResponse resp, LatLng position, String info,
            int method, boolean modified) {
        setAddressDetails(resp, position, false, null, false, null, info, method, modified);
    }

    /**
     * The chosen address is, in order: the privacy departure, the changed destination, or the
     * response's default address. A non-empty info is written to its airportStr.
     */
    public void setAddressDetails(AddressResponse response1, LatLng position1, boolean isPrivacy,
            AddressInfo departure, boolean isChanged, AddressInfo destination1, String info,
            int resolvePosition, boolean notify) {
        this.response = response1;
        AddressInfo info1;
        AddressInfo poiResponse;
        if (isPrivacy && departure != null) {
            poiResponse = departure;
            if (!TextUtils.isEmpty(info)) {
                departure.airportStr = info;
            }
        } else if (isChanged && destination1 != null) {
            poiResponse = destination1;
            if (!TextUtils.isEmpty(info)) {
                destination1.airportStr = info;
            }
        } else {
            // Reads this.response, which is response1 after the assignment above.
            info1 = response.getDefaultAddress();
            if (info1 != null && !TextUtils.isEmpty(info)) {
                info1.airportStr = info;
            }
            poiResponse = info1;
        }

        // With no address to use, the response has already been replaced, but the models, location
        // and resolver stay as they were.
        if (poiResponse == null) {
            post(new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS, 2));
            return;
        }

        previousModel = currentModel;
        final GeoFence responseGeoFence = response1.geoFence;
        if(null != responseGeoFence) {
            poiResponse.geofence = responseGeoFence.id;
            updateGeoFence(responseGeoFence);
        }
        else {
            LogUtils.withTag("DepartureLocationStore").logWarn("getGeofence is null");
        }
        final String cityId = response1.cityId;
        if(TextUtils.isEmpty(cityId)) {
            LogUtils.withTag("DepartureLocationStore").logWarn("getcityid is null");
        }
        else {
            poiResponse.cityId = Integer.valueOf(cityId);
        }
        // The single-type slot gets isWanliu here, where setDeparture passes 1 or 0, and the
        // policy comes from projectInfo when present.
        currentModel = new RouteOptions(poiResponse, isPrivacy, isChanged,
                poiResponse.getAddressText(), response1.isWanliu,
                response1.projectInfo != null ? response1.projectInfo.fastCar : null,
                response1.cityOpen);
        // For a changed destination with a poi name, the model's name is set to the address text.
        if (isChanged && !TextUtils.isEmpty(poiResponse.getPoiName())) {
            currentModel.setName(poiResponse.getAddressText());
        }
        // The tag holds the response language, where setDeparture stores the event id.
        currentModel.setTag(response1.language);
        currentModel.setInfo(response1.aboardInfo);
        currentModel.setSource(response1.special);
        location = position1;
        // Unlike setDeparture, the resolver here is built after setSource, so it sees
        // response.special.
        converter = new RoutePositionResolver(resolvePosition, currentModel.getSource());
        if (notify) {
            post(new EventMessage(ACTION_MODIFY_ABOARD_ADDRESS, 1, currentModel));
        }
    }

    /**
     * Sets display names and suggestion flags on the response's lists in place.
     */
    public void setDisplayName(AddressResponse resp, String name) {
        if (resp == null) {
            return;
        }
        final ArrayList<AddressInfo> addressInfoArrayList = resp.getPoiList();
        if (!CollectionUtils.isEmpty(addressInfoArrayList)) {
            AddressInfo addressInfo = addressInfoArrayList.get(0);
            // Only a first poi marked as history (isHistory == 1) gets its address text as display
            // name.
            if (addressInfo.isHistory == 1) {
                addressInfo.displayName = addressInfo.getAddressText();
                addressInfo.isSuggestDeparture = true;
            }
        }

        if (resp.getDefaultAddress() != null && !TextUtils.isEmpty(name)) {
            resp.getDefaultAddress().displayName = name;
        }

        // An extra address with poi name "Gate A" and address "Terminal 2" becomes "Gate
        // A-Terminal 2". If the poi list is empty, the method returns at the first non-null extra,
        // leaving the remaining extras and the recommend list unmarked.
        if (!CollectionUtils.isEmpty(resp.getExtraAddresses())) {
            for (AddressInfo info : resp.getExtraAddresses()) {
                if (info != null) {
                    List poiList = resp.getPoiList();
                    if (poiList == null || poiList.isEmpty()) {
                        return;
                    }
                    info.displayName = info.getPoiName() + "-" + info.getAddressText();
                    info.isSuggestDeparture = true;
                }
            }
        }

        if (!CollectionUtils.isEmpty(resp.getRecommendList())) {
            for (AddressInfo recom : resp.getRecommendList()) {
                if (recom != null) {
                    recom.isSuggestDeparture = true;
                }
            }
        }
    }

    public void setAddressService(AddressService service) {
        addressService = service;
    }

    public void setHistoryEnabled(boolean isSelected) {
        historyEnabled = isSelected;
    }

    /**
     * Null unless a response with extendModel.speciallist is stored.
     */
    public String getSpecialTitle() {
        return response == null || response.extendModel == null
                || response.extendModel.speciallist == null
                ? null
                : response.getSpecialTitle();
    }

    public void setResponse(AddressResponse response1) {
        response = response1;
    }

    /**
     * Null when no response is stored; otherwise the response's own list.
     */
    public List<AddressInfo> getRecommendList() {
        if (response == null) {
            return null;
        }
        return response.getRecommendList();
    }

    public RouteOptions getCurrentModel() {
        return currentModel;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<AddressInfo> getPoiList() {
        if (response == null) {
            return null;
        }
        return response.getPoiList();
    }

    @Deprecated
    public RouteOptions getLastModel() {
        return getCurrentModel();
    }

    public AddressInfo getHomeAddress() {
        return homeAddress;
    }

    @Deprecated
    public AddressInfo getSuggestedAddress() {
        return getHomeAddress();
    }

    /**
     * Null when no response or no overlap data is stored.
     */
    public String getOverlapTitle() {
        return response == null || response.overLap == null ? null : response.overLap.title;
    }

    public RouteOptions getPreviousModel() {
        return previousModel;
    }

    public CityInfo getListener() {
        return listener;
    }

    /**
     * Never negative; 0 when no response is stored or the combined list is empty.
     */
    public int getAddressCount() {
        int count = 0;
        List<AddressInfo> addressInfos = getAllAddresses();
        if (addressInfos != null && !addressInfos.isEmpty()) {
            count = addressInfos.size();
        }
        return count;
    }

    /**
     * Builds a new list each call from the response's own objects: the first poi only if its
     * sourceType is 1, then all extras, then all recommendations. Example: pois [A(type 1), B],
     * extras [C], recommendations [D, E] give [A, C, D, E], so the count is 4.
     */
    public List<AddressInfo> getAllAddresses() {
        List<AddressInfo> addresses = new ArrayList<>();
        if (response == null) {
            return addresses;
        }
        final ArrayList<AddressInfo> addressInfoArrayList = response.getPoiList();
        if (!CollectionUtils.isEmpty(addressInfoArrayList)
                && addressInfoArrayList.get(0).getSourceType() == 1) {
            addresses.add(addressInfoArrayList.get(0));
        }

        if (response.getExtraAddresses() != null) {
            addresses.addAll(response.getExtraAddresses());
        }
        if (response.getRecommendList() != null) {
            addresses.addAll(response.getRecommendList());
        }
        return addresses;
    }

    /**
     * Null when no response is stored.
     */
    public List<AddressInfo> getExtraAddresses() {
        if (response == null) {
            return null;
        }
        return response.getExtraAddresses();
    }

    @Deprecated
    public int getAddressCountLegacy() {
        return getAddressCount();
    }

    /**
     * True only when a response is stored and its recomRipple is 1.
     */
    public boolean isRecomRipple() {
        return response != null && response.recomRipple == 1;
    }

    /**
     * True only when the combined list is non-empty and every entry has isRecommendTag equal to 1;
     * one untagged entry makes it false.
     */
    public boolean hasRecommendTag() {
        List<AddressInfo> addresses = getAllAddresses();
        if (addresses == null || addresses.isEmpty()) {
            return false;
        }
        for (AddressInfo address : addresses) {
            if (1 != address.isRecommendTag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires a current model that also reports itself valid.
     */
    public boolean isModelReady() {
        return currentModel != null && currentModel.isValid();
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }
}
