/*
 * Callback contract for reacting to a tapped city, on top of the ContentView contract.
 */
package city.adapter;

import app.map.poi.route.model.City;
import e.u.a.view.ContentView;

public interface CityClickListener extends ContentView{

    void onCityClick(City city);
}
