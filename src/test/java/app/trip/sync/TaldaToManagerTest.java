/*
 * Runs the sync trip end to end against a local MockWebServer that both the reverse-geocoding and
 * the walk-route requesters are pointed at. Each test starts the agreed app, loads the walk-line
 * toggle with a walkline_type, stores a GPS fix for the passenger, creates a map and then starts
 * the trip. Answers are handed on through the main looper, so the helpers idle it while polling
 * for requests and drawn lines. Responses are queued in the order requests come: reverse geocoding
 * first, then the walk route. The trip is stopped and toggles restored after every test so static
 * state does not carry over.
 */
package app.trip.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.DidiMapDelegate;
import com.didi.common.map.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.gps.LocationInfo;
import app.gps.LocationStorage;
import app.map.overlay.PathOverlay;
import app.order.status.WalkNaviEntrance;
import app.order.status.geo.ReverseGeoRequest;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import testsupport.Toggles;
import okhttp3.mockwebserver.RecordedRequest;
import testsupport.AppProcess;
import walk.route.api.WalkRouteRequester;

/**
 * The sync trip started for an order in the started app, as the map page and map_flow_plugin
 * start it (setMapContext, then startTaldaTo): while the passenger waits for pickup, the walk line
 * from the passenger to the pickup is asked of the POI and walk-route servers and drawn on the
 * app's map.
 */
