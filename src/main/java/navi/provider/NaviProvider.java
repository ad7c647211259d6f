/*
 * Factory that a navigation implementation registers so callers can get its guidance view, engine
 * session, overlay manager, route helper and traffic view; NaviRegistry chooses the implementation
 * and forwards calls here.
 */
package navi.provider;

import android.content.Context;

import navi.core.NaviEngine;
import navi.core.NaviMapController;
import app.core.navigation.provider.helper.RouteHelper;
import navi.route.dynamic.NaviManager;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

public interface NaviProvider {

    NaviService createGuidanceView(Context context);

    NaviEngine createSession(Context context);

    NaviManager createOverlay(Context context);

    RouteHelper createRouteHelper(NaviRoute route);

    NaviMapController createTrafficView(Context context);
}
