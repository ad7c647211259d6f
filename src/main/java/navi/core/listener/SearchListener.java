/*
 * Route search lifecycle callbacks: start, begin, internal and cancel notices, plus results that
 * pair routes with an error message; refresh results also carry a canceled flag.
 */
package navi.core.listener;

import navi.route.dynamic.NaviRoute;

import java.util.ArrayList;

public interface SearchListener {
    void onRouteResult(ArrayList<NaviRoute> routes, String errorMessage);
    void onSearchStart();
    void onSearchCanceled();
    void onSearchInternal();
    void onRouteRefreshResult(ArrayList<NaviRoute> routes, String errorMessage, boolean canceled);
    void onBeginToSearch(int type);
}
