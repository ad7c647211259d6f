/*
 * Contract for the business facade: recommending a departure address and looking up POIs, with
 * results delivered through callbacks. The four-argument POI overload takes the AddressService to
 * query, and the three-argument one leaves that choice to the implementation.
 */
package mapbusiness.service;

import android.content.Context;

import app.sdk.map.mapbusiness.service.address.AddressCallback;
import app.sdk.map.mapbusiness.service.address.AddressRequest;
import app.sdk.map.mapbusiness.service.address.impl.AddressService;
import app.map.recommend.model.RecommendCallback;
import app.map.recommend.model.RecommendParam;

public interface BusinessApi {

    /**
     * 查询出发地址
     */
    void queryDepartAddress(Context ctx, RecommendParam param, RecommendCallback callback);

    /**
     * POI查询
     */
    void queryPoiWithLoader(Context ctx, AddressRequest param, AddressCallback callback);

    /**
     * POI查询
     */
    void queryPoiWithLoader(Context context, AddressRequest request, AddressCallback callback, AddressService addrService);

}
