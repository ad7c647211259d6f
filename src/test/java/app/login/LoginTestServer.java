/*
 * Test helper that starts a MockWebServer, points ApiHosts' QA host at it and starts the login
 * module in test mode with no session and no stored login, so each test begins signed out. Tests
 * queue JSON answers with answer, read each request with next and wait for main-looper callbacks
 * with await; close shuts the server down.
 */
package app.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.login.session.SessionHolder;
import app.login.store.AppContext;
import login.facade.ErrorReporter;
import login.facade.OneLoginFacade;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import passport.login.api.ApiHosts;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A passport server on this machine, reached through ApiHosts' QA host, and the login module
 * started as the app starts it.
 */
public final class LoginTestServer {

    public final MockWebServer server = new MockWebServer();

    public LoginTestServer(Context context) throws Exception {
        server.start();
        String url = server.url("/").toString();
        // The server URL ends in a slash, which is cut off so the module can append its own paths.
        ApiHosts.setQaHost(url.substring(0, url.length() - 1));
        SessionHolder.setSession(null);
        OneLoginFacade.initialize(context, new ErrorReporter(1));
        OneLoginFacade.getLoginActions().setTestEnvironment(true);
        AppContext.getInstance().clearLoginInfo();
    }

    public void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request's path and its decoded parameters. */
    public String next() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Path and body are joined by a space and URL-decoded, so tests can match plain parameter
        // values; the wait for a request is at most 5 s.
        return URLDecoder.decode(request.getPath() + " " + request.getBody().readUtf8(), "UTF-8");
    }

    /** Runs the main looper until the condition holds (callbacks arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; when time runs out it returns without failing, so
        // the caller must still assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void close() throws Exception {
        server.shutdown();
    }
}
