package app.address;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import address.city.CityParam;
import address.city.model.CityInfo;
import address.rpc.model.CommonAddressResponse;
import app.address.result.AddressException;
import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import app.address.model.dto.CommonAddress;
import net.rallaro.ResultCallback;

import java.util.ArrayList;

/**
 * 地址模块对外提供的接口
 */
public interface AddressService {

    /**
     * 启动选择地址Fragment
     * @param fragment 用户的Fragment
     * @param param    地址模块参数
     * @param reqCode  用于返回时回调的请求码，若不需要回调时，填{@link #NO_REQUEST_CODE}即可
     * @throws AddressException AddressParam参数不合法时，将抛异常
     */
    void launchAddressFragment(Fragment fragment, AddressParam param, int reqCode) throws AddressException;

    /**
     * 启动选择地址Fragment，可以设置是否需要展示后退箭头
     * @param fragment 用户的Fragment
     * @param param    地址模块参数
     * @param reqCode  用于返回时回调的请求码，若不需要回调时，填{@link #NO_REQUEST_CODE}即可
     * @param showBackBtn 是否需要展示后退按钮
     * @throws AddressException AddressParam参数不合法时，将抛异常
     */
    void launchAddressFragmentWithFlag(Fragment fragment, AddressParam param, int reqCode, boolean showBackBtn) throws AddressException;

    /**
     * 启动选择地址Activity
     * @param host     用户的Activity
     * @param param    地址模块参数
     * @param reqCode  用于返回时回调的请求码
     * @throws AddressException AddressParam参数不合法时，将抛异常
     */
    void launchAddressActivity(Activity host, AddressParam param, int reqCode) throws AddressException;

    /**
     * 启动选择地址Activity，可配置是否展示后退箭头
     * @param host 用户的Activity
     * @param param 地址模块参数
     * @param reqCode 请求码，用于返回回调
     * @param showBackBtn 是否展示返回箭头
     * @throws AddressException AddressParam非法时将抛异常
     */
    void launchAddressActivityWithFlag(Activity host,AddressParam param, int reqCode, boolean showBackBtn) throws AddressException;

    /**
     * 获取历史记录
     * @param context          用户的Context
     * @param param            地址模块参数
     * @param keyword          匹配此关键字
     * @param callback         结果回调
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void queryRecentAddressesByKeyword(Context context, AddressParam param, String keyword
            , ResultCallback<ArrayList<AddressInfo>> callback) throws AddressException;

    /**
     * Fetches recent addresses for param and delivers them to callback as an ArrayList of
     * AddressInfo. It differs from queryRecentAddressesByKeyword only in taking no keyword. Like
     * the other param-taking queries it declares AddressException, so callers must handle it.
     * fetchCityList and the city launchers declare no checked exception.
     */
    void queryRecentAddresses(Context context, AddressParam param, ResultCallback<ArrayList<AddressInfo>> callback) throws AddressException;

    /**
     * 输入关键字，查询匹配该关键字的结果
     * @param context          用户的Context
     * @param param            地址模块参数
     * @param keyword          匹配此关键字
     * @param callback         结果回调
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void queryAddressByKeyword(Context context, AddressParam param, String keyword
            , ResultCallback<CommonAddressResponse> callback) throws AddressException;

    /**
     * 启动地址Activity
     * @param host     用户的activity
     * @param param    地址模块参数
     * @param requestCode 回调时返回码
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void startAddressActivity(Activity host, AddressParam param, int requestCode)throws AddressException;

    /**
     * 启动选择城市页面
     * @param host     用户的activity
     * @param param    城市模块参数
     * @param requestCode  请求码
     */
    void startCityActivity(Activity host, CityParam param, int requestCode);

    /**
     * 启动地址Activity
     * @param host        用户的activity
     * @param param       地址模块参数
     * @param requestCode 回调时返回码
     * @param showBackBtn 是否展示返回箭头
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void startAddressActivityWithFlag(Activity host, AddressParam param, int requestCode, boolean showBackBtn)throws AddressException;

    /**
     * 启动选择城市页面，可配置是否展示后退箭头
     * @param host 用户的activity
     * @param param 城市模块参数
     * @param requestCode 请求码
     * @param showBackBtn 是否展示返回箭头
     */
    void startCityActivityWithFlag(Activity host, CityParam param, int requestCode, boolean showBackBtn);

    /**
     * 启动选择城市页面，Fragment版本
     * @param host     用户的Fragment
     * @param param    城市模块参数
     * @param requestCode  请求码
     */
    void startCityFragment(Fragment host, CityParam param, int requestCode);

    /**
     * 从Fragment启动地址页面
     * @param host        用户的Fragment
     * @param param       地址模块参数
     * @param requestCode 回调时返回码
     * @param showBackBtn 是否展示返回箭头
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void startAddressFragmentWithFlag(Fragment host, AddressParam param, int requestCode, boolean showBackBtn)throws AddressException;

    /**
     * 从Fragment启动选择城市页面，可配置是否展示后退箭头
     * @param host 用户的Fragment
     * @param param 城市模块参数
     * @param requestCode 请求码
     * @param showBackBtn 是否展示后退箭头
     */
    void startCityFragmentWithFlag(Fragment host, CityParam param, int requestCode, boolean showBackBtn);

    /**
     * 从Fragment启动地址页面
     * @param host     用户的Fragment
     * @param param    地址模块参数
     * @param requestCode 回调时返回码
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void startAddressFragment(Fragment host, AddressParam param, int requestCode)throws AddressException;

    /**
     * 查询常用地址
     * @param context          用户的Context
     * @param param            地址模块参数
     * @param callback         结果回调
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void queryCommonAddresses(Context context, AddressParam param
            , ResultCallback<ArrayList<CommonAddress>> callback)throws AddressException;

    /**
     * 当前拖拽位置的数据
     * @param context          用户的Context
     * @param param            地址模块参数
     * @param currentAddress   地图选择的地址
     * @param callback         结果回调
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void queryAddressDetail(Context context, AddressParam param, AddressInfo currentAddress
            , ResultCallback<CommonAddressResponse> callback) throws AddressException;

    /**
     * 获取个人信息中保存的地址列表
     * @param context          用户的Context
     * @param param            地址模块参数
     * @param callback         结果回调
     * @throws AddressException 当参数不合法时，将抛异常
     */
    void queryMyAddresses(Context context, AddressParam param
            , ResultCallback<ArrayList<AddressInfo>> callback)throws AddressException;

    /**
     * 获取开通的城市列表
     * @param context          用户的Context
     * @param productid        业务线id
     * @param forcegps         是否强制获取最新城市列表
     * @param showAll          是否查询所有城市
     * @param callback         结果回调
     */
    void fetchCityList(Context context, int productid, boolean forcegps, boolean showAll
            , ResultCallback<ArrayList<CityInfo>> callback);

    /**
     * 当前最近使用的缓存查询
     */
    ArrayList<CommonAddress> getCachedAddresses(Context context, String address) throws AddressException;

    /**
     * Interface fields are implicitly public static final, so every implementer and caller shares
     * this one constant. The launch methods document it as the reqCode to pass when no result
     * callback is wanted. On Android, a negative request code given to startActivityForResult
     * means no result is delivered back to the caller. -1 falls in that negative range.
     */
    int NO_REQUEST_CODE = -1;
    /**
     * Has the same value as NO_REQUEST_CODE, so a bare -1 does not show which of the two was
     * meant. It also equals Activity.RESULT_OK, which is -1 on Android. A result code that matches
     * NO_RESULT_CODE therefore also matches a successful result.
     */
    int NO_RESULT_CODE = -1;
}
