package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.api.BaseModel;
import app.login.callback.CallbackContracts;
import app.login.store.AppContext;
import lib.account.login.core.store.LoginStore;
import login.facade.OneLoginFacade;
import passport.login.api.LoginScene;
import passport.login.api.model.request.CodeMtRequest;
import passport.login.api.model.request.GatekeeperRequest;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.GatekeeperResponse;
import passport.login.api.model.response.SignInByCodeResponse;
import passport.login.service.LoginRequestSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodeSignInTest {
    private static final int SCENE = LoginScene.SCENE_CODE_LOGIN.getValue();
    private Context context;
    private LoginTestServer passport;
    private LoginRequestSender sender;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        passport = new LoginTestServer(context);
        sender = LoginRequestSender.getInstance(context);
    }

    @After
    public void stop() throws Exception {
        passport.close();
    }

    /**
     * Keeps what the server answered. Made as a subclass that names its type, as the presenters'
     * callbacks are, so the reply is read into that type.
     */
    private static class Reply<T> implements BaseModel.HttpCallback<T> {
        T response;
        IOException failure;

        @Override
        public void onSuccess(T t) {
            response = t;
        }

        @Override
        public void onFailure(IOException e) {
            failure = e;
        }

        T await() throws InterruptedException {
            LoginTestServer.await(() -> response != null || failure != null);
            return response;
        }
    }

    @Test
    public void codeSignInStoresTheSessionAndTellsTheLoginListeners() throws Exception {
        List<String> heard = new ArrayList<>();
        OneLoginFacade.getLoginUi().addLoginListener(new CallbackContracts.ResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onActivityResult(Activity activity, String uid) {
                heard.add(uid);
            }
        });
        LoginStore store = LoginStore.getInstance().setPhone("13800000007").setCountryCode("86");

        passport.answer("{\"errno\":0,\"usertype\":1,\"roles\":[{\"id\":2,\"login_type\":1}]}");
        Reply<GatekeeperResponse> check = new Reply<GatekeeperResponse>() {};
        sender.send(new GatekeeperRequest(context, SCENE).setPhone(store.getPhone()), check);
        assertEquals(2, check.await().roles.get(0).id);
        assertTrue(passport.next().matches("/passport/login/v5/gatekeeper.*13800000007.*"));

        passport.answer("{\"errno\":0}");
        Reply<BaseResponse> code = new Reply<BaseResponse>() {};
        sender.send(new CodeMtRequest(context, SCENE).setPhone(store.getPhone()).setCountryCode("86"), code);
        assertEquals(0, code.await().errno);
        assertTrue(passport.next().startsWith("/passport/login/v5/codeMT"));

        passport.answer("{\"errno\":0,\"ticket\":\"tk-7\",\"token\":\"tok-7\",\"uid\":7,\"role\":1}");
        Reply<SignInByCodeResponse> signIn = new Reply<SignInByCodeResponse>() {};
        sender.send(new SignInByCodeRequest(context, SCENE).setPhone(store.getPhone()).setToken("2468")
                .setCountryCode(store.getCountryCode()), signIn);
        LoginFinisher.onLoginSuccess(null, signIn.await());
        assertTrue(passport.next().matches("/passport/login/v5/signInByCode.*2468.*"));

        AppContext session = AppContext.getInstance();
        assertEquals("tk-7", session.getTicket());
        assertEquals("tok-7", session.getToken());
        assertEquals(7L, session.getUid());
        assertEquals("13800000007", OneLoginFacade.getLoginInfo().getPhone());
        assertTrue(OneLoginFacade.getLoginInfo().isLoginNow());
        assertEquals(List.of("7"), heard);
    }

    @Test
    public void aWrongCodeComesBackAsTheServersError() throws Exception {
        passport.answer("{\"errno\":41001,\"error\":\"wrong code\"}");
        Reply<SignInByCodeResponse> signIn = new Reply<SignInByCodeResponse>() {};
        sender.send(new SignInByCodeRequest(context, SCENE).setPhone("13800000008").setToken("0000"), signIn);

        assertEquals(41001, signIn.await().errno);
        assertEquals("wrong code", signIn.response.error);
        assertFalse(OneLoginFacade.getLoginInfo().isLoginNow());
    }
}
