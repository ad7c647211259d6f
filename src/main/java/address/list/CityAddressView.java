/*
 * Adds to BaseView one call that shows a list of common address groups.
 */
package address.list;

import app.address.model.dto.CommonAddress;
import app.core.sdk.base.view.BaseView;

import java.util.ArrayList;

public interface CityAddressView extends BaseView {
    void showAddressGroups(ArrayList<CommonAddress> addressList);
}
