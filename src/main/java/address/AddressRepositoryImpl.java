/*
 * Implements the address repository on top of SharedPrefs, which holds Gson-serialized JSON
 * strings, and on network models that createModel builds against the common-address and POI server
 * URLs. Each request method fills a HashMap from an AddressParam, passes it through
 * AddressRequestUtil.buildCommonParams and hands the result to one API call. After the server
 * answers, the add and delete common-address calls rewrite the per-user cache that
 * getCommonAddress reads, so the local list follows server changes without a new fetch.
 * fetchCommonAddresses replaces that cache with the server response. The search, reverse-geocode,
 * recommend and history-report requests pass the caller's callback straight to the API and cache
 * nothing.
 */
package address;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.util.SharedPrefs;
import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import app.address.model.dto.CommonAddress;
import app.address.model.dto.ResultStatus;
import address.rpc.api.FavoriteAddressApi;
import address.rpc.api.PoiAddressApi;
import address.rpc.model.AddressSearchResponse;
import address.rpc.model.CommonAddressResponse;
import address.rpc.model.RecommendAddressResponse;
import e.u.a.util.AddressLog;
import app.address.util.AddressRequestUtil;
import app.address.util.ServerUrls;
import app.ride.sdk.log.DebugLog;
import net.rallaro.NetModelProxy;
import net.rallaro.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddressRepositoryImpl extends NetModelProxy
        implements AddressRepository {

    /**
     * Prefix for the per-user common-address key; the user id is appended directly, so uid "42" is
     * stored under "ADDRESS42".
     */
    public final String addressKey = "ADDRESS";
    /**
     * Used as is, never combined with a user id, unlike addressKey.
     */
    public final String selectedAddressesKey = "SELECTED_ADDRESSES";

    public AddressRepositoryImpl(Context context) {
        super(context);
    }

    /**
     * Returns null both when the key holds nothing and when the stored text fails to parse; the
     * parse error is only printed, so callers cannot tell these cases apart.
     */
    @Override
    public CommonAddressResponse getCommonAddress(String uid) {
        String addressResponseString = SharedPrefs.of(getContext()).getString(addressKey + uid, "");
        if (!TextUtils.isEmpty(addressResponseString)) {
            Gson gson = new Gson();
            CommonAddressResponse response = null;
            try {
                response = gson.fromJson(addressResponseString, CommonAddressResponse.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            }
            return response;
        } else {
            return null;
        }

    }

    @Override
    public ArrayList<AddressInfo> getRecommendPois(int addressType, int addressCommonType) {
        // The key is the prefix followed by both ints as decimal text, e.g. types 1 and 2 give
        // "RECOMMEND_POI12"; saveRecommendPois builds the same key.
        String addressInfosString = SharedPrefs.of(getContext()).getString("RECOMMEND_POI"
                + addressType + addressCommonType, "");
        if (!TextUtils.isEmpty(addressInfosString)) {
            Gson gson = new Gson();
            ArrayList<AddressInfo> addressInfos = null;
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // AddressInfo objects for each element instead of generic maps.
                addressInfos = gson.fromJson(addressInfosString,
                        new TypeToken<ArrayList<AddressInfo>>() {}.getType());
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
            return addressInfos;
        } else {
            return null;
        }
    }

    @Override
    public void saveRecommendPois(int addressType, int addressCommonType,
                                  ArrayList<AddressInfo> addressInfos) {
        // This local name shadows the addressKey field, so the common-address prefix plays no part
        // in this key.
        String addressKey = "RECOMMEND_POI"
                + addressType + addressCommonType;
        // Passing null deletes the entry, after which getRecommendPois returns null for this type
        // pair.
        if (addressInfos == null) {
            SharedPrefs.of(getContext()).remove(addressKey);
        } else {
            Gson gson = new Gson();
            String addressInfosString = gson.toJson(addressInfos);
            SharedPrefs.of(getContext()).putString(addressKey, addressInfosString);
        }
    }

    /**
     * Sends one common address to the server. On success it replaces any cached entry with the
     * same name by a new entry built from commonAddressInfo, saves the list and reports it. On
     * error the cache is left untouched.
     */
    @Override
    public void addCommonAddress(final AddressParam param, final AddressInfo commonAddressInfo,
                                 final ResultCallback<CommonAddressResponse> callback) {
        final HashMap<String, Object> params = new HashMap<String, Object>(); //参数

        params.put("if_version", "2.0.1");
        DebugLog.withTag("update 接口添加了 if_version");
        DebugLog.withTag("添加了UID");
        // 用户token
        params.put("token", param.token);
        params.put("maptype", param.mapType);

        // When commonAddressInfo is null, only if_version, token, maptype and possibly name are
        // sent.
        if (commonAddressInfo != null) {
            params.put("cityid", commonAddressInfo.cityId);
            params.put("cotype", commonAddressInfo.cotype);
            params.put("displayname", commonAddressInfo.getDisplayName());
            params.put("addr", commonAddressInfo.getAddress());
            params.put("lat", commonAddressInfo.latitude);
            params.put("lng", commonAddressInfo.longitude);
            params.put("uid", commonAddressInfo.uid);
            params.put("srctag", commonAddressInfo.srcTag);
        }

        // 兼容家、公司
        if (param.addressType == AddressParam.TYPE_HOME) {
            params.put("name", getContext().getString(R.string.one_address_home_param));
        } else if (param.addressType == AddressParam.TYPE_COMPANY) {
            params.put("name", getContext().getString(R.string.one_address_company_param));
        }

        // The server's reply string is not examined: any onResult counts as success.
        createModel(FavoriteAddressApi.class,
                ServerUrls.getCommonUrl()).updateFavorite(AddressRequestUtil.buildCommonParams(getContext(), params),
                new ResultCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        // Starts from the cached response for param.uid, or a fresh one with errno
                        // 0 when nothing is cached, so the first save still yields a complete
                        // response.
                        CommonAddressResponse addressResponse = getCommonAddress(param.uid);
                        if (addressResponse == null) {
                            addressResponse = new CommonAddressResponse();
                            addressResponse.errno = 0;
                        }
                        if (addressResponse.commonAddresses == null) {
                            addressResponse.commonAddresses = new ArrayList<CommonAddress>();
                        }
                        // Removes every cached entry whose name equals the sent name, so after the
                        // add below exactly one entry carries that name; with no name sent,
                        // equals(null) is false and nothing is removed.
                        Iterator<CommonAddress> iterator = addressResponse.commonAddresses.iterator();
                        while(iterator.hasNext()){
                            CommonAddress commonAddress = iterator.next();
                            if(commonAddress!=null&&!TextUtils.isEmpty(commonAddress.name)&&commonAddress.name.equals(params.get("name"))){
                                iterator.remove();
                            }
                        }
                        CommonAddress newCommonAddress = new CommonAddress();
                        newCommonAddress.cityId = commonAddressInfo.cityId;
                        newCommonAddress.cityName = commonAddressInfo.cityName;
                        newCommonAddress.name = (String) params.get("name");
                        newCommonAddress.displayName = commonAddressInfo.getDisplayName();
                        newCommonAddress.address = commonAddressInfo.getAddress();
                        // Joins address and display name with a bar, e.g. address "A" and display
                        // name "B" give "A|B".
                        newCommonAddress.addressDetail = newCommonAddress.address +
                                "|" + newCommonAddress.displayName;
                        newCommonAddress.latitude = commonAddressInfo.latitude;
                        newCommonAddress.longitude = commonAddressInfo.longitude;
                        addressResponse.commonAddresses.add(newCommonAddress);
                        // The merged list is written back before the callback runs, so a
                        // getCommonAddress call made inside onSuccess already sees the new entry.
                        saveCommonAddress(param.uid, addressResponse);
                        if (callback != null) {
                            callback.onSuccess(addressResponse);
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Asks the server for the user's common addresses and stores the response as the user's cache,
     * with no merge with what was stored before.
     */
    @Override
    public void fetchCommonAddresses(final AddressParam param,
                                       final ResultCallback<CommonAddressResponse> callback) {
        final HashMap<String, Object> params = new HashMap<String, Object>(); //参数

        params.put("if_version", "2.0.1");
        // 用户token
        params.put("token", param.token);
        // 地图类型
        params.put("maptype", param.mapType);

        // 地址类型为1、2时传其类型码，其余传8
        if (param.addressType == AddressParam.TYPE_FROM ||
                param.addressType == AddressParam.TYPE_TO) {
            params.put("qtype", param.getAddressTypeCode());
        } else {
            params.put("qtype", 8);
            DebugLog.withTag("添加了QType 未知");
        }

        // The same built map is passed as both arguments of getFavorites.
        HashMap<String, Object> commonParams = AddressRequestUtil.buildCommonParams(getContext(), params);
        createModel(FavoriteAddressApi.class,
                ServerUrls.getCommonUrl()).getFavorites(commonParams, commonParams, new ResultCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse response) {
                AddressLog.log("TAG_ADDRESS", "Get rpcCommonAddress:%s", response);
                // Overwrites the cached value under addressKey + param.uid before the caller is
                // notified.
                saveCommonAddress(param.uid, response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }


    /**
     * commonAddressType is sent as the server's "name" and is also the value matched against
     * cached entries once the server answers; the returned ResultStatus is not checked.
     */
    @Override
    public void deleteCommonAddress(final AddressParam param, final String commonAddressType,
                                    final ResultCallback<CommonAddressResponse> callback) {
        final HashMap<String, Object> params = new HashMap<String, Object>(); //参数

        params.put("if_version", "2.0.1");
        // 用户token
        params.put("token", param.token);
        // 常用地址名称
        params.put("name", commonAddressType);

        createModel(FavoriteAddressApi.class,
                ServerUrls.getCommonUrl()).deleteFavorite(AddressRequestUtil.buildCommonParams(getContext(), params),
                new ResultCallback<ResultStatus>() {
                    @Override
                    public void onResult(ResultStatus resultStatus) {
                        // Same fallback as in addCommonAddress: a missing cache becomes an empty
                        // response with errno 0.
                        CommonAddressResponse addressResponse = getCommonAddress(param.uid);
                        if (addressResponse == null) {
                            addressResponse = new CommonAddressResponse();
                            addressResponse.errno = 0;
                        }
                        if (addressResponse.commonAddresses == null) {
                            addressResponse.commonAddresses = new ArrayList<CommonAddress>();
                        }
                        // Drops every cached entry whose name equals commonAddressType; when none
                        // match, the list is saved unchanged.
                        Iterator<CommonAddress> iterator = addressResponse.commonAddresses.iterator();
                        while (iterator.hasNext()) {
                            CommonAddress commonAddress = iterator.next();
                            if (commonAddress != null && !TextUtils.isEmpty(commonAddress.name) &&
                                    commonAddress.name.equals(params.get("name"))) {
                                iterator.remove();
                            }
                        }
                        saveCommonAddress(param.uid, addressResponse);
                        if (callback != null) {
                            callback.onSuccess(addressResponse);
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
    }


    /**
     * With a null param it returns at once, calling neither the API nor the callback, so the
     * caller gets no result at all.
     */
    @Override
    public void searchPois(AddressParam param, final String queryString,
                           final boolean manual, ResultCallback<AddressSearchResponse> callback) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();// 参数
        //接口版本
        params.put("if_version", 1);
        // 用户id
        params.put("passengerid", param.uid);
        // 用户token
        params.put("token", param.token);
        // 手机号
        params.put("phone", param.phoneNumber);
        // 产品线
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        // 请求地址类型
        params.put("qtype", param.getAddressTypeCode());
        // 搜索内容
        params.put("query", queryString);
        // 地图类型
        params.put("maptype", param.mapType);
        // sdk地图类型
        params.put("sdkmaptype", param.sdkMapType);
        // 是否手动搜索
        params.put("mansearch", manual ? 1 : 0);

        //当前位置(定位所在点)
        if (param.currentAddress != null) {
            // These keys, like the target keys below, are sent only when the matching AddressParam
            // field is non-null.
            params.put("plat", param.currentAddress.latitude); // 纬度
            params.put("plng", param.currentAddress.longitude); // 经度
        }

        //目标位置
        if (param.targetAddress != null) {
            params.put("from_lat", param.targetAddress.latitude); // 纬度
            params.put("from_lng", param.targetAddress.longitude); // 经度
            params.put("cityid", param.targetAddress.cityId); //城市id
        }

        // The caller's callback goes straight to the API; results are not cached.
        createModel(PoiAddressApi.class,
                ServerUrls.getPoiUrl()).suggestAddress(AddressRequestUtil.buildCommonParams(getContext(), params), callback);

    }

    /**
     * Keeps a most-recent-first list of up to 15 chosen addresses, with no two entries sharing a
     * display name.
     */
    @Override
    public void saveSelectedAddress(AddressInfo relativePosition) {
        // An address without a display name or without an address text is ignored, and the stored
        // list stays as it was.
        if (relativePosition != null
                && !TextUtils.isEmpty(relativePosition.getDisplayName())
                && !TextUtils.isEmpty(relativePosition.getAddress())) {
            ArrayList<AddressInfo> addressInfos = getSelectedAddresses();
            if (addressInfos == null) {
                addressInfos = new ArrayList<AddressInfo>();
            }
            // Only display names are compared, so re-selecting a place moves it to the front even
            // if its address text changed.
            Iterator<AddressInfo> iterator = addressInfos.iterator();
            while (iterator.hasNext()) {
                AddressInfo address = iterator.next();
                String displayName = null;
                if (address != null) {
                    displayName = address.getDisplayName();
                }
                if (displayName != null &&
                        displayName.equals(relativePosition.getDisplayName())) {
                    iterator.remove();
                }
            }
            // Example: with 15 stored and a new display name, the list grows to 16 and subList(0,
            // 15) drops the oldest entry; re-selecting a stored name keeps the count at 15.
            addressInfos.add(0, relativePosition);
            int selectedAddressAmount = 15;
            if (addressInfos.size() > selectedAddressAmount) {
                saveSelectedAddresses(addressInfos.subList(0, selectedAddressAmount));
            } else {
                saveSelectedAddresses(addressInfos);
            }
        }
    }

    /**
     * Replaces the user's entry whole, under the same addressKey + uid key that getCommonAddress
     * reads.
     */
    @Override
    public void saveCommonAddress(String uid, CommonAddressResponse response) {
        Gson gson = new Gson();
        String addressString = gson.toJson(response);
        SharedPrefs.of(getContext()).putString(addressKey + uid, addressString);
    }

    /**
     * Returns null when nothing is stored or the stored JSON is malformed; otherwise the list
     * saved by saveSelectedAddress, newest first.
     */
    @Override
    public ArrayList<AddressInfo> getSelectedAddresses() {
        String addressInfosString = SharedPrefs.of(getContext()).getString(selectedAddressesKey, "");
        if (!TextUtils.isEmpty(addressInfosString)) {
            Gson gson = new Gson();
            ArrayList<AddressInfo> addressInfos = null;
            try {
                addressInfos = gson.fromJson(addressInfosString,
                        new TypeToken<ArrayList<AddressInfo>>() {
                        }.getType());
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
            return addressInfos;
        } else {
            return null;
        }
    }

    /**
     * Also receives the subList view from saveSelectedAddress; Gson writes its elements as a plain
     * JSON array.
     */
    private void saveSelectedAddresses(List<AddressInfo> addressInfos) {
        Gson gson = new Gson();
        String addressInfosString = gson.toJson(addressInfos);
        SharedPrefs.of(getContext()).putString(selectedAddressesKey, addressInfosString);
    }

    /**
     * Reports a chosen route to the POI server: from_ fields come from param.targetAddress and to_
     * fields from selectedAddress. A null param returns silently without calling the callback.
     */
    @Override
    public void reportRouteAddresses(AddressParam param,
                                     AddressInfo selectedAddress,
                                     ResultCallback<String> callback) {
        if (param == null) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>(); //参数
        params.put("if_version", 1);

        // 当前位置
        if (param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude); // 纬度
            params.put("plng", param.currentAddress.longitude); // 经度
        }

        // 起点信息
        if (param.targetAddress != null) {
            // TextUtils.isEmpty treats null as empty, so missing text fields are sent as ""
            // instead of being left out.
            params.put("from_displayname", TextUtils.isEmpty(param.targetAddress.getDisplayName()) ?
                    "" : param.targetAddress.getDisplayName());
            params.put("from_address", TextUtils.isEmpty(param.targetAddress.getAddress()) ?
                    "" : param.targetAddress.getAddress());
            params.put("from_lat", param.targetAddress.latitude); // 纬度
            params.put("from_lng", param.targetAddress.longitude); // 经度
            params.put("from_uid", TextUtils.isEmpty(param.targetAddress.uid) ?
                    "" : param.targetAddress.uid); // 标识
            params.put("from_srctag", TextUtils.isEmpty(param.targetAddress.srcTag) ?
                    "" : param.targetAddress.srcTag);
        }

        if (selectedAddress != null) {
            // Here cityid comes from the selected address, whereas searchPois and
            // fetchRecommendInfo take it from targetAddress.
            params.put("cityid", selectedAddress.cityId);
            params.put("to_displayname", TextUtils.isEmpty(selectedAddress.getDisplayName()) ?
                    "" : selectedAddress.getDisplayName());
            params.put("to_address", TextUtils.isEmpty(selectedAddress.getAddress()) ?
                    "" : selectedAddress.getAddress());
            params.put("to_lat", selectedAddress.latitude); // 纬度
            params.put("to_lng", selectedAddress.longitude); // 经度
            params.put("to_uid", TextUtils.isEmpty(selectedAddress.uid) ?
                    "" : selectedAddress.uid); // 标识
            params.put("srctag", TextUtils.isEmpty(selectedAddress.srcTag) ?
                    "" : selectedAddress.srcTag);
        }

        // 输入时间，时间戳（秒）
        params.put("inputtime", System.currentTimeMillis() / 1000);
        // 乘客id
        params.put("passengerid", param.uid);
        // 产品线ID
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        // 地图类型
        params.put("maptype", param.mapType);
        // 订单类型
        params.put("orderType", "-1");
        // 用户token
        params.put("token", param.token);
        // 手机号
        params.put("phone", param.phoneNumber);

        // The callback receives the server's raw string reply; nothing is stored locally.
        createModel(PoiAddressApi.class,
                ServerUrls.getPoiUrl()).sendAddressHistory(AddressRequestUtil.buildCommonParams(getContext(), params), callback);
    }

    /**
     * Asks the POI server for places around the current location. A null param returns silently
     * without calling the callback.
     */
    @Override
    public void fetchCurrentLocationInfo(AddressParam param,
                                         ResultCallback<AddressSearchResponse> callback) {
        if (param == null) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();// 参数
        //接口版本
        params.put("if_version", 1);
        // 用户id
        params.put("passengerid", param.uid);
        // 用户token
        params.put("token", param.token);
        // 手机号
        params.put("phone", param.phoneNumber);
        // 产品线
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        // 地图类型
        params.put("maptype", param.mapType);
        // sdk地图类型
        params.put("sdkmaptype", param.sdkMapType);

        //当前位置
        if (param.currentAddress != null) {
            // Of all the requests here, only this one sends loc_provider and loc_accuracy.
            params.put("plat", param.currentAddress.latitude); // 纬度
            params.put("plng", param.currentAddress.longitude); // 经度
            params.put("loc_provider", param.currentAddress.provider);
            params.put("loc_accuracy", param.currentAddress.accuracy);
        }

        if (param.targetAddress != null) {
            params.put("from_lat", param.targetAddress.latitude); // 纬度
            params.put("from_lng", param.targetAddress.longitude); // 经度
        }

        // The caller's callback goes straight to listReverseGeo; the result is not cached.
        createModel(PoiAddressApi.class,
                ServerUrls.getPoiUrl()).listReverseGeo(AddressRequestUtil.buildCommonParams(getContext(), params)
                , callback);

    }


    /**
     * Fetches recommended addresses with the same identity and map fields as searchPois, but
     * without query or mansearch; here qtype always comes from getAddressTypeCode, unlike in
     * fetchCommonAddresses.
     */
    @Override
    public void fetchRecommendInfo(AddressParam param,
                                   ResultCallback<RecommendAddressResponse> callback) {
        if (param == null) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();// 参数

        //接口版本
        params.put("if_version", 1);
        // 用户id
        params.put("passengerid", param.uid);
        // 用户token
        params.put("token", param.token);
        // 手机号
        params.put("phone", param.phoneNumber);
        // 产品线
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        // 地图类型
        params.put("maptype", param.mapType);
        // sdk地图类型
        params.put("sdkmaptype", param.sdkMapType);

        //当前位置
        if (param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude); // 纬度
            params.put("plng", param.currentAddress.longitude); // 经度
        }

        if (param.targetAddress != null) {
            params.put("from_lat", param.targetAddress.latitude); // 纬度
            params.put("from_lng", param.targetAddress.longitude); // 经度
            params.put("cityid", param.targetAddress.cityId);//城市信息
        }

        //请求地址类型
        params.put("qtype", param.getAddressTypeCode());

        // The response is not saved through saveRecommendPois here; a caller that wants it cached
        // must store it with saveRecommendPois.
        createModel(PoiAddressApi.class,
                ServerUrls.getPoiUrl()).recommendAddress(AddressRequestUtil.buildCommonParams(getContext(), params)
                , callback);
    }

}
