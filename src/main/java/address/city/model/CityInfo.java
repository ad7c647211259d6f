package address.city.model;

import app.map.poi.route.model.City;

/**
 * The city of the older address pages: the address SDK's City (id, name, index group, position)
 * under the name those pages import.
 */
public class CityInfo extends City {
}
