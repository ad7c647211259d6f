/*
 * Keeps the passenger's departure (pickup) state in one process-wide store and sends
 * reverse-geocode requests for a map point. fetchDepartureLocation builds a PoiRequest and posts
 * it through HttpService, then maps the RecommendInfo or IOException onto the caller's
 * ResultCallback without storing the result. Callers then apply a result through setDepartureData,
 * setDepartureResponse or updateDepartureAddress. The last two build a new DepartureState, keep
 * the previous one, rebuild the OrderPointResolver and dispatch MODIFY_ABOARD_ACTION. Geo-fence
 * ids from each applied response are compared with the stored ones, and GEO_FENCE_CHANGED_ACTION
 * is dispatched when they differ.
 */
package app.common.framework.components.departure;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.framework.core.store.BaseStore;
import app.framework.core.store.ResultCallback;
import eventbus.EventMessage;
import eventbus.Message2;
import e.g.v.log.LogUtils;
import mapbusiness.info.InfoProvider;
import poi.adsorb.model.CityInfo;
import e.g.v.s.g.departurestate.DepartureState;
import e.g.v.s.g.departurestate.MarkerStyle;
import e.g.v.s.g.departurestate.OrderPointResolver;
import e.g.v.s.g.departurestate.PointLabel;
import e.g.v.s.g.model.RideContext;
import map.tracking.omega.MapOmegaTracker;
import app.map.util.MapUtils;
import app.util.collection.CollectionUtils;
import app.address.model2.Log2;
import app.address.model2.HttpService;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.GeoFence;
import app.map.poi.route.result.PoiRequest;
import app.map.poi.route.result.RecommendInfo;
import map.departure.locate.RouteOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureManager extends BaseStore {
    /**
     * Read only by setMapDragTimes for its debug log line.
     */
    public final String TAG = DepartureManager.class.getSimpleName();
    /**
     * Dispatched with type 1 carrying the new DepartureState, or with type 2 carrying the center
     * LatLng when setDepartureResponse finds no POI to apply.
     */
    public static final String MODIFY_ABOARD_ACTION = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    /**
     * Dispatched by notifyGeoFenceChanged with type 3 and a Bundle of the sorted old and new fence
     * id arrays.
     */
    public static final String GEO_FENCE_CHANGED_ACTION = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";
    /**
     * Volatile so that the unlocked first check in getInstance never sees a reference to a partly
     * constructed store.
     */
    public static volatile DepartureManager instance;

    /**
     * Compared with RecommendInfo.countryId in onSuccess; on a match with fences enabled, each
     * result POI gets the response's city id and name.
     */
    public static int COUNTRY_ID = 86;
    public static boolean newVersionEnabled;
    /**
     * True until the first fetchDepartureLocation sends its request, and copied into every
     * PoiRequest.
     */
    public boolean isFirstLaunch;
    public DepartureState departureAddress;
    /**
     * Last applied response; several getters return null while this is null, even if derived
     * fields such as recStartPoints still hold data.
     */
    public RecommendInfo departureResponse;
    public LatLng centerLatLng;
    /**
     * Rebuilt from each new departure order and the current map type; getAdjustedLatLng falls back
     * to centerLatLng while this is null.
     */
    public OrderPointResolver mapDragHelper;
    /**
     * The DepartureState that was current just before the latest replacement, or null before the
     * second update.
     */
    public DepartureState lastDepartureAddress;
    /**
     * Serialized by buildParamsJson in modify mode, and cleared after every fetch so it applies to
     * one request only.
     */
    public PoiInfo mapPoiInfo;
    public CityInfo departureCity;
    public FenceInfo startFenceInfo;
    /**
     * Created once and only cleared or refilled in place, never reassigned, so it is never null.
     */
    public List<PoiInfo> recStartPoints;
    /**
     * Set from the first departure order ever applied; clear() does not reset it.
     */
    public PoiInfo firstDepartureAddress;
    public int mapDragTimes;
    /**
     * A private copy of the fence ids last seen, used only as the comparison baseline in
     * updateGeoFence.
     */
    public GeoFence geoFenceData;
    public String requestSrcType;

    public static int getCountryId() {
        return COUNTRY_ID;
    }

    public DepartureManager() {
        // The name handed to BaseStore identifies this store for its events.
        super("framework-DepartureLocationStore");
        isFirstLaunch = true;
        startFenceInfo = null;
        recStartPoints = new ArrayList();
        mapDragTimes = 0;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both saw null from each creating one.
     */
    public static DepartureManager getInstance() {
        if(instance == null) {
            synchronized (DepartureManager.class) {
                if(instance == null) {
                    instance = new DepartureManager();
                }
            }
        }
        return instance;
    }


    // Notifies only when the sorted fence ids differ from the stored ones
    private void updateGeoFence(GeoFence geoFence) {
        int i = 0;
        if (this.geoFenceData == null) {
            if (geoFence != null) {
                int length;
                int[] tmpOldGeo = new int[0];
                if (geoFence.id != null) {
                    length = geoFence.id.length;
                    // The ids are copied before sorting because the caller also puts this same
                    // array into poiInfo.geofence, which would otherwise be reordered.
                    int[] tmpNewGeo = Arrays.copyOf(geoFence.id, length);
                    // An empty incoming array sends no event but still becomes the baseline.
                    if (tmpNewGeo.length != 0) {
                        Arrays.sort(tmpNewGeo);
                        notifyGeoFenceChanged(tmpOldGeo, tmpNewGeo);
                    }
                    // The stored baseline is a fresh copy, so later changes to the response's
                    // array cannot alter later comparisons.
                    this.geoFenceData = new GeoFence();
                    this.geoFenceData.id = Arrays.copyOf(geoFence.id, length);
                }
            }
        } else if (this.geoFenceData.id != null) {
            // The baseline is sorted as a copy, so the stored ids keep their received order.
            int[] oldGeoFenceData = Arrays.copyOf(this.geoFenceData.id, this.geoFenceData.id.length);
            if (!(geoFence == null || geoFence.id == null)) {
                int lengthNew = geoFence.id.length;
                int[] newGeoFenceData = Arrays.copyOf(geoFence.id, lengthNew);
                Arrays.sort(oldGeoFenceData);
                Arrays.sort(newGeoFenceData);
                boolean changed = true;
                // Arrays of different lengths skip the loop and count as changed.
                if (oldGeoFenceData.length == newGeoFenceData.length) {
                    while (i < oldGeoFenceData.length) {
                        if (oldGeoFenceData[i] != newGeoFenceData[i]) {
                            break;
                        }
                        i++;
                    }
                    // i reaches the length only if every sorted pair matched.
                    changed = i < oldGeoFenceData.length;
                }
                if (changed) {
                    notifyGeoFenceChanged(oldGeoFenceData, newGeoFenceData);
                }
                // The baseline is replaced even when nothing changed.
                this.geoFenceData = new GeoFence();
                this.geoFenceData.id = Arrays.copyOf(geoFence.id, lengthNew);
            }
        }
    }

    private void notifyGeoFenceChanged(int[] oldGeoFenceData, int[] newGeoFenceData) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldGeoFenceData);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newGeoFenceData);
        dispatchEvent(new EventMessage(GEO_FENCE_CHANGED_ACTION, 3, bundle));
    }

    /**
     * In modify mode the map-picked mapPoiInfo is serialized, otherwise the current departure's
     * order. Base-info fields are copied when present, and fence_id is added for a non-empty start
     * fence id. With neither source it returns an empty JSON object; on JSONException it returns
     * an empty string.
     */
    @Nullable
    private String buildParamsJson() {
        JSONObject json = new JSONObject();
        PoiInfo poiInfo = null;
        try {
            if (isModifyMode()) {
                poiInfo = mapPoiInfo;
            } else if (departureAddress != null) {
                poiInfo = departureAddress.getOrder();
            }
            if (!(poiInfo == null || poiInfo.base_info == null)) {
                json.put("", poiInfo.base_info.poi_id);
                json.put("displayname", poiInfo.base_info.displayname);
                json.put("address", poiInfo.base_info.address);
                json.put("lat", poiInfo.base_info.lat);
                json.put("lng", poiInfo.base_info.lng);
                json.put("srctag", poiInfo.base_info.srctag);
                json.put("coordinate_type", poiInfo.base_info.coordinate_type);
                json.put("city_id", poiInfo.base_info.city_id);
                json.put("city_name", poiInfo.base_info.city_name);
                // The search id is only sent for the map-picked POI used in modify mode.
                if (isModifyMode()) {
                    json.put("req_search_id ", poiInfo.searchId);
                }
            }
            if (!(startFenceInfo == null || TextUtils.isEmpty(startFenceInfo.fenceId))) {
                json.put("fence_id", startFenceInfo.fenceId);
            }
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Delegates to the resolver built from the latest departure order; returns null before any
     * center has been stored.
     */
    public LatLng getAdjustedLatLng(int uiMapType) {
        if (mapDragHelper != null) {
            return mapDragHelper.adjustPoint(centerLatLng, uiMapType);
        }
        return centerLatLng;
    }

    /**
     * Resets response-derived state only; firstDepartureAddress, mapPoiInfo, geoFenceData,
     * mapDragHelper, departureCity, mapDragTimes and the launch flag keep their values.
     */
    public void clear() {
        this.departureResponse = null;
        this.departureAddress = null;
        this.centerLatLng = null;
        this.lastDepartureAddress = null;
        this.recStartPoints.clear();
        this.startFenceInfo = null;
    }


    /**
     * Does nothing and never calls cb if rideContext or its Android context is null. pointLabel
     * must be non-null because its point is read unconditionally. The callback's outcomes are
     * onFail(errno) for a non-zero errno, and onFail(-1) for a null response, no points at all or
     * a network error. Otherwise onSuccess is called. The response is not stored here.
     */
    public void fetchDepartureLocation(RideContext rideContext, PointLabel pointLabel, MarkerStyle markerStyle,
                                       String callerId, String extendParams, final ResultCallback<RecommendInfo> cb) {
        LatLng latLng;
        MapController map;
        String text;
        if (rideContext != null && rideContext.getContext() != null) {
            if (pointLabel != null) {
                LogUtils.withTag("DepartureLocationStore").logWarn("fetch location:" + pointLabel.point.latitude + "," + pointLabel.point.longitude, new Object[0]);
            }
            // Final so that the anonymous callback can log it and read its phone number and source
            // type.
            final PoiRequest poiRequest = new PoiRequest();
            poiRequest.productid = rideContext.getServiceType();
            poiRequest.acckey = rideContext.getAccKey();
            // The labelled point is what gets reverse-geocoded, while markerStyle supplies the
            // user's own position, accuracy and provider.
            latLng = pointLabel.point;
            poiRequest.reverseLng = latLng.longitude;
            poiRequest.reverseLat = latLng.latitude;
            // Without markerStyle the user position fields keep their PoiRequest defaults.
            if (markerStyle != null) {
                poiRequest.userLng = markerStyle.longitude;
                poiRequest.userLat = markerStyle.latitude;
                poiRequest.accuracy = markerStyle.radius;
                poiRequest.provider = markerStyle.iconName;
            }

            // Caller id and extra params are only set when non-empty, leaving request defaults
            // otherwise.
            if (!TextUtils.isEmpty(callerId)) {
                poiRequest.callerId = callerId;
            }
            if (!TextUtils.isEmpty(extendParams)) {
                poiRequest.extendParams = extendParams;
            }
            poiRequest.isPassenger = rideContext.isPassenger();
            poiRequest.isFirstLaunch = isFirstLaunch;
            poiRequest.isFence = true;
            poiRequest.isFilterRecom = false;
            // The label is filled from the map vendor only when empty and a map exists, and it is
            // written back into pointLabel, so later calls with the same object reuse it.
            if (TextUtils.isEmpty(pointLabel.label)) {
                map = rideContext.getMap();
                if (map != null) {
                    pointLabel.label = map.getMapVendor() == MapProvider.GOOGLE ? "" : "";
                }
            }
            poiRequest.coordinateType = pointLabel.label;
            poiRequest.token = rideContext.getToken();
            poiRequest.phoneNum = rideContext.getPhone();
            poiRequest.passengerId = rideContext.getPassengerId();
            poiRequest.departureTime = rideContext.getDepartureTime();
            poiRequest.mapSdkType = rideContext.getMapSdkType();
            poiRequest.filterRec = 4;
            poiRequest.lang = InfoProvider.getInstance().getText();
            poiRequest.requsterType = MapUtils.getChannelCode(rideContext.getContext());
            poiRequest.wifiInfor = MapUtils.getConnectedWifiJson();
            // The params JSON is built only when a source type was set before this call; otherwise
            // an empty string is sent.
            text = "";
            if(!TextUtils.isEmpty(requestSrcType)) {
                poiRequest.requestSrcType = requestSrcType;
                text = buildParamsJson();
            }
            final String paramsJson = text;
            // Captures the requested point so both callbacks can report it to the tracker.
            final LatLng latLng2 = new LatLng(poiRequest.reverseLat, poiRequest.reverseLng);
            // The request's hash code in hex serves as an index that pairs this log line with the
            // response line.
            Log2.logInfo("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(poiRequest.hashCode()), poiRequest.toString());
            // A new client is created for each call, in the fence mode reported by the ride
            // context.
            HttpService.createClientWithMode(rideContext.getContext(),rideContext.isFenceEnabled())
                 .resultRequestByKey(poiRequest, paramsJson, new app.map.poi.route.ResultCallback<RecommendInfo>() {

                     @Override
                     public void onSuccess(RecommendInfo recommendInfo) {
                         // Timestamps are stamped before any checks, so even responses passed to
                         // onFail carry them.
                         markCurrentTime(recommendInfo);
                         LogUtils.withTag("DepartureLocationStore").logWarn("DapartureAddressesModel:" + recommendInfo, new Object[0]);
                         Log2.logInfo("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(poiRequest.hashCode()), recommendInfo == null ? "no_result" : recommendInfo.toString());
                         String failReason;
                         // Without a callback only logging and timestamping happen; failure
                         // tracking is skipped too.
                         if (cb != null) {
                            if (recommendInfo != null) {
                                // A non-zero server errno is passed to onFail unchanged, unlike
                                // the -1 used for every other failure.
                                if (recommendInfo.errno != 0) {
                                    failReason = recommendInfo.errno + "";
                                    MapOmegaTracker.trackDepartureFailReason(failReason, latLng2, poiRequest.phoneNum, poiRequest.requestSrcType);
                                    cb.onFail(recommendInfo.errno);
                                    return;
                                }
                                // Fails only when both the recommended start points and the result
                                // list are empty; one non-empty list is enough.
                                if (CollectionUtils.isEmpty(recommendInfo.getRecStartPoints()) && CollectionUtils.isEmpty(recommendInfo.getResultList())) {
                                    failReason = "";
                                    MapOmegaTracker.trackDepartureFailReason(failReason, latLng2, poiRequest.phoneNum, poiRequest.requestSrcType);
                                    cb.onFail(-1);
                                    return;
                                }
                                // Example: with fences enabled and response countryId 86 equal to
                                // the default COUNTRY_ID, every result with base_info gets the
                                // response's cityId and city name; results without base_info are
                                // skipped.
                                if (rideContext.isFenceEnabled() && recommendInfo.countryId == DepartureManager.getCountryId() && !CollectionUtils.isEmpty(recommendInfo.result)) {
                                    for (PoiInfo entity : recommendInfo.result) {
                                        if (entity.base_info != null) {
                                            entity.base_info.city_id = recommendInfo.cityId;
                                            entity.base_info.city_name = recommendInfo.city;
                                        }
                                    }
                                }
                                // Success is reported through the same tracker call that records
                                // failures.
                                MapOmegaTracker.trackDepartureFailReason("", latLng2, poiRequest.phoneNum, poiRequest.requestSrcType);
                                cb.onSuccess(recommendInfo);
                                return;
                            }
                            MapOmegaTracker.trackDepartureFailReason("", latLng2, poiRequest.phoneNum, poiRequest.requestSrcType);
                            cb.onFail(-1);
                        }
                     }

                     @Override
                     public void onError(IOException e) {
                         // A cancelled request, identified by the "Canceled" message, only logs a
                         // warning, so cb is never called for it.
                         if (e == null || !"Canceled".equals(e.getMessage())) {
                             String failReason;
                             // The reason is picked by substring match on the cause's toString,
                             // first match winning; the try block keeps any tracker error from
                             // stopping cb.onFail below.
                             try {
                                 failReason = "";
                                 Throwable throwable;
                                 String causeStr;
                                 if (e != null) {
                                     throwable = e.getCause();
                                     if (throwable != null) {
                                         causeStr = throwable.toString();
                                         if (!TextUtils.isEmpty(causeStr)) {
                                             if (causeStr.contains("ConnectException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("SocketTimeoutException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("UnknownHostException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("UnknownServiceException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("NoRouteToHostException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("HttpRetryException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("PortUnreachableException")) {
                                                 failReason = "";
                                             } else if (causeStr.contains("SocketException")) {
                                                 failReason = "";
                                             }
                                         }
                                     }
                                 }
                                 MapOmegaTracker.trackDepartureFailReason(failReason, latLng2, poiRequest.phoneNum, poiRequest.requestSrcType);
                             } catch (Exception ex) {
                             }
                             // Every network error reaches the caller as -1, with no detail from
                             // the exception.
                             if (cb != null) {
                                 cb.onFail(-1);
                                 return;
                             }
                             return;
                         }
                         LogUtils.withTag("DepartureLocationStore").logWarn("", new Object[0]);
                     }
                 });
            // These resets run right after the request is sent, not when it completes. The next
            // fetch is therefore not a first launch, and the source type and map POI, already read
            // by buildParamsJson, affect only this one request.
            setFirstLaunch(false);
            setMapPoiInfo((PoiInfo) null);
            setSrcType("");
        }
    }

    public void setDepartureCity(CityInfo departureCity) {
        this.departureCity = departureCity;
    }

    public void setMapPoiInfo(PoiInfo mapPoiInfo) {
        this.mapPoiInfo = mapPoiInfo;
    }

    /**
     * poiInfo and its base_info must be non-null. With a stored response, fence ids, special POIs
     * and the response extras are copied onto the new state. Without one, only the POI, manual
     * flag, language, search id and center are kept. The map-type and language arguments are used
     * directly, and isFliterRecom is not read.
     */
    public void updateDepartureAddress(PoiInfo poiInfo, boolean isManual, LatLng centerLatLng, int uiMapType,
                                       boolean isFliterRecom, String language, String searchId) {
        // Saved before replacement so getLastDepartureAddress returns the state this call
        // supersedes.
        this.lastDepartureAddress = this.departureAddress;
        if (this.departureResponse != null) {
            GeoFence geoFence = this.departureResponse.geoFence;
            if (geoFence != null) {
                // The POI shares the response's id array; updateGeoFence sorts only copies, so its
                // order is kept.
                poiInfo.geofence = geoFence.id;
                updateGeoFence(geoFence);
            } else {
                LogUtils.withTag("DepartureLocationStore").logWarn("getGeofence is null", new Object[0]);
            }
            // Overwrites the POI's special list even when the response's value is null.
            poiInfo.specialPoiList = this.departureResponse.specialPoiList;
        } 
        // The POI's display name becomes the state's title text.
        this.departureAddress = new DepartureState(poiInfo, isManual, poiInfo.base_info.displayname);
        departureAddress.setSubtitle(language);
        departureAddress.setSearchId(searchId);
        this.centerLatLng = centerLatLng;
        // The resolver must follow the new order, or getAdjustedLatLng would adjust against the
        // previous departure.
        this.mapDragHelper = new OrderPointResolver(uiMapType, this.departureAddress.getOrder());
        if (this.departureResponse != null) {
            departureAddress.setRouteOption(this.departureResponse.specialPoiGuidance);
            departureAddress.setTagList(this.departureResponse.geofenceTags);
            departureAddress.setOrders(this.departureResponse.recDestination);
            departureAddress.setIndex(this.departureResponse.showStationInfo);
            // The fence comes from setDepartureData or setStartFenceInfo, not from this response.
            departureAddress.setFence(startFenceInfo);
            departureAddress.setExtra(this.departureResponse.stationInfo);
            departureAddress.setFeature(this.departureResponse.stationInfoV2);
            departureAddress.setMode(this.departureResponse.depatureRecCardInfor);
            departureAddress.setTitle(this.departureResponse.carPoolExtraMsg);
        }
        // Only the first applied departure is recorded, so later updates leave it alone.
        if (this.firstDepartureAddress == null) {
            this.firstDepartureAddress = this.departureAddress.getOrder();
        }
        // Listeners receive the new state as type 1, the same type setDepartureResponse uses.
        dispatchEvent(new EventMessage(MODIFY_ABOARD_ACTION, 1, this.departureAddress));
    }

    public void setStartFenceInfo(FenceInfo startFenceInfo) {
        this.startFenceInfo = startFenceInfo;
    }


    /**
     * All three lists share one millisecond timestamp, and null lists are skipped.
     */
    public void markCurrentTime(RecommendInfo recommendInfo) {
        if (recommendInfo == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (recommendInfo.getResultList() != null) {
            for (PoiInfo poiInfo : recommendInfo.getResultList()) {
                poiInfo.curTimeMills = curTime;
            }
        }
        if (recommendInfo.getRecStartPoints() != null) {
            for (PoiInfo poiInfo : recommendInfo.getRecStartPoints()) {
                poiInfo.curTimeMills = curTime;
            }
        }
        if (recommendInfo.recDestination != null) {
            for (PoiInfo poiInfo : recommendInfo.recDestination) {
                poiInfo.curTimeMills = curTime;
            }
        }
    }


    /**
     * departureResponse must be non-null because it is read unconditionally. A passed POI counts
     * as manual; otherwise the first result is used and isManual becomes false. specialPoiList
     * overrides the POI's list only when non-empty. Start fence and recommended points are not
     * refreshed here, which setDepartureData does.
     */
    public void setDepartureResponse(RecommendInfo departureResponse, LatLng centerLatLng, PoiInfo poiInfo,
                                     String specialPoiList, int uiMapType, boolean isfilterRec, String searchId) {
        this.departureResponse = departureResponse;
        boolean isManual = true;
        if (poiInfo != null) {
            if (!TextUtils.isEmpty(specialPoiList)) {
                poiInfo.specialPoiList = specialPoiList;
            }
        } else {
            poiInfo = this.departureResponse.getFirstResult();
            if (!(poiInfo == null || TextUtils.isEmpty(specialPoiList))) {
                poiInfo.specialPoiList = specialPoiList;
            }
            isManual = false;
        }
        EventMessage message;
        if (poiInfo == null) {
            // With no POI, neither departureAddress nor centerLatLng changes; listeners just get
            // the center as type 2.
            message = new EventMessage(MODIFY_ABOARD_ACTION, 2, centerLatLng);
        } else {
            this.lastDepartureAddress = this.departureAddress;
            GeoFence geoFence = departureResponse.geoFence;
            if (geoFence != null) {
                poiInfo.geofence = geoFence.id;
                updateGeoFence(geoFence);
            } else {
                LogUtils.withTag("DepartureLocationStore").logWarn("getGeofence is null", new Object[0]);
            }
            // A cityId of -1 is only logged; the departure is still applied.
            if (departureResponse.cityId == -1) {
                LogUtils.withTag("DepartureLocationStore").logWarn("getcityid is null", new Object[0]);
            }
            this.departureAddress = new DepartureState(poiInfo, isManual, poiInfo.base_info.displayname);
            this.departureAddress.setSubtitle(departureResponse.language);
            this.departureAddress.setRouteOption(departureResponse.specialPoiGuidance);
            this.departureAddress.setTagList(departureResponse.geofenceTags);
            this.departureAddress.setOrders(departureResponse.recDestination);
            this.departureAddress.setIndex(departureResponse.showStationInfo);
            this.departureAddress.setFence(startFenceInfo);
            this.departureAddress.setExtra(departureResponse.stationInfo);
            this.departureAddress.setFeature(departureResponse.stationInfoV2);
            this.departureAddress.setMode(this.departureResponse.depatureRecCardInfor);
            this.departureAddress.setSearchId(searchId);
            this.departureAddress.setTitle(this.departureResponse.carPoolExtraMsg);
            this.centerLatLng = centerLatLng;
            // Rebuilt for the same reason as in updateDepartureAddress: adjusted points must
            // follow the new order.
            this.mapDragHelper = new OrderPointResolver(uiMapType, this.departureAddress.getOrder());
            if (this.firstDepartureAddress == null) {
                this.firstDepartureAddress = this.departureAddress.getOrder();
            }
            message = new EventMessage(MODIFY_ABOARD_ACTION, 1, this.departureAddress);
        }
        dispatchEvent(message);
    }

    public void setDepartureResponseWithLatLng(RecommendInfo departureResponse, LatLng centerLatLng,
                                               String specialPoiList, int uiMapType, boolean isfilterRec, String searchId) {
        // Passing a null POI makes setDepartureResponse pick the response's first result and mark
        // it not manual.
        setDepartureResponse(departureResponse, centerLatLng, null, specialPoiList, uiMapType, isfilterRec , searchId);
    }

    /**
     * Changes the first result's display name in place before it is applied; a null response,
     * missing first result or empty name leaves it unchanged, and base_info must be non-null.
     */
    public void setDisplayName(RecommendInfo departureResponse, String displayName) {
       if (departureResponse != null) {
           if(departureResponse.getFirstResult() != null){
               if (!TextUtils.isEmpty(displayName)) {
                   departureResponse.getFirstResult().base_info.displayname = displayName;
               }
           }
       }

    }

    /**
     * Copies into the store's own list; null or empty input leaves it empty.
     */
    public void setRecStartPoints(List<PoiInfo> points) {
        this.recStartPoints.clear();
        if (!CollectionUtils.isEmpty(points)) {
            this.recStartPoints.addAll(points);
        }
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }

    /**
     * Changes the flag on the stored response object itself, so DepartureStates built later from
     * that object see it cleared.
     */
    public void clearRecCardFlag() {
        if (departureResponse != null && departureResponse.depatureRecCardInfor != null) {
            departureResponse.depatureRecCardInfor.isShowDeparureCard = 0;
        }
    }

    /**
     * Stored as given, with no range check.
     */
    public void setMapDragTimes(int mapDragTimes) {
        MapUtils.logDebug(TAG,"setMapDragTimes--mapDragTimes="+mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    /**
     * Forwards to BaseStore unchanged; every event in this store goes through here.
     */
    @Override
    public void dispatchEvent(Message2 event) {
        super.dispatchEvent(event);
    }
    
    /**
     * 设置上车点数据
     */
    public void setDepartureData(RecommendInfo departureResponse) {
        this.departureResponse = departureResponse;
        if (this.departureResponse != null) {
            this.startFenceInfo = (this.departureResponse.startFenceInfo == null || TextUtils.isEmpty(this.departureResponse.startFenceInfo.fenceId)) ? null : this.departureResponse.startFenceInfo;
            this.recStartPoints.clear();
            if (!CollectionUtils.isEmpty(this.departureResponse.recStartPoints)) {
                this.recStartPoints.addAll(this.departureResponse.recStartPoints);
            }
        }
    }
    
    /**
     * Null when no response is stored.
     */
    public String getLanguage() {
        if (departureResponse != null) {
            return departureResponse.language;
        }
        return null;
    }
    
    public DepartureState getDepartureAddress() {
        return departureAddress;
    }
    
    /** No route model is kept here: the departure is taken as a DepartureState. */
    public RouteOptions getCurrentModel() {
        return null;
    }
    
    public LatLng getCenterLatLng() {
        return centerLatLng;
    }
    
    @Deprecated
    public DepartureState getDepartureAddressDeprecated() {
        return getDepartureAddress();
    }
    
    /**
     * 设置当前选择算法来源
     */
    public void setSrcType(String srcType) {
        this.requestSrcType = srcType;
    }


    /**
     * Kept across clear(), unlike the current departure.
     */
    public PoiInfo getFirstDepartureAddress() {
        return firstDepartureAddress;
    }

    public int getMapDragTimes() {
        return mapDragTimes;
    }
    
    public FenceInfo getStartFenceInfo() {
        return startFenceInfo;
    }
    
    /**
     * Null with no stored response. Each gray point gets the response's searchId written into it,
     * and a new list of the same objects is returned.
     */
    public List<PoiInfo> getGrayStartPoints() {
        if (departureResponse == null) {
            return null;
        }
        List<PoiInfo> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(departureResponse.grayStartPoints)) {
            for (PoiInfo poiInfo : departureResponse.grayStartPoints) {
                poiInfo.searchId = departureResponse.searchId;
            }
            list.addAll(departureResponse.grayStartPoints);
        }
        return list;
    }

    public String getSrcType() {
        return requestSrcType;
    }

    public DepartureState getLastDepartureAddress() {
        return lastDepartureAddress;
    }

    public CityInfo getDepartureCity() {
        return departureCity;
    }

    /**
     * Treats a null list the same as an empty one, so the count is 0 when no response is stored.
     */
    public int getRecStartPointsCount() {
        List<PoiInfo> points = getRecStartPoints();
        if (points == null || points.isEmpty()) {
            return 0;
        }
        return points.size();
    }
    
    /**
     * Same contract as getGrayStartPoints, applied to the store's own list: the list is new but
     * the POIs are shared and stamped with the search id.
     */
    public List<PoiInfo> getRecStartPoints() {
        if (departureResponse == null) {
            return null;
        }
        List<PoiInfo> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(recStartPoints)) {
            for (PoiInfo poiInfo : recStartPoints) {
                poiInfo.searchId = departureResponse.searchId;
            }
            list.addAll(recStartPoints);
        }
        return list;
    }
    
    public String getSpecialPoiList() {
        if (departureResponse != null) {
            String specialPoiList = departureResponse.specialPoiList;
            if (specialPoiList != null) {
                return specialPoiList;
            }
        }
        return null;
    }
    
    public PoiInfo getMapPoiInfo() {
        return mapPoiInfo;
    }
    
    /**
     * True only when a response is stored and its recomRipple equals 1.
     */
    public boolean isRecomRipple() {
        return departureResponse != null && departureResponse.recomRipple == 1;
    }

    // 上车点是否有未吸附的   true--有
    public boolean hasUnabsorbedRecommend(){
        List<PoiInfo> points = getRecStartPoints();
        if (points == null || points.isEmpty()) {
            return false;
        }
        for (PoiInfo p : points) {
            if (1 != p.base_info.is_recommend_absorb) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Decides which POI buildParamsJson serializes and whether it adds the search id; it reads
     * requestSrcType as set by setSrcType, before fetch clears it.
     */
    public boolean isModifyMode() {
        return "".equals(requestSrcType) || "".equals(requestSrcType);
    }

}
