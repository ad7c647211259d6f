/*
 * Runs a map scene that shows POI markers near the pin and launches address selection. When
 * onPoiChanged fires, the query goes to param.poiSearcher. The result callback keeps the results
 * only while the scene is valid and the pin has not moved, and then updatePoiMarkers reconciles
 * the map markers with the new list. The start methods store the AddressParam in selectParam,
 * which onAddressSelected later reads, so a start call has to come before any selection. onLeave
 * removes every marker and nulls the list, and the next update rebuilds it.
 */
package app.map.poi.select;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.address.model2.AddressParam;
import app.address.model2.HttpService;
import app.address.model2.Log2;
import app.address.model2.RouteUtils;
import app.address.result.AddressException;
import app.address2.AddressRouter;
import app.address2.SdkBootstrap;
import app.geo.util.CollectionUtils;
import app.map.address.AddressQuery;
import app.map.card.support.DimenUtil;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.select.listener.PoiResultCallback;
import app.map.poi.select.model.PoiItem;
import app.map.poi.select.model.PoiMarker;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;
import e.g.j.k.model.CityConfig;
import map.bubble.BaseBubble;
import map.flow.component.ComponentManager;
import mainpage.scene.impl.MainPageScene;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectOverlay extends MainPageScene<PoiSelectContext> implements PoiSelectView {

    public AddressRouter poiSelector;
    public RouteUtils resultHandler;
    /**
     * Set only by startFlow and startFlowFromFragment; until one of them runs, this is null and
     * onAddressSelected cannot read it.
     */
    public AddressParam selectParam;
    /**
     * Markers currently on the map, each paired with the PoiItem it shows; onLeave sets this to
     * null and updatePoiMarkers recreates it.
     */
    public List<PoiMarker>poiMarkers=new ArrayList<>();

    public PoiSelectOverlay(PoiSelectContext param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
        // Both clients are built from the context carried in the scene parameters, before any flow
        // starts.
        this.poiSelector = SdkBootstrap.createClient(param.context);
        this.resultHandler=HttpService.createClient(param.context);
    }

    @Override
    public <T extends BaseBubble> T createComponent(Class targetClass) {
        // Components are obtained from the pin marker rather than created here.
        return pinMarker.getPinComponent(targetClass);
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void startFlow(Activity activity, AddressParam param, int reqCode) throws AddressException {
        // Starting a flow on an invalid scene does nothing: selectParam and addressType stay
        // unchanged.
        if (!sceneValid){
            return;
        }
        Log2.logInfo("drivermainpage", "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + reqCode);
        this.addressType=param.addressType;
        selectParam=param;
        poiSelector.startAddressSearch(activity, param, reqCode);
    }

    @Override
    public void startFlowWithCallback(Activity activity, AddressParam param, int reqCode, PoiSearchResponse callback) {

    }

    @Override
    public void startFlowFromFragment(Fragment fragment, AddressParam param, int reqCode) throws AddressException {
        if (!sceneValid){
            return;
        }
        Log2.logInfo("drivermainpage", "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + reqCode);
        this.addressType=param.addressType;
        selectParam=param;
        poiSelector.startAddressSearchFragment(fragment, param, reqCode);
    }

    @Override
    public void startFlowFromFragmentWithCallback(Fragment fragment, AddressParam param, int reqCode, PoiSearchResponse callback) {

    }

    @Override
    public void onPaddingChanged(Padding padding) {
        if (!sceneValid){
            return;
        }
        List<LatLng>list=new ArrayList<>();
        for (PoiMarker item:poiMarkers){
            list.add(item.item.position);
        }
    }

    @Override
    public void showDeparture(CityConfig config, LatLng loc, String address, Padding padding, boolean isUserChosen) {

    }

    @Override
    public void onPoiChanged(AddressQuery query) {
        searchPois(query);
    }

    @Override
    public void onAddressSelected(BaseInfo selectedItem) {
        // The handler call is chosen by the stored param's isGlobalRequest flag, and the selected
        // item is passed through unchanged.
        if (selectParam.isGlobalRequest){
            resultHandler.requestWithParams(selectParam,selectedItem,null);
        }else {
            resultHandler.cancelRequestWithParams(selectParam,selectedItem,null);
        }
    }

    @Override
    public void showRecommendation(AreaOverlayInfo recommendation, Padding padding) {

    }

    @Override
    public void setRecommendations(List<FenceInfo> recommendations) {

    }

    @Override
    public Float getZoomLevel() {
        // The scene always reports a fixed zoom of 18.
        return 18f;
    }

    @Override
    public String getSceneId() {
        return "DRV_MAINPAGE_SCENE_ID";
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Hiding tears down the pin marker, while the POI markers stay until onLeave.
        pinMarker.destroy();
    }

    @Override
    public void onLeave() {

        // Click listeners are detached before each marker is removed, so a removed marker can no
        // longer call param.clickListener.
        if (!CollectionUtils.isEmpty(poiMarkers)) {
            for (PoiMarker item : poiMarkers) {
                item.marker.setOnMarkerClickListener(null);
                mapView.getMap().removeMarker(item.marker);
            }
            poiMarkers.clear();
            poiMarkers = null;
        }

        // Own markers are cleared before the base scene's leave logic runs.
        super.onLeave();
    }

    private MarkerOptions3 buildMarkerOptions(PoiItem item){
        MarkerOptions3 options=new MarkerOptions3();
        // An anchor of (0.5, 1.0) places the bottom centre of the icon on the POI position.
        options.setPosition(item.position)
                .setAnchor(0.5f,1.0f)
                .setAnimation(item.style)
                .setDraggable(false)
                .setAlpha(DimenUtil.dp(70));
        return options;
    }

    private void searchPois(AddressQuery query){
        // Results arrive through the callback, so by then the scene or the pin may have changed,
        // and the checks below filter out stale answers.
        param.poiSearcher.search(query, new PoiResultCallback() {
            @Override
            public void onPoiResult(AddressQuery query, List<PoiItem> poi) {
                if (!sceneValid){
                    return;
                }

                // A result whose query carries no poi cannot be matched to the pin, so it is
                // dropped.
                if (query==null||query.getPoi()==null){
                    return;
                }

                // Without a pin position there is nothing to compare against, so nothing is drawn.
                if (pinPosition==null){
                    return;
                }

                //查询完毕，pin点位置已经更新，则无需继续处理当前防止覆盖后面的数据
                if (!new LatLng(query.getPoi().latitude,query.getPoi().longitude).equals(pinPosition)){
                    return;
                }
                updatePoiMarkers(poi);
            }
        });

    }

    /**
     * Reconciles markers by PoiItem equality, which compares only id. For example, with old
     * markers A and B and new items A′ (same id as A) and C: A's marker takes A′'s icon and
     * position, B's marker is removed, and C gets a new marker, giving [A, C]. Matched items are
     * removed from the list passed in, so the caller's list is changed.
     */
    private void updatePoiMarkers(List<PoiItem> newDataList) {
        if (newDataList == null) {
            newDataList = new ArrayList<>();
        }

        // The list is null after onLeave, so it is recreated here.
        if (poiMarkers == null) {
            poiMarkers = new ArrayList<>();
        }

        //复用仍在新数据中的 marker，其余的从地图移除
        List<PoiMarker> tempMarkers = new ArrayList<>();
        for (PoiMarker item : poiMarkers) {
            if (newDataList.contains(item.item)) {
                // The item is fetched from the new list because equality ignores position and
                // style, and the new object carries the current values.
                PoiItem option = newDataList.get(newDataList.indexOf(item.item));
                item.marker.setIcon(mapView.getContext(), option.style);
                item.marker.setPosition(option.position);
                item.item = option;
                tempMarkers.add(item);
                // Removing the matched item leaves only unmatched items for the creation loop
                // below.
                newDataList.remove(option);
            } else {
                mapView.getMap().removeMarker(item.marker);
            }
        }

        for(PoiItem item:newDataList){
            MarkerOptions3 options = buildMarkerOptions(item);
            PoiMarker marker=new PoiMarker();
            marker.marker= mapView.getMap().addMarker(options);
            marker.item=item;
            marker.marker.setOnMarkerClickListener(new MapController.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CarMarker item) {
                    // Returns false when no listener is set. marker.item is read at click time, so
                    // a reused marker reports its latest item.
                    return param.clickListener!=null&&param.clickListener.onMarkerClick(item,marker.item);
                }
            });
            tempMarkers.add(marker);
        }

        // The rebuilt list replaces the old one, so only reused and new markers are tracked.
        this.poiMarkers=tempMarkers;
    }

    @Override
    public void onEnter() {
        super.onEnter();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
