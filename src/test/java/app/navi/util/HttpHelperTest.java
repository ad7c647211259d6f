/*
 * Checks that HttpHelper, once initialised with the application context, POSTs raw bytes to a URL
 * and returns the reply body as bytes.
 */
package app.navi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void postsBytesAndReturnsTheReplyBytes() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("route"));
        server.start();
        try {
            // init is called before post, with the Robolectric application as its context.
            HttpHelper.init(RuntimeEnvironment.getApplication());
            byte[] reply = HttpHelper.post(server.url("/navi/route").toString(), new byte[]{1, 2, 3});

            assertArrayEquals("route".getBytes(), reply);
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The body is sent as application/octet-stream, with no charset.
            assertEquals("application/octet-stream", request.getHeader("Content-Type"));
            // The server receives the three bytes exactly as passed.
            assertArrayEquals(new byte[]{1, 2, 3}, request.getBody().readByteArray());
        } finally {
            server.shutdown();
        }
    }
}
