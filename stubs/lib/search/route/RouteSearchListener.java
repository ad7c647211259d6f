// Stand-in for the maker's route-search SDK: hears one search's start and its route plan.
package lib.search.route;

import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

public interface RouteSearchListener {
    void onStart();

    /** The plan is null when the search failed. */
    void onSuccess(RoutePlanRes routePlanRes, String refreshRouteId);
}
