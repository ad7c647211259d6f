/*
 * One method that takes a query and reports its outcome through a ResultCallback instead of
 * returning a value.
 */
package app.sdk.map.mapbusiness.service.address.impl;

import app.sdk.map.mapbusiness.service.address.AddressRequest;
import app.sdk.map.mapbusiness.service.address.AddressResponse;
import net.rallaro.ResultCallback;

/**
 * Sends a POI query and answers through the callback.
 */
public interface AddressService {
    void request(AddressRequest request, ResultCallback<AddressResponse> callback);
}
