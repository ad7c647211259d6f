/*
 * Runs DepartureManager.fetchDepartureLocation for one fixed point against a MockWebServer and
 * checks both the request it sends and what its ResultCallback receives. setUp points both of
 * PoiMapService's clients at the local server and builds a RideContext with fixed values. fetch
 * starts a lookup, and Answer.await idles the main looper until the callback fires. The server
 * serves responses in the order they were queued, so each test queues its answers before fetching.
 */
package app.common.framework.components.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.common.map.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.address.model2.AddressApi;
import app.address.model2.PoiMapService;
import app.framework.core.store.ResultCallback;
import app.map.poi.route.result.RecommendInfo;
import app.sdk.core.map.MapController;
import e.g.v.s.g.departurestate.PointLabel;
import e.g.v.s.g.model.RideContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The departure store's reverse-geocode of the pin, as the departure controller asks for it: the
 * POI server's poiinfo call, its endpoints pointed at a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartureManagerTest {
    private MockWebServer server;
    private RideContext ride;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        final Context context = RuntimeEnvironment.getApplication();
        PoiMapService service = PoiMapService.getInstance(context, false);
        // Both clients are replaced with one built for the local server's base URL, so the lookup
        // reaches MockWebServer whichever of the two it uses.
        service.domesticClient = service.createModel(AddressApi.class, server.url("/").toString());
        service.globalClient = service.domesticClient;
        ride = new RideContext() {
            public String getAccKey() { return "key"; }
            public String getMapSdkType() { return "didi"; }
            public String getToken() { return "t1"; }
            public String getPassengerId() { return "p1"; }
            public String getPhone() { return "13800000000"; }
            public boolean isFenceEnabled() { return true; }
            public Context getContext() { return context; }
            public MapController getMap() { return null; }
            public boolean isPassenger() { return true; }
            public long getDepartureTime() { return 0L; }
            // The service type 276 is what the first test expects back as productid in the
            // request.
            public int getServiceType() { return 276; }
        };
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Records the callback's outcome. errno stays 0 on success and info stays null on failure, so
     * a test should read the field that matches the outcome it expects.
     */
    static class Answer implements ResultCallback<RecommendInfo> {
        RecommendInfo info;
        int errno;
        boolean done;

        @Override
        public void onSuccess(RecommendInfo result) {
            info = result;
            done = true;
        }

        @Override
        public void onFail(int errno) {
            this.errno = errno;
            done = true;
        }

        /**
         * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper
         * each round so callbacks posted to it can run. It returns even when nothing has arrived,
         * so callers must check done or the value themselves.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    private Answer fetch() throws InterruptedException {
        Answer answer = new Answer();
        new DepartureManager().fetchDepartureLocation(ride, new PointLabel(new LatLng(39.9087, 116.3975), "gcj02"),
                null, "main_page", null, answer);
        return answer;
    }

    @Test
    public void thePinsAddressComesBackWithItsCity() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"city\":\"Beijing\",\"city_id\":1,\"country_id\":86,"
                + "\"rgeo_result\":[{\"base_info\":{\"displayname\":\"Tiananmen\",\"lat\":39.9087,\"lng\":116.3975}}]}"));
        Answer answer = fetch();

        // takeRequest blocks until the lookup's request reaches the server. Path and body are
        // joined because the parameters may be in either one.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("/poiinfo?"));
        String sent = request.getPath() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("from_lat=39.9087"));
        assertTrue(sent, sent.contains("productid=276"));
        answer.await();
        assertTrue(answer.done);
        assertEquals("Tiananmen", answer.info.getFirstResult().base_info.displayname);
        // city_id and city appear only at the top level of the response, yet the first result's
        // base_info carries them as 1 and Beijing.
        assertEquals(1, answer.info.getFirstResult().base_info.city_id);
        assertEquals("Beijing", answer.info.getFirstResult().base_info.city_name);
    }

    @Test
    public void aServerErrorOrAnAnswerWithoutPlacesFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":596}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        // The first queued answer, errno 596, reaches onFail unchanged. The second has errno 0 but
        // no rgeo_result and ends in onFail with -1.
        assertEquals(596, fetch().await().errno);
        assertEquals(-1, fetch().await().errno);
    }

    /** An answer with no recommended points, kept as the departure controller keeps each answer. */
    @Test
    public void anAnswerWithoutRecommendedPointsIsKeptWithNone() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"lang\":\"en-US\","
                + "\"rgeo_result\":[{\"base_info\":{\"displayname\":\"Tiananmen\",\"lat\":39.9087,\"lng\":116.3975}}]}"));
        DepartureManager store = new DepartureManager();
        store.setDepartureData(fetch().await().info);

        // The answer's top-level lang is what getLanguage returns after setDepartureData.
        assertEquals("en-US", store.getLanguage());
        assertEquals(0, store.getRecStartPointsCount());
    }
}
