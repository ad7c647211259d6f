/*
 * Sends each POI request through the client from HttpService to a local mock server, then checks
 * both sides. The callback must get the parsed response or an error, and the recorded request must
 * have the expected method, path and parameters. setUp reroutes the client's domestic model to the
 * mock server. The overseas test builds its own client and reroutes its global model instead.
 * Answer records one outcome, and await pumps the main looper until it arrives.
 */
package app.address.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.map.poi.route.ResultCallback;
import app.map.poi.route.option.PoiSearchResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The POI server calls as the address pages make them: HttpService's client, its domestic
 * endpoint pointed at a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiMapServiceTest {
    private MockWebServer server;
    private RouteUtils client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        client = HttpService.createClient(context);
        // The cast reaches the domesticClient field, which RouteUtils does not expose; it requires
        // createClient to return a PoiMapService.
        PoiMapService service = (PoiMapService) client;
        // Replacing the model after creation sends every later request from this client to the
        // mock server's root URL.
        service.domesticClient = service.createModel(AddressApi.class, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * done is set by either callback, so await stops on success and failure alike.
     */
    static class Answer implements ResultCallback<PoiSearchResponse> {
        PoiSearchResponse response;
        IOException error;
        boolean done;

        @Override
        public void onSuccess(PoiSearchResponse result) {
            response = result;
            done = true;
        }

        @Override
        public void onError(IOException e) {
            error = e;
            done = true;
        }

        Answer await() throws InterruptedException {
            // Polls at most 500 times with 10 ms sleeps, about five seconds, then returns even if
            // nothing arrived. The assertions that follow then fail on a null response.
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                // Idling the main looper runs callbacks posted there, which otherwise never run in
                // a Robolectric test.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /**
     * The shared request: product 260, city 4, a destination address and the query "airport". The
     * assertions look for these values in the sent request.
     */
    private AddressParam param() {
        AddressParam param = new AddressParam();
        param.productid = 260;
        param.city_id = 4;
        param.addressType = AddressParam.ADDRESS_TYPE_TO;
        param.query = "airport";
        return param;
    }

    @Test
    public void textSearchSendsTheQueryAndGivesThePoisWithTheCountry() throws Exception {
        // countryId sits at the top level of the reply, not inside the POI; the second assertion
        // checks it is copied onto each result's base_info.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"countryId\":86,\"countryCode\":\"CN\","
                + "\"result\":[{\"base_info\":{\"displayname\":\"Airport T1\",\"lat\":30.5,\"lng\":114.2}}]}"));
        Answer answer = new Answer();
        // cancelRequest sends the text search, as the path assertion shows.
        client.cancelRequest(param(), answer);

        assertEquals("Airport T1", answer.await().response.result.get(0).base_info.displayname);
        assertEquals(86, answer.response.result.get(0).base_info.countryId);
        // takeRequest returns the request the mock server already received, in arrival order.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/mapapi/textsearch?"));
        assertEquals("airport", request.getRequestUrl().queryParameter("query"));
        // city_id 4 goes out as the query string "4".
        assertEquals("4", request.getRequestUrl().queryParameter("city_id"));
    }

    @Test
    public void recommendPostsTheWifiFormAndReportsAServerError() throws Exception {
        // Only the status is set, so the reply has an empty body.
        server.enqueue(new MockResponse().setResponseCode(500));
        AddressParam param = param();
        // wifiInfor travels in the form body; the assertion only looks for its "mac" key.
        param.wifiInfor = "[{\"mac\":\"01\"}]";
        Answer answer = new Answer();
        // retrySearch sends the recommend request, as the path assertion shows.
        client.retrySearch(param, answer);

        // A 500 reaches onError rather than onSuccess.
        assertTrue(answer.await().error != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/mapapi/recommend?"));
        // product_id comes from productid 260 and goes in the query string, even though the
        // request is a POST.
        assertEquals("260", request.getRequestUrl().queryParameter("product_id"));
        assertTrue(request.getBody().readUtf8().contains("mac"));
    }

    @Test
    public void theOverseasModeSendsToTheGlobalEndpoint() throws Exception {
        // A second server receives the requests for the global endpoint.
        MockWebServer global = new MockWebServer();
        global.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        global.start();
        try {
            // true selects the overseas mode, whose requests go through globalClient instead of
            // domesticClient.
            RouteUtils overseas = HttpService.createClientWithMode(RuntimeEnvironment.getApplication(), true);
            PoiMapService service = (PoiMapService) overseas;
            service.globalClient = service.createModel(AddressApi.class, global.url("/").toString());
            Answer answer = new Answer();
            overseas.cancelRequest(param(), answer);

            assertEquals(0, answer.await().response.errno);
            assertTrue(global.takeRequest().getPath().startsWith("/mapapi/textsearch?"));
            // The domestic server from setUp received nothing, so the mode alone picks the
            // endpoint.
            assertEquals(0, server.getRequestCount());
        } finally {
            global.shutdown();
        }
    }
}