@RunWith(RobolectricTestRunner.class)
public class TaldaToManagerTest {
    /**
     * A new server per test instance, started before each test and shut down after it.
     */
    private final MockWebServer server = new MockWebServer();
    /** The passenger's fix when the trip starts. */
    private LatLng passenger = new LatLng(39.9001, 116.4001);

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // The trip is stopped before the server goes away, which clears TaldaToManager's static
        // trip before the next test.
        TaldaToManager.stopTaldaTo();
        Toggles.restore();
        server.shutdown();
    }

    private static MapController didiMap(Context context) {
        MapView mapView = new MapView(context);
        mapView.setVendor(MapProvider.DIDI);
        // getMapAsync's callback runs only when the main looper is idled. The controller is
        // therefore kept in a one-element array and read after idling.
        final MapController[] created = new MapController[1];
        mapView.getMapAsync(new MapCallback() {
            @Override
            public void onMapCreated(MapController controller) {
                created[0] = controller;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return created[0];
    }

    /** The next request, running the main looper (where the answers are handed on) meanwhile. */
    private RecordedRequest nextRequest() throws InterruptedException {
        // Up to 100 rounds of idling plus a 50 ms wait, about five seconds, before failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("no request");
    }

    /** Runs the main looper until the map holds a line under the tag. */
    private static List<PathOverlay> awaitLines(MapController map, String tag) throws InterruptedException {
        // getElementsByTag gives null, not an empty list, while nothing carries the tag, so the
        // loop polls on null. After 100 sleeps of 50 ms it returns whatever is there, which may
        // still be null.
        for (int i = 0; i < 100 && map.getElementsByTag(tag) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return map.getElementsByTag(tag);
    }

    /** Starts the app, points both servers here, sets the walk line type and a fix, starts the trip. */
    private MapController startTrip(int walkLineType, double pickupLat, double pickupLng) throws Exception {
        Application app = AppProcess.startAgreed();
        // Both base URLs share one server prefix, so requests are told apart by path:
        // /mapapi/reversegeo versus /mapapi/walkingguideline.
        String host = server.url("/mapapi").toString();
        ReverseGeoRequest.baseUrl = host;
        WalkRouteRequester.baseUrl = host;
        // The toggle enables the walk line and carries walkline_type. As the tests show, 2 leads
        // to a walk-route request and 3 to a dotted straight line with no route request.
        Toggles.load("{\"android_passenger_map_walkline_toggle_global\": {\"allow\": true, "
                + "\"params\": {\"walkline_type\": " + walkLineType + "}}}");
        Location fix = new Location("gps");
        fix.setLatitude(passenger.latitude);
        fix.setLongitude(passenger.longitude);
        fix.setTime(System.currentTimeMillis());
        LocationStorage.getInstance().setContext(app);
        // LocationStorage gets the app context before the fix is stored. This stored fix is the
        // passenger position the reverse-geo query and the lines start from.
        LocationStorage.getInstance().updateLocation(LocationInfo.fromLocation(fix, null, 0), "gps");

        MapController map = didiMap(app);
        // setMapContext comes before startTaldaTo, since the trip draws on the map handed over
        // here.
        TaldaToManager.setMapContext(app, map);
        TaldaToParam param = new TaldaToParam();
        param.orderId = "order-7";
        // Stage 3 is waiting for pickup. sLat/sLng is the pickup and the end of the walk line,
        // while eLat/eLng is the destination.
        param.orderStage = 3;
        param.sLat = pickupLat;
        param.sLng = pickupLng;
        param.eLat = 39.95;
        param.eLng = 116.45;
        TaldaToManager.startTaldaTo(param);
        return map;
    }

    @Test
    public void waitingForPickupDrawsTheServersWalkRouteFromThePassengerToThePickup() throws Exception {
        // The first answer serves reverse geocoding with no aboardInfo. The second is the walk
        // route: three points, the last at the pickup.
        server.enqueue(new MockResponse().setBody("{\"errno\": 0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\": 0, \"result\": [{\"route_id\": \"w1\","
                + " \"points\": [{\"lat\": 39.9002, \"lng\": 116.4002}, {\"lat\": 39.9010, \"lng\": 116.4008},"
                + " {\"lat\": 39.9020, \"lng\": 116.4010}]}]}"));
        // The walk line toggle asks for the route from the walk-route server (type 2).
        MapController map = startTrip(2, 39.9020, 116.4010);

        RecordedRequest reverseGeo = nextRequest();
        assertTrue(reverseGeo.getPath().startsWith("/mapapi/reversegeo?"));
        // The query carries the passenger's latitude as 39.9001, not the pickup's.
        assertEquals("39.9001", reverseGeo.getRequestUrl().queryParameter("lat"));
        RecordedRequest walkRoute = nextRequest();
        assertEquals("/mapapi/walkingguideline", walkRoute.getPath());

        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        List<PathOverlay> blue = awaitLines(map, WalkNaviEntrance.BlueRouteKey);
        assertEquals(1, blue.size());
        // The blue line is the route exactly as returned, three points ending at the pickup.
        List<LatLng> drawn = ((DidiMapDelegate.LineElement) vendor.getElement(blue.get(0).getId())).points;
        assertEquals(3, drawn.size());
        assertEquals(new LatLng(39.9020, 116.4010), drawn.get(2));
        // The gray connector runs from the passenger to where the walk route begins.
        List<PathOverlay> gray = map.getElementsByTag(WalkNaviEntrance.GrayRouteKey);
        assertEquals(1, gray.size());
        List<LatLng> connector = ((DidiMapDelegate.LineElement) vendor.getElement(gray.get(0).getId())).points;
        assertEquals(new LatLng(39.9001, 116.4001), connector.get(0));
        assertEquals(new LatLng(39.9002, 116.4002), connector.get(1));
    }

    @Test
    public void aPickupAreaThatForbidsWalkingGetsNoLineAndTheDottedTypeDrawsAStraightOne() throws Exception {
        // The reverse geocoding marks the pickup area as one without a walk line (type 1): the
        // walk-route server is not asked and nothing is drawn.
        server.enqueue(new MockResponse().setBody("{\"errno\": 0, \"aboardInfo\": {\"type\": \"1\"}}"));
        MapController map = startTrip(2, 39.9020, 116.4010);
        // Only the reverse-geo request is taken, and the looper is idled so its answer is handled.
        // Then no walk-route request may arrive within 300 ms.
        nextRequest();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals(null, map.getElementsByTag(WalkNaviEntrance.BlueRouteKey));
        // Stopping here lets the second trip start fresh on a new map.
        TaldaToManager.stopTaldaTo();

        // The dotted straight line (type 3) runs from the passenger to the pickup without a route.
        server.enqueue(new MockResponse().setBody("{\"errno\": 0}"));
        // Type 3 needs only the reverse-geo answer. The dotted line's two points are the passenger
        // fix and the pickup, with no walk-route request.
        map = startTrip(3, 39.9020, 116.4010);
        nextRequest();
        List<PathOverlay> dotted = awaitLines(map, WalkNaviEntrance.DottedStraightLineKey);
        assertEquals(1, dotted.size());
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        List<LatLng> straight = ((DidiMapDelegate.LineElement) vendor.getElement(dotted.get(0).getId())).points;
        assertEquals(new LatLng(39.9001, 116.4001), straight.get(0));
        assertEquals(new LatLng(39.9020, 116.4010), straight.get(1));
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aPassengerSouthAndWestOfZeroGetsTheWalkLineToo() throws Exception {
        // The field is replaced before startTrip reads it, so both the stored fix and the expected
        // line start use this point. Negative latitude and longitude must survive both the query
        // string and the drawn line.
        passenger = new LatLng(-34.6037, -58.3816);
        server.enqueue(new MockResponse().setBody("{\"errno\": 0}"));
        MapController map = startTrip(3, -34.6020, -58.3800);
        assertEquals("-34.6037", nextRequest().getRequestUrl().queryParameter("lat"));
        List<PathOverlay> dotted = awaitLines(map, WalkNaviEntrance.DottedStraightLineKey);
        DidiMapDelegate vendor = (DidiMapDelegate) map.getDelegate();
        List<LatLng> straight = ((DidiMapDelegate.LineElement) vendor.getElement(dotted.get(0).getId())).points;
        assertEquals(passenger, straight.get(0));
        assertEquals(new LatLng(-34.6020, -58.3800), straight.get(1));
    }
}
