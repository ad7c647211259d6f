/*
 * Checks that an address interface marked with HttpsDowngradeV2Interceptor reaches a plain-HTTP
 * MockWebServer through an https base URL while the net_transform_https2http_v2 toggle allows it,
 * and that transformUrl returns the URL unchanged once the toggle is off. The toggle is loaded
 * inside the test through Toggles and restored after each test, so later tests see the state they
 * started with.
 */
package app.http.transform;

import static org.junit.Assert.assertEquals;

import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import app.common.core.api.HttpApiBuilderTest.Poi;
import app.common.core.api.HttpApiBuilderTest.PoiCallback;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;
import http.codec.GsonDeserializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import testsupport.Toggles;

@RunWith(RobolectricTestRunner.class)
public class HttpsDowngradeV2InterceptorTest {

    /** Declared as the app's address interfaces declare theirs. */
    @Interception(HttpsDowngradeV2Interceptor.class)
    @Path("/poiservice")
    public interface SuggestApi extends BaseModel {
        /**
         * The QueryParameter with an empty name takes the whole HashMap, and each map entry
         * becomes its own query parameter, as the asserted path with q=pi shows; the callback is
         * delivered on the main thread.
         */
        @Deserialization(GsonDeserializer.class)
        @Path("/suggestion")
        void suggest(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) HttpCallback<Poi> callback);
    }

    @After
    public void restoreToggles() {
        // Toggles.load changes process-wide state, so it is undone after every test, whether it
        // passed or failed.
        Toggles.restore();
    }

    @Test
    public void httpsGoesOutAsHttpOnlyWhileTheToggleIsOn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"name\":\"Pier\"}"));
        server.start();
        try {
            // The server speaks only plain HTTP, so the request can arrive only if the interceptor
            // rewrote the https scheme; the decoded name "Pier" proves the full round trip.
            String https = "https://" + server.getHostName() + ":" + server.getPort();
            HashMap<String, Object> params = new HashMap<>(Collections.singletonMap("q", "pi"));

            Toggles.load("{\"net_transform_https2http_v2\": {\"allow\": true}}");
            PoiCallback downgraded = new PoiCallback();
            new HttpApiBuilder(RuntimeEnvironment.getApplication()).create(SuggestApi.class, https).suggest(params, downgraded);
            assertEquals("Pier", downgraded.await().result.name);
            assertEquals("/poiservice/suggestion?q=pi", server.takeRequest().getPath());

            Toggles.load("{\"net_transform_https2http_v2\": {\"allow\": false}}");
            // With the toggle off, the static transform is called directly, and the URL must come
            // back exactly as given.
            assertEquals(https + "/poiservice", HttpsDowngradeV2Interceptor.transformUrl(https + "/poiservice"));
        } finally {
            server.shutdown();
        }
    }
}
