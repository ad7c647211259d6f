/*
 * Contract for the address data source. Its asynchronous calls take an AddressParam and report
 * through a ResponseCallback; they cover fetching, saving and deleting common addresses, user
 * profile and preference lookups, and error reporting. loadAddress and cacheAddress are
 * synchronous and read or write a local per-user cache of common addresses.
 */
package app.address.repository;

import app.address.model2.AddressParam;
import app.address.model2.ResponseCallback;
import app.map.poi.route.PoiInfo;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;

public interface AddressRepository {
    void fetchCommonAddresses(AddressParam param, ResponseCallback<CommonAddressResponse> callback);

    void saveCommonAddress(AddressParam param, PoiInfo poi, ResponseCallback<CommonAddressResponse> callback);

    void deleteCommonAddress(AddressParam param, String uid, ResponseCallback<CommonAddressResponse> callback);

    CommonAddressResponse loadAddress(String uid);

    void cacheAddress(String uid, CommonAddressResponse response);

    void fetchUserProfile(AddressParam param, ResponseCallback<PoiSearchResponse> callback);

    void updateUserProfile(AddressParam param, PoiInfo poi, ResponseCallback<PoiSearchResponse> callback);

    void fetchUserPreferences(AddressParam param, ResponseCallback<PoiSearchResponse> callback);

    void reportAddressError(AddressParam param, PoiInfo poi, ResponseCallback<String> callback);
}
