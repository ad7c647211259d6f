/*
 * Wraps a `PoiSelector` that drives the confirm pin on the map. It copies each chosen POI into the
 * shared `MapSelectState` singleton and forwards selector events to an optional outside listener.
 * `initDeparture` creates the selector and registers this object on it, so it must run before
 * `setDepartureLocation`, `getPinModel`, `getCenterInfo`, `refreshPin` or `destroy`. `destroy`
 * clears the shared location store and selection state and unregisters from the selector.
 */
package app.address.poiconfirm;

import androidx.annotation.NonNull;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.address.model2.AddressParam;
import app.address.model2.Logger;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.sdk.core.map.MapController;
import app.poi.confirm.LocationRequestParams;
import app.poi.confirm.PoiConfirmLocationStore;
import app.poi.confirm.PoiSelector;
import e.g.j.s.markerlist.DropOffMarkerHelper;
import poi.adsorb.model.KeyValuePair;
import poi.adsorb.model.SearchState;
import poi.adsorb.view.BubbleView;
import app.gps.LocationInfo;
import app.gps.LocationManager2;

public class PoiConfirmPin implements PoiSelector.SelectorListener {
    public final String logTag = "PoiConfirmPin";
    public Context context;
    public PoiSelector selector;
    public AddressParam addressParam;
    public Padding padding;
    public int bizType = 0;

    public PoiConfirmPin(@NonNull Context context, @NonNull MapController session, @NonNull int bizType) {
        this.context = context;
        this.session = session;
        this.bizType = bizType;
    }

    @NonNull
    private poi.adsorb.model.LocationInfo toPinInfo(LocationInfo location) {
        poi.adsorb.model.LocationInfo info = new poi.adsorb.model.LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getAccuracy();
        info.altitude = location.getAltitude();
        info.timestamp = location.getTimestamp();
        info.provider = location.getProvider();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        info.status = location.getStatus();
        return info;
    }


    public MapController session;

    /**
     * Unchecked cast: the caller's target type must match the class passed in.
     */
    public <T extends BubbleView> T getPinModel(Class type) {
        return (T) selector.getBubbleView(type);
    }

    public void destroy() {
        // Shared singletons are reset here, so state from this pin does not carry over to the next
        // one.
        PoiConfirmLocationStore.getInstance().reset();
        MapSelectState.reset();
        selector.removeListener(this);
        selector.stopPin();
    }

    public PoiSelector.SelectorListener listener;


    @Override
    public void onReverseGeocodeFailed(LatLng point) {
        if (listener != null) {
            listener.onReverseGeocodeFailed(point);
        }

    }


    @Override
    public void onDepartureLoading(String loadingText, LatLng latLng,String ref) {

    }


    /**
     * Rewrites `MapSelectState` from scratch, then moves the pin to `target`.
     */
    public void setDepartureLocation(LatLng location, LatLng target, boolean status, Float targetZoom, boolean isRecommend, boolean onlyLocationChanged, String strLoc, Padding padding) {
        Logger.logWarn("departurepin", "setDepartureLocation set loc move to: " + target);

        MapSelectState.getInstance().reset();
        MapSelectState.getInstance().setConfirmed(status);
        MapSelectState.getInstance().setAddress(strLoc);
        MapSelectState.getInstance().setLatLng(location);
        MapSelectState.getInstance().setEnabled(isRecommend);
        // When only the location changed, city name and target are left at the values `reset` gave
        // them, and `strLoc` is stored as the address only.
        if (!onlyLocationChanged) {
            MapSelectState.getInstance().setCityName(strLoc);
            MapSelectState.getInstance().setTargetLatLng(target);
        }
        // A null padding falls back to the one saved by `initDeparture`.
        if (null == padding) padding = this.padding;


        LocationInfo lastLoc = LocationManager2.getInstance(context).getLastKnownLocation();
        // The selector gets the last GPS fix only when it exists and `isEffective()` holds;
        // otherwise it keeps whatever it had.
        if (lastLoc != null && lastLoc.isEffective()) {
            selector.setCallback(toPinInfo(lastLoc));
        }

        // The confirmed flag is passed inverted as `!status`.
        selector.changeConfirmPoiLocation(target, strLoc, padding, isRecommend, onlyLocationChanged, !status, targetZoom);
    }

    public void setListener(PoiSelector.SelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAddressChanged(KeyValuePair pair, SearchState state) {
        // The state is written only when the target carries `base_info`. The city id is stored as
        // search text, and `enabled` is true only when `is_recommend_absorb` equals 1. The
        // listener is called either way.
        if (state != null && state.getTarget() != null && state.getTarget().base_info != null) {
            BaseInfo poi = state.getTarget().base_info;
            LatLng latLng = new LatLng(poi.lat, poi.lng);
            MapSelectState.getInstance().setCityName(poi.city_name);
            MapSelectState.getInstance().setTargetLatLng(latLng);
            MapSelectState.getInstance().setSearchText(String.valueOf(poi.city_id));
            MapSelectState.getInstance().setEnabled(poi.is_recommend_absorb == 1);
            Logger.logWarn("PoiConfirmpin", "onDepartureAddressChanged: " + poi);
        }
        if (listener != null) {
            listener.onAddressChanged(pair, state);
        }
    }


    public void initDeparture(AddressParam param, Padding padding, String source) {
        this.addressParam = param;
        this.padding = padding;
        LocationRequestParams.LocationRequestParamsBuilder builder = new LocationRequestParams
                .LocationRequestParamsBuilder(context, session, session.getMapVendor(), param.productid, param.accKey);
        builder.setExtras(param.getUserInfoCallback);
        // requester_type is the request source's number as text ("1" for this app); unset, the mode stays 0.
        if (param.requester_type != null) builder.setMode(Integer.parseInt(param.requester_type));
        builder.setSource(source);
        builder.setCenterIcon(addressParam.targetAddress);
        // Preset the target address as the start POI
        if (addressParam.targetAddress != null && bizType == 1) {
            PoiInfo info = new PoiInfo();
            info.base_info = addressParam.targetAddress;
            PoiConfirmLocationStore.getInstance().setStartPoi(info);
            SearchState state = new SearchState(info, false, info.base_info.displayname);
            state.setTarget(info);
            PoiConfirmLocationStore.getInstance().setStartPoi(info);
            PoiConfirmLocationStore.getInstance().setPreviousPoi(state);
        }
        // Runs after the `requester_type` mode above, so the built params carry `bizType` as their
        // mode.
        builder.setMode(bizType);
        selector = new PoiSelector(builder.build());
        // Adsorb animation is turned on and this object is registered before any later calls on
        // the selector.
        selector.setAdsorbAnimated(true);
        selector.addListener(this);
    }

    public void setDepartureText(String source) {
        // The null check allows this call before `initDeparture`, where it does nothing.
        if (selector != null) {
            selector.setDragSource(source);
        }
    }

    @Override
    public void onDragStart() {
        if (listener != null) {
            listener.onDragStart();
        }
    }

    @Override
    public void onCityChanged(SearchState status) {

    }

    public DropOffMarkerHelper getCenterInfo() {
        return selector.getStateTracker();
    }

    public void refreshPin() {
        selector.setMarkerFocused();
    }

}
