/*
 * Presenter contract for the address list screen, implemented by AddressListPresenter. It covers
 * search, favorite submission, local saving, and the reverse-geocode list with its recommendation
 * fallback, each driven by an AddressParam.
 */
package address.presenter;

import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import app.base.presenter.IPresenter;

public interface AddressListView extends IPresenter {

    void submitAddress(AddressParam param, AddressInfo address);

    void searchAddress(AddressParam param, String keyword, boolean isPrd);

    void loadCommonAddresses(AddressParam param);

    void saveAddress(AddressParam param, AddressInfo address);

    /**
     * 获取逆地址解析列表，没有内容就加载推荐地址
     *
     * @param param param
     */
    void loadAddressList(AddressParam param);

    /**
     * 加载推荐地址
     *
     * @param param param
     */
    void loadRecommendAddress(AddressParam param);
}
