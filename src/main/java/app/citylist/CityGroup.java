/*
 * A plain holder for one index letter and a mutable list, empty at creation, of the entries under
 * that letter.
 */
package app.citylist;

import passport.login.api.model.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of the list that share one index letter.
 */
public class CityGroup {

    public String letter;

    public List<CountryListResponse.FormatRule> cities = new ArrayList<>();
}
