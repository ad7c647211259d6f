package app.http.transform;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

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
import app.toggle.ToggleManager;
import http.codec.GsonDeserializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HttpsDowngradeV2InterceptorTest {

    /** Declared as the app's address interfaces declare theirs. */
    @Interception(HttpsDowngradeV2Interceptor.class)
    @Path("/poiservice")
    public interface SuggestApi extends BaseModel {
        @Deserialization(GsonDeserializer.class)
        @Path("/suggestion")
        void suggest(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) HttpCallback<Poi> callback);
    }

    /** The toggle settings come from the given text instead of the app's file. */
    private static void loadToggles(final String json) {
        final Context app = RuntimeEnvironment.getApplication();
        Resources real = app.getResources();
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(json.getBytes());
            }
        };
        ToggleManager.initialize(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
    }

    @After
    public void restoreToggles() {
        ToggleManager.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void httpsGoesOutAsHttpOnlyWhileTheToggleIsOn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"name\":\"Pier\"}"));
        server.start();
        try {
            String https = "https://" + server.getHostName() + ":" + server.getPort();
            HashMap<String, Object> params = new HashMap<>(Collections.singletonMap("q", "pi"));

            loadToggles("{\"net_transform_https2http_v2\": {\"allow\": true}}");
            PoiCallback downgraded = new PoiCallback();
            new HttpApiBuilder(RuntimeEnvironment.getApplication()).create(SuggestApi.class, https).suggest(params, downgraded);
            assertEquals("Pier", downgraded.await().result.name);
            assertEquals("/poiservice/suggestion?q=pi", server.takeRequest().getPath());

            loadToggles("{\"net_transform_https2http_v2\": {\"allow\": false}}");
            assertEquals(https + "/poiservice", HttpsDowngradeV2Interceptor.transformUrl(https + "/poiservice"));
        } finally {
            server.shutdown();
        }
    }
}
