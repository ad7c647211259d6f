/*
 * Declares the address data operations callers use. Synchronous methods read and write locally
 * cached data: common addresses per user, recommended POIs per pair of type codes, and recently
 * selected addresses. Asynchronous methods send server requests and deliver their outcome through
 * a ResultCallback. In the implementation here, the add, fetch and delete common-address requests
 * update the same cache that getCommonAddress reads.
 */
package address;

import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import address.rpc.model.AddressSearchResponse;
import address.rpc.model.CommonAddressResponse;
import address.rpc.model.RecommendAddressResponse;
import net.rallaro.ModelMarker;
import net.rallaro.ResultCallback;

import java.util.ArrayList;

public interface AddressRepository extends ModelMarker {

    /**
     * Returns the cached common-address response for this user id, or null when nothing usable is
     * stored.
     */
    CommonAddressResponse getCommonAddress(String uid);

    /**
     * Reads the list that saveRecommendPois stored for the same two type codes.
     */
    ArrayList<AddressInfo> getRecommendPois(int addressType, int addressCommonType);

    void saveRecommendPois(int addressType, int addressCommonType, ArrayList<AddressInfo> pois);

    void addCommonAddress(AddressParam param,
                          AddressInfo commonAddressInfo,
                          ResultCallback<CommonAddressResponse> callback);

    void fetchCommonAddresses(AddressParam addressParam,
                                ResultCallback<CommonAddressResponse> callback);

    void deleteCommonAddress(AddressParam addressParam,
                             String commonAddressType,
                             ResultCallback<CommonAddressResponse> callback);

    void searchPois(AddressParam addressParam,
                    String queryString,
                    boolean manual,
                    ResultCallback<AddressSearchResponse> callback);

    /**
     * Records one chosen address at the front of the list that getSelectedAddresses returns.
     */
    void saveSelectedAddress(AddressInfo relativePosition);

    void saveCommonAddress(String uid, CommonAddressResponse response);

    ArrayList<AddressInfo> getSelectedAddresses();

    void reportRouteAddresses(AddressParam addressParam,
                              AddressInfo addressInfo,
                              ResultCallback<String> callback);

    void fetchCurrentLocationInfo(AddressParam addressParam,
                                  ResultCallback<AddressSearchResponse> callback);

    void fetchRecommendInfo(AddressParam addressParam,
                            ResultCallback<RecommendAddressResponse> callback);
}
