/*
 * Declares a content view that also renders a list of common-address categories.
 */
package address.poi.view;

import e.u.b.g0.fav.CommonAddress;
import e.u.a.view.ContentView;

import java.util.ArrayList;

public interface AddressListView extends ContentView {
    void showCategories(ArrayList<CommonAddress> categories);
}
