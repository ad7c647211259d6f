/*
 * Contract for a main-page view that is also a PaddingListener: it creates bubble components,
 * starts the address flow from an Activity or a Fragment, and exposes pin, padding, recommendation
 * and visibility operations. setPinPosition, setPadding, setCancelLocationRequest, resetPadding
 * and isPinVisible have the same parameter types as methods of MainPageScene.
 */
package mainpage.scene.impl;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.address.result.AddressException;
import app.address.model2.AddressParam;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.option.PoiSearchResponse;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import map.bubble.BaseBubble;
import e.g.j.k.model.CityConfig;

import java.util.List;

import mainpage.scene.PaddingListener;

public interface MainPageView extends PaddingListener {

    <T extends BaseBubble> T createComponent(Class clazz);

    /**
     * 设置状态
     */
    void setStatus(int status);

    /**
     * Each startFlow variant starts the address flow with the given request code and may throw
     * AddressException; the WithCallback forms also take a PoiSearchResponse.
     */
    void startFlow(Activity activity, final AddressParam addressParam, int requestCode) throws AddressException;

    void startFlowWithCallback(Activity activity, final AddressParam addressParam,
                               int requestCode, PoiSearchResponse poiSearchResp) throws AddressException;

    void startFlowFromFragment(Fragment fragment, final AddressParam addressParam,
                               int requestCode) throws AddressException;

    void startFlowFromFragmentWithCallback(Fragment fragment, final AddressParam addressParam,
                                           int requestCode, PoiSearchResponse poiSearchResp) throws AddressException;

    /**
     * 根据经纬度修改pin点位置的接口
     */
    void setPinPosition(LatLng latLng);


    /**
     * 设置 padding
     */
    void setPadding(Padding padding, boolean animate);

    void showDeparture(CityConfig cityConfig, LatLng latlng, String coType, Padding padding, boolean cityChanged);


    void showRecommendation(AreaOverlayInfo area, Padding padding);

    public void setRecommendations(List<FenceInfo> list);

    public void setCancelLocationRequest(boolean isCancelLocationRequest);

    void resetPadding(Padding padding);

    boolean isPinVisible(int productId);

    public void onShow();

    public void onHide();
}
