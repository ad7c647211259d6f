/*
 * Screen operations for navigation: guide, loading and messages, a way point view that takes its
 * index and an AddressParam, search enabling and marker clearing.
 */
package app.navigation;

import android.widget.EditText;

import app.address.model2.AddressParam;

public interface NavigationCallback {

    void showGuide();
    void hideGuide();
    void showWayPoint(int index, AddressParam addressParam, String key);
    void showMessage(int code, String msg);
    void setSearchEnabled(boolean enable, EditText query);
    void showLoading();
    void clearMarkers();
}
