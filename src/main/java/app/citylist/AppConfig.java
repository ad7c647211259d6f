/*
 * Holds one shared instance whose country list and chosen country are public fields that other
 * code sets; until then both read as null. The user id and name are not kept here but are read
 * through AppContext on each call.
 */
package app.citylist;

import app.login.store.AppContext;
import passport.login.api.model.response.CountryListResponse;

import java.util.List;

/**
 * The login module's account and country settings: who is signed in, the country list the
 * server gave, and the chosen country whose phone-number layout the inputs follow.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public List<CountryListResponse.FormatRule> countryList;
    public CountryListResponse.FormatRule country;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return AppContext.getInstance().getUserId();
    }

    public String getUserName() {
        return AppContext.getInstance().getUserName();
    }

    public List<CountryListResponse.FormatRule> getCountryList() {
        return countryList;
    }

    public CountryListResponse.FormatRule getCountry() {
        return country;
    }

    public CountryListResponse.FormatRule getFormatRule() {
        // Returns the same field as getCountry: the chosen country is itself the format rule.
        return country;
    }
}
