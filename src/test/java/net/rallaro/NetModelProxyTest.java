/*
 * Checks that a model built by NetModelProxy.createModel turns an interface call into an HTTP
 * request against the given base URL and delivers the parsed JSON to the callback. It also checks
 * that exactly one log line is written under the ProxyLogService tag, holding the method name and
 * the arguments as JSON.
 */
package net.rallaro;

import static org.junit.Assert.assertEquals;

import app.common.core.api.HttpApiBuilderTest.PoiApi;
import app.common.core.api.HttpApiBuilderTest.PoiCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NetModelProxyTest {

    @Test
    public void logsTheArgumentsAndForwardsTheCall() throws Exception {
        MockWebServer server = new MockWebServer();
        // The single enqueued body supplies the name read back through
        // callback.await().result.name.
        server.enqueue(new MockResponse().setBody("{\"name\":\"Dock\"}"));
        server.start();
        try {
            PoiApi api = new NetModelProxy(RuntimeEnvironment.getApplication()).createModel(PoiApi.class, server.url("/").toString());
            PoiCallback callback = new PoiCallback();
            // The one-entry map {lat: 2} is expected to become the query string lat=2 on the
            // reversegeo path.
            api.reverseGeo(Collections.<String, Object>singletonMap("lat", 2), callback);

            // await blocks until the callback has a result, so the request and log assertions
            // below run after the call finished.
            assertEquals("Dock", callback.await().result.name);
            assertEquals("/poiservice/reversegeo?lat=2", server.takeRequest().getPath());
            assertEquals(1, ShadowLog.getLogsForTag("ProxyLogService").size());
            assertEquals("request:reverseGeo--{\"lat\":2}", ShadowLog.getLogsForTag("ProxyLogService").get(0).msg);
        } finally {
            // Shutting the server down in finally releases its port even when an assertion fails.
            server.shutdown();
        }
    }
}
