/*
 * Fragment for confirming a drop-off point on a map view supplied by its creator. newInstance
 * stores the map view, request and source tag; onCreateView then inflates the layout, binds the
 * views and builds a PoiConfirmPin controller, which positions the map from the device's last
 * effective location to the request's target address. The controller reports back through
 * SelectorListener callbacks: an address change refreshes the pin, bottom card and bubble and
 * records the selected POI, while a drag or a reverse-geocode failure disables parts of the card.
 * Confirming returns the selected POI to the hosting activity with result code 11140; the back and
 * address taps reopen address search and finish the activity.
 */
package app.address.poiconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.bubble.PoiConfirmIconTextBubble;
import com.sdk.address.R;
import com.sdk.address.address.poiconfirm.view.PoiConfirmBottomCardLayout;
import com.sdk.address.widget.PoiConfirmHeaderView;

import app.address.model2.AddressParam;
import app.address.result.AddressException;
import app.address.result.AddressTracker;
import app.address2.SdkBootstrap;
import e.u.a.util.MapUtils;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.map.poi.PoiMapUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.BottomCard;
import app.map.poi.route.ExtendInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.share.StartBubbleInfo;
import app.poi.confirm.PoiSelector;
import poi.adsorb.model.KeyValuePair;
import poi.adsorb.model.SearchState;

public class PoiConfirmFragment extends Fragment implements PoiSelector.SelectorListener {
    public MapView                     mapView;
    public PoiConfirmBottomCardLayout  bottomCardLayout;
    public PoiConfirmHeaderView        headerView;
    public PoiConfirmPin               mapController;
    public PoiInfo                     selectedPoi;
    public AddressParam                request;
    public OnConfirmListener           listener;
    public String                      sourceTag;
    /**
     * Padding handed to initDeparture; setupMapController later overwrites it with
     * PoiMapUtils.buildPadding before the camera call.
     */
    public Padding mapPadding  = new Padding(50, 200, 50, 600);
    /**
     * Set to 1 in setupMapController and passed to both the controller and buildPadding.
     */
    public int     mapMode     = 0;

    /* 获取当前页面 需要定位的Address (终点) */
    private BaseInfo getTargetAddress() {
        // request must be non-null here; setupMapController checks it before its first call to
        // this method.
        return request.targetAddress;
    }

    /**
     * Maps the source tag, ignoring case, to a POI source label: "rec_map_choose_t" gives
     * "rec_poi" and "sug_map_choose_t" gives "sug_poi", while a null, empty or other tag gives "".
     * The result is used as the controller's departure text.
     */
    private String getPoiSourceType() {
        String sourceType = "";
        if (!TextUtils.isEmpty(sourceTag)) {
            if (sourceTag.equalsIgnoreCase("rec_map_choose_t")) {
                sourceType = "rec_poi";
            }
            if (sourceTag.equalsIgnoreCase("sug_map_choose_t")) {
                sourceType = "sug_poi";
            }
        }
        return sourceType;
    }

    /**
     * Runs from onCreateView after bindViews, so headerView and bottomCardLayout already exist. If
     * either the map view or the request is missing, the activity is finished instead. The
     * controller is created and given this fragment as listener before the header, bottom card and
     * camera are set up.
     */
    private void setupMapController() {
        if (mapView == null || request == null) {
            getActivity().finish();
            return;
        }
        mapMode = 1;
        mapController = new PoiConfirmPin(getActivity(), mapView.getMap(), mapMode);
        mapController.initDeparture(request, mapPadding, sourceTag);
        mapController.setListener(this);
        headerView.setAddressTextName(getTargetAddress().displayname);
        headerView.setCityDisplayName(getTargetAddress().city_name);

        LatLng end = new LatLng(getTargetAddress().lat, getTargetAddress().lng);
        LocationInfo location = LocationManager2.getInstance(getContext()).getLastLocation();
        LatLng start = null;
        // The start point comes from the last known location only when one exists and reports
        // effective; otherwise start stays null when passed to setDepartureLocation.
        if (location != null && location.isEffective()) {
            start = new LatLng(location.getLatitude(), location.getLongitude());
        }

        // The bottom card opens disabled, showing the getting-drop-address string, until an
        // address callback updates it.
        bottomCardLayout.setBottomCardDisableState(getContext().getResources().getString(R.string.poi_one_address_getting_drop_address));
        bottomCardLayout.setmParam(request);
        mapController.setDepartureText(getPoiSourceType());
        // Padding is recomputed for the current map and mode just before the camera move, which
        // replaces the value given to initDeparture.
        mapPadding = PoiMapUtils.buildPadding(getContext(), mapView.getMap(), mapMode);
        mapController.setDepartureLocation(start, end, true,
                MapUtils.getFirstPageViewLevel(),
                true, true,
                getTargetAddress().coordinate_type,
                mapPadding);
    }

