/*
 * Receives either a response or an IOException for one POI query.
 */
package app.sdk.map.mapbusiness.service.address;

import java.io.IOException;

/**
 * The caller's side of a POI query.
 */
public interface AddressCallback {
    void onSuccess(AddressResponse response);

    void onFailure(IOException e);
}
