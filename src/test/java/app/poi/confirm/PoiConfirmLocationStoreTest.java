/*
 * Exercises the confirm-page location store's drop-off request against a MockWebServer, plus the
 * selector path that turns a response into the store's current POI. setUp replaces the domestic
 * client of the singleton PoiMapService with one aimed at the server and builds request params
 * without a map; the store singleton then sends its requests there. Answer records the
 * asynchronous callback, and its await alternates short sleeps with idling the main looper, so a
 * callback posted to the main thread also gets run.
 */
package app.poi.confirm;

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
import app.address.model2.PoiBaseLog;
import app.address.model2.PoiMapService;
import app.framework.core.store.ResultCallback;
import app.map.marker2.AddressNameMarkerTest;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import poi.adsorb.model.LatLngLabel;
import poi.adsorb.model.SearchResponse;

import java.util.ArrayList;

/**
 * The drop-off points round a pin, as the confirm page's selector asks the store for them: the
 * POI server's drop-off call, its domestic endpoint pointed at a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiConfirmLocationStoreTest {
    private MockWebServer server;
    private LocationRequestParams params;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        PoiMapService service = PoiMapService.getInstance(context, false);
        // The field is replaced on a shared singleton, so every later use of the service in this
        // process goes to this server; each test re-points it here before calling.
        service.domesticClient = service.createModel(AddressApi.class, server.url("/").toString());
        params = new LocationRequestParams.LocationRequestParamsBuilder(context, null, MapProvider.DIDI, 260, "key").build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The store's Logger switches the POI log off by its toggle once loaded; later tests
        // start from the log's own default.
        PoiBaseLog.setEnabled(true);
    }

    /**
     * One record per request; both callbacks set done, so await stops on success and failure
     * alike.
     */
    static class Answer implements ResultCallback<SearchResponse> {
        SearchResponse response;
        int errno;
        boolean done;

        @Override
        public void onSuccess(SearchResponse result) {
            response = result;
            done = true;
        }

        @Override
        public void onFail(int errno) {
            this.errno = errno;
            done = true;
        }

        /**
         * At most 500 rounds of 10 ms, about 5 seconds; on timeout it returns anyway and the
         * asserts then fail on a null response or zero errno.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void startPointsComeBackAsTheRecommendedDropOffs() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"rec_end_points\":"
                + "[{\"base_info\":{\"displayname\":\"Gate 3\",\"lat\":39.91,\"lng\":116.41}}]}"));
        Answer answer = new Answer();
        PoiConfirmLocationStore.getInstance().requestStartPoint(params, new LatLngLabel(new LatLng(39.9087, 116.3975), "gcj02"), null, answer);

        // takeRequest blocks until the store's request reaches the server, so the path is checked
        // before waiting for the callback.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("/getdropoffinfo?"));
        // The pin's latitude is sent as select_lat in the query.
        assertTrue(request.getPath(), request.getPath().contains("select_lat=39.9087"));
        answer.await();
        assertTrue(answer.done);
        assertEquals("Gate 3", answer.response.getRecommendEndPoints().get(0).base_info.displayname);
        // search_id sits at the top of the response, yet it is read from the first point, so the
        // store copies it onto the recommended points.
        assertEquals("s1", answer.response.getRecommendEndPoints().get(0).searchId);
    }

    @Test
    public void aServerErrorOrAnEmptyAnswerFails() throws Exception {
        // Answers are served in queue order: the first request gets errno 301, the second errno 0
        // with no points.
        server.enqueue(new MockResponse().setBody("{\"errno\":301}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        LatLngLabel pin = new LatLngLabel(new LatLng(39.9087, 116.3975), "gcj02");

        Answer refused = new Answer();
        PoiConfirmLocationStore.getInstance().requestStartPoint(params, pin, null, refused);
        assertEquals(301, refused.await().errno);

        Answer empty = new Answer();
        PoiConfirmLocationStore.getInstance().requestStartPoint(params, pin, null, empty);
        // A success errno with no recommended points still fails, with errno -1.
        assertEquals(-1, empty.await().errno);
    }

    @Test
    public void theSelectorTakesARecommendedDropOffWhenTheAnswerHasNoResults() {
        Context context = RuntimeEnvironment.getApplication();
        MapController map = AddressNameMarkerTest.createMapView().getMap();
        // Unlike the params in setUp, the selector is given a map, taken from the map view the
        // marker test builds.
        PoiSelector selector = new PoiSelector(new LocationRequestParams.LocationRequestParamsBuilder(context, map, MapProvider.DIDI, 260, "key").build());
        SearchResponse response = new SearchResponse();
        PoiInfo gate = new PoiInfo();
        gate.base_info = new BaseInfo();
        gate.base_info.displayname = "Gate 3";
        gate.base_info.lat = 39.91;
        gate.base_info.lng = 116.41;
        // The gate is flagged with is_recommend_absorb set to 1 and lies at the same coordinates
        // as the task's pin below.
        gate.base_info.is_recommend_absorb = 1;
        response.recommendEndPoints = new ArrayList<>();
        response.recommendEndPoints.add(gate);

        // handleAbsorbResult is called directly with an empty string and null, so no request is
        // made and the choice comes from the recommended points alone.
        new AdsorbTask(new LatLngLabel(new LatLng(39.91, 116.41), "gcj02"), selector, selector.getTaskId(), false, false, true, false)
                .handleAbsorbResult("", null, response);

        // The selector's choice lands in the store singleton, which is where it is read back.
        assertEquals("Gate 3", PoiConfirmLocationStore.getInstance().getCurrentPoi().getTarget().base_info.displayname);
    }
}
