/*
 * Bridges a Flutter method channel to native map markers, info windows, the address search page
 * and the city page. onMethodCall routes each method name to a handler. Each handler parses one
 * named argument, replies with a parameter error when it is missing, and otherwise either acts at
 * once through MarkerManager and InfoWindowManager or launches a native page. Page launches store
 * the channel Result in pendingResult, which onActivityResult answers and clears when the page
 * returns OK. All entry points share one INSTANCE. setMap must supply the map, and initChannel
 * must create the managers, before marker or info-window calls arrive.
 */
package map.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.address.model2.AddressParam;
import app.address.model2.HttpService;
import app.address.model2.RouteUtils;
import app.map.poi.route.model.City;
import app.address2.SdkBootstrap;
import city.model.CityParam;
import city.model.CityResult;
import app.address.result.AddressException;
import app.address.result.AddressResult;
import app.address.result.AddressThemeConfig;
import app.flutter.base.FlutterPluginBase;
import app.flutter.util.PluginUtil;
import app.flutter.util.ResultReplier;
import app.map.model.InfoPayload;
import app.map.model.MarkerOptions2;
import app.map.model.TypedMarker;
import app.sdk.core.map.MapController;
import app.marker.CarMarker;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MapPlugin extends FlutterPluginBase {
    public static final String LOG_TAG = "MapPlugin";

    //////////////////////////////////////////////////////////////////////////
    // 参数名称
    public static final String CHANNEL_NAME = "map_plugin";

    // 打开地址搜索
    public static final String ADDRESS_PARAM = "address_param";

    // 显示 或者 删除 marker
    public static final String MARKER_OPTIONS_PARAM = "marker_options_param";

    // 显示 更新 info window
    public static final String INFO_WINDOW_PARAM = "info_window_param";

    // 打开城市页
    public static final String CITY_PARAM = "city_param";
    public static final String CITIES_PARAM = "cities_param";

    //////////////////////////////////////////////////////////////////////////
    // 方法名称
    // 打开 车主地址搜素页
    public static final String METHOD_OPEN_SUG = "open_sug";
    // 显示marker
    public static final String METHOD_SHOW_MARKER = "show_marker";
    // 删除marker
    public static final String METHOD_REMOVE_MARKER = "remove_marker";

    // 原生展示 info window
    public static final String METHOD_SHOW_INFO_WINDOW = "show_info_window";
    public static final String METHOD_UPDATE_INFO_WINDOW = "update_info_window";
    public static final String METHOD_HIDE_INFO_WINDOW = "hide_info_window";

    // 打开城市页
    public static final String METHOD_OPEN_CITY_PAGE = "open_city_page";

    /**
     * Request codes passed when launching the search and city pages, and matched again in
     * onActivityResult to decide which pending reply to answer.
     */
    public static final int REQUEST_ADDRESS_SEARCH = 1051;
    public static final int REQUEST_ADDRESS_EDIT = 1052;
    public static final int REQUEST_CITY = 1053;

    /**
     * Eagerly created singleton; registerWith, setMap and getInstance all act on this one object,
     * so pendingResult, the map and the managers are shared state.
     */
    public static MapPlugin INSTANCE = new MapPlugin();

    //////////////////////////////////////////////////////////////////////////
    public RouteUtils addressService;
    // 外部传地图hostView进来
    public static void setMap(MapController map) {
        // Stored on the shared instance; marker and info-window calls pass this map through, so it
        // has to be set before them.
        getInstance().map = map;
    }
    // 地图实例
    public MapController map;

    public MarkerManager markerManager;
    public InfoWindowManager infoWindowManager;
    /**
     * Reply for the page launch awaiting a result; set after the page is started and cleared once
     * onActivityResult answers it.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Parameters of the last search, kept so onAddressChanged can check their address type and
     * send them along with the chosen address.
     */
    public AddressParam pendingAddress;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Attaches the shared instance, so every registration works on the same state.
        getInstance().attachToRegistrar(registrar);
    }

    public static MapPlugin getInstance() {
        return INSTANCE;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 路由控制
    ///////////////////////////////////////////////////////////////////////////////////////////
    // 打开搜索
    private void openSuggestion(MethodCall call, MethodChannel.Result result) throws AddressException {
        // 解析参数
        AddressParam param = PluginUtil.parseCallArgumentsByKey(call, ADDRESS_PARAM, AddressParam.class);
        if (param == null) {
        	ResultReplier.replyParamError(result);
        	return;
        }

        // pendingAddress is stored before the page opens, but the Result is stored only after the
        // launch call returns. If the launch throws, onMethodCall's catch answers it, and no
        // pending reply is left behind.
        pendingAddress = param;
        UserInfoProvider provider = new UserInfoProvider();
        // The same provider object fills both callback slots on the parameters.
        param.getUserInfoCallback = provider;
        param.managerCallback = provider;
        
        if (call.hasArgument(CITIES_PARAM)){
            // 解析城市列表
            JSONArray array = call.argument(CITIES_PARAM);
            // Gson reads the array back from its JSON text into City objects; an empty or null
            // list leaves the cities already on param unchanged.
            ArrayList<City> cities = new Gson().fromJson(array.toString(),new TypeToken<List<City>>(){}.getType());
            if (cities != null && cities.size() > 0){
                param.setCities(cities);
            }
        }

        // 启动车主搜索页
        SdkBootstrap.createClient(getContext(), new AddressThemeConfig())
                .startAddressSearch(getActivity(), param, REQUEST_ADDRESS_SEARCH);

        // 保存回调
        pendingResult = result;
    }

    // 显示或者更新 marker
    private void showMarker(MethodCall call, MethodChannel.Result result) {
        MarkerOptions2 params = PluginUtil.parseCallArgumentsByKey(call, MARKER_OPTIONS_PARAM, MarkerOptions2.class);
        if (params == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        // 显示marker
        markerManager.addOrUpdateMarker(map, params);
        // Success carries a null payload whether the marker was updated, created, or not created
        // because the map returned null.
        ResultReplier.replySuccess(result, null);
    }

    // 删除marker
    private void removeMarker(MethodCall call, MethodChannel.Result result) {
        MarkerOptions2 params = PluginUtil.parseCallArgumentsByKey(call, MARKER_OPTIONS_PARAM, MarkerOptions2.class);
        if (params == null) {
        	ResultReplier.replyParamError(result);
        	return;
        }
        // 删除marker
        CarMarker marker = markerManager.removeMarker(map, params);
        // removeMarker returns null for an unknown tag and forgetInfoWindow ignores null, so
        // removing an unknown marker still replies success.
        infoWindowManager.forgetInfoWindow(marker);
        ResultReplier.replySuccess(result, null);
    }

    // 显示info window
    private void showInfoWindow(MethodCall call, MethodChannel.Result result) {
        InfoPayload params = PluginUtil.parseCallArgumentsByKey(call, INFO_WINDOW_PARAM, InfoPayload.class);
        if (params == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        // getMarker returns null for an unknown markerTag; showInfoWindow then does nothing and
        // the call still reports success.
        infoWindowManager.showInfoWindow(map, markerManager.getMarker(params.markerTag), params.infoTag, params.toJsonObject());
        ResultReplier.replySuccess(result, null);
    }

    private void updateInfoWindow(MethodCall call, MethodChannel.Result result) {
        InfoPayload params = PluginUtil.parseCallArgumentsByKey(call, INFO_WINDOW_PARAM, InfoPayload.class);
        if (params == null) {
        	ResultReplier.replyParamError(result);
            return;
        }
        infoWindowManager.updateInfoWindow(markerManager.getMarker(params.markerTag), params.toJsonObject());
        ResultReplier.replySuccess(result, null);
    }

    private void hideInfoWindow(MethodCall call, MethodChannel.Result result) {
        InfoPayload params = PluginUtil.parseCallArgumentsByKey(call, INFO_WINDOW_PARAM, InfoPayload.class);
        if (params == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        // Hiding keeps the stored binding; in this class only remove_marker forgets it, so
        // update_info_window can show the window again.
        infoWindowManager.removeInfoWindow(markerManager.getMarker(params.markerTag));
        ResultReplier.replySuccess(result, null);
    }

    // 打开城市页
    private void openCityPage(MethodCall call, MethodChannel.Result result) {
        // 解析参数
        CityParam param = PluginUtil.parseCallArgumentsByKey(call, CITY_PARAM, CityParam.class);
        if (param == null) {
        	ResultReplier.replyParamError(result);
        	return;
        }

        // Same pattern as openSuggestion: the Result is saved only after the city page has been
        // started, and it is answered under REQUEST_CITY.
        SdkBootstrap.createClient(getContext(), new AddressThemeConfig())
                .startAddressList(getActivity(), param, REQUEST_CITY);

        // 保存回调
        pendingResult = result;
    }

    //////////////////////////////////////////////////////////////////////////
    // 设置 info window 的 source
    public void setInfoWindowAdapterSource(InfoWindowManager.InfoWindowProviderSource provider) {
        // Works only after initChannel has created infoWindowManager.
        infoWindowManager.setSource(provider);
    }

    /**
     * 当地址改变时, 触发
     * @param result new address
     */
    public void onAddressChanged(AddressResult result) {
        // Acts only when the last search used addressType 2 and the returned result carries an
        // address.
        if (pendingAddress != null && pendingAddress.addressType == 2){
            if (addressService == null) {
                // Created on first use; if creation gives null, the call below is skipped and
                // creation is tried again next time.
                addressService = HttpService.createClient(getContext());
            }

            if (addressService != null && result != null && result.address != null) {
                addressService.cancelRequestWithParams(pendingAddress, result.address.base_info, null);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 继承 PluginBase
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void initChannel(BinaryMessenger messenger) {
        super.initChannel(messenger);

        // Both managers are built here, so a repeated initChannel replaces them and drops every
        // tracked marker and info-window binding.
        markerManager = new MarkerManager(getContext());
        infoWindowManager = new InfoWindowManager();
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(LOG_TAG, "onActivityResult: " + requestCode);
        // True reports the result as handled. Only an OK result with a pending reply is handled; a
        // cancelled page returns false and leaves pendingResult in place until the next page
        // launch clears it.
        switch (requestCode) {
            case REQUEST_ADDRESS_SEARCH:
            case REQUEST_ADDRESS_EDIT:
                // 返回选中了地址
                if (resultCode == Activity.RESULT_OK && pendingResult != null) {
                    try {
                        // Any failure in this block, such as a missing extra or a missing address,
                        // lands in the catch and is answered as an error instead of success.
                        AddressResult newAddress = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                        Log.i(LOG_TAG, "newAddress: " + newAddress);

                        Gson gson = new Gson();
                        // base_info is round-tripped through JSON into a TypedMarker, so fields
                        // with matching names carry over, and the result's type is set on top.
                        String json = gson.toJson(newAddress.address.base_info);
                        TypedMarker marker = PluginUtil.fromJson(json, TypedMarker.class);
                        marker.type = newAddress.type;
                        ResultReplier.replySuccess(pendingResult, marker);

                        // Runs only after Dart has already been answered with the new address.
                        onAddressChanged(newAddress);
                    } catch (Exception e) {
                        Log.i(LOG_TAG, "newAddress: error");
                        ResultReplier.replyException(pendingResult, e);
                        e.printStackTrace();
                    }
                    // Cleared on both success and error, so the Result is answered once and a
                    // later page launch starts fresh.
                    pendingResult = null;
                    return true;
                }
                break;
            // 打开城市页返回
            case REQUEST_CITY:
                if (resultCode == Activity.RESULT_OK && pendingResult != null) {
                    try {
                        CityResult cityResult = (CityResult) data.getSerializableExtra("ExtraCityResult");
                        if (cityResult != null && cityResult.city != null){
                            ResultReplier.replySuccess(getInstance().pendingResult, cityResult.city);
                        }
                    } catch (Exception e) {
                        ResultReplier.replyException(getInstance().pendingResult, e);
                        e.printStackTrace();
                    }
                    getInstance().pendingResult = null;
                    return true;
                }
        }
        // Unknown request codes and non-OK results are reported as not handled.
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 处理 MethodChannel 请求
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every new page launch drops any stored Result, so only the most recent page launch can be
        // answered from onActivityResult.
        if (METHOD_OPEN_SUG.equals(call.method) || METHOD_OPEN_CITY_PAGE.equals(call.method)) {
            this.pendingResult = null;
        }
        // Exceptions thrown by any handler in the switch, including AddressException from
        // openSuggestion, become an error reply here instead of leaving the call unanswered.
        try {
            switch (call.method) {
                // 打开车主地址搜索
                case METHOD_OPEN_SUG:
                    openSuggestion(call, result);
                    break;
                // 显示图标
                case METHOD_SHOW_MARKER:
                    showMarker(call, result);
                    break;
                // 移除图标
                case METHOD_REMOVE_MARKER:
                    removeMarker(call, result);
                    break;
                // 显示info
                case METHOD_SHOW_INFO_WINDOW:
                    showInfoWindow(call, result);
                    break;
                // 更新info
                case METHOD_UPDATE_INFO_WINDOW:
                    updateInfoWindow(call, result);
                    break;
                // 隐藏info
                case METHOD_HIDE_INFO_WINDOW:
                    hideInfoWindow(call, result);
                    break;
                // 打开城市页
                case METHOD_OPEN_CITY_PAGE:
                    openCityPage(call, result);
                    break;
    			default:
    				// Unknown method names get notImplemented rather than an error reply.
    				result.notImplemented();
    				break;
    		}
        } catch (Exception e){
            e.printStackTrace();
            ResultReplier.replyException(result, e);
        }
    }
}
