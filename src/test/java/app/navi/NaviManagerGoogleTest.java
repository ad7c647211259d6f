/*
 * Robolectric tests that put the navigation facade on a Google-vendor map view, hand the map's
 * delegate a fake Google map, and point the static RouteSearcher.host at a local mock server that
 * answers once with an encoded route plan. Each test adds a route plan through NaviManager and
 * waits for the request to reach the server. It then idles the main looper in a short polling loop
 * until the result listener has fired. The first test checks the encoded request and the line
 * drawn from the reply. The second removes the route at once and checks that nothing new is drawn,
 * though the listener still hears the result.
 */
package app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.googleadapter.GoogleNavigation;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.model.CameraPosition;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.map.callback.ui.RouteResultListener;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import lib.search.route.RouteSearcher;
import navigation.model.NavigationDelegate;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import testsupport.GoogleMapFake;

/**
 * The navigation facade on a map of the GOOGLE vendor: the factory gives it Google's navigation,
 * whose route plan is searched on the route-plan server and drawn on Google's map.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviManagerGoogleTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server, and stop()
     * shuts it down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void routePlanIsSearchedAndDrawnOnGoogleMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        // The vendor is set before getMap(), and the cast of the delegate to DDGoogleMap below
        // depends on that.
        mapView.setMapVendor(MapProvider.GOOGLE);
        MapController map = mapView.getMap();
        // The fake's camera starts at 39.9, 116.4 with zoom 15, no tilt and no bearing;
        // google.drawn later records what is drawn on it.
        GoogleMapFake google = new GoogleMapFake(new CameraPosition(
                new com.google.android.gms.maps.model.LatLng(39.9, 116.4), 15, 0, 0));
        ((DDGoogleMap) map.getDelegate()).onMapReady(google.map);

        // Base point in 1e-5 degrees, then cumulative deltas in hundredths of that.
        RoutePlanRes plan = new RoutePlanRes.Builder().eta(7).distance(1200).routeGeos(Arrays.asList(
                new DiffGeoPoints.Builder()
                        .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                        .dlats(Arrays.asList(100000, 100000)).dlngs(Arrays.asList(0, 100000)).build()))
                .build();
        // The encoded plan is queued before start(), so the first request the server sees gets it
        // as its body.
        server.enqueue(new MockResponse().setBody(new Buffer().write(plan.toByteArray())));
        server.start();
        // The trailing slash is stripped so that host plus the searcher's path gives exactly the
        // "/navi/v1/routeplan/" path asserted below.
        RouteSearcher.host = server.url("").toString().replaceAll("/$", "");

        NaviManager manager = new NaviManager(context, map);
        // The manager picks its navigation implementation from the map's vendor, and for GOOGLE
        // that must be GoogleNavigation.
        assertTrue(manager.naviImpl instanceof GoogleNavigation);

        List<List<NavigationDelegate>> results = new ArrayList<>();
        NaviManager.RoutePlan routePlan = new NaviManager.RoutePlan(new LatLng(39.9, 116.4), new LatLng(39.93, 116.42));
        // The carNumber travels in the request's token field, as the check on sent.token shows.
        routePlan.carNumber = "ticket-1";
        routePlan.callback = new RouteResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<NavigationDelegate> routes, String message) {
                results.add(routes);
            }
        };
        // addRoute returns a positive route id; the second test passes that id to removeRoute.
        assertTrue(manager.addRoute(routePlan) > 0);

        // takeRequest gives null after five seconds without a request, and the getPath call then
        // fails the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/navi/v1/routeplan/", request.getPath());
        // The body is decoded with Wire back into the RoutePlanReq protobuf that the searcher
        // encoded.
        RoutePlanReq sent = new Wire().parseFrom(request.getBody().readByteArray(), RoutePlanReq.class);
        assertEquals("ticket-1", sent.token);
        // The end point is sent as a float, so 39.93 is compared within 1e-4.
        assertEquals(39.93f, sent.endPoint.lat, 1e-4f);
        // Polls for up to 100 rounds of 20 ms (about two seconds), idling the main looper each
        // round so that posted result work can run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        // The plan's eta of 7 comes back as the first route's getTime().
        assertEquals(7, results.get(0).get(0).getTime());
        // The route line is the last thing drawn on the fake map.
        Map<String, Object> line = google.drawn.get(google.drawn.size() - 1);
        List<?> points = (List<?>) line.get("points");
        assertNotNull(points);
        // The three route points, then the plan's end, which the route does not reach.
        assertEquals(4, points.size());
        // Trace: base 3990000 × 1e-5 = 39.9; each dlat of 100000 is 1000 × 1e-5 = 0.01. The
        // running sums give (39.9, 116.4), (39.91, 116.4) and (39.92, 116.41).
        assertEquals(new com.google.android.gms.maps.model.LatLng(39.92, 116.41), points.get(2));
        assertEquals(new com.google.android.gms.maps.model.LatLng(39.93, 116.42), points.get(3));
    }

    @Test
    public void routeRemovedBeforeItsResultIsNotDrawn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.setMapVendor(MapProvider.GOOGLE);
        MapController map = mapView.getMap();
        GoogleMapFake google = new GoogleMapFake(new CameraPosition(
                new com.google.android.gms.maps.model.LatLng(39.9, 116.4), 15, 0, 0));
        ((DDGoogleMap) map.getDelegate()).onMapReady(google.map);
        // Only one delta this time, so the plan leads from 39.9, 116.4 to 39.91, 116.41.
        RoutePlanRes plan = new RoutePlanRes.Builder().routeGeos(Arrays.asList(new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(3990000f).lng(11640000f).build())
                .dlats(Arrays.asList(100000)).dlngs(Arrays.asList(100000)).build())).build();
        server.enqueue(new MockResponse().setBody(new Buffer().write(plan.toByteArray())));
        server.start();
        RouteSearcher.host = server.url("").toString().replaceAll("/$", "");
        NaviManager manager = new NaviManager(context, map);
        List<List<NavigationDelegate>> results = new ArrayList<>();
        NaviManager.RoutePlan routePlan = new NaviManager.RoutePlan(new LatLng(39.9, 116.4), new LatLng(39.91, 116.41));
        routePlan.callback = new RouteResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<NavigationDelegate> routes, String message) {
                results.add(routes);
            }
        };
        // The draw count is taken after onMapReady, so it covers only what is drawn once the route
        // is added.
        int drawnBefore = google.drawn.size();

        // The route is removed with the id that addRoute just returned, before any reply can
        // arrive.
        manager.naviImpl.removeRoute(manager.addRoute(routePlan));
        // Waiting for the request makes sure the search really went out before the result is
        // awaited.
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The caller still hears the route, but no line is left on the map for it.
        assertEquals(1, results.size());
        // An unchanged count means the reply for the removed route drew no line.
        assertEquals(drawnBefore, google.drawn.size());
    }
}
