/*
 * Ignores both its context and the request and answers every query with an IOException.
 */
package app.sdk.map.mapbusiness.service.address.impl;

import android.content.Context;

import java.io.IOException;

import app.sdk.map.mapbusiness.service.address.AddressRequest;
import app.sdk.map.mapbusiness.service.address.AddressResponse;
import net.rallaro.ResultCallback;

/**
 * The address service BusinessService builds when its caller gives none. No caller, name or
 * comment names its server or what a request carries, so every query fails.
 */
public class DefaultAddressService implements AddressService {
    /** A query needs nothing from the context. */
    public DefaultAddressService(Context context) {
    }

    @Override
    public void request(AddressRequest request, ResultCallback<AddressResponse> callback) {
        // The error is reported synchronously on the caller's thread, before request returns, so
        // the callback must cope with running inside the call.
        callback.onError(new IOException("no address server"));
    }
}
