package app.seldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.call.constants.DialogManager;
import app.call.model.PositionInfo;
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
    private final MockWebServer server = new MockWebServer();
    private FragmentActivity host;
    private FlutterEngine engine;

    @Before
    public void startApp() throws Exception {
        server.start();
        NsSchemeDispatcher.baseUrl = server.url("").toString().replaceAll("/$", "");
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().saveLoginInfo("13800000000", "tok-1", 42L, 1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        engine = new FlutterEngine(host);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(host);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private Object[] call(String method, JSONObject args) {
        Object[] answer = new Object[1];
        engine.getDartExecutor().handleMessageFromDart("num_security_plugin",
                JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)),
                reply -> answer[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(reply));
        return answer;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String bindStr(int status, String tel, String callTel) throws Exception {
        return new JSONObject().put("status", status).put("tel", tel).put("encodeData", "e-" + tel)
                .put("surplusCnt", 2).put("callTel", callTel).toString();
    }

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
        assertTrue(request.getPath().startsWith("/ns/config"));
        assertEquals("tok-1", request.getRequestUrl().queryParameter("token"));
        JSONObject args = new JSONObject().put("bindStr", "");
        await(() -> Boolean.TRUE.equals(call("support_num_security", args)[0]));
    }
}
