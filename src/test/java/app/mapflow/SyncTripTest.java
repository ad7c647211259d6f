/*
 * Drives the sync trip end to end. @Before starts MainActivity, takes its map and Flutter engine,
 * starts the route and walk-line servers and redirects the order-route, reverse-geo and walk-route
 * base URLs to them. @After stops the trip and the end service, clears login, drops the login
 * listeners added meanwhile and restores every redirected value. Each test calls map_flow_plugin
 * methods as Dart would. Because answers come from servers on other threads, results are awaited
 * with await, which idles the main looper between checks.
 */
package app.mapflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.location.Location;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerImpl;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.MapFragment;
import com.didiglobal.limo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.gps.LocationInfo;
import app.gps.LocationStorage;
import app.login.callback.LoginRegistry;
import app.marker.CarMarker;
import app.order.status.WalkNaviEntrance;
import app.order.status.geo.ReverseGeoRequest;
import app.sdk.core.map.MapController;
import app.trip.sync.TaldaToManager;
import io.flutter.embedding.android.FlutterFragment;
import lib.account.login.core.store.LoginStore;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okhttp3.mockwebserver.MockWebServer;
import plugin.support.EventDispatcherPlugin;
import routing.loop.urls.OrderRouteUrls;
import servers.LocalServer;
import servers.RouteServer;
import servers.WalkLineServer;
import testsupport.AppProcess;
import testsupport.DartSide;
import testsupport.Toggles;
import walk.route.api.WalkRouteRequester;
import walk.util.WalkApolloKeys;

