/*
 * Exercises the login screens end to end. A Flutter engine with the app's plugins stands in for
 * Dart, a LoginTestServer stands in for the passport server, and each test drives LoginActivity by
 * typing into fields and clicking buttons. A test queues the server's answers before the click
 * that causes the requests, reads each request with next, and waits for the resulting LoginState,
 * toast or finish with LoginTestServer.await. Results are read back through the passport channel
 * (isLoginNow, getToken, getPhone), through the reply to a pending call, or through the last login
 * event sent over the event dispatcher channel.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.login.LoginTestServer;
import app.login.base.state.LoginStateHolder;
import app.login.fragment.PreCertificationFragment;
import app.login.presenter.CertificationPresenter;
import app.login.common.LoginState;
import app.login.store.AppContext;
import login.facade.LoginConfig;
import lib.account.login.core.store.LoginStore;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import passport.PassportPlugin;
import passport.login.api.LoginScene;
import passport.login.api.PassportConfig;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import passport.login.api.model.entity.PromptInfo;
import passport.login.api.model.response.PostLoginActionResponse;
import http.json.JsonConverter;
import testsupport.DartSide;

/**
 * The login screens as Dart opens them through the passport channel, against a local passport
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private FragmentActivity host;
    private LoginTestServer passport;
    /**
     * Used to call channels the way Dart would and to read, through received, the calls the engine
     * sends to Dart.
     */
    private DartSide dart;
    private FlutterEngine engine;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only what the login screens start counts (the app's first launch opens its privacy screen).
        shadowOf(host).clearNextStartedActivities();
        passport = new LoginTestServer(host);
        // The login store is shared across tests, so it is cleared before each one.
        LoginStore.getInstance().clear();
        engine = new FlutterEngine(host);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(host);
        dart = new DartSide(engine);
        // Subscribes to the login listener's events so lastLoginEvent can later find them among
        // the calls received on the event dispatcher channel.
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, PassportPlugin.KEY_LOGIN_LISTENER));
        // initLogin must answer 1 before any test starts a flow.
        assertEquals(1, passport("initLogin"));
    }

    @After
    public void stop() throws Exception {
        passport.close();
        // One test turns protocol acceptance on, so it is turned off after every test and each
        // test starts with it off.
        LoginConfig.setProtocolAccepted(false);
    }

    /**
     * Sends the method with no arguments over the passport channel and returns the decoded answer
     * directly.
     */
    private Object passport(String method) {
        return dart.call(PassportPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, null);
    }

    /** Dart's call, then the screen it opened. */
    private LoginActivity open(String method) {
        assertEquals(1, passport(method));
        return opened();
    }

    /**
     * Kept from the last opened screen so a test can pause and resume it, as when returning from a
     * page that screen started.
     */
    private org.robolectric.android.controller.ActivityController<LoginActivity> controller;

    private LoginActivity opened() {
        // Takes the oldest intent started from the application and removes it from the queue, so
        // each call gets the next screen. The activity is then built from that intent and run
        // through setup.
        Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    /** A call whose answer comes when its screens are done: the answer's holder. */
    private Object[] pending(String method) {
        Object[] answer = new Object[1];
        // The raw message goes to the executor with a reply callback instead of through dart.call,
        // so the test can continue while the call stays open. answer[0] stays null until the
        // plugin replies.
        engine.getDartExecutor().handleMessageFromDart(PassportPlugin.CHANNEL_NAME,
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer;
    }

    private void signedIn(String phone) {
        // Stores a signed-in session with token tok-1 and ticket tk-1. The cancellation test
        // expects tok-1 in its deleteAccount request.
        AppContext.getInstance().saveLoginInfo(phone, "tok-1", 41, 1);
        AppContext.getInstance().setTicket("tk-1");
    }

    /** The next request to the passport server, while the main looper runs the answers. */
    private String next() throws Exception {
        // Polls up to 1500 times at 10 ms each, about 15 seconds, and idles the main looper
        // between polls so the callbacks that lead to the next request can run.
        for (int i = 0; i < 1500; i++) {
            okhttp3.mockwebserver.RecordedRequest request = passport.server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request != null) {
                // The request is URL-decoded so the tests' patterns can match JSON such as
                // "code":"1234" inside an encoded body. Path and body are joined by one space.
                return java.net.URLDecoder.decode(request.getPath() + " " + request.getBody().readUtf8(), "UTF-8");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request");
    }

    private static void type(LoginActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void click(LoginActivity screen, int button) throws InterruptedException {
        // A disabled button fails the test here instead of the click being silently ignored. The
        // looper is idled afterwards so the work the click posted can run.
        assertTrue(screen.findViewById(button).isEnabled());
        screen.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int lastLoginEvent() throws Exception {
        List<MethodCall> events = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        // The most recent call to Dart on the event dispatcher channel must come from the login
        // listener. In these tests its error field is 1 after a sign-in and -1 after backing out.
        MethodCall last = events.get(events.size() - 1);
        assertEquals(PassportPlugin.KEY_LOGIN_LISTENER, last.method);
        return ((JSONObject) last.arguments).getInt(PassportPlugin.KEY_ERROR);
    }

    /** changePhone's screen after the old phone's check, at the new phone's step. */
    private LoginActivity toNewPhone(String oldPhone) throws Exception {
        // A single errno 0 answer serves the getIdentity check of the old phone.
        LoginActivity screen = opened();
        passport.answer("{\"errno\":0}");
        type(screen, R.id.et_phone, oldPhone);
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/getIdentity.*" + oldPhone + ".*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_NEW_PHONE);
        return screen;
    }

    /** The identity check screen in the given scene, filled in and sent; gives the request it made. */
    private String checkIdentity(LoginScene scene, String phone, String answer) throws Exception {
        // Scene and phone go to the login store before the certification step starts. As the two
        // identity tests show, the same screen then sends to forgetPassword or to signInByCode
        // depending on the scene.
        LoginStore.getInstance().setScene(scene).setPhone(phone);
        LoginActivity.start(host, LoginState.STATE_CERTIFICATION);
        LoginActivity screen = opened();
        type(screen, R.id.et_name, "Ann");
        type(screen, R.id.et_last_name, "Lee");
        type(screen, R.id.et_id_num, "X1234");
        passport.answer(answer);
        click(screen, R.id.btn_next);
        return next();
    }

    private static String text(LoginActivity screen, int view) {
        // Idles first so the view shows any text set by work still posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.widget.TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void startLoginSignsInWithTheCodeSentToThePhone() throws Exception {
        LoginActivity screen = open("startLogin");
        assertEquals(LoginState.STATE_INPUT_PHONE, LoginStateHolder.getCurrentState(null));
        type(screen, R.id.et_phone, "12a");
        // A phone containing a letter leaves next disabled.
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        type(screen, R.id.et_phone, "13800000001");
        click(screen, R.id.btn_next);
        // A valid phone without the law box checked only shows the login_unify_need_check_law
        // toast; the next request read is still the gatekeeper call.
        assertEquals(screen.getString(R.string.login_unify_need_check_law), ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);

        // Two answers are queued in request order. Roles with login_type 1 answer gatekeeper and
        // lead to the code step, then the token answers the codeMT that step sends.
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}");
        passport.answer("{\"errno\":0,\"token\":\"code-token\"}");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/gatekeeper.*13800000001.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        assertTrue(next().matches("/passport/login/v5/codeMT.*13800000001.*"));
        // The token from codeMT is kept in the login store and sent later with signInByCode.
        LoginTestServer.await(() -> "code-token".equals(LoginStore.getInstance().getToken()));

        // errno 40001 shows the server's error text as the toast and leaves the screen open for
        // another code.
        passport.answer("{\"errno\":40001,\"error\":\"Wrong code\"}");
        type(screen, R.id.et_code, "0000");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        passport.answer("{\"errno\":0,\"ticket\":\"tk-7\",\"token\":\"tok-7\",\"uid\":77,\"role\":1,\"cell\":\"13800000001\"}");
        type(screen, R.id.et_code, "1234");
        click(screen, R.id.btn_next);
        String signIn = next();
        // The sign-in body carries the code-token, the typed code, the package name as appid, and
        // map_type dmap.
        assertTrue(signIn, signIn.matches("/passport/login/v5/signInByCode.*code-token.*") && signIn.contains("\"code\":\"1234\"")
                && signIn.contains("\"appid\":\"" + host.getPackageName() + "\"") && signIn.contains("\"map_type\":\"dmap\""));
        LoginTestServer.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // After success the passport channel reports a login with the new token, and Dart has
        // received a login event with error 1.
        assertEquals(true, passport("isLoginNow"));
        assertEquals("tok-7", passport("getToken"));
        assertEquals(1, lastLoginEvent());
    }

    @Test
    public void aPhoneWithNoRolesShowsTheErrorAndStaysOnThePhoneStep() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000017");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        // An empty roles list shows the network error toast, and the state stays on the phone
        // step.
        passport.answer("{\"errno\":0,\"roles\":[]}");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> screen.getString(R.string.login_unify_net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginState.STATE_INPUT_PHONE, LoginStateHolder.getCurrentState(null));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backingOutOfTheLoginScreenAnswersCancel() throws Exception {
        LoginActivity screen = open("startLogin");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Backing out sends a login event with error -1 and leaves no login in place.
        assertEquals(-1, lastLoginEvent());
        assertEquals(false, passport("isLoginNow"));
    }

    @Test
    public void passwordSignInAndTheForgottenPasswordReset() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000002");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        // login_type 2 leads to the password step instead of the code step.
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PASSWORD);

        passport.answer("{\"errno\":40002,\"error\":\"Wrong password\"}");
        type(screen, R.id.et_password, "bad-pass");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/signInByPassword.*bad-pass.*"));
        LoginTestServer.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        passport.answer("{\"errno\":0,\"token\":\"sms-token\"}");
        // The forgotten-password link moves to the code step and sends codeMT, which gets the
        // queued sms-token answer.
        click(screen, R.id.tv_forget_password);
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        assertTrue(next().matches("/passport/login/v5/codeMT.*13800000002.*"));
        LoginTestServer.await(() -> "sms-token".equals(LoginStore.getInstance().getToken()));
        // errno 41004 from forgetPassword with the code moves to setting a new password, which is
        // then sent to forgetPassword again.
        passport.answer("{\"errno\":41004}");
        type(screen, R.id.et_code, "4321");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/forgetPassword.*\"code\":\"4321\".*sms-token.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_SET_PWD);

        passport.answer("{\"errno\":0,\"ticket\":\"tk-8\",\"token\":\"tok-8\",\"uid\":88,\"role\":1}");
        type(screen, R.id.et_password, "new-pass1");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/forgetPassword.*new-pass1.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("tok-8", passport("getToken"));
        assertEquals(1, lastLoginEvent());
    }

    @Test
    public void changePasswordChecksTheOldPasswordThenSetsTheNewOne() throws Exception {
        signedIn("13800000003");
        Object[] answer = pending("changePassword");
        LoginActivity screen = opened();
        type(screen, R.id.et_old_pwd, "old-pass1");
        // The new password short is refused on the screen, before any request, with tip 1
        // formatted with 8.
        type(screen, R.id.et_new_pwd, "short");
        click(screen, R.id.btn_next);
        assertEquals(screen.getString(R.string.login_unify_verify_old_password_err_tips_1, 8),
                ShadowToast.getTextOfLatestToast());

        passport.answer("{\"errno\":40003,\"error\":\"Old password is wrong\"}");
        type(screen, R.id.et_new_pwd, "new-pass2");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/resetPassword.*old-pass1.*"));
        LoginTestServer.await(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal keeps the Dart call open, so its reply is still null.
        assertEquals(null, answer[0]);

        passport.answer("{\"errno\":0}");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/resetPassword.*new-pass2.*"));
        LoginTestServer.await(screen::isFinishing);
        // The pending call is answered with RESULT_SUCCESS once the screen finishes after errno 0.
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void changePhoneChecksTheOldPhoneAndStoresTheNewOneAfterTheRealNameChecks() throws Exception {
        signedIn("13800000004");
        Object[] answer = pending("changePhone");
        LoginActivity screen = toNewPhone("13800000004");

        // Entering the old phone again as the new one is refused on the screen with a toast.
        type(screen, R.id.et_phone, "13800000004");
        click(screen, R.id.btn_next);
        assertEquals(screen.getString(R.string.login_unify_old_new_cell_consistent), ShadowToast.getTextOfLatestToast());

        // errno 41019 to the setCell check leads to the new code step, whose codeMT takes the next
        // queued token.
        passport.answer("{\"errno\":41019}");
        passport.answer("{\"errno\":0,\"token\":\"new-token\"}");
        type(screen, R.id.et_phone, "13900000005");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/setCell.*\"check\":true.*13900000005.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_NEW_CODE);
        assertTrue(next().matches("/passport/login/v5/codeMT.*13900000005.*"));

        // errno 41003 to setCell with the code opens an ACTION_VIEW page at the passport auth URL.
        // Resuming the screen after that page sends codeMT once more.
        passport.answer("{\"errno\":41003}");
        type(screen, R.id.et_code, "5555");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/setCell.*13900000005.*5555.*"));
        LoginTestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent realName = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, realName.getAction());
        assertTrue(realName.getDataString().startsWith(PassportConfig.getInstance().getAuthUrl()));
        passport.answer("{\"errno\":0,\"token\":\"new-token-2\"}");
        // Pausing and resuming the kept controller stands in for coming back from that page.
        controller.pause().resume();
        assertTrue(next().matches("/passport/login/v5/codeMT.*13900000005.*"));

        // The first request after the click gets errno 41030 with session id face-2 and is not
        // checked. The next setCell carries face-2 and succeeds.
        passport.answer("{\"errno\":41030,\"sessionId\":\"face-2\",\"accessToken\":\"a-2\"}");
        passport.answer("{\"errno\":0}");
        click(screen, R.id.btn_next);
        next();
        assertTrue(next().matches("/passport/login/v5/setCell.*face-2.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("13900000005", passport("getPhone"));
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void cancellationConfirmsWithACodeAndClearsTheSession() throws Exception {
        signedIn("13800000006");
        // This answer is queued before the call because opening the screen sends deleteAccount
        // with the session's token straight away. Its warningTitle becomes the screen's second
        // subtitle.
        passport.answer("{\"errno\":41000,\"warningTitle\":\"Before you go\"}");
        Object[] answer = pending("cancellation");
        LoginActivity screen = opened();
        assertTrue(next().matches("/passport/login/v5/deleteAccount.*tok-1.*"));
        LoginTestServer.await(() -> "Before you go".equals(
                ((android.widget.TextView) screen.findViewById(R.id.tv_sub_sencend_title)).getText().toString()));

        click(screen, R.id.btn_next);
        // The confirm dialog is taken as the last fragment in the screen's fragment manager.
        ui.dialog.loading.CommonDialog confirm = (ui.dialog.loading.CommonDialog)
                screen.getSupportFragmentManager().getFragments().get(screen.getSupportFragmentManager().getFragments().size() - 1);
        passport.answer("{\"errno\":0,\"token\":\"del-token\"}");
        confirm.positiveButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginState.STATE_CODE, LoginStateHolder.getCurrentState(null));
        assertTrue(next().matches("/passport/login/v5/codeMT.*13800000006.*"));

        // Two errno 0 answers are queued: one for verifyCode with the typed code and one for a
        // request that follows it. Afterwards no login remains.
        passport.answer("{\"errno\":0}");
        passport.answer("{\"errno\":0}");
        type(screen, R.id.et_code, "6666");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/verifyCode.*6666.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals(false, passport("isLoginNow"));
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void faceSignInGoesThroughTheFaceCheck() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000007");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        // login_type 4 leads to the face step.
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":4}]}");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PRE_FACE);

        // The first signInByFace gets errno 41030 with session id face-1. The second carries
        // face-1 and signs in.
        passport.answer("{\"errno\":41030,\"sessionId\":\"face-1\",\"accessToken\":\"a-1\"}");
        passport.answer("{\"errno\":0,\"ticket\":\"tk-9\",\"token\":\"tok-9\",\"uid\":99,\"role\":1}");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/signInByFace.*"));
        assertTrue(next().matches("/passport/login/v5/signInByFace.*face-1.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("tok-9", passport("getToken"));
        assertEquals(1, lastLoginEvent());
    }

    @Test
    public void theCaptchaTheServerAsksForIsFetchedAndChecked() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000008");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PASSWORD);

        // An 8 by 4 PNG made on the spot serves as the captcha image. It is queued raw, directly
        // after the errno 41002 answer to the password sign-in.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        passport.answer("{\"errno\":41002}");
        passport.server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(png.toByteArray())));
        type(screen, R.id.et_password, "my-pass1");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CAPTCHA);
        assertTrue(next().matches("/passport/login/v5/getCaptcha.*13800000008.*"));
        // The captcha view has a drawable once the fetched bytes are shown.
        LoginTestServer.await(() -> ((android.widget.ImageView) screen.findViewById(R.id.iv_captcha)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.iv_captcha)).getDrawable() != null);

        passport.answer("{\"errno\":0}");
        passport.answer("{\"errno\":0,\"ticket\":\"tk-10\",\"token\":\"tok-10\",\"uid\":100,\"role\":1}");
        type(screen, R.id.et_captcha, "x7k2");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/verifyCaptcha.*x7k2.*"));
        // After verifyCaptcha succeeds, the screen returns to the password step and sends
        // signInByPassword again with the earlier password, without another click.
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PASSWORD);
        assertTrue(next().matches("/passport/login/v5/signInByPassword.*my-pass1.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("tok-10", passport("getToken"));
    }

    @Test
    public void aSignInThatAsksForTheEmailGoesThroughTheEmailCheck() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000009");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}");
        passport.answer("{\"errno\":0,\"token\":\"mail-token\"}");
        click(screen, R.id.btn_next);
        next();
        next();
        // errno 41012 with verifyEmailTexts moves to the email check, which shows hideEmail
        // exactly as given.
        passport.answer("{\"errno\":41012,\"verifyEmailTexts\":{\"hideEmail\":\"a***@mail.example\","
                + "\"exportList\":[\"Type this account's email\"]}}");
        type(screen, R.id.et_code, "2468");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_VERIFY_EMAIL);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a***@mail.example",
                ((android.widget.TextView) screen.findViewById(R.id.tv_hide_email)).getText().toString());

        type(screen, R.id.et_email, "ann");
        click(screen, R.id.btn_next);
        // Text like ann is refused on the screen before any request is sent.
        assertEquals(screen.getString(R.string.login_unify_input_right_email), ShadowToast.getTextOfLatestToast());

        passport.answer("{\"errno\":0,\"ticket\":\"tk-11\",\"token\":\"tok-11\",\"uid\":110,\"role\":1}");
        type(screen, R.id.et_email, "ann@mail.example");
        click(screen, R.id.btn_next);
        // The email check sends signInByCode carrying the typed email.
        assertTrue(next().matches("/passport/login/v5/signInByCode.*ann@mail.example.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("tok-11", passport("getToken"));
    }

    @Test
    public void backingOutOfTheCancelAccountScreenKeepsTheAccount() throws Exception {
        signedIn("13800000010");
        passport.answer("{\"errno\":41000}");
        Object[] answer = pending("cancellation");
        LoginActivity screen = opened();
        // The deleteAccount request is consumed but not checked.
        next();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back answers RESULT_CANCEL and the session stays in place.
        assertEquals(PassportPlugin.RESULT_CANCEL, answer[0]);
        assertEquals(true, passport("isLoginNow"));
    }

    @Test
    public void aNewPhoneOfAnotherAccountIsTakenOverAfterTheServersPrompt() throws Exception {
        signedIn("13800000011");
        pending("changePhone");
        LoginActivity screen = toNewPhone("13800000011");
        // errno 41018 with a prompt leads to the confirm step, which shows the prompt's title. Its
        // next button goes straight to the new code step and codeMT.
        passport.answer("{\"errno\":41018,\"prompt\":{\"title\":\"Phone in use\",\"buttonText\":\"Take it\"}}");
        passport.answer("{\"errno\":0,\"token\":\"snatch-token\"}");
        type(screen, R.id.et_phone, "13900000012");
        click(screen, R.id.btn_next);
        // This setCell carries both the old phone and the new phone.
        assertTrue(next().matches("/passport/login/v5/setCell.*13800000011.*13900000012.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CONFIRM_SNATCH);
        assertEquals("Phone in use", text(screen, R.id.tv_title));

        click(screen, R.id.btn_next);
        assertEquals(LoginState.STATE_NEW_CODE, LoginStateHolder.getCurrentState(null));
        assertTrue(next().matches("/passport/login/v5/codeMT.*13900000012.*"));
    }

    @Test
    public void aNewPhoneTheServerRefusesEndsThePhoneChange() throws Exception {
        signedIn("13800000012");
        Object[] answer = pending("changePhone");
        LoginActivity screen = toNewPhone("13800000012");
        // errno 41023 with a prompt ends on an error step showing that title. Its next button
        // finishes the screen, answers RESULT_CANCEL and keeps the old phone.
        passport.answer("{\"errno\":41023,\"prompt\":{\"title\":\"Cannot change\"}}");
        type(screen, R.id.et_phone, "13900000013");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_SETCELL_ERROR);
        assertEquals("Cannot change", text(screen, R.id.tv_title));
        click(screen, R.id.btn_next);
        assertTrue(screen.isFinishing());
        assertEquals(PassportPlugin.RESULT_CANCEL, answer[0]);
        assertEquals("13800000012", passport("getPhone"));
    }

    @Test
    public void aPhoneChangeThatAsksForRealNameCertificationOpensItsPageThenConfirms() throws Exception {
        signedIn("13800000013");
        Object[] answer = pending("changePhone");
        LoginActivity screen = toNewPhone("13800000013");
        passport.answer("{\"errno\":41019}");
        passport.answer("{\"errno\":0,\"token\":\"cert-token\"}");
        type(screen, R.id.et_phone, "13900000014");
        click(screen, R.id.btn_next);
        next();
        next();
        // errno 41033 to setCell with the code moves to the certification prompt with its title,
        // and next then opens the auth URL page.
        passport.answer("{\"errno\":41033,\"prompt\":{\"id\":\"p-1\",\"title\":\"Certify your name\"}}");
        type(screen, R.id.et_code, "7777");
        click(screen, R.id.btn_next);
        next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PRE_CERTIFICATION);
        assertEquals("Certify your name", text(screen, R.id.tv_title));

        click(screen, R.id.btn_next);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertTrue(page.getDataString().startsWith(PassportConfig.getInstance().getAuthUrl()));
        passport.answer("{\"errno\":0}");
        // Coming back from that page sends setCell with needVerify false for the new phone.
        controller.pause().resume();
        assertTrue(next().matches("/passport/login/v5/setCell.*\"needVerify\":false.*\"cellNumber\":\"13900000014\".*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void aPostLoginActionsPageSettingsReachTheCertificationPrompt() throws Exception {
        // A config object with a title, a url and one content item, read the same way
        // JsonConverter reads a response body.
        String reply = "{\"config\":{\"title\":\"Certify\",\"url\":\"https://cert.example\",\"content\":[{\"tag\":\"1\",\"msg\":\"Your name\"}]}}";
        PostLoginActionResponse.ActionConfig action = new JsonConverter<PostLoginActionResponse.ActionConfig>(
                PostLoginActionResponse.ActionConfig.class).read(new java.io.ByteArrayInputStream(reply.getBytes("UTF-8")));
        // The presenter takes the title and the content items' msg from the config's JSON and
        // exposes url as a field.
        CertificationPresenter presenter = new CertificationPresenter(new PreCertificationFragment(), host, action);
        PromptInfo info = presenter.getPromptPageData();
        assertEquals("Certify", info.getTitle());
        assertEquals("Your name", info.getItems().get(0).getMsg());
        assertEquals("https://cert.example", presenter.url);
    }

    @Test
    public void theIdentityCheckOfAForgottenPasswordLeadsToTheNewPassword() throws Exception {
        // In the forgotten-password scene the identity goes to forgetPassword as cell, name,
        // lastName and idNumber. errno 41004 then moves on to setting a new password.
        String check = checkIdentity(LoginScene.SCENE_FORGETPWD, "13800000015", "{\"errno\":41004}");
        assertTrue(check, check.startsWith("/passport/login/v5/forgetPassword") && check.contains("\"cell\":\"13800000015\"")
                && check.contains("\"name\":\"Ann\"") && check.contains("\"lastName\":\"Lee\"") && check.contains("\"idNumber\":\"X1234\""));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_SET_PWD);
    }

    @Test
    public void theIdentityCheckOfACodeSignInSendsTheEnteredIdentity() throws Exception {
        // In the code sign-in scene the same fields go to signInByCode, with the phone under
        // phone; only the request is checked.
        String check = checkIdentity(LoginScene.SCENE_CODE_LOGIN, "13800000018", "{\"errno\":41010,\"error\":\"Identity does not match\"}");
        assertTrue(check, check.startsWith("/passport/login/v5/signInByCode") && check.contains("\"phone\":\"13800000018\"")
                && check.contains("\"name\":\"Ann\"") && check.contains("\"lastName\":\"Lee\"") && check.contains("\"idNumber\":\"X1234\""));
    }

    @Test
    public void aRefusedNewPasswordIsTrackedWhenTrackingIsOn() throws Exception {
        signedIn("13800000017");
        // With protocol acceptance on, a refused setPassword is logged under the tag and event
        // name checked below.
        LoginConfig.setProtocolAccepted(true);
        LoginActivity.start(host, LoginState.STATE_SET_PWD);
        LoginActivity screen = opened();
        passport.answer("{\"errno\":40005,\"error\":\"Too weak\"}");
        type(screen, R.id.et_password, "weak");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/setPassword.*weak.*"));
        LoginTestServer.await(() -> "Too weak".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("Omega").stream().anyMatch(l -> l.msg.contains("tone_p_x_login_fail_sw")));
    }

    @Test
    public void aNewEmailIsBoundWithTheCodeSentToTheAccountsPhone() throws Exception {
        signedIn("13800000016");
        // This answer is queued first because opening the email step sends getEmailInfo straight
        // away. emailStatus 0 shows the not-filled text and the operate row.
        passport.answer("{\"errno\":0,\"emailStatus\":0}");
        LoginActivity.start(host, LoginState.STATE_PRE_SET_EMAIL);
        LoginActivity screen = opened();
        assertTrue(next().startsWith("/passport/login/v5/getEmailInfo"));
        LoginTestServer.await(() -> screen.findViewById(R.id.ll_operate).getVisibility() == android.view.View.VISIBLE);
        assertEquals(screen.getString(R.string.login_unify_not_filled_email_content), text(screen, R.id.tv_content));
        click(screen, R.id.btn_next);

        // resetEmail with the new email gets errno 41000 and moves to the code step, whose codeMT
        // goes to the account's own phone.
        passport.answer("{\"errno\":41000}");
        passport.answer("{\"errno\":0,\"token\":\"mail-code\"}");
        type(screen, R.id.et_email, "bo@mail.example");
        click(screen, R.id.btn_next);
        assertTrue(next().matches("/passport/login/v5/resetEmail.*bo@mail.example.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        assertTrue(next().matches("/passport/login/v5/codeMT.*13800000016.*"));

        passport.answer("{\"errno\":0,\"email\":\"bo@mail.example\"}");
        type(screen, R.id.et_code, "8642");
        click(screen, R.id.btn_next);
        String activate = next();
        // The second resetEmail carries the code as verifyCode and the account phone as
        // cellNumber.
        assertTrue(activate, activate.startsWith("/passport/login/v5/resetEmail") && activate.contains("\"verifyCode\":\"8642\"")
                && activate.contains("\"cellNumber\":\"13800000016\""));
        LoginTestServer.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the alert that follows finishes the screen and stores the new email as the
        // account.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("bo@mail.example", AppContext.getInstance().getAccount());
    }
}
