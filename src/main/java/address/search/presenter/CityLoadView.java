/*
 * Presenter contract that the city search fragment calls to start loading cities with its display
 * options.
 */
package address.search.presenter;

import net.rallaro.presenter.PresenterContract;

public interface CityLoadView extends PresenterContract {

    void loadCities(int productId, boolean gatherHotCity, boolean firstClassCity);
}
