/*
 * Checks that CityHeaderInterceptor rewrites a request's CityId header from the ConnectState that
 * ConfigManager's state provider returns. It leaves Flowtag alone when the state has no wifi part.
 * The provider is set on the ConfigManager singleton, so the @After method clears it for later
 * tests.
 */
package app.netconfig;

import static org.junit.Assert.assertEquals;

import app.net.request.HttpClientImpl;
import app.net.request.HttpRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CityHeaderInterceptorTest {

    @After
    public void clearProvider() {
        // ConfigManager is a process-wide singleton, and a provider left here would leak into
        // other tests.
        ConfigManager.getInstance().setStateProvider(null);
    }

    @Test
    public void replacesTheCityAndFlowHeadersWithTheConnectState() throws Exception {
        final ConfigManager.ConnectState state = new ConfigManager.ConnectState();
        state.setCellState(12);
        // The lambda returns the same state object on every call; only its cell state, 12, is set.
        ConfigManager.getInstance().setStateProvider(() -> state);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        try {
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            // The request starts with CityId 1 and Flowtag 4, so any change seen at the server
            // comes from the interceptor.
            builder.url(server.url("/order").toString()).addHeader("CityId", "1").addHeader("Flowtag", "4");
            new HttpClientImpl.Builder().addInterceptor(new CityHeaderInterceptor()).build().newCall(builder.build()).execute();

            RecordedRequest request = server.takeRequest();
            // values() lists every CityId header, and "[12]" shows that the 1 was replaced, not
            // joined by a second header.
            assertEquals("[12]", request.getHeaders().values("CityId").toString());
            // No wifi state: the request's own Flowtag stays.
            assertEquals("4", request.getHeader("Flowtag"));
        } finally {
            server.shutdown();
        }
    }
}
