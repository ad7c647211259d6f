/*
 * Drives the number-security Flutter plugin end to end under Robolectric. startApp points
 * NsSchemeDispatcher at a MockWebServer, signs a user in through AppContext and attaches a Flutter
 * engine with all plugins to a host activity. Tests send method calls on "num_security_plugin"
 * through call, answer the plugin's HTTP requests from queued responses and click buttons in the
 * dialogs it shows. They then check the requests sent, the replies Dart got, the intents started
 * and what BindingCache holds. Responses must be queued before the step that sends the request,
 * because the server replays them in order.
 */
package app.seldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.call.model.PositionInfo;
import app.login.LoginTestServer;
import app.login.callback.LoginRegistry;
import app.login.base.state.LoginStateHolder;
import app.login.common.LoginState;
import app.login.ui.LoginActivity;
import app.call.role.BindingCache;
import app.call.role.NsSchemeDispatcher;
import app.call.role.RideConstants;
import app.login.store.AppContext;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import plugin.support.PluginRegistrar;

@RunWith(RobolectricTestRunner.class)
public class SeldaVoPluginTest {
    /**
     * One server per test: started in startApp and shut down in stopServer.
     */
    private final MockWebServer server = new MockWebServer();
    private FragmentActivity host;
    private FlutterEngine engine;

