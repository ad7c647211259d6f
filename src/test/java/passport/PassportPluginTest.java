/*
 * Runs PassportPlugin on a real FlutterEngine with its plugins registered and attached to an
 * activity, with DartSide standing in for the Dart end of the channels. Session state is written
 * to AppContext, then read back through method calls; initLogin must also push uid, token and
 * phone over the DataMapPlugin channel. loginOut, answered by LoginTestServer, must send a signOff
 * request carrying the ticket, reset the session and emit the login-out event to subscribers.
 */
package passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginTestServer;
import app.login.store.AppContext;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import plugin.support.DataMapPlugin;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PassportPluginTest {
    private LoginTestServer passport;
    private DartSide dart;

    @Before
    public void start() throws Exception {
        // A fully set-up activity is needed because plugins are attached to it and LoginTestServer
        // is built from it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        passport = new LoginTestServer(activity);
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    @After
    public void stop() throws Exception {
        passport.close();
    }

    /**
     * Sends a method with null arguments over the passport channel, using the JSON codec, and
     * returns the decoded reply.
     */
    private Object call(String method) {
        return dart.call(PassportPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, null);
    }

    @Test
    public void answersFromTheStoredSessionAndLoginOutSignsOff() throws Exception {
        assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion"));
        // Before any session is saved, isLoginNow is false and getPhone is null.
        assertEquals(false, call("isLoginNow"));
        assertNull(call("getPhone"));

        // Stores phone, token and uid 41 directly, so initLogin has a session to read.
        AppContext.getInstance().saveLoginInfo("13800000001", "tok-1", 41, 1);
        AppContext.getInstance().setTicket("tk-1");
        assertEquals(1, call("initLogin"));
        Map<String, Object> pushed = new HashMap<>();
        // Each push carries the passport channel name as the method and a {key, value} object; a
        // repeated key keeps its last value.
        for (MethodCall update : dart.received(DataMapPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE)) {
            JSONObject data = (JSONObject) update.arguments;
            assertEquals(PassportPlugin.CHANNEL_NAME, update.method);
            pushed.put(data.getString("key"), data.opt("value"));
        }
        assertEquals(41, pushed.get(PassportPlugin.KEY_UID));
        assertEquals("tok-1", pushed.get(PassportPlugin.KEY_TOKEN));
        assertEquals("13800000001", pushed.get(PassportPlugin.KEY_PHONE));
        assertEquals(true, call("isLoginNow"));
        assertEquals("tok-1", call("getToken"));
        assertEquals("13800000001", call("getPhone"));
        assertEquals(41, call("getUid"));

        // Subscribing first makes the login-out event reach the Dart side when loginOut runs.
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, PassportPlugin.KEY_LOGIN_OUT_LISTENER));
        // The sign-off reply is queued before loginOut, which waits on it and returns 1.
        passport.answer("{\"errno\":0}");
        assertEquals(1, call("loginOut"));
        // The recorded request path must carry the ticket tk-1 set above.
        assertTrue(passport.next().matches("/passport/login/v5/signOff.*tk-1.*"));
        assertEquals(false, call("isLoginNow"));
        assertNull(call("getToken"));
        // After sign-off the uid reads as 0 and the token as null, not their earlier values.
        assertEquals(0, call("getUid"));
        List<MethodCall> events = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        // Only the newest event is checked, since other events may also have been sent on this
        // channel.
        assertEquals(PassportPlugin.KEY_LOGIN_OUT_LISTENER, events.get(events.size() - 1).method);
    }
}
