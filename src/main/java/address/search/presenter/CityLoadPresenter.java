/*
 * Loads the city list for the search screen. Any cached result is shown at once, and then the
 * repository is asked for a newer list keyed by the cached version. A usable reply is saved and
 * replaces the display; when neither the reply nor the cache has groups, an error goes to the
 * view. The repository comes from the base class. Every callback first checks whether the view's
 * fragment is detached before touching it.
 */
package address.search.presenter;

import android.content.Context;

import com.didi.sdk.address.R;

import address.city.network.CityResult;
import address.city.repository.CityRepository;
import address.city.repository.CityRepositoryImpl;
import address.search.view.CitySearchView;
import app.address.util.NetworkErrorUtil;
import net.rallaro.ResultCallback;
import net.rallaro.presenter.BasePresenter;
import net.rallaro.util.ListUtils;

import java.io.IOException;

public class CityLoadPresenter extends BasePresenter implements CityLoadView {
    private CityRepository cityRepository;

    private Context context = null;

    private CitySearchView view;

    public CityLoadPresenter(Context context, CitySearchView view) {
        super(context, view);

        this.context = context;
        this.cityRepository = getRepository(context, CityRepositoryImpl.class);
        this.view = view;
    }

    @Override
    public void loadCities(final int productId, final boolean gatherHotCity, final boolean firstClassCity) {
        view.showProgressDialog(true);
        // Reading the cache before the request lets a list appear without waiting, so the progress
        // dialog shown just above is dismissed at once in that case.
        final CityResult cachedResult = cityRepository.getCache();
        if (cachedResult != null) {
            view.dismissProgressDialog();
            view.showCities(cachedResult.buildCityList(context, productId, gatherHotCity, firstClassCity));
        }
        // Passes version 0 when nothing is cached and the cached version otherwise, so the
        // repository can tell how current the caller's data is.
        cityRepository.load(cachedResult == null ? 0 : cachedResult.version,
                new ResultCallback<CityResult>() {
                    @Override
                    public void onResult(CityResult result) {
                        if (view.isFragmentDetached()) {
                            return;
                        }

                        view.dismissProgressDialog();
                        // A null or group-less reply only produces an error when the cache also
                        // had no groups; with a usable cache, the cached list stays on screen.
                        if (result == null || ListUtils.isEmpty(result.groups)) {
                            if (cachedResult == null || ListUtils.isEmpty(cachedResult.groups)) {
                                view.showError(view.getString(R.string.one_address_error_search));
                            }
                        } else {
                            cityRepository.save(result);
                            view.showCities(result.buildCityList(context, productId, gatherHotCity, firstClassCity));
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (view.isFragmentDetached()) {
                            return;
                        }

                        view.dismissProgressDialog();
                        // Failures stay silent when a cached list is already shown; otherwise
                        // network errors and other errors get different messages.
                        if (cachedResult == null || ListUtils.isEmpty(cachedResult.groups)) { //说明没有缓存信息
                            if (NetworkErrorUtil.isNetworkError(e)) {
                                view.showError(view.getString(R.string.one_address_error_net));
                            } else {
                                view.showError(view.getString(R.string.one_address_error_message));
                            }
                        }
                    }
                });
    }

}
