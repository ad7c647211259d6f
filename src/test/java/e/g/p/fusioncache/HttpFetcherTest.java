/*
 * Tests the web cache fetch path against a MockWebServer. CacheStore is initialised with the app
 * context first. Reading a CachingInputStream to its end serves the body and keeps a copy on disk,
 * whose path is recorded in shared preferences under PATH_KEY_PREFIX plus the URL. A later
 * HttpFetcher that sends the stored ETag gets a 304, and its request carries the cookie set by the
 * first response.
 */
package e.g.p.fusioncache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @Test
    public void keepsTheBodyThenMakesAConditionalGetWithTheCookie() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheStore.instance.init(context);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<p>page</p>").setHeader("Content-Type", "text/html")
                .setHeader("ETag", "\"v1\"").setHeader("Set-Cookie", "sid=42; Path=/"));
        server.enqueue(new MockResponse().setResponseCode(304));
        server.start();
        try {
            String url = server.url("/app/index.html").toString();
            // Empty header map. The body is read one byte at a time until -1; casting to char
            // works because the body is ASCII.
            CachingInputStream page = new CachingInputStream(url, Collections.<String, String>emptyMap());
            StringBuilder read = new StringBuilder();
            for (int c; (c = page.read()) != -1; ) {
                read.append((char) c);
            }
            page.close();
            assertEquals("<p>page</p>", read.toString());

            SharedPreferences prefs = context.getSharedPreferences(CacheConstants.PREFS_NAME, Context.MODE_PRIVATE);
            // The preferences record may appear after close returns, so the loop polls for it for
            // up to 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && !prefs.contains(CacheConstants.PATH_KEY_PREFIX + url); i++) {
                Thread.sleep(50);
            }
            File kept = new File(prefs.getString(CacheConstants.PATH_KEY_PREFIX + url, ""));
            assertEquals("<p>page</p>", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
            // Drops the first recorded request, so the next takeRequest returns the conditional
            // GET.
            server.takeRequest();

            Map<String, String> conditional = new HashMap<>();
            // The key is lowercase, yet the server receives If-None-Match. The Cookie header holds
            // only sid=42, without the Path attribute of the Set-Cookie.
            conditional.put("if-none-match", "\"v1\"");
            HttpFetcher fetcher = new HttpFetcher(url, conditional);
            // connect gives STATUS_OK for a 304 as well. isNotModified is what reports the 304.
            assertEquals(HttpFetcher.STATUS_OK, fetcher.connect());
            assertTrue(fetcher.isNotModified(conditional));
            RecordedRequest request = server.takeRequest();
            assertEquals("\"v1\"", request.getHeader("If-None-Match"));
            assertEquals("sid=42", request.getHeader("Cookie"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aBodyThatCannotBeOpenedReadsAsEnd() throws Exception {
        MockWebServer server = new MockWebServer();
        // "plain" is labelled gzip, so it cannot be decoded. read returns -1 instead of throwing,
        // and a null header map is accepted.
        server.enqueue(new MockResponse().setBody("plain").setHeader("Content-Encoding", "gzip"));
        server.start();
        try {
            CachingInputStream page = new CachingInputStream(server.url("/a.js").toString(), null);
            assertEquals(-1, page.read());
            page.close();
        } finally {
            server.shutdown();
        }
    }
}
