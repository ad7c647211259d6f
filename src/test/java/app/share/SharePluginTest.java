/*
 * Drives the share plugin the way Dart would. setUp registers the plugins on a FlutterEngine
 * attached to a FragmentActivity, and DartSide sends do_share calls, encoded with JSONMethodCodec
 * on the share_plugin channel, then returns the decoded reply or a FlutterException. In these
 * tests type 1 opens SMS and type 2 goes to WeChat. WeChatApp fakes the installed app and its
 * answer, which reaches WXEntryActivity and then the pending Dart call. The same answer path is
 * also tested directly on WxEntryHandler, along with the 140-character cap of ShareEditDialog.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.limo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.share.view.ShareEditDialog;
import app.share.wechat.WxEntryHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import plugin.support.PluginRegistrar;
import testsupport.WeChatApp;
import share.listener.ShareListener;
import share.listener.ShareListenerManager;
import share.model.SharePlatform;
import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {
    private FragmentActivity activity;
    private FlutterEngine engine;
    private DartSide dart;

    @Before
    public void setUp() {
        // The activity is created before the engine attaches to it. Intents the plugins start are
        // read from its shadow.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    /**
     * Wraps the payload as {"type", "info"} under ARG_SHARE_INFO. A success reply is a JSON string
     * whose data.error holds the plugin's code.
     */
    private Object share(int type, String info) throws Exception {
        JSONObject request = new JSONObject().put("type", type).put("info", new JSONObject(info));
        return dart.call("share_plugin", JSONMethodCodec.INSTANCE, "do_share",
                Collections.singletonMap(SharePlugin.ARG_SHARE_INFO, request));
    }

    @Test
    public void smsShareOpensTheMessagingAppWithTheJoinedText() throws Exception {
        // Title, content and url are joined with no separator added: "Ride " + "to the airport " +
        // the url gives the expected body. The phone becomes the smsto: target.
        Object reply = share(1, "{\"title\":\"Ride \",\"content\":\"to the airport \",\"url\":\"https://t.example/1\",\"phone\":\"10086\"}");
        assertEquals(SharePlugin.ERROR_SUCCESS, new JSONObject((String) reply).getJSONObject("data").getInt("error"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("Ride to the airport https://t.example/1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void wechatWithoutTheAppAndUnknownPlatformsAnswerAnError() throws Exception {
        // Without WeChat installed, type 2 fails with a toast. Type 0, which matches no platform,
        // also answers with an error.
        Object reply = share(2, "{\"content\":\"hello\"}");
        assertTrue(reply instanceof FlutterException);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(share(0, "{\"content\":\"hello\"}") instanceof FlutterException);
    }

    @Test
    public void wechatsAnswerToAShareReachesDart() throws Exception {
        // With WeChat installed, the reply only comes after WeChat answers. The call is therefore
        // sent through handleMessageFromDart, with a callback that stores the reply, rather than
        // through the blocking DartSide.
        WeChatApp.install(activity);
        Object[] reply = new Object[1];
        JSONObject request = new JSONObject().put("type", 2).put("info", new JSONObject().put("content", "hello"));
        engine.getDartExecutor().handleMessageFromDart("share_plugin", JSONMethodCodec.INSTANCE.encodeMethodCall(
                new MethodCall("do_share", Collections.singletonMap(SharePlugin.ARG_SHARE_INFO, request))),
                r -> reply[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(r));
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // WeChat answers through the SDK's channel: the share went out
        WeChatApp.answer(activity, BaseResp.ErrCode.ERR_OK);
        // WeChatApp.answer leads the activity to start an intent for WXEntryActivity. Building
        // that activity delivers the answer, which completes the pending Dart reply and finishes
        // the entry activity.
        Intent toApp = shadowOf(activity).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, toApp).setup().get();
        assertEquals(SharePlugin.ERROR_SUCCESS, new JSONObject((String) reply[0]).getJSONObject("data").getInt("error"));
        assertTrue(entry.isFinishing());
    }

    /** Shares a mini program card with that image to an installed WeChat; the reply, as in share, once it comes. */
    private Object shareMiniProgram(String imageUrl) throws Exception {
        // The raw reply buffer is kept. The loop then polls up to 100 × 50 ms = 5 s, giving
        // background work time and running what it posts to the main thread.
        WeChatApp.install(activity);
        ByteBuffer[] reply = new ByteBuffer[1];
        JSONObject request = new JSONObject().put("type", 2).put("info", new JSONObject().put("content", "hello")
                .put("type", "miniApp").put("imageUrl", imageUrl));
        engine.getDartExecutor().handleMessageFromDart("share_plugin", JSONMethodCodec.INSTANCE.encodeMethodCall(
                new MethodCall("do_share", Collections.singletonMap(SharePlugin.ARG_SHARE_INFO, request))),
                r -> reply[0] = r);
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer reached Dart", reply[0]);
        // decodeEnvelope throws a FlutterException for an error envelope. It is returned rather
        // than thrown, so tests can check it with instanceof.
        try {
            return JSONMethodCodec.INSTANCE.decodeEnvelope(reply[0]);
        } catch (FlutterException e) {
            return e;
        }
    }

    @Test
    public void aMiniProgramWhoseImageCannotBeFetchedAnswersAnError() throws Exception {
        // A loopback port nothing listens on, so fetching the card image fails.
        assertTrue(shareMiniProgram("http://127.0.0.1:1/card.png") instanceof FlutterException);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMiniProgramWhoseImageUrlGivesAPageAnswersAnError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html>moved</html>").setHeader("Content-Type", "text/html"));
        server.start();
        try {
            assertTrue(shareMiniProgram(server.url("/card.png").toString()) instanceof FlutterException);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void wechatReplyReachesTheWaitingListenerOnce() {
        List<String> heard = new ArrayList<>();
        // Records each callback. The platform is set to moments, then a cancel and an OK are
        // delivered. Only the cancel is heard, so the listener gets one answer and no more.
        ShareListenerManager.getInstance().setListener(new ShareListener.ShareResultListener() {
            @Override
            public void onCancel(SharePlatform platform) {
                heard.add("cancel " + platform);
            }

            @Override
            public void onSuccess(SharePlatform platform) {
                heard.add("success " + platform);
            }

            @Override
            public void onFail(SharePlatform platform) {
                heard.add("fail " + platform);
            }
        });
        WxEntryHandler.setPlatform(SharePlatform.WXMOMENTS_PLATFORM);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        new WxEntryHandler().onResp(resp, activity);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        new WxEntryHandler().onResp(resp, activity);
        assertEquals(Collections.singletonList("cancel WXMOMENTS_PLATFORM"), heard);
        // onResp finishes the activity it is given.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textPastedPastTheLimitOfTheShareEditorIsCutTo140() {
        // 130 'a' characters are typed, then 20 'b' characters are inserted at the end. The cap
        // keeps 10 of them, making 140 characters, with the cursor left at 140.
        ShareEditDialog dialog = new ShareEditDialog(activity);
        dialog.show();
        EditText edit = dialog.findViewById(cn.sharesdk.onekeyshare.R.id.dialog_edit_content);
        edit.setText("a".repeat(130));
        edit.setSelection(130);
        edit.getText().insert(130, "b".repeat(20));
        assertEquals("a".repeat(130) + "b".repeat(10), edit.getText().toString());
        assertEquals(140, edit.getSelectionStart());
    }
}
