/*
 * Drives an AddressListView from an AddressRepository built for the given context and drop-off
 * flag. Each network action shows a progress dialog and calls the repository with a callback. On
 * success, the callback fills the view with the response's common addresses; on failure, it shows
 * a toast. Loaded results are cached by user id so showCachedAddresses can redisplay them without
 * a request.
 */
package address.poi.presenter;

import android.content.Context;

import com.sdk.address.R;

import app.address.model2.AddressParam;
import app.address.model2.ResponseCallback;
import e.u.b.g0.fav.CommonAddressResponse;
import app.address.repository.AddressRepository;
import app.address.repository.AddressRepositoryImpl;
import address.poi.view.AddressListView;
import e.u.a.util.NetworkErrors;

import java.io.IOException;

public class AddressPresenter implements AddressActions {
    public AddressListView view;
    public AddressRepository model = null;

    public AddressPresenter(Context ctx, AddressListView view, boolean dropOff) {
        this.model = new AddressRepositoryImpl(ctx, dropOff);
        this.view = view;
    }

    @Override
    public void loadAddresses(final AddressParam param) {
        if (param == null) {
            view.showEmptyView();
            return;
        }

        view.showProgressDialog(true);
        model.fetchCommonAddresses(param, new ResponseCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse result) {
                view.dismissProgressDialog();
                view.showContentView();
                // A null response still reaches showCategories, as null, after the content view is
                // shown.
                view.showCategories(result == null ? null : result.commonAddresses);

                // Passes the result, null included, to the cache under the user id that
                // showCachedAddresses reads back.
                model.cacheAddress(param.getUserInfoCallback.getUserId(), result);
            }

            @Override
            public void onError(IOException e) {
                view.dismissProgressDialog();
                view.showEmptyView();
                // The toast uses the network-error string when NetworkErrors classifies the
                // exception as a network failure, otherwise the generic message string.
                view.showToastError(view.getString(NetworkErrors.isNetworkException(e) ? R.string.poi_one_address_error_net
                        : R.string.poi_one_address_error_message));
            }
        });
    }

    @Override
    public void searchAddresses(final AddressParam param, String query) {
        if (param == null) {
            return;
        }

        view.showProgressDialog(true);
        // The query is passed to the repository's deleteCommonAddress, and the returned list
        // replaces what the view shows.
        model.deleteCommonAddress(param, query, new ResponseCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse result) {
                view.dismissProgressDialog();
                view.showContentView();
                view.showCategories(result == null ? null : result.commonAddresses);
            }

            @Override
            public void onError(IOException e) {
                // Unlike loadAddresses, a failure keeps the current content instead of switching
                // to the empty view, and a success caches nothing.
                view.dismissProgressDialog();
                view.showToastError(view.getString(NetworkErrors.isNetworkException(e) ? R.string.poi_one_address_error_net
                        : R.string.poi_one_address_error_message));
            }
        });
    }

    @Override
    public void showCachedAddresses(AddressParam param) {
        // Reads the cache synchronously, with no progress dialog and no request.
        CommonAddressResponse response = model.loadAddress(param.getUserInfoCallback.getUserId());
        view.showCategories(response == null ? null : response.commonAddresses);
    }
}
