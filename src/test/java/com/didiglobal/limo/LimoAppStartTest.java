/*
 * Drives app start-up under Robolectric through AppProcess, checking the consent gate, the plugins
 * and channels MainActivity wires into its Flutter fragment, and the work redone at resume and
 * after login. Every test reads started activities from the application's shadow queue, which is
 * cleared before each test so that one test's starts never reach another's assertions. startMain
 * is the shared path for the MainActivity tests. It starts a process that has already agreed, sets
 * the activity up, and wraps the fragment's engine in a DartSide that plays the Dart end of every
 * channel.
 */
package com.didiglobal.limo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;

import com.didiglobal.limo.privacy.PrivacyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.privacy.PrivacyManager;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import testsupport.AppProcess;
import testsupport.DartSide;
import vendor.business.common.bridge.ApolloKeys;

import app.login.LoginFinisher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import passport.login.api.model.response.LoginResponse;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimoAppStartTest {

    /**
     * nextStarted pops the oldest queued intent, so a start left over from an earlier test would
     * be read as this test's first start.
     */
    @Before
    public void clearStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Pops the next started activity and returns its class name, or null when nothing was started;
     * the order of calls in a test decides which start is read.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeingRunsTheSetupThenLaunchesStraightIn() {
        // A fresh process with no recorded consent routes to the consent screen and leaves the app
        // un-agreed.
        LimoApp first = AppProcess.start();
        assertEquals(PrivacyActivity.class.getName(), nextStarted());
        assertFalse(first.isAgreePermission());

        AppProcess.answerPrivacy(R.id.privacy_agree);
        // No main process listens here, so the consent screen starts the launcher in a new process.
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(PrivacyManager.INSTANCE.isPrivacySigned());

        // The second start reads the stored consent, so nothing is started and the app is agreed.
        // The setup that consent unlocks has also loaded ApolloKeys.KEYS into the config.
        LimoApp second = AppProcess.start();
        assertNull(nextStarted());
        assertTrue(second.isAgreePermission());
        assertArrayEquals(ApolloKeys.KEYS, AppConfig.getInstance().getConfig().getKeys());
    }

    @Test
    public void decliningLeavesTheSetupUndoneAndAsksAgain() {
        AppProcess.start();
        assertEquals(PrivacyActivity.class.getName(), nextStarted());
        // Declining starts nothing and leaves consent unsigned, so the next start must show the
        // consent screen again.
        AppProcess.answerPrivacy(R.id.privacy_decline);
        assertNull(nextStarted());
        assertFalse(PrivacyManager.INSTANCE.isPrivacySigned());

        LimoApp again = AppProcess.start();
        assertEquals(PrivacyActivity.class.getName(), nextStarted());
        assertFalse(again.isAgreePermission());
    }

    /**
     * The one-element array works as an out parameter. Callers that need the activity controller
     * read it from slot 0 after the call, and callers that only want the DartSide pass a throwaway
     * array.
     */
    private static DartSide startMain(ActivityController<MainActivity>[] controller) {
        AppProcess.startAgreed();
        // setup() runs create, start and resume, so the fragment and its engine exist before they
        // are looked up by id.
        controller[0] = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterFragment fragment = (FlutterFragment) controller[0].get().getSupportFragmentManager()
                .findFragmentById(R.id.flutter_fragment);
        return new DartSide(fragment.getFlutterEngine());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainActivityRegistersEveryPluginAndEachChannelReachesIt() {
        DartSide dart = startMain(new ActivityController[1]);
        // Each row holds channel, codec, method and arguments. The codec must match the one the
        // plugin registered with, or the call would not decode on the Android side.
        Object[][] calls = {
                {"support/event_dispatcher", JSONMethodCodec.INSTANCE, "subscribe", Collections.singletonMap("event_id", "start_test")},
                {"platform_context", JSONMethodCodec.INSTANCE, "call_main_activity", null},
                {"apollo_plugin", JSONMethodCodec.INSTANCE, "getPlatformVersion", null},
                {"logger_plugin", StandardMethodCodec.INSTANCE, "write_log", Collections.singletonMap("log", "hello")},
                {"omega_plugin", StandardMethodCodec.INSTANCE, "method_track_event", Collections.singletonMap("event_id", "start_test")},
                {"passport", JSONMethodCodec.INSTANCE, "getPlatformVersion", null},
                {"wsg_plugin", JSONMethodCodec.INSTANCE, "do_sign", Collections.singletonMap("url", "https://a.example/x")},
                {"plugins.flutter.didiglobal.com/touch_event_bridge", StandardMethodCodec.INSTANCE, "getPlatformVersion", null},
                {"plugins.flutter.didiglobal.com/system_info", StandardMethodCodec.INSTANCE, "getModel", null},
                {"num_security_plugin", JSONMethodCodec.INSTANCE, "getPlatformVersion", null},
        };
        for (Object[] call : calls) {
            Object reply = dart.call((String) call[0], (MethodCodec) call[1], (String) call[2], call[3]);
            // NOT_IMPLEMENTED means no handler answered, so any other reply proves the channel
            // reaches a registered plugin. The assertion message names the failing channel and
            // method.
            assertNotSame(call[0] + " " + call[2], DartSide.NOT_IMPLEMENTED, reply);
        }
        // The data map answers only what other parts add; an unknown method still reaches it.
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call("support/data_map", JSONMethodCodec.INSTANCE, "unknown", null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainActivityForwardsIntentsBackResultsAndMemoryTrimsToTheFragment() {
        ActivityController<MainActivity>[] controller = new ActivityController[1];
        DartSide dart = startMain(controller);
        MainActivity activity = controller[0].get();

        // The three calls run in this order so the recorded navigation messages line up: index 0
        // is the route pushed from the intent's "route" extra, and index 1 is the pop from back.
        activity.onNewIntent(new Intent().putExtra("route", "/trip"));
        activity.onBackPressed();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        List<MethodCall> navigation = dart.received("flutter/navigation", JSONMethodCodec.INSTANCE);
        assertEquals("pushRoute", navigation.get(0).method);
        assertEquals("/trip", navigation.get(0).arguments);
        assertEquals("popRoute", navigation.get(1).method);
        // Back goes to the Flutter side as popRoute instead of finishing the activity.
        assertFalse(activity.isFinishing());
        assertEquals("memoryPressure", ((JSONObject) dart.receivedJson("flutter/system").get(0)).optString("type"));

        // One-slot array so the reply lambda can store either the decoded result or, for an error
        // envelope, the FlutterException code.
        Object[] answer = new Object[1];
        ((FlutterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flutter_fragment))
                .getFlutterEngine().getDartExecutor().handleMessageFromDart("platform_context",
                        JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("call_contacts", null)), reply -> {
                            try {
                                answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply);
                            } catch (FlutterException e) {
                                answer[0] = e.code;
                            }
                        });
        // A cancelled result for the contact-pick request code answers the pending call_contacts
        // call, and the reply must be the string "0".
        activity.onActivityResult(platform.context.PlatformContextPlugin.PICK_CONTACT_REQUEST,
                android.app.Activity.RESULT_CANCELED, null);
        assertEquals("0", answer[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void numberSecurityStartsAgainWithTheNewTokenAfterEachLogin() throws Exception {
        MockWebServer numberSecurity = new MockWebServer();
        numberSecurity.start();
        try {
            // The trailing slash is stripped from the local server's URL before it becomes the
            // dispatcher's static base URL.
            app.call.role.NsSchemeDispatcher.baseUrl = numberSecurity.url("").toString().replaceAll("/$", "");
            ActivityController<MainActivity>[] controller = new ActivityController[1];
            startMain(controller);
            // The first request, sent while MainActivity starts, must be the config fetch.
            // takeRequest waits up to five seconds and returns null on timeout, which would fail
            // on getPath.
            RecordedRequest atStart = numberSecurity.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(atStart.getPath().startsWith("/ns/config"));

            LoginResponse login = new LoginResponse();
            login.token = "token-after-login";
            login.uid = 7;
            login.cell = "13800000007";
            // Login success must restart number security, so the next request carries the new
            // token as its token query parameter.
            LoginFinisher.onLoginSuccess(controller[0].get(), login);
            RecordedRequest afterLogin = numberSecurity.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("token-after-login", afterLogin.getRequestUrl().queryParameter("token"));
        } finally {
            numberSecurity.shutdown();
        }
    }

    @Test
    public void locationStartsAgainOnEveryResumeButTheFirst() {
        AppProcess.startAgreed();
        // Only create and start run here, so the client's key can be changed between create and
        // the first resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        app.location2.LocationManager2 client = app.location2.LocationManager2.getInstance();
        app.gps.LocationManager2 engine = app.gps.LocationManager2.getInstance(RuntimeEnvironment.getApplication());
        client.setAppKey("changed-after-create");
        controller.resume();
        // After the first resume the engine still holds the key set directly on the client, so
        // that resume did not restart location.
        assertEquals("changed-after-create", ReflectionHelpers.getField(engine, "appKey"));
        controller.pause().resume();
        // The second resume restarts location, which writes the configured key back over the one
        // set after create.
        assertEquals("YOUR_MAP_KEY", ReflectionHelpers.getField(engine, "appKey"));
    }
}
