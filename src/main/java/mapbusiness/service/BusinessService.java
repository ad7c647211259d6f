/*
 * Implements the facade by handing requests to a RecommendRequester or an AddressService and
 * turning their asynchronous results into calls on the caller's callback. Departure queries are
 * tracked step by step through RecommendTrackStats. A result reaches the callback only when it has
 * a known pushtop source and a first address with a display name. POI queries pass responses and
 * errors straight through. Null inputs make each method return without calling the callback.
 */
package mapbusiness.service;

import android.content.Context;
import android.text.TextUtils;

import app.address.model.dto.AddressInfo;
import app.sdk.map.mapbusiness.service.address.AddressCallback;
import app.sdk.map.mapbusiness.service.address.AddressRequest;
import app.sdk.map.mapbusiness.service.address.AddressResponse;
import app.sdk.map.mapbusiness.service.address.impl.AddressService;
import app.sdk.map.mapbusiness.service.address.impl.DefaultAddressService;
import app.map.recommend.model.RecommendCallback;
import app.map.recommend.model.RecommendParam;
import app.map.recommend.model.RecommendResult;
import app.map.recommend.net.RecommendRequester;
import app.map.recommend.stats.RecommendTrackStats;
import net.rallaro.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 业务服务门面
 */
public class BusinessService implements BusinessApi {


    @Override
    public void queryDepartAddress(Context context, RecommendParam param, RecommendCallback callback) {
        // A null param or callback is reported to stats, with a flag for each, and the request is
        // dropped; a null context is dropped without any tracking.
        if (param == null || callback == null) {
            RecommendTrackStats.trackSendError(param == null, callback == null);
            return;
        }
        if (context == null) {
            return;
        }

        RecommendTrackStats.trackGuessDestinationRequest();
        RecommendTrackStats.trackSend(param.deviceId);

        new RecommendRequester(context).request(param, new ResultCallback<RecommendResult>() {
            @Override
            public void onResult(RecommendResult result) {
                // On a null result the callback is never invoked, so the caller gets neither
                // success nor failure.
                if (result == null) {
                    RecommendTrackStats.trackReceiveError("responsedata", 2);
                    RecommendTrackStats.trackGuessDestinationGetFail("no data");
                    return;
                }

                RecommendTrackStats.trackGuessDestinationGet();
                ArrayList<AddressInfo> addrList = result.getAddressList();
                int pushtop = result.pushtop;

                // Passenger and driver sources get the same checks. Only the passenger path
                // reports each failed check and the successful hand-off to stats. Only the first
                // address is inspected, yet the whole result is passed to onSuccess.
                if (pushtop == RecommendResult.SOURCE_PASSENGER) {
                    RecommendTrackStats.trackReceive(param.productid, pushtop);

                    if (addrList == null || addrList.isEmpty()) {
                        RecommendTrackStats.trackReceiveError("addrList_empty", 2);
                        return;
                    }

                    AddressInfo addrInfo = addrList.get(0);
                    if (addrInfo == null || TextUtils.isEmpty(addrInfo.displayName)) {
                        RecommendTrackStats.trackReceiveError("address_invalid", 2);
                        return;
                    }

                    RecommendTrackStats.trackReceiveCall();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    return;
                }

                // Driver results that fail a check return silently, with no error tracking and no
                // callback.
                if (pushtop == RecommendResult.SOURCE_DRIVER) {
                    RecommendTrackStats.trackReceive(param.productid, pushtop);

                    if (addrList == null || addrList.isEmpty()) {
                        return;
                    }

                    AddressInfo addrInfo = addrList.get(0);
                    if (addrInfo == null || TextUtils.isEmpty(addrInfo.displayName)) {
                        return;
                    }

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    return;
                }

                // Any other pushtop value is reported with the value itself and not delivered.
                RecommendTrackStats.trackReceiveError("pushtop", pushtop);
            }

            @Override
            public void onError(IOException e) {
                // Network errors are the only departure case that reaches onFailure. The message
                // falls back to "failure" when the exception is null.
                RecommendTrackStats.trackReceiveError("net_fail", 2);
                RecommendTrackStats.trackGuessDestinationGetFail(e != null ? e.getMessage() : "failure");

                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void queryPoiWithLoader(final Context ctx, final AddressRequest request, final AddressCallback callback) {
        // Defaults the loader to a new DefaultAddressService built from the context, so each call
        // creates its own service.
        if (ctx == null || request == null) {
            return;
        }
        queryPoiWithLoader(ctx, request, callback, new DefaultAddressService(ctx));
    }

    @Override
    public void queryPoiWithLoader(Context context, AddressRequest request, final AddressCallback callback, AddressService addrService) {
        // A null callback is allowed here: the request still runs and its outcome is discarded.
        if (context == null || request == null || addrService == null) {
            return;
        }
        addrService.request(request, new ResultCallback<AddressResponse>() {
            @Override
            public void onResult(AddressResponse result) {
                if (callback != null) {
                    callback.onSuccess(result);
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
}
