/*
 * Delivers routes with an error message string, plus a separate completion signal.
 */
package navi.core.listener;

import navi.route.dynamic.NaviRoute;

import java.util.ArrayList;

public interface RouteSearchCallback {
    void onSearchResult(ArrayList<NaviRoute> routes, String errorMessage);
    void onSearchComplete();
}
