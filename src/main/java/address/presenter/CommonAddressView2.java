/*
 * Presenter contract for the favorite-address screen, implemented by CommonAddressPresenter: show
 * cached favorites, send a keyword request, or fetch the list from the network.
 */
package address.presenter;

import app.address.model.AddressParam;
import app.base.presenter.IPresenter;

public interface CommonAddressView2 extends IPresenter {

    void showCommonAddresses(AddressParam param);

    void searchCommonAddresses(AddressParam param, String keyword);

    /**
     * 请求网络数据
     *
     * @param param param
     */
    void loadCommonAddressList(AddressParam param);
}
