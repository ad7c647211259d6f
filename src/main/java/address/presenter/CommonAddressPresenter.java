/*
 * Backs the favorite-address screen. It reads cached favorites from the repository, fetches them
 * from the network, or sends a keyword request, and renders each result as address groups on a
 * CityAddressView. Network calls show a progress dialog that both callbacks dismiss. Failures show
 * a toast whose text depends on whether the error is a network error.
 */
package address.presenter;

import address.AddressRepository;
import address.AddressRepositoryImpl;
import address.list.CityAddressView;
import address.rpc.model.CommonAddressResponse;
import android.content.Context;
import app.address.model.AddressParam;
import app.address.util.NetworkErrorUtil;
import net.rallaro.ResultCallback;
import app.base.presenter.BasePresenter;
import com.didi.sdk.address.R;

import java.io.IOException;

public class CommonAddressPresenter extends BasePresenter implements CommonAddressView2 {

    public AddressRepository repository = null;
    public CityAddressView view;

    public CommonAddressPresenter(Context context, CityAddressView view) {
        super(context, view);
        repository = createModel(context, AddressRepositoryImpl.class);
        this.view = view;
    }

    @Override
    public void showCommonAddresses(AddressParam param) {
        // Reads the repository cache only; a missing cache entry shows the groups as null rather
        // than as an empty list.
        CommonAddressResponse response = repository.getCommonAddress(param.uid);
        view.showAddressGroups(response == null ? null : response.commonAddresses);
    }

    @Override
    public void searchCommonAddresses(AddressParam param, String keyword) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(true);
        // The keyword is sent through deleteCommonAddress, and the favorites list in its response
        // replaces what the view shows.
        repository.deleteCommonAddress(param, keyword, new ResultCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse data) {
                view.dismissProgressDialog();
                view.showContentView();
                view.showAddressGroups(data == null ? null : data.commonAddresses);
            }

            @Override
            public void onError(IOException error) {
                view.dismissProgressDialog();
                if (NetworkErrorUtil.isNetworkError(error)) {
                    view.showToastError(view.getString(R.string.one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.one_address_error_message));
                }
            }
        });
    }

    @Override
    public void loadCommonAddressList(AddressParam param) {
        if (param == null) {
            // Without parameters there is nothing to fetch, so the empty view is shown instead of
            // making a request.
            view.showEmptyView();
            return;
        }
        view.showProgressDialog(true);
        repository.fetchCommonAddresses(param, new ResultCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse data) {
                view.dismissProgressDialog();
                view.showContentView();
                view.showAddressGroups(data == null ? null : data.commonAddresses);
            }

            @Override
            public void onError(IOException error) {
                view.dismissProgressDialog();
                // Unlike searchCommonAddresses, a failed load also switches to the empty view
                // before the toast.
                view.showEmptyView();
                if (NetworkErrorUtil.isNetworkError(error)) {
                    view.showToastError(view.getString(R.string.one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.one_address_error_message));
                }
            }
        });
    }
}
