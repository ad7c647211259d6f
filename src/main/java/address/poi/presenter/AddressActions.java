/*
 * Declares three address actions a presenter performs for a given AddressParam.
 */
package address.poi.presenter;

import app.address.model2.AddressParam;

public interface AddressActions {
    void loadAddresses(AddressParam param);
    void searchAddresses(AddressParam param, String query);
    void showCachedAddresses(AddressParam param);
}
