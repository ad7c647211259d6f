// Stand-in for the navigation engine's route matcher interface (not served by any registry): puts
// each fix on the route it was given, and tells when the route is finished or must be replanned.
package core.sdk.nav.route.engine.matcher;

import com.didi.map.core.point.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

public interface RouteMatcher {
    void setRoutePoints(GeoPoint[] points);

    /** Metres from the route's end within which the route counts as finished. */
    void setDestRadius(int radius);

    /** Writes the fix, placed on the route (segmentIndex -1 when off it), into out. */
    void matchRoute(RouteGuidanceGPSPoint fix, RouteGuidanceGPSPoint out);

    /** The route segment nearest the fix, -1 without a route. */
    int findIndex(RouteGuidanceGPSPoint fix);

    boolean isFinished();

    /** Whether the last fix was off the route, so the route needs replanning. */
    boolean needReset();

    void destroy();
}
