/*
 * Runs the push plugin end to end: Dart-side calls on the plugin's JSON channel start a push
 * client, which connects to a local PushServer, and messages the server sends come back to Dart as
 * events on the event-dispatcher channel. setUp fills the app context the push setup reads, points
 * push host and port at the server, and attaches the plugins to an activity. Tests subscribe to
 * the event ids they expect before starting push. The client, PushManager and their listeners are
 * singletons, so tearDown stops and releases them; Await.until polls because the connection runs
 * on other threads.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.messagecenter.pb.BinaryMsg;
import com.didi.sdk.messagecenter.pb.DispatchMessageType;
import com.didi.sdk.messagecenter.pb.MsgType;
import com.didi.sdk.messagecenter.pb.MsggateSDKReq;
import com.didi.sdk.push.ui.PushCheckActivity;
import com.squareup.wire.Wire;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.AbstractModel;
import app.container.ModuleRegistry;
import app.container.init.AppInitializer;
import app.login.store.AppContext;
import app.platform.debug.log.DebugLogger;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okio.ByteString;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import push.config.NetworkConfig;
import push.config.PushClient;
import push.config.PushResponse;
import servers.PushServer;
import testsupport.Await;
import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    private PushServer server;
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        // as the app's start does once the user has agreed (initPush reads the app's version and
        // the signed-in user), and as the launcher's servers line points the app at the server
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        server = new PushServer();
        // Host and port are set before any push call so the first connect goes to the local
        // server, on the port the server picked.
        AbstractModel.pushHost = "127.0.0.1";
        NetworkConfig.getInstance().setPort(server.port());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        // Attaching gives activity-aware plugins an activity; openPushCheck below starts one.
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    @After
    public void tearDown() throws Exception {
        // Client, server and PushManager state all outlive a single test, so each is stopped or
        // released here.
        PushClient.getInstance().stopPush();
        server.stop();
        PushManager.release();
    }

    private Object push(String method, Object args) {
        return dart.call(PushPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, args);
    }

    /**
     * Returns every call Dart got on the dispatcher channel, minus those whose method differs from
     * the event id, so "pushMessageListener7" keeps only type 7 messages.
     */
    private List<MethodCall> received(String event) {
        List<MethodCall> calls = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        calls.removeIf(c -> !c.method.equals(event));
        return calls;
    }

    private void subscribe(String event) {
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, event));
    }

    /**
     * Fixed id 1 and st 0 with the given type and UTF-8 content; tests compare whole messages, so
     * two builds with the same arguments must be equal.
     */
    private static MsggateSDKReq req(int type, String content) {
        return new MsggateSDKReq.Builder().msg_id(1L).msg_st(0).msg_type(type)
                .msg_content(ByteString.encodeUtf8(content)).build();
    }

    @Test
    public void dartStartsPushAndReceivesMessagesOfItsRegisteredType() throws Exception {
        subscribe("pushMessageListener7");
        subscribe("pushConnectionListener");
        push("initPush", null);
        push("registerConnectionListener", null);
        // The type is the argument; its events arrive under "pushMessageListener" plus the type,
        // matching the subscription above.
        push("registerMessageListener", 7);
        push("startPush", null);

        // accept returns the register fields the client sends on connect: the app id, then "null_"
        // followed by the biz tag.
        String[] register = server.accept();
        DebugLogger app = ModuleRegistry.getService(DebugLogger.class);
        assertEquals(String.valueOf(app.getAppId()), register[0]);
        assertEquals("null_" + app.getBizTag(), register[1]);
        // A successful connect yields exactly one connection event, with retCode 0.
        Await.until(() -> received("pushConnectionListener").size() == 1);
        assertEquals(0, ((JSONObject) received("pushConnectionListener").get(0).arguments).getInt("retCode"));
        assertEquals(true, push("isConnected", null));
        assertEquals("127.0.0.1", push("getConnectIp", null));
        assertEquals(server.port(), push("getConnectPort", null));

        // A type 8 message goes first; the single type 7 event must still carry the second
        // message's payload.
        server.send(8, 0, "other".getBytes(StandardCharsets.UTF_8));
        server.send(7, 0, "hi".getBytes(StandardCharsets.UTF_8));
        Await.until(() -> received("pushMessageListener7").size() == 1);
        JSONObject event = (JSONObject) received("pushMessageListener7").get(0).arguments;
        assertEquals(7, event.getInt("type"));
        // The payload arrives Base64-encoded without line breaks, so "hi" becomes "aGk=".
        assertEquals(Base64.encodeToString("hi".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), event.getString("payload"));

        push("openPushCheck", null);
        // The started intent is resolved through the package manager to prove it names the check
        // page, then built into that page to read its status text.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushCheckActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(check, 0).activityInfo.name);
        TextView state = (TextView) ((ViewGroup) Robolectric.buildActivity(PushCheckActivity.class, check).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Push connected to 127.0.0.1:" + server.port(), state.getText().toString());

        push("stopPush", null);
        assertEquals(false, push("isConnected", null));
    }

    @Test
    public void pushManagerSendsRequestsAndHandsOnDispatchedMessagesByType() throws Exception {
        // No subscriptions here: PushManager is used directly from Java.
        push("initPush", null);
        push("startPush", null);
        server.accept();
        // Waiting for the server's port makes sure the connection is up before listeners are added
        // and frames sent.
        Await.until(() -> PushClient.getInstance().getConnectPort() == server.port());

        BlockingQueue<ByteString> got = new ArrayBlockingQueue<>(4);
        PushManager.addListener(33, got::add);
        // Both frames are type 4610 carrying a MsggateSDKReq; PushManager routes by the inner
        // msg_type, so only the type 33 content "route" reaches the listener.
        server.send(4610, 0, req(34, "no").toByteArray());
        server.send(4610, 0, req(33, "route").toByteArray());
        // poll returns null after 5 seconds without a message, and utf8() then throws.
        assertEquals("route", got.poll(5, TimeUnit.SECONDS).utf8());

        BlockingQueue<PushResponse.ResponseData> answers = new ArrayBlockingQueue<>(1);
        MsggateSDKReq sent = req(1, "where");
        PushManager.sendMessageWithCallback(sent, answers::add);
        PushServer.Frame frame = server.next();
        // A request with a callback goes out as a 2049 frame carrying the request unchanged.
        assertEquals(2049, frame.type);
        assertEquals(sent, new Wire().parseFrom(frame.payload, MsggateSDKReq.class));
        // The reply echoes the frame's seq so the answer is tied to this request; it comes back
        // with code 0 and the raw bytes.
        server.send(2049, frame.seq, "ok".getBytes(StandardCharsets.UTF_8));
        PushResponse.ResponseData answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals(0, answer.code);
        assertEquals("ok", new String(answer.data, StandardCharsets.UTF_8));

        PushManager.sendNoRspRequest(RuntimeEnvironment.getApplication(), new byte[]{4, 2});
        frame = server.next();
        // A no-response request is wrapped in a BinaryMsg of the route-request dispatch type, its
        // bytes unchanged, in a frame of the no-response message type.
        BinaryMsg route = new Wire().parseFrom(frame.payload, BinaryMsg.class);
        assertEquals(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), frame.type);
        assertEquals(DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue(), (int) route.type);
        assertEquals(ByteString.of(new byte[]{4, 2}), route.payload);
    }

    @Test
    public void aLostConnectionIsRetriedAfterTheCheckDelay() throws Exception {
        push("initPush", null);
        push("startPush", null);
        server.accept();
        Await.until(() -> PushClient.getInstance().isConnected());
        // The server closes the connection; the client must notice and report disconnected.
        server.drop();
        Await.until(() -> !PushClient.getInstance().isConnected());
        // Advancing the main looper clock by 1000 ms runs the delayed check; the second accept
        // returns only once the client reconnects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        server.accept();
        Await.until(() -> PushClient.getInstance().isConnected());
    }

    @Test
    public void aMessageTypeStaysRegisteredUntilItsLastUnregister() throws Exception {
        subscribe("pushMessageListener9");
        subscribe("pushMessageListener11");
        push("initPush", null);
        push("registerMessageListener", 11);
        // Type 9 is registered twice, type 11 once.
        push("registerMessageListener", 9);
        push("registerMessageListener", 9);
        push("startPush", null);
        server.accept();
        Await.until(() -> PushClient.getInstance().isConnected());

        // After one unregister of 9 a type 9 message still arrives, so registrations are counted
        // per type.
        push("unregisterMessageListener", 9);
        server.send(9, 0, new byte[]{1});
        Await.until(() -> received("pushMessageListener9").size() == 1);
        push("unregisterMessageListener", 9);
        server.send(9, 0, new byte[]{2});
        // The type 11 message sent after the second type 9 one serves as a marker: once it has
        // arrived, the count for 9 staying at 1 shows the last unregister removed the type.
        server.send(11, 0, new byte[]{3});
        Await.until(() -> received("pushMessageListener11").size() == 1);
        assertEquals(1, received("pushMessageListener9").size());
    }
}
