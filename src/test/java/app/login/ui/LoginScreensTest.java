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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.login.LoginTestServer;
import app.login.base.state.LoginStateHolder;
import app.login.common.LoginState;
import app.login.store.AppContext;
import lib.account.login.core.store.LoginStore;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import passport.PassportPlugin;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

/**
 * The login screens as Dart opens them through the passport channel, against a local passport
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private FragmentActivity host;
    private LoginTestServer passport;
    private DartSide dart;
    private FlutterEngine engine;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        passport = new LoginTestServer(host);
        engine = new FlutterEngine(host);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(host);
        dart = new DartSide(engine);
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, PassportPlugin.KEY_LOGIN_LISTENER));
        assertEquals(1, passport("initLogin"));
    }

    @After
    public void stop() throws Exception {
        passport.close();
    }

    private Object passport(String method) {
        return dart.call(PassportPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, null);
    }

    /** Dart's call, then the screen it opened. */
    private LoginActivity open(String method) {
        assertEquals(1, passport(method));
        return opened();
    }

    private LoginActivity opened() {
        Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** A call whose answer comes when its screens are done: the answer's holder. */
    private Object[] pending(String method) {
        Object[] answer = new Object[1];
        engine.getDartExecutor().handleMessageFromDart(PassportPlugin.CHANNEL_NAME,
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer;
    }

    private void signedIn(String phone) {
        AppContext.getInstance().saveLoginInfo(phone, "tok-1", 41, 1);
        AppContext.getInstance().setTicket("tk-1");
    }

    private static void type(LoginActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void click(LoginActivity screen, int button) throws InterruptedException {
        assertTrue(screen.findViewById(button).isEnabled());
        screen.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int lastLoginEvent() throws Exception {
        List<MethodCall> events = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        MethodCall last = events.get(events.size() - 1);
        assertEquals(PassportPlugin.KEY_LOGIN_LISTENER, last.method);
        return ((JSONObject) last.arguments).getInt(PassportPlugin.KEY_ERROR);
    }

    @Test
    public void startLoginSignsInWithTheCodeSentToThePhone() throws Exception {
        LoginActivity screen = open("startLogin");
        assertEquals(LoginState.STATE_INPUT_PHONE, LoginStateHolder.getCurrentState(null));
        type(screen, R.id.et_phone, "12a");
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        type(screen, R.id.et_phone, "13800000001");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);

        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}");
        passport.answer("{\"errno\":0,\"token\":\"code-token\"}");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/gatekeeper.*13800000001.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        assertTrue(passport.next().matches("/passport/login/v5/codeMT.*13800000001.*"));
        LoginTestServer.await(() -> "code-token".equals(LoginStore.getInstance().getToken()));

        passport.answer("{\"errno\":40001,\"error\":\"Wrong code\"}");
        type(screen, R.id.et_code, "0000");
        click(screen, R.id.btn_next);
        passport.next();
        LoginTestServer.await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        passport.answer("{\"errno\":0,\"ticket\":\"tk-7\",\"token\":\"tok-7\",\"uid\":77,\"role\":1,\"cell\":\"13800000001\"}");
        type(screen, R.id.et_code, "1234");
        click(screen, R.id.btn_next);
        String signIn = passport.next();
        assertTrue(signIn, signIn.matches("/passport/login/v5/signInByCode.*code-token.*"));
        LoginTestServer.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(true, passport("isLoginNow"));
        assertEquals("tok-7", passport("getToken"));
        assertEquals(1, lastLoginEvent());
    }

    @Test
    public void backingOutOfTheLoginScreenAnswersCancel() throws Exception {
        LoginActivity screen = open("startLogin");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(-1, lastLoginEvent());
        assertEquals(false, passport("isLoginNow"));
    }

    @Test
    public void passwordSignInAndTheForgottenPasswordReset() throws Exception {
        LoginActivity screen = open("startLogin");
        type(screen, R.id.et_phone, "13800000002");
        ((CheckBox) screen.findViewById(R.id.cb_law)).setChecked(true);
        passport.answer("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}");
        click(screen, R.id.btn_next);
        passport.next();
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_PASSWORD);

        passport.answer("{\"errno\":40002,\"error\":\"Wrong password\"}");
        type(screen, R.id.et_password, "bad-pass");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/signInByPassword.*bad-pass.*"));
        LoginTestServer.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        passport.answer("{\"errno\":0,\"token\":\"sms-token\"}");
        click(screen, R.id.tv_forget_password);
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_CODE);
        assertTrue(passport.next().matches("/passport/login/v5/codeMT.*13800000002.*"));
        LoginTestServer.await(() -> "sms-token".equals(LoginStore.getInstance().getToken()));
        passport.answer("{\"errno\":41004}");
        type(screen, R.id.et_code, "4321");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/forgetPassword.*sms-token.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_SET_PWD);

        passport.answer("{\"errno\":0,\"ticket\":\"tk-8\",\"token\":\"tok-8\",\"uid\":88,\"role\":1}");
        type(screen, R.id.et_password, "new-pass1");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/forgetPassword.*new-pass1.*"));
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
        type(screen, R.id.et_new_pwd, "short");
        click(screen, R.id.btn_next);
        assertEquals(screen.getString(R.string.login_unify_verify_old_password_err_tips_1, 8),
                ShadowToast.getTextOfLatestToast());

        passport.answer("{\"errno\":40003,\"error\":\"Old password is wrong\"}");
        type(screen, R.id.et_new_pwd, "new-pass2");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/resetPassword.*old-pass1.*"));
        LoginTestServer.await(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, answer[0]);

        passport.answer("{\"errno\":0}");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/resetPassword.*new-pass2.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void changePhoneChecksTheOldPhoneAndStoresTheNewOne() throws Exception {
        signedIn("13800000004");
        Object[] answer = pending("changePhone");
        LoginActivity screen = opened();
        passport.answer("{\"errno\":0}");
        type(screen, R.id.et_phone, "13800000004");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/getIdentity.*13800000004.*"));
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_NEW_PHONE);

        type(screen, R.id.et_phone, "13800000004");
        click(screen, R.id.btn_next);
        assertEquals(screen.getString(R.string.login_unify_str_input_new_phone), ShadowToast.getTextOfLatestToast());

        passport.answer("{\"errno\":0,\"token\":\"new-token\"}");
        type(screen, R.id.et_phone, "13900000005");
        click(screen, R.id.btn_next);
        LoginTestServer.await(() -> LoginStateHolder.getCurrentState(null) == LoginState.STATE_NEW_CODE);
        assertTrue(passport.next().matches("/passport/login/v5/codeMT.*13900000005.*"));

        passport.answer("{\"errno\":0}");
        type(screen, R.id.et_code, "5555");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/setCell.*13900000005.*5555.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals("13900000005", passport("getPhone"));
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }

    @Test
    public void cancellationConfirmsWithACodeAndClearsTheSession() throws Exception {
        signedIn("13800000006");
        passport.answer("{\"errno\":41000,\"warningTitle\":\"Before you go\"}");
        Object[] answer = pending("cancellation");
        LoginActivity screen = opened();
        assertTrue(passport.next().matches("/passport/login/v5/deleteAccount.*tok-1.*"));
        LoginTestServer.await(() -> "Before you go".equals(
                ((android.widget.TextView) screen.findViewById(R.id.tv_sub_sencend_title)).getText().toString()));

        click(screen, R.id.btn_next);
        ui.dialog.loading.CommonDialog confirm = (ui.dialog.loading.CommonDialog)
                screen.getSupportFragmentManager().getFragments().get(screen.getSupportFragmentManager().getFragments().size() - 1);
        passport.answer("{\"errno\":0,\"token\":\"del-token\"}");
        confirm.positiveButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginState.STATE_CODE, LoginStateHolder.getCurrentState(null));
        assertTrue(passport.next().matches("/passport/login/v5/codeMT.*13800000006.*"));

        passport.answer("{\"errno\":0}");
        passport.answer("{\"errno\":0}");
        type(screen, R.id.et_code, "6666");
        click(screen, R.id.btn_next);
        assertTrue(passport.next().matches("/passport/login/v5/verifyCode.*6666.*"));
        LoginTestServer.await(screen::isFinishing);
        assertEquals(false, passport("isLoginNow"));
        assertEquals(PassportPlugin.RESULT_SUCCESS, answer[0]);
    }
}