    @Before
    public void startApp() throws Exception {
        server.start();
        // The server's root URL minus its trailing slash becomes the base for requests; the tests
        // then match request paths beginning with /ns/.
        NsSchemeDispatcher.baseUrl = server.url("").toString().replaceAll("/$", "");
        AppContext.init(RuntimeEnvironment.getApplication());
        // The token saved here is the one the config request must carry as its token query
        // parameter.
        AppContext.getInstance().saveLoginInfo("13800000000", "tok-1", 42L, 1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only what the number-security flow starts counts (the app's first launch opens its privacy screen).
        shadowOf(host).clearNextStartedActivities();
        // The engine is built on the host and attached after registration, so plugins that show
        // dialogs or start intents do it on this activity, where the tests look for them.
        engine = new FlutterEngine(host);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(host);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Returns a one-element array that the reply callback fills. A synchronous answer is there at
     * once and an asynchronous one later, so callers either read index 0 directly or poll it with
     * await.
     */
    private Object[] call(String method, JSONObject args) {
        Object[] answer = new Object[1];
        engine.getDartExecutor().handleMessageFromDart("num_security_plugin",
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so posted
     * callbacks run, then fails if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * status and callTel vary per test; encodeData is "e-" plus tel and surplusCnt is always 2.
     */
    private static String bindStr(int status, String tel, String callTel) throws Exception {
        return new JSONObject().put("status", status).put("tel", tel).put("encodeData", "e-" + tel)
                .put("surplusCnt", 2).put("callTel", callTel).toString();
    }

    /**
     * The call description travels as a JSON string under "ns_call"; orderEndTime is 0 in most
     * tests and two hours in the past in the expiry test.
     */
    private static JSONObject nsCall(String orderId, long orderEndTime) throws Exception {
        JSONObject call = new JSONObject().put("oriderId", orderId).put("calledMobileNum", "13900000000")
                .put("orderEndTime", orderEndTime).put("didiCustomerServiceNumber", "4000000000");
        return new JSONObject().put("ns_call", call.toString());
    }

    @Test
    public void populateAuthLoadsTheConfigThatSupportAnswersFrom() throws Exception {
        String config = new JSONObject().put("isSupportMP", 1).put("orderOverCallLimitTimes", 600).toString();
        server.enqueue(new MockResponse().setBody(new JSONObject().put("ret", new JSONObject().put("code", 0))
                .put("data", config).toString()));
        PositionInfo position = new PositionInfo();
        position.roleIdentity = RideConstants.PartyRole.PASSENGER;
        SeldaVoPlugin.populateAuth(host, position);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The config comes from /ns/config with the saved token; support_num_security answers true
        // only once it has loaded, hence the polling.
        assertTrue(request.getPath().startsWith("/ns/config"));
        assertEquals("tok-1", request.getRequestUrl().queryParameter("token"));
        JSONObject args = new JSONObject().put("bindStr", "");
        await(() -> Boolean.TRUE.equals(call("support_num_security", args)[0]));
    }

    private Object[] prepareBind(String orderId, String bindStr) throws Exception {
        return call("prepare_bind", new JSONObject().put("oid", orderId).put("bindStr", bindStr));
    }

    /**
     * Idles the main looper first so a dialog posted by the last call is showing before it is
     * read.
     */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void prepareBindBindsThroughTheServerAndCachesTheBinding() throws Exception {
        String bound = bindStr(1, "17000000001", "13800000000");
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("cusBindData", bound).put("drvBindData", "")).toString()));
        // A status 0 binding with no tel makes prepare_bind ask through a dialog and bind via
        // /ns/bind after confirmation; the answer comes only after the server replies.
        Object[] answer = prepareBind("o-2", bindStr(0, "", "13800000000"));

        latestDialog().findViewById(R.id.ns_dialog_positiveBtn).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/ns/bind"));
        assertEquals("o-2", request.getRequestUrl().queryParameter("oid"));
        assertEquals("PASSENGER", request.getRequestUrl().queryParameter("role"));
        await(() -> Boolean.TRUE.equals(answer[0]));
        // The server's cusBindData becomes the cached binding for the order, and get_pre_call then
        // answers true.
        assertEquals("17000000001", BindingCache.getInstance().getOrderInfo("o-2").tel);
        assertEquals(true, call("get_pre_call", nsCall("o-2", 0))[0]);
    }

    @Test
    public void makeCallShowsTheCallDialogAndDialsTheBoundNumber() throws Exception {
        // A status 1 binding is taken as it stands: prepare_bind answers true at once with no
        // request, which is why no response is queued here.
        assertEquals(true, prepareBind("o-3", bindStr(1, "17000000003", "13800000000"))[0]);
        call("make_call", nsCall("o-3", 0));

        Dialog dialog = latestDialog();
        // The dialog shows the caller's own number in groups of 3, 4 and 4 digits, while the dial
        // intent uses the bound number.
        assertEquals("138 0000 0000", ((TextView) dialog.findViewById(R.id.ns_dialog_phone_num)).getText().toString());
        dialog.findViewById(R.id.ns_dialog_positiveBtn).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:17000000003", dial.getDataString());
    }

    @Test
    public void getPreCallAnswersFromTheCachedBinding() throws Exception {
        // get_pre_call answers null for an order with no cached binding, true for status 1 and
        // false for status 2.
        assertNull(call("get_pre_call", nsCall("o-4", 0))[0]);
        prepareBind("o-4", bindStr(1, "17000000004", "13800000000"));
        assertEquals(true, call("get_pre_call", nsCall("o-4", 0))[0]);
        prepareBind("o-5", bindStr(2, "17000000005", "13800000000"));
        assertEquals(false, call("get_pre_call", nsCall("o-5", 0))[0]);
    }

    @Test
    public void expiredBindingAndServerRefusalShowTheirDialogs() throws Exception {
        prepareBind("o-6", bindStr(1, "17000000006", "13800000000"));
        // orderEndTime is in seconds; two hours ago counts as expired, so the dialog shows the
        // service number and nothing is dialed.
        call("make_call", nsCall("o-6", System.currentTimeMillis() / 1000 - 7200));
        assertEquals("4000000000", ((TextView) latestDialog().findViewById(R.id.ns_dialog_phone_num)).getText().toString());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // A nonzero code refuses the binding: prepare_bind answers false, the dialog shows the
        // server's msg and nothing is cached.
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 1001).put("msg", "order closed").toString()));
        Object[] answer = prepareBind("o-7", bindStr(0, "", "13800000000"));
        latestDialog().findViewById(R.id.ns_dialog_positiveBtn).performClick();
        await(() -> Boolean.FALSE.equals(answer[0]));
        assertEquals("order closed", ((TextView) latestDialog().findViewById(R.id.ns_dialog_content)).getText().toString());
        assertEquals(null, BindingCache.getInstance().getOrderInfo("o-7"));
    }

    @Test
    public void aBindingWithoutAnyNumberStillOpensTheDialogsAndTheNumberChange() throws Exception {
        // Signed in without a phone, and the binding carries no number to call from either.
        AppContext.getInstance().saveLoginInfo(null, "tok-1", 42L, 1);
        prepareBind("o-9", bindStr(1, "17000000009", null));
        call("make_call", nsCall("o-9", 0));
        // With no phone on either side, the number field is empty instead of the call failing.
        assertEquals("", ((TextView) latestDialog().findViewById(R.id.ns_dialog_phone_num)).getText().toString());

        // businessId "260" gives the dialog variant whose message icon starts the sign-in screen.
        call("prepare_bind", new JSONObject().put("oid", "o-10").put("businessId", "260")
                .put("bindStr", bindStr(1, "17000000010", null)));
        call("make_call", nsCall("o-10", 0));
        latestDialog().findViewById(R.id.ns_dialog_icon_message).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheNumberSignsTheNewPhoneInAndRebindsTheOrderToIt() throws Exception {
        // LoginTestServer answers the sign-in screen's requests in the order they are queued
        // through answer.
        LoginTestServer passport = new LoginTestServer(host);
        AppContext.getInstance().saveLoginInfo("13800000000", "tok-1", 42L, 1);
        // A business of its own (no id, or 259, get other dialogs) changes the number through sign-in.
        call("prepare_bind", new JSONObject().put("oid", "o-8").put("businessId", "260")
                .put("bindStr", bindStr(1, "17000000008", "13800000000")));
        call("make_call", nsCall("o-8", 0));
        latestDialog().findViewById(R.id.ns_dialog_icon_message).performClick();
        // Builds the started sign-in activity from its intent so its views can be filled in.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // These two answers serve the phone step; the third is queued only after the code state is
        // reached and serves the code check.
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}");
        passport.answer("{\"errno\":0,\"token\":\"code-token\"}");
        ((EditText) screen.findViewById(com.didi.one.unifylogin.login.R.id.et_phone)).setText("13900000008");
        ((CheckBox) screen.findViewById(com.didi.one.unifylogin.login.R.id.cb_law)).setChecked(true);
        screen.findViewById(com.didi.one.unifylogin.login.R.id.btn_next).performClick();
        await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        passport.answer("{\"errno\":0,\"ticket\":\"tk-8\",\"token\":\"tok-8\",\"uid\":8,\"role\":1,\"cell\":\"13900000008\"}");
        // The sign-in may also ask for the new session's config first, once for each main screen
        // that earlier tests started (MainActivity's login listener).
        for (int i = 0; i <= LoginRegistry.resultListeners.size(); i++) {
            // The loop queues one more response than there are listeners, so the rebind request
            // still finds one after any config fetches.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":" + bindStr(1, "17000000008", "13900000008") + "}"));
        }
        ((EditText) screen.findViewById(com.didi.one.unifylogin.login.R.id.et_code)).setText("2468");
        screen.findViewById(com.didi.one.unifylogin.login.R.id.btn_next).performClick();

        RecordedRequest rebind = null;
        // Skips earlier requests until one to /ns/rebind arrives, idling the looper between 50 ms
        // waits; if none comes, rebind stays null or wrong and the next line fails.
        for (int i = 0; i < 100 && (rebind == null || !rebind.getPath().startsWith("/ns/rebind")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rebind = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        // The rebind carries the new phone and the verification code typed into the sign-in
        // screen.
        assertEquals("13900000008", rebind.getRequestUrl().queryParameter("tel"));
        assertEquals("2468", rebind.getRequestUrl().queryParameter("code"));
        // After rebinding, the cached callTel becomes the new phone, the sign-in screen finishes
        // and the last toast is not the "service unavailable" text.
        await(() -> "13900000008".equals(BindingCache.getInstance().getOrderInfo("o-8").callTel));
        assertEquals(true, call("get_pre_call", nsCall("o-8", 0))[0]);
        assertTrue(screen.isFinishing());
        assertNotEquals(host.getString(R.string.number_security_service_unavail), ShadowToast.getTextOfLatestToast());
        passport.close();
    }
}