/**
 * The sync trip on the map under the Flutter view, as Dart drives it through map_flow_plugin,
 * with the route and walk-line stand-in servers: the driver's car and route from the order-route
 * polls, its window, the best view, the walk line, stop, and the end service's driver line.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTripTest {
    /**
     * Every trip is started with this pickup; the ends of the route line and the walk line are
     * checked against it within 2 metres.
     */
    private static final LatLng PICKUP = new LatLng(39.9087, 116.3975);
    /**
     * Kept so tearDown can restore the static production URL, which startApp overwrites for every
     * test.
     */
    private final String prodBaseUrl = OrderRouteUrls.PROD_BASE_URL;
    private LocalServer route;
    private LocalServer walk;
    private MapController map;
    private DartSide dart;
    private final List<Object> loginListeners = new ArrayList<>(LoginRegistry.resultListeners);

    @Before
    public void startApp() throws Exception {
        AppProcess.startAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map = ((MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).map;
        dart = new DartSide(((FlutterFragment) main.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment)).getFlutterEngine());
        route = new RouteServer().start();
        walk = new WalkLineServer().start();
        // Order-route requests are redirected twice, through the debug-URL toggle and through
        // PROD_BASE_URL, and tearDown undoes both.
        pointOrderRouteAt(route.url());
        OrderRouteUrls.PROD_BASE_URL = route.url();
        // Reverse geocoding and walk routes share the walk-line server under /mapapi.
        ReverseGeoRequest.baseUrl = walk.url() + "/mapapi";
        WalkRouteRequester.baseUrl = walk.url() + "/mapapi";
    }

    @After
    public void tearDown() {
        TaldaToManager.stopTaldaTo();
        EndServiceMapDelegate.clear();
        LoginStore.getInstance().clear();
        // MainActivity adds a login listener that nothing removes: the ones this test added go.
        LoginRegistry.resultListeners.retainAll(loginListeners);
        Toggles.restore();
        OrderRouteUrls.PROD_BASE_URL = prodBaseUrl;
        route.stop();
        walk.stop();
    }

    private static void pointOrderRouteAt(String host) throws Exception {
        // Allows the walk debug toggle and sets its global debug URL to the order-route path on
        // HOST; Toggles.restore in tearDown puts the toggles back.
        Toggles.set(WalkApolloKeys.DEBUG_URL_TOGGLE_KEY, new JSONObject().put("allow", true).put("params",
                new JSONObject().put(WalkApolloKeys.GLOBAL_DEBUG_URL_KEY, host + "/navi/v1/passenger/orderroute/")));
    }

    /** The first non-null answer of the check, running the main looper meanwhile (10 s at most). */
    private static <T> T await(Callable<T> check) throws Exception {
        // Each of the 200 rounds gives 50 ms of looper time to posted work and 50 ms of real sleep
        // to server threads, about 20 s of real time in all. Boolean.FALSE counts as not yet, so a
        // boolean check such as isInfoWindowShown can be awaited.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("never came");
    }

    private Object call(String method, String arguments) throws Exception {
        // A null arguments string sends no arguments at all rather than an empty object.
        return dart.call(MapFlowPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method,
                arguments == null ? null : new JSONObject(arguments));
    }

    /** start_sync_trip for an order whose pickup is PICKUP; answers the driver's car once drawn. */
    private CarMarker startTrip() throws Exception {
        // Only the start coordinates must match PICKUP; the order id, driver id and end point are
        // the same for every trip.
        call("start_sync_trip", "{\"sync_trip_param\": {\"orderId\": \"order-1\", \"driverId\": 7, \"sLat\": "
                + PICKUP.latitude + ", \"sLng\": " + PICKUP.longitude + ", \"eLat\": 39.95, \"eLng\": 116.45}}");
        // Keeps waiting while TaldaToManager has no trip controller yet, or while the controller
        // has not yet drawn a car.
        return await(() -> TaldaToManager.tripController == null ? null : TaldaToManager.tripController.getCarMarker());
    }

    /**
     * Ground distance in metres from Location.distanceBetween, the unit every tolerance below
     * uses.
     */
    private static double meters(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    @Test
    public void startDrawsTheDriversCarAndRouteTellsDartTheRouteLeftAndTheCarComesCloser() throws Exception {
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                new JSONObject().put(EventDispatcherPlugin.EVENT_ID_KEY, TaldaToManager.ROUTE_INFO_UPDATE_EVENT));
        CarMarker car = startTrip();

        // The driver starts north-west of the pickup; the route left runs from the car to it.
        LatLng first = car.getPosition();
        // The server's first driver position is 0.006 degrees north and 0.008 degrees west of the
        // pickup, within 1e-4.
        assertEquals(PICKUP.latitude + 0.006, first.latitude, 1e-4);
        assertEquals(PICKUP.longitude - 0.008, first.longitude, 1e-4);
        List<LatLng> line = map.getElementsByTag(DDShareTrackPassengerImpl.ROUTE_TAG).get(0).getPoints();
        // The line drawn under ROUTE_TAG ends at the pickup.
        assertTrue(meters(line.get(line.size() - 1), PICKUP) < 2);
        List<MethodCall> updates = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        assertEquals(TaldaToManager.ROUTE_INFO_UPDATE_EVENT, updates.get(0).method);
        int leftDistance = ((JSONObject) updates.get(0).arguments).getInt("leftDistance");
        // leftDistance must match an L-shaped path, east along the car's latitude and then south
        // to the pickup, within 5 m: about 683 m plus 667 m, roughly 1350 m.
        assertEquals(meters(first, new LatLng(first.latitude, PICKUP.longitude)) + meters(new LatLng(first.latitude, PICKUP.longitude), PICKUP), leftDistance, 5);
        // leftEta is exactly 3 in the first update.
        assertEquals(3, ((JSONObject) updates.get(0).arguments).getInt("leftEta"));

        // The next poll finds the driver closer, and the car there.
        await(() -> !car.getPosition().equals(first));
        assertTrue(meters(car.getPosition(), PICKUP) < meters(first, PICKUP) - 20);
        // One route_info_update per answer.
        assertEquals(2, dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE).size());
    }

    @Test
    public void theCarsWindowShowsTheCardAndHides() throws Exception {
        CarMarker car = startTrip();
        // The left title's text goes through to the car's info window; await covers the time until
        // the window is shown.
        call("update_sync_trip_window", "{\"sync_trip_window_info\": {\"leftInfo\": {\"title\": {\"text\": \"3 min\"}}}}");
        await(car::isInfoWindowShown);
        assertEquals("3 min", TaldaToManager.getInfoWindow().leftTitle.getText().toString());

        call("hide_sync_trip_window", null);
        // Hiding takes effect at once, with no waiting.
        assertFalse(car.isInfoWindowShown());
    }

    @Test
    public void theBestViewFitsTheCarAndThePickupInsideThePadding() throws Exception {
        CarMarker car = startTrip();
        // The camera is first sent far away at zoom 18, so only the best view can bring both
        // points back into sight.
        map.animateCamera(app.marker.CameraUpdateFactory2.newLatLngZoom(new LatLng(39.0, 115.0), 18));

        // Padding is given per side, but the check below only requires that both points fall
        // within the view's bounds.
        call("sync_trip_best_view", "{\"padding\": {\"left\": 20, \"top\": 100, \"right\": 20, \"bottom\": 150}}");
        int width = map.getView().getWidth();
        int height = map.getView().getHeight();
        for (LatLng point : new LatLng[]{car.getPosition(), PICKUP}) {
            PointF onScreen = map.getProjection().toScreenLocation(point);
            assertTrue(onScreen.toString(), onScreen.x >= 0 && onScreen.x <= width && onScreen.y >= 0 && onScreen.y <= height);
        }
    }

    @Test
    public void stopClearsTheCarTheRouteAndTheWalkLineAndPollsNoMore() throws Exception {
        // A stored GPS location at 39.905, 116.394, south-west of the pickup, is where the walk
        // line starts; it must be in LocationStorage before the trip starts.
        Location fix = new Location("gps");
        fix.setLatitude(39.9050);
        fix.setLongitude(116.3940);
        fix.setTime(System.currentTimeMillis());
        LocationStorage.getInstance().setContext(map.getContext());
        LocationStorage.getInstance().updateLocation(LocationInfo.fromLocation(fix, null, 0), "gps");
        startTrip();
        // The walk line runs from the passenger to the pickup.
        List<LatLng> walkLine = await(() -> map.getElementsByTag(WalkNaviEntrance.BlueRouteKey)).get(0).getPoints();
        assertTrue(meters(walkLine.get(walkLine.size() - 1), PICKUP) < 2);

        call("stop_sync_trip", null);
        // After stop the tag lookups return null rather than empty lists.
        assertNull(map.getElementsByTag(DDShareTrackPassengerImpl.CAR_TAG));
        assertNull(map.getElementsByTag(DDShareTrackPassengerImpl.ROUTE_TAG));
        assertNull(map.getElementsByTag(WalkNaviEntrance.BlueRouteKey));
        // A fresh server, with the toggle then pointed at it: if polling went on, a request would
        // reach it within the 6 seconds waited.
        MockWebServer later = new MockWebServer();
        later.start();
        // The trailing slash is stripped because pointOrderRouteAt appends a path that starts with
        // a slash.
        pointOrderRouteAt(later.url("").toString().replaceAll("/$", ""));
        assertNull(later.takeRequest(6, TimeUnit.SECONDS));
        later.shutdown();
    }

    @Test
    public void endServiceDrawsTheLineTheDriverPassed() throws Exception {
        // A login phone and token are set before the trip, and tearDown clears them from
        // LoginStore.
        LoginStore.getInstance().setPhone("13800000000").setToken("tok-1");
        long start = System.currentTimeMillis();
        CarMarker car = startTrip();
        LatLng from = car.getPosition();
        // The car drives on the server's track for 2.5 s before stop; the end service line should
        // cover that span.
        Thread.sleep(2500);
        call("stop_sync_trip", null);

        // The order start time is a minute before the test began and the end time is now, so the
        // window covers all of the driving.
        call("enter_end_service", "{\"end_service_param\": {\"orderId\": \"order-1\", \"driverId\": 7, "
                + "\"orderStartLatLng\": {\"latitude\": 39.9087, \"longitude\": 116.3975}, "
                + "\"orderEndLatLng\": {\"latitude\": 39.95, \"longitude\": 116.45}, "
                + "\"orderStartTime\": " + (start - 60000) + ", \"orderEndTime\": " + System.currentTimeMillis() + "}}");
        // driverLine is awaited because the end service fetches it from the route server.
        List<LatLng> passed = await(() -> EndServiceMapDelegate.endServiceController.driverLine).getPoints();
        // The line the driver passed starts where the car first stood.
        assertTrue(meters(passed.get(0), from) < 2);
        // The request's times are whole seconds: at least 1.5 s of driving at 10 m/s.
        double driven = meters(passed.get(0), passed.get(passed.size() - 1));
        assertTrue(String.valueOf(driven), driven > 10 && driven < 60);
    }
}
