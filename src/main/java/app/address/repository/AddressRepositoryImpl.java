/*
 * Implements the address repository on top of a network client chosen at construction and a
 * shared-preferences key-value cache. The network-backed methods return without calling back when
 * the param or client is null; otherwise each forwards to one RouteUtils call and relays the
 * result or IOException to the optional callback. Saving and deleting a common address also
 * rewrite the current user's cached list. They load the list, drop the entries of the request's
 * address type, add the new address when saving, and store the result back as Gson JSON.
 */
package app.address.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.address.R;

import app.address.model2.AddressParam;
import app.address.model2.HttpService;
import app.address.model2.ModelFactory;
import app.address.model2.ResponseCallback;
import app.address.model2.RouteUtils;
import e.u.a.util.AddressConverter;
import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.ResultCallback;
import e.u.b.g0.fav.CommonAddress;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;
import app.util.SharedPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AddressRepositoryImpl extends ModelFactory implements AddressRepository {

    /**
     * Created by HttpService.createClientWithMode from the constructor flag; every network-backed
     * method checks it for null before use.
     */
    public RouteUtils networkClient;
    /**
     * A cache key is this prefix followed directly by the user id; for example, uid "42" gives
     * "ADDRESS42".
     */
    public final String keyPrefix = "ADDRESS";

    public AddressRepositoryImpl(Context context, boolean AbtestNewApi) {
        super(context);
        networkClient = HttpService.createClientWithMode(context, AbtestNewApi);
        // Initialises the shared prefs singleton with this context so that loadAddress and
        // cacheAddress can use it.
        SharedPrefs.getInstance().init(context);
    }

    @Override
    public void fetchCommonAddresses(AddressParam param, final ResponseCallback<CommonAddressResponse> callback) {
        if (param == null || networkClient == null) return;
        AddressParam request = param;
        // Builds a common-address list from the search response. Home comes first with type 3 and
        // the localised home name, then company with type 4. A POI that the converter maps to null
        // is left out, so the list holds zero, one or two entries. A null response is passed on to
        // the callback as null, and with a null callback nothing is reported.
        networkClient.notifySearch(request, new ResultCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse poiSearchResponse) {
                if (callback != null) {
                    if (poiSearchResponse == null) {
                        callback.onSuccess(null);
                        return;
                    }

                    CommonAddressResponse response = new CommonAddressResponse();
                    response.commonAddresses = new ArrayList<CommonAddress>();

                    CommonAddress home = AddressConverter.toCommonAddress(poiSearchResponse.home_poi);
                    if (home != null) {
                        home.name = getContext().getString(R.string.poi_one_address_home);
                        home.type = 3;
                        response.commonAddresses.add(home);
                    }

                    CommonAddress company = AddressConverter.toCommonAddress(poiSearchResponse.company_poi);
                    if (company != null) {
                        company.name = getContext().getString(R.string.poi_one_address_company);
                        company.type = 4;
                        response.commonAddresses.add(company);
                    }

                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(final IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    @Override
    public void saveCommonAddress(AddressParam param, PoiInfo target, final ResponseCallback<CommonAddressResponse> callback) {
        if (param == null || networkClient == null) return;
        AddressParam request = param;
        networkClient.cancelRequestWithOptions(request, target, new ResultCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // After the server succeeds, the cache is rewritten. It starts from the cached
                // list, or from a new response with errno 0 and an empty list. Every entry of
                // request.addressType is removed, so each type keeps at most one entry, and the
                // converted target is appended with that type. Example: a cached list [home type
                // 3, company type 4] with addressType 3 becomes [company, new home].
                CommonAddressResponse response = loadAddress(request.getUserInfoCallback.getUserId());
                if (response == null) {
                    response = new CommonAddressResponse();
                    response.errno = 0;
                }
                if (response.commonAddresses == null) {
                    response.commonAddresses = new ArrayList<CommonAddress>();
                }
                // Null entries are skipped and left in the list.
                for (Iterator<CommonAddress> iterator = response.commonAddresses.iterator(); iterator.hasNext(); ) {
                    CommonAddress address = iterator.next();
                    if (address == null) {
                        continue;
                    }
                    if (address.type == request.addressType) {
                        iterator.remove();
                    }
                }
                CommonAddress address = AddressConverter.toCommonAddress(target);
                if (address != null) {
                    address.type = request.addressType;
                    response.commonAddresses.add(address);
                }
                // The cache is written before the callback, so a loadAddress call made from the
                // callback already sees the new list.
                cacheAddress(request.getUserInfoCallback.getUserId(), response);
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onError(IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    @Override
    public void deleteCommonAddress(AddressParam param, String uid, final ResponseCallback<CommonAddressResponse> callback) {
        if (param == null || networkClient == null) return;
        AddressParam request = param;
        networkClient.guideRequest(request, new ResultCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // Applies the same cache rewrite as saveCommonAddress without the append: entries
                // of request.addressType are removed. The user id for both the load and the store
                // comes from request.getUserInfoCallback. With [home type 3, company type 4] and
                // addressType 4, the cached list becomes [home].
                CommonAddressResponse response = loadAddress(request.getUserInfoCallback.getUserId());
                if (response == null) {
                    response = new CommonAddressResponse();
                    response.errno = 0;
                }
                if (response.commonAddresses == null) {
                    response.commonAddresses = new ArrayList<CommonAddress>();
                }
                for (Iterator<CommonAddress> iterator = response.commonAddresses.iterator(); iterator.hasNext(); ) {
                    CommonAddress address = iterator.next();
                    if (address == null) {
                        continue;
                    }
                    if (address.type == request.addressType) {
                        iterator.remove();
                    }
                }
                cacheAddress(request.getUserInfoCallback.getUserId(), response);
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onError(IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    @Override
    public void reportAddressError(AddressParam param, PoiInfo target, ResponseCallback<String> callback) {
    }

    @Override
    public void fetchUserProfile(AddressParam param, final ResponseCallback<PoiSearchResponse> callback) {
        if (param == null || networkClient == null) return;
        // The response body is relayed to the callback unchanged, including null.
        networkClient.retrySearch(param, new ResultCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse body) {
                if (callback != null) callback.onSuccess(body);
            }

            @Override
            public void onError(final IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    @Override
    public void updateUserProfile(AddressParam param, PoiInfo target, final ResponseCallback<PoiSearchResponse> callback) {
        // A null target is also rejected here, again without calling back.
        if (param == null || target == null || networkClient == null) return;
        AddressParam request = param;
        networkClient.requestWithOptions(request, target, new ResultCallback<PoiSearchResponse>() {

            @Override
            public void onSuccess(PoiSearchResponse poiSearchResponse) {
                if (callback != null) callback.onSuccess(poiSearchResponse);
            }

            @Override
            public void onError(final IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    @Override
    public void fetchUserPreferences(AddressParam param, final ResponseCallback<PoiSearchResponse> callback) {
        if (param == null || networkClient == null) return;

        AddressParam request = param;
        // Relays the preferences response unchanged; errors arrive as IOException.
        networkClient.cancelRequest(request, new ResultCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(final IOException ex) {
                if (callback != null) callback.onError(ex);
            }
        });
    }

    /**
     * Load the cached common addresses of the given user.
     *
     * @return the cached {@link CommonAddressResponse}, or null if none is cached or it cannot be parsed.
     */
    @Override
    public CommonAddressResponse loadAddress(String uid) {
        // Both a missing key and an empty stored value return null before any parsing.
        String json = SharedPrefs.getInstance().getString(keyPrefix + uid, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        CommonAddressResponse ret;
        // Only JsonSyntaxException is caught and logged; any other runtime exception from Gson
        // reaches the caller.
        try {
            ret = gson.fromJson(json, CommonAddressResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Cache the addresses of the user with the given uid.
     *
     * @param uid the uid of the user who owns the {@link CommonAddress}.
     * @param address the address will be cached, pass null to delete the cached address.
     */
    @Override
    public void cacheAddress(String uid, CommonAddressResponse address) {
        // The whole response, errno included, is serialised and overwrites any earlier value
        // stored under the same key.
        String key = keyPrefix + uid;
        SharedPrefs prefs = SharedPrefs.getInstance();
        if (address == null) {
            prefs.remove(key);
        } else {
            prefs.putString(key, new Gson().toJson(address));
        }
    }

}
