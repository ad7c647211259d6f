/*
 * Parses a route response, keeps the first route's traffic status lines and start sentence in
 * public fields, and returns that route's decoded guidance bytes. parse is synchronized so
 * concurrent calls cannot interleave the clear and refill of lineStatuses.
 */
package nav.route.order;

import androidx.annotation.Nullable;

import app.navi.camera.RouteSegments;
import app.navi.camera.model.route.RouteData;

import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.util.NavLog;

import navi.model.event.IntPair;
import navi.model.event.TrafficEvent;

import java.util.ArrayList;

public class RouteResponseHandler {

    public ArrayList<TrafficEvent> lineStatuses;

    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;

    public String routeSummary;

    public ArrayList<IntPair> guideEvents;

    public RouteResponseHandler(@Nullable NavigationWrapper_V2 wrapper) {
        lineStatuses = new ArrayList<>();
        routeSummary = null;
        guideEvents = new ArrayList<>();
        navigationWrapper = wrapper;
    }

    /**
     * Uses a null jParam and productType -1, so no point logging or ETA tags apply; returns null
     * when there is no route, no traffic event or an exception, leaving earlier field values
     * untouched.
     */
    public synchronized byte[] parse(byte[] data) {
        try {
            RouteSegments routes = RouteParser.parseCarNavRoute(data, null, -1, navigationWrapper);
            if (routes == null || routes.routes == null || routes.routes.size() < 1) {
                return null;
            }
            RouteData route = routes.routes.get(0);
            if (route == null || route.trafficEvents == null || route.trafficEvents.size() < 1) {
                return null;
            }
            lineStatuses.clear();
            lineStatuses.addAll(route.trafficEvents);
            routeSummary = route.getStartSentence();
            return route.rawData;
        } catch (Exception e) {
            NavLog.logCrash(e);
            return null;
        }
    }

}
