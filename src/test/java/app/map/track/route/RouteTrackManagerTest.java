/*
 * Checks that RouteTrackManager, when it gets an update for a car marker whose options have no
 * position yet, still takes on the route once a later update arrives with a position set. The
 * route has a single GPS point and a duration of 1000. The same RouteUpdate is applied twice, and
 * route r1 must then be in the manager's cache.
 */
package app.map.track.route;

import static org.junit.Assert.assertTrue;

import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;
import app.map.track.model.RouteUpdate;
import app.navigation.passenger2.route.model.GpsPoint;
import app.navigation.passenger2.route.model.GpsPointList;
import app.navigation.passenger2.route.model.Route;
import app.navigation.passenger2.route.model.RouteList;

@RunWith(RobolectricTestRunner.class)
public class RouteTrackManagerTest {

    /** A route first seen while the marker has no position gets its worker once it has one. */
    @Test
    public void routeSeenBeforeMarkerHasPositionStillMoves() {
        MarkerOptions2 options = new MarkerOptions2();
        // The marker and the test share this options object, so a position set on the options
        // later is the marker's position.
        Marker2 car = new Marker2(options, new MarkerControl(null), "car");
        Route route = new Route("r1");
        GpsPointList points = new GpsPointList();
        points.add(new GpsPoint(39.9, 116.4, 0f, 0L));
        route.setCoordinates(points);
        RouteList routes = new RouteList();
        routes.add(route);
        RouteUpdate update = new RouteUpdate.Builder().setRouteList(routes).setDuration(1000).build();
        RouteTrackManager manager = new RouteTrackManager(null);
        // The first update arrives while the options still have no position.
        manager.update(car, update);
        // The position is set on the shared options, so the marker gains a position without being
        // rebuilt.
        options.setPosition(new LatLng(39.9, 116.4));
        manager.update(car, update);
        // The cache is keyed by route id, so "r1" shows that the second update took on the route.
        assertTrue(manager.cache.routes.containsKey("r1"));
        manager.clear();
    }
}