    /**
     * The arguments are held only in fields. A fragment instance built any other way therefore has
     * a null mapView and request, and setupMapController finishes the activity.
     */
    public static PoiConfirmFragment newInstance(@NonNull MapView mapView,
                                                 @NonNull AddressParam param,
                                                 String sourceTag) {
        PoiConfirmFragment fragment = new PoiConfirmFragment();
        fragment.setMapView(mapView);
        fragment.setRequest(param);
        fragment.setSourceTag(sourceTag);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the container attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.poi_one_address_confirm_fragment_layout,
                container, false);
        bindViews(rootView);
        setupMapController();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is removed as listener before the controller is destroyed, so the
        // controller keeps no reference back to it. The field is then nulled, which the guards in
        // showDropOffBubble rely on.
        if (mapController != null) {
            mapController.setListener(null);
            mapController.destroy();
            mapController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the confirm screen as switched off; onResume reports it as switched on with
        // true.
        AddressTracker.trackDropOffConfirmSwitch(request, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AddressTracker.trackDropOffConfirmSwitch(request, true);
    }

    //判断信息气泡是否需要展示
    private void showDropOffBubble(PoiInfo poi) {
        // The bubble is shown only when the POI carries drop-off bubble info and the controller
        // provides a PoiConfirmIconTextBubble pin model. Each half, top or bottom, is filled only
        // when its card has non-empty content, but show() still runs when neither half does.
        if (poi == null || mapController == null) return;
        ExtendInfo extendInfo = poi.extend_info;
        if (extendInfo == null || extendInfo.dropOffBubbleInfo == null) return;
        PoiConfirmIconTextBubble pinModel = (PoiConfirmIconTextBubble) mapController.getPinModel(PoiConfirmIconTextBubble.class);
        if (pinModel == null) return;

        StartBubbleInfo bubbleInfo = extendInfo.dropOffBubbleInfo;
        BottomCard topCard = bubbleInfo.bubbleTop;
        BottomCard bottomCard = bubbleInfo.bubbleBottom;
        // set bubble text color
        if (topCard != null && !TextUtils.isEmpty(topCard.content)) {
            pinModel.setTopContent(topCard.content).setTopContentColor(topCard.contentColor);
        }
        if (bottomCard != null && !TextUtils.isEmpty(bottomCard.content)) {
            pinModel.setBottomContent(bottomCard.content).setBottomContentColor(bottomCard.contentColor);
        }
        pinModel.show();
    }

    private void bindViews(View view) {
        bottomCardLayout = (PoiConfirmBottomCardLayout) view.findViewById(R.id.poi_confirm_bottom_card_layout);
        headerView = (PoiConfirmHeaderView) view.findViewById(R.id.poi_confirm_header_view);
        // Confirm tracks the click with both selectedPoi and the controller's centre POI. It then
        // returns selectedPoi under "poi_confirm_map_select_address" with result code 11140,
        // notifies the listener and finishes the activity. selectedPoi stays null until
        // onAddressChanged runs, and setListener must have been called before this tap.
        bottomCardLayout.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.trackDropOffConfirmClick(request, selectedPoi, mapController.getCenterInfo().getSelectedPoi());
                Intent data = new Intent();
                data.putExtra("poi_confirm_map_select_address", selectedPoi);
                getActivity().setResult(11140, data);
                listener.onConfirmed(true);
                getActivity().finish();
            }
        });

        // Back picks its action from request.enterPoiConfirmPageType: the address-page type starts
        // a new address search, and the way-point type restores the earlier one, both with request
        // code 11190. Any other type launches nothing. An AddressException is swallowed, and the
        // activity finishes in every case.
        headerView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.trackDropOffConfirmBack(request);
                try {
                    if (request.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        SdkBootstrap.createClient(getContext()).startAddressSearchFragmentForResultWithCallback(
                                PoiConfirmFragment.this,
                                request,
                                11190, true, (PoiSearchResponse) null);
                    } else if (request.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        SdkBootstrap.createClient(getContext()).restoreAddressSearchFragment(
                                PoiConfirmFragment.this,
                                request,
                                11190, true);
                    }
                } catch (AddressException e) {
                }
                getActivity().finish();
            }
        });

        headerView.addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The header text is copied into request.query before the search opens. Apart
                    // from that the branching matches the back button, but with request code
                    // 11180.
                    request.query = headerView.addressTextView.getText().toString();
                    if (request.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_address_page")) {
                        SdkBootstrap.createClient(getContext()).startAddressSearchFragmentForResultWithCallback(
                                PoiConfirmFragment.this,
                                request,
                                11180, true, (PoiSearchResponse) null);
                    } else if (request.enterPoiConfirmPageType.equalsIgnoreCase("enter_poi_confirm_by_way_point_page")) {
                        SdkBootstrap.createClient(getContext()).restoreAddressSearchFragment(
                                PoiConfirmFragment.this,
                                request,
                                11180, true);

                    }
                } catch (AddressException e) {
                }
                getActivity().finish();

            }
        });
    }

    /**
     * The confirm button calls the listener without a null check, so it must be set before that
     * tap.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setRequest(AddressParam request) {
        this.request = request;
    }

    public void setSourceTag(String source) {
        this.sourceTag = source;
    }


    //当逆地址解析失败时
    @Override
    public void onReverseGeocodeFailed(LatLng latLng) {
        BaseInfo info = new BaseInfo();
        info.poi_id = "rgeo_default";
        info.srctag = "android_default";
        info.coordinate_type = "gcj02";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        info.is_recommend_absorb = 0;
        // mapController is used without a null check here; onDestroy clears the listener before
        // nulling the controller, so this callback does not arrive after that point.
        mapController.refreshPin();

        AddressTracker.trackDropOffRegoFailed(request, latLng);
        // getContext() returns null once the fragment is detached, and in that case the card is
        // not updated to the network-error string.
        if (getContext() != null) {
            bottomCardLayout.setBottomCardDisableState(
                    getContext().getResources().getString(R.string.poi_one_address_map_select_error_net)
            );
        }
    }

    /**
     * City changes are not handled; the city label is set only once, from the target address, in
     * setupMapController.
     */
    @Override
    public void onCityChanged(SearchState searchState) {

    }

    @Override
    public void onAddressChanged(KeyValuePair kv, SearchState searchState) {
        // For each new address this refreshes the pin, shows the result on the bottom card, keeps
        // the target as the POI that confirm will return, and updates the drop-off bubble.
        mapController.refreshPin();
        bottomCardLayout.setBottomCardAddress(searchState);
        selectedPoi = searchState.getTarget();
        showDropOffBubble(searchState.getTarget());
    }


    public interface OnConfirmListener {
        public void onConfirmed(boolean success);
    }

    /**
     * Loading progress is not reflected in the UI.
     */
    @Override
    public void onDepartureLoading(String requestId, LatLng point, String category) {

    }

    //拖动地图时
    @Override
    public void onDragStart() {
        // The bottom card button is disabled as soon as a drag starts; selectedPoi still holds the
        // previous address until onAddressChanged replaces it.
        bottomCardLayout.setBottomCardButtonState(false);
    }
}
