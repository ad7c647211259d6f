/*
 * Reduced route callback holding only the start signal and the success result of delegates plus a
 * feature string.
 */
package app.map.callback.ui;

import navigation.model.NavigationDelegate;

import java.util.ArrayList;

public interface RouteResultListener {
    void onStart();

    void onSuccess(ArrayList<NavigationDelegate> markerInfos, String feature);
}
