/*
 * Checks how HttpApiBuilder turns annotated interfaces into HTTP calls against a local mock
 * server. The aspects covered are the method and path, query strings built from maps and beans,
 * form and JSON bodies, parsing replies into Poi, and the callback thread. Each test queues one
 * reply, makes one call, waits for the callback, then inspects the request the server recorded.
 * PoiCallback requires the main thread, while the CountryApi test waits on a latch because its
 * callback runs on a worker.
 */
package app.common.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.core.api.annotation.ApiMethod;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Executor;
import app.net.core.api.annotation.Param;
import app.net.core.api.annotation.ThreadType;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.FieldMap;
import app.net.core.api.annotation.FormUrlEncoded;
import app.net.core.api.annotation.Part;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryMap;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.ThreadMode;
import app.net.core.http.client.request.annotation.Post;
import app.net.request.FormUrlEncodedSerializer;
import http.json.JsonConverter;
import http.json.JsonSerializer;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpApiBuilderTest {

    /**
     * The reply bean: JSON keys name and rank fill it, and a missing key leaves null or 0.
     */
    public static class Poi {
        public String name;
        public int rank;
    }

    /** Declared as the app's address interfaces declare theirs. */
    @Path("/poiservice")
    public interface PoiApi extends BaseModel {
        @Path("/reversegeo")
        @Converter(JsonConverter.class)
        @Serializer(JsonSerializer.class)
        void reverseGeo(@QueryMap("") Map<String, Object> query, @CallbackOn(ThreadMode.MAIN) HttpCallback<Poi> callback);

        @Path("/reversegeo")
        void reverseGeoOf(@QueryMap("") Place place, @CallbackOn(ThreadMode.MAIN) HttpCallback<Poi> callback);

        @Path("/recommend")
        @FormUrlEncoded
        @Converter(JsonConverter.class)
        @Serializer(FormUrlEncodedSerializer.class)
        void recommend(@QueryMap("") Map<String, Object> query, @FieldMap("") Map<String, Object> fields,
                       @CallbackOn(ThreadMode.MAIN) HttpCallback<Poi> callback);

        @Post
        @Path("/vote")
        @Serializer(JsonSerializer.class)
        @Converter(JsonConverter.class)
        void vote(@Part("") Map<String, Object> body, @CallbackOn(ThreadMode.MAIN) HttpCallback<Poi> callback);
    }

    public static class Place {
        /**
         * The Gson name wins, so the query key is user_lat, not lat.
         */
        @SerializedName("user_lat")
        double lat = 1.5;
        /**
         * Left null, and null fields are dropped, so no city key is sent.
         */
        String city;
    }

    /** Declared as the passport interface declares its calls: no method annotation, a named body field. */
    public interface CountryApi extends BaseModel {
        @ApiMethod
        @Converter(JsonConverter.class)
        @Path("/passport/login/v5/getCountryList")
        void getCountryList(@Param("q") String request, @Executor(ThreadType.WORKER) HttpCallback<Poi> callback);
    }

    /**
     * Records either outcome together with the looper the callback ran on.
     */
    public static class PoiCallback implements BaseModel.HttpCallback<Poi> {
        public Poi result;
        public IOException failure;
        Looper looper;

        @Override
        public void onSuccess(Poi poi) {
            result = poi;
            // Also marks that a callback happened, which await relies on. On a thread without a
            // looper the value would be null.
            looper = Looper.myLooper();
        }

        @Override
        public void onFailure(IOException e) {
            failure = e;
            looper = Looper.myLooper();
        }

        public PoiCallback await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so
            // callbacks posted there run.
            for (int i = 0; i < 500 && looper == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Fails when the callback ran off the main thread or never came, since the looper
            // would still be null.
            assertSame(Looper.getMainLooper(), looper);
            return this;
        }
    }

    private MockWebServer server;
    private PoiApi api;

    @Before
    public void start() throws IOException {
        server = new MockWebServer();
        server.start();
        // A fresh builder and API per test, aimed at the mock server's root.
        api = new HttpApiBuilder(RuntimeEnvironment.getApplication()).create(PoiApi.class, server.url("/").toString());
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Builds a LinkedHashMap from alternating keys and values, so the query and body keep argument
     * order. Keys must be Strings, and an odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void getWithQueryMapDeliversTheBeanOnMain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"Main St\",\"rank\":3}"));
        PoiCallback callback = new PoiCallback();
        // Keys appear in map order. The double 1.5 is written as 1.5, and the space in "a b" is
        // sent as %20.
        api.reverseGeo(map("lat", 1.5, "lng", "a b"), callback);

        assertEquals("Main St", callback.await().result.name);
        assertEquals(3, callback.result.rank);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/poiservice/reversegeo?lat=1.5&lng=a%20b", request.getPath());
    }

    @Test
    public void beanArgumentGivesItsGsonNamedFieldsWithoutNulls() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        PoiCallback callback = new PoiCallback();
        // A default Place has lat 1.5 and a null city, so only user_lat should appear.
        api.reverseGeoOf(new Place(), callback);

        // The reply "{}" still counts as success, with an empty Poi.
        assertNull(callback.await().failure);
        assertEquals("/poiservice/reversegeo?user_lat=1.5", server.takeRequest().getPath());
    }

    @Test
    public void formPostSendsFieldMapInTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"Park\"}"));
        PoiCallback callback = new PoiCallback();
        // The query map goes to the URL and the field map to the body, each in insertion order.
        api.recommend(map("city", 7), map("q", "café & bar", "n", 2), callback);

        assertEquals("Park", callback.await().result.name);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/poiservice/recommend?city=7", request.getPath());
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        // Form encoding: é as UTF-8 %C3%A9, spaces as +, & as %26, and the number 2 as plain text.
        assertEquals("q=caf%C3%A9+%26+bar&n=2", request.getBody().readUtf8());
    }

    @Test
    public void jsonPostSendsTheBodyAsJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"rank\":9}"));
        PoiCallback callback = new PoiCallback();
        api.vote(map("event", "jam", "up", true), callback);

        assertEquals(9, callback.await().result.rank);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // JsonSerializer sets the UTF-8 JSON content type.
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        // Parsed rather than compared as text, so key order and spacing don't matter; true must
        // stay a JSON boolean.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("jam", body.getString("event"));
        assertEquals(true, body.getBoolean("up"));
    }

    @Test
    public void bodyFieldWithoutMethodAnnotationPostsAndWorkerCallbackStaysOffMain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"BR\"}"));
        // A latch instead of PoiCallback.await, whose main-thread assertion would fail for this
        // worker callback.
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] seen = new Object[2];
        new HttpApiBuilder(RuntimeEnvironment.getApplication()).create(CountryApi.class, server.url("/").toString())
                .getCountryList("{\"lang\":\"pt\"}", new BaseModel.HttpCallback<Poi>() {
                    @Override
                    public void onSuccess(Poi poi) {
                        seen[0] = poi.name;
                        seen[1] = Looper.myLooper();
                        done.countDown();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Counts down on failure too, so the wait ends; the name assertion then
                        // fails instead of timing out.
                        done.countDown();
                    }
                });

        // Waits at most five seconds for either callback.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("BR", seen[0]);
        // A null looper means the callback ran on a plain worker thread.
        assertNull(seen[1]);
        RecordedRequest request = server.takeRequest();
        // POST, although the interface names no method, and the path is used as given.
        assertEquals("POST /passport/login/v5/getCountryList HTTP/1.1", request.getRequestLine());
        // The JSON text is form-encoded whole: { as %7B, the quote as %22 and the colon as %3A.
        assertEquals("q=%7B%22lang%22%3A%22pt%22%7D", request.getBody().readUtf8());
    }

    @Test
    public void serverErrorUnreadableReplyAndRefusedConnectionReachOnFailure() throws Exception {
        // A 500 fails even though its body would parse as a Poi.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"name\":\"x\"}"));
        PoiCallback error = new PoiCallback();
        api.reverseGeo(map(), error);
        assertNotNull(error.await().failure);
        // onSuccess never ran, so the result stays null.
        assertNull(error.result);

        // Status 200 with a body that is not JSON: the parse failure comes through onFailure.
        server.enqueue(new MockResponse().setBody("<html>not json"));
        PoiCallback unreadable = new PoiCallback();
        api.reverseGeo(map(), unreadable);
        assertNotNull(unreadable.await().failure);

        // The URL is kept before shutdown, so the new API points at a port nothing listens on.
        String url = server.url("/").toString();
        server.shutdown();
        PoiCallback refused = new PoiCallback();
        new HttpApiBuilder(RuntimeEnvironment.getApplication()).create(PoiApi.class, url).reverseGeo(map(), refused);
        // The refused connection also reaches onFailure, on the main thread, as await checks.
        assertNotNull(refused.await().failure);
    }
}
