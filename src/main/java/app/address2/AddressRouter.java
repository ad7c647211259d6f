/*
 * Contract for the address module's entry points. It loads recent cities, saved addresses, POI
 * details and suggestions asynchronously through ResponseCallback. It opens city list and address
 * search screens from an Activity or a Fragment with a request code, and it closes or restores the
 * search page. Most screen methods have a Fragment twin taking the same arguments, and many
 * declare AddressException for failures.
 */
package app.address2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.address.model2.AddressParam;
import app.address.model2.AddressParam2;
import app.address.model2.ResponseCallback;
import app.address.result.AddressException;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import e.u.b.g0.fav.CommonAddress;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;
import city.model.CityParam;

import java.util.ArrayList;

public interface AddressRouter {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 加载最近查询过的城市
     *
     * @param context
     * @param receiveCount 获取数量
     * @param keepUp
     * @param isRankSort
     * @param callback
     */
    void loadRecentAddresses(Context context, int receiveCount, boolean keepUp, boolean isRankSort, ResponseCallback<ArrayList<City>> callback);

    /**
     * 异步加载用户地址列表
     */
    void loadAddressList(Context context, AddressParam addressParam, ResponseCallback<ArrayList<CommonAddress>> callback) throws AddressException;

    /**
     * 异步加载选点联想搜索列表
     */
    void loadAddressDetail(Context context, AddressParam addressParam, PoiInfo poiInfo, ResponseCallback<CommonAddressResponse> callback) throws AddressException;

    /**
     * 异步加载联想搜索
     */
    void loadSuggestions(Context context, AddressParam addressParam, String q, ResponseCallback<CommonAddressResponse> callback) throws AddressException;

    /**
     * 打开城市列表
     *
     * @param activity  宿主
     * @param cityParam 城市列表参数
     * @param rc        requestCode
     */
    void startAddressList(Activity activity, CityParam cityParam, int rc);

    /**
     * Fragment-hosted form of startAddressList, where requestCode plays the role of rc.
     */
    void startAddressListFragment(Fragment fragment, CityParam cityParam, int requestCode);

    /**
     * 打开城市列表
     */
    void startAddressListWithFlag(Activity activity, CityParam cityParam, int rc, boolean needOmg);

    /**
     * Fragment form of startAddressListWithFlag, with needOmg passed the same way.
     */
    void startAddressListFragmentWithFlag(Fragment fragment, CityParam cityParam, int requestCode, boolean needOmg);


    /**
     * 显示地址搜索页
     *
     * @param activity     宿主
     * @param addressParam id, title, 回调监听等。
     * @param rc           requestCode
     * @throws AddressException 异常
     */
    void startAddressSearchForResult(Activity activity, AddressParam addressParam, int rc, boolean withOmg) throws AddressException;

    /**
     * Fragment form of startAddressSearchForResult; needOmg here corresponds to withOmg there.
     */
    void startAddressSearchFragmentForResult(Fragment fragment, AddressParam addressParam, int requestCode, boolean needOmg) throws AddressException;

    /**
     * 显示地址选择页
     *
     * @param addressParam id, title, 回调监听等。
     * @throws AddressException 异常
     */
    void startAddressSearchForResultWithCallback(Activity activity,
                                                 AddressParam addressParam,
                                                 int requestCode,
                                                 boolean withOmg,
                                                 PoiSearchResponse res) throws AddressException;


    /**
     * Fragment form of startAddressSearchForResultWithCallback, where res is a PoiSearchResponse
     * passed in together with the param.
     */
    void startAddressSearchFragmentForResultWithCallback(Fragment fragment,
                                                         AddressParam addressParam,
                                                         int requestCode,
                                                         boolean needOmg,
                                                         PoiSearchResponse res) throws AddressException;


    /**
     * 显示地址选择页
     *
     * @param activity     宿主
     * @param addressParam id, title, 回调监听等。
     * @throws AddressException 异常
     */
    void startAddressSearch(Activity activity, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * Fragment form of startAddressSearch, likewise without an omg flag.
     */
    void startAddressSearchFragment(Fragment fragment, AddressParam addressParam, int requestCode) throws AddressException;


    /**
     * 显示地址选择页
     *
     * @param addressParam id, title, 回调监听等。
     * @throws AddressException 异常
     */
    void startAddressSearchWithCallback(Activity activity,
                                        AddressParam addressParam,
                                        int requestCode,
                                        PoiSearchResponse res) throws AddressException;


    /**
     * Fragment form of startAddressSearchWithCallback, taking the same param, request code and
     * response.
     */
    void startAddressSearchFragmentWithCallback(Fragment fragment,
                                                AddressParam addressParam,
                                                int requestCode,
                                                PoiSearchResponse res) throws AddressException;


    /**
     * 显示地址选择页
     *
     * @param activity     宿主
     * @param addressParam id, title, 回调监听等。
     */
    void startAddressSearchWithTitle(Activity activity, AddressParam addressParam, int requestCode, boolean needOmg, String title);

    /**
     * Fragment form of startAddressSearchWithTitle; like its Activity form, it declares no
     * AddressException.
     */
    void startAddressSearchFragmentWithTitle(Fragment fragment, AddressParam addressParam, int requestCode, boolean needOmg, String title);

    /**
     * Takes AddressParam2 instead of AddressParam and has no Fragment form and no omg flag.
     */
    void startSearchWithTitle(Activity activity, AddressParam2 addressParam, int requestCode, String title);

    /**
     * 关闭当前地址搜索页
     *
     * @param rc        requestCode
     * @param addressId
     * @throws AddressException
     */
    void finishAddressSearch(Activity activity, AddressParam addressId, int rc) throws AddressException;

    /**
     * Fragment form of finishAddressSearch; its addressParam has the same type as addressId there.
     */
    void finishAddressSearchFragment(Fragment fragment, AddressParam addressParam, int rc) throws AddressException;


    /**
     * 关闭当前地址搜索页
     *
     * @param addressParam
     * @param rc
     * @param noUpdate     不持久化poi
     */
    void finishAddressSearchWithFlag(Activity activity, AddressParam addressParam, int rc, boolean noUpdate);

    /**
     * Fragment form of finishAddressSearchWithFlag; unlike its Activity form, it declares
     * AddressException.
     */
    void finishAddressSearchFragmentWithFlag(Fragment fragment, AddressParam addressParam, int rc, boolean noUpdate) throws AddressException;

    /**
     * 恢复进入搜索页面之前选择的地址
     */
    void restoreAddressSearch(Activity activity, AddressParam addressId, int rc, boolean withOmg) throws AddressException;

    /**
     * Fragment form of restoreAddressSearch; unlike the Activity form, it declares no
     * AddressException and takes no Activity.
     */
    void restoreAddressSearchFragment(Fragment fragment, AddressParam addressId, int rc, boolean withOmg);

    /**
     * Interface constants are implicitly public static final. Here -1 marks an unset request code,
     * the same value AddressViewState uses when no code is bound.
     */
    static final int INVALID_CODE = -1;

    /**
     * -1 marks an absent list index.
     */
    static final int INVALID_INDEX = -1;
}
