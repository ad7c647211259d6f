/*
 * Exercises the IM plugin against a local PushServer. setUp points the push host and port at it
 * and attaches the plugins to a FlutterEngine, and initIm starts the app so the IM engine receives
 * push traffic through ImPushChannel. Dart calls go through DartSide on the im_plugin channel.
 * Success replies are JSON strings with error and data fields, which data() unpacks. Events Dart
 * subscribed to are read back with newMessages. tearDown stops the shared push client before the
 * server, so no connection carries over to the next test.
 */
package im.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AbstractModel;
import app.container.ModuleRegistry;
import app.flutter.result.ApiResult;
import app.sdk.chat.core.api.ImSdk;
import im.control.SidGenerator;
import im.init.ImPushChannel;
import im.init.ImServiceConfig;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import push.config.NetworkConfig;
import push.config.PushClient;
import servers.PushServer;
import org.robolectric.util.ReflectionHelpers;
import testsupport.AppProcess;
import testsupport.Await;
import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class ImPluginTest {
    /**
     * The peer's uid is used both for the pushed chat and for the session and unread queries.
     */
    private static final long PEER = 8_000_000_001L;
    private PushServer server;
    private FragmentActivity activity;
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        server = new PushServer();
        AbstractModel.pushHost = "127.0.0.1";
        NetworkConfig.getInstance().setPort(server.port());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    @After
    public void tearDown() throws Exception {
        PushClient.getInstance().stopPush();
        server.stop();
    }

    private Object im(String method, Object args) {
        return dart.call("im_plugin", JSONMethodCodec.INSTANCE, method, args);
    }

    /** The data of a success reply (a JSON string {"error", "data"}). */
    private JSONObject data(String method, Object args) throws Exception {
        JSONObject reply = new JSONObject((String) im(method, args));
        assertEquals(ApiResult.SUCCESS_CODE, reply.getInt("error"));
        return reply.getJSONObject("data");
    }

    private Map<String, Object> peer() {
        Map<String, Object> args = new HashMap<>();
        args.put(ImPlugin.argChatPeerUid, PEER);
        // Business id 260 by default. aSessionIdOfBusiness268DecodesTo268 swaps in TYPE_CODE_268.
        args.put(ImPlugin.argChatBusinessId, 260);
        return args;
    }

    /**
     * The IM engine is started as the app's start runs ImInit: its assister hands the IM push
     * channel to ImPushChannel, and chats open the configured activity. The IM listeners that
     * earlier tests' app starts left on the process-wide push client are dropped first.
     */
    private void initIm() {
        Map<?, ?> listeners = ReflectionHelpers.getField(PushClient.getInstance(), "listeners");
        listeners.remove(push.config.MessageTypes.MessageKeyFactory.create(ImPushChannel.MSG_TYPE_PUSH_REGISTER));
        AppProcess.startAgreed();
    }

    @Test
    public void pushedChatMessagesReachDartAndCountUntilTheChatOpens() throws Exception {
        initIm();
        // Subscribes to eventNewMessage before the push starts, so the first message's event is
        // delivered.
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                java.util.Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, ImPlugin.eventNewMessage));
        dart.call("push_plugin", JSONMethodCodec.INSTANCE, "initPush", null);
        dart.call("push_plugin", JSONMethodCodec.INSTANCE, "startPush", null);
        // Accepts the client's connection, then waits until the client reports the server's port
        // as connected.
        server.accept();
        Await.until(() -> PushClient.getInstance().getConnectPort() == server.port());

        JSONObject chat = new JSONObject().put("business_id", 260).put("from_uid", PEER).put("text", "at the gate");
        // Both pushes carry the same chat: the first with msg_type 0x1001, the second with
        // MSG_TYPE_IM_MESSAGE. Only one new-message event and an unread count of 1 follow, so one
        // of them is counted.
        server.push(ImPushChannel.MSG_TYPE_PUSH_REGISTER, new JSONObject().put("msg_type", 0x1001).put("msg_content", chat).toString());
        server.push(ImPushChannel.MSG_TYPE_PUSH_REGISTER, new JSONObject().put("msg_type", ImPushChannel.MSG_TYPE_IM_MESSAGE).put("msg_content", chat).toString());
        Await.until(() -> !newMessages().isEmpty());

        // The session id from getSessionId equals the event's argument as a string. SidGenerator
        // decodes it back to business type 260.
        long sid = data(ImPlugin.methodGetSessionId, peer()).getLong("id");
        assertEquals(String.valueOf(sid), newMessages().get(0).arguments);
        assertEquals(SidGenerator.TYPE_CODE_260, SidGenerator.getBusinessType(sid));
        assertEquals(1, data(ImPlugin.methodUnreadCount, peer()).getInt("count"));
        assertEquals(1, data(ImPlugin.methodAllUnreadCount, null).getInt("count"));

        Map<String, Object> param = new HashMap<>();
        param.put("businessId", 260);
        param.put("peerUid", PEER);
        // Opening the chat starts the configured chat activity with the session id as an extra. It
        // resets both the peer's and the total unread counts to 0 without sending another event.
        im(ImPlugin.methodStartChatDetail, java.util.Collections.singletonMap(ImPlugin.argStartChatParam, param));
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        String screen = ModuleRegistry.getService(ImServiceConfig.class).getChatActivityClass().getName();
        assertEquals(screen, chatIntent.getComponent().getClassName());
        assertEquals(sid, chatIntent.getLongExtra(ImSdk.EXTRA_SESSION_ID, 0));
        assertEquals(0, data(ImPlugin.methodUnreadCount, peer()).getInt("count"));
        assertEquals(0, data(ImPlugin.methodAllUnreadCount, null).getInt("count"));
        assertEquals(1, newMessages().size());

        // The chat list opens the same activity, with session type 2 as an extra.
        im(ImPlugin.methodStartChatList, java.util.Collections.singletonMap(ImPlugin.argSessionType, 2));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra(ImSdk.EXTRA_SESSION_TYPE, 0));
    }

    @Test
    public void aSessionIdOfBusiness268DecodesTo268() throws Exception {
        // The round trip for business 268 needs no push connection, only the session id call.
        Map<String, Object> args = peer();
        args.put(ImPlugin.argChatBusinessId, SidGenerator.TYPE_CODE_268);
        long sid = data(ImPlugin.methodGetSessionId, args).getLong("id");
        assertEquals(SidGenerator.TYPE_CODE_268, SidGenerator.getBusinessType(sid));
    }

    /**
     * Keeps only the eventNewMessage calls from the list that received returns, in the order they
     * arrived.
     */
    private List<MethodCall> newMessages() {
        List<MethodCall> calls = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        calls.removeIf(c -> !c.method.equals(ImPlugin.eventNewMessage));
        return calls;
    }
}
