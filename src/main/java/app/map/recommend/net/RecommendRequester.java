/*
 * Turns a RecommendParam into a flat key-value map and sends it through a RecommendApi model
 * created by the proxy base class. The caller's callback receives the decoded RecommendResult.
 * Besides the request fields, the map carries app version, device, channel, access key and
 * language values read at send time. The base URL comes from this class and the path from
 * RecommendApi.
 */
package app.map.recommend.net;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

import app.map.recommend.model.RecommendParam;
import app.map.recommend.model.RecommendResult;
import app.map.recommend.net.api.RecommendApi;
import app.util.AckKeyUtils;
import mapbusiness.info.InfoProvider;
import app.common.core.api.BaseModel;
import net.rallaro.NetModelProxy;

import java.util.HashMap;

public class RecommendRequester extends NetModelProxy implements RecommendRequestApi {
    /**
     * Passed to the base class and also kept here, because buildParams reads the app version name
     * from it.
     */
    public Context context;

    public RecommendRequester(Context context) {
        super(context);
        this.context = context;
    }

    private HashMap<String, Object> buildParams(RecommendParam addressRecommendRequest) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A null parameter yields an empty map, so none of the fixed keys below, such as
        // if_version or appversion, are added either.
        if (addressRecommendRequest == null) {
            return params;
        }
        params.put("productid", addressRecommendRequest.productid);
        params.put("cityid", addressRecommendRequest.area);
        // Server keys differ from field names: area goes out as cityid, and the boolean
        // isPassenger is sent unchanged under datatype.
        params.put("datatype", addressRecommendRequest.isPassenger);
        params.put("maptype", addressRecommendRequest.mapType);
        params.put("plng", addressRecommendRequest.userLng);
        params.put("plat", addressRecommendRequest.userLat);
        params.put("from_lng", addressRecommendRequest.departureLng);
        params.put("from_lat", addressRecommendRequest.departureLat);
        params.put("departure_time",addressRecommendRequest.departureTime); //出发时间
        params.put("qtype",addressRecommendRequest.qType);
        params.put("token", addressRecommendRequest.token);
        params.put("phone", addressRecommendRequest.phoneNum);
        params.put("passengerid", addressRecommendRequest.passengerId);
        params.put("if_version", 1);
        params.put("appversion", SystemUtil.getVersionName(context));
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());
        // The access key is looked up by the same productid sent above, so the two always come
        // from one request object.
        params.put("acckey", AckKeyUtils.getAccKey(addressRecommendRequest.productid));
        params.put("lang", InfoProvider.getInstance().getText());
        return params;
    }

    @Override
    public void request(RecommendParam addressRecommendRequest, BaseModel.HttpCallback<RecommendResult> callback) {
        // The map is rebuilt on each call, so the device, version and language values reflect the
        // moment of sending.
        createModel(RecommendApi.class, "https://poi.map.example/poiservice").fetchAddressRecommend(buildParams(addressRecommendRequest), callback);
    }
}
