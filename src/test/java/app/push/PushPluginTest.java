package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.messagecenter.pb.MsggateSDKReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.container.init.AppInitializer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import okio.ByteString;
import plugin.support.EventDispatcherPlugin;
import plugin.support.PluginRegistrar;
import push.config.PushClient;
import push.config.PushResponse;
import push.config.RegisterRequest;
import push.config.cache.ConnectionCache;
import testsupport.DartSide;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    private ServerSocket server;
    private Socket conn;
    private DataInputStream in;
    private DataOutputStream out;
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ConnectionCache.getInstance(RuntimeEnvironment.getApplication()).save("127.0.0.1", server.getLocalPort());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        engine.getPlugins().attachToActivity(activity);
        dart = new DartSide(engine);
    }

    @After
    public void tearDown() throws Exception {
        PushClient.getInstance().stopPush();
        PushManager.release();
        server.close();
    }

    /**
     * What initPush hands PushClient (its DebugLogger, LimoAppConfig, is not in the build yet):
     * the push host is a name that resolves to this machine; the cached address points at the
     * test server.
     */
    private static void initPush() {
        PushClient.getInstance().init(new RegisterRequest.RegisterRequestBuilder()
                .setContext(RuntimeEnvironment.getApplication()).setAppId(7).setUserId("u_1").setToken("t")
                .setOptions(Collections.singletonMap("host", "localhost")).build());
    }

    private Object push(String method, Object args) {
        return dart.call(PushPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, method, args);
    }

    /** Accepts the client and reads its register frame: "appId\nuserId\ntoken". */
    private String[] accept() throws Exception {
        server.setSoTimeout(5000);
        conn = server.accept();
        in = new DataInputStream(conn.getInputStream());
        out = new DataOutputStream(conn.getOutputStream());
        byte[] register = readFrame();
        assertEquals(0, frameType);
        return new String(register, StandardCharsets.UTF_8).split("\n", -1);
    }

    private int frameType;
    private int frameSeq;

    /** Reads one frame: its type and sequence id go to frameType and frameSeq. */
    private byte[] readFrame() throws Exception {
        frameType = in.readInt();
        frameSeq = in.readInt();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        return payload;
    }

    private static MsggateSDKReq req(int type, String content) {
        return new MsggateSDKReq.Builder().msg_id(1L).msg_st(0).msg_type(type)
                .msg_content(ByteString.encodeUtf8(content)).build();
    }

    private void send(int type, int seq, byte[] payload) throws Exception {
        out.writeInt(type);
        out.writeInt(seq);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void dartStartsPushAndReceivesMessagesOfItsRegisteredType() throws Exception {
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, "pushMessageListener7"));
        dart.call(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE, "subscribe",
                Collections.singletonMap(EventDispatcherPlugin.EVENT_ID_KEY, "pushConnectionListener"));
        initPush();
        push("registerConnectionListener", null);
        push("registerMessageListener", 7);
        push("startPush", null);

        String[] register = accept();
        assertEquals("7", register[0]);
        assertEquals("u_1", register[1]);
        await(() -> received("pushConnectionListener").size() == 1);
        assertEquals(0, ((JSONObject) received("pushConnectionListener").get(0).arguments).getInt("retCode"));
        assertEquals(true, push("isConnected", null));
        assertEquals("127.0.0.1", push("getConnectIp", null));
        assertEquals(server.getLocalPort(), push("getConnectPort", null));

        send(8, 0, "other".getBytes(StandardCharsets.UTF_8));
        send(7, 0, "hi".getBytes(StandardCharsets.UTF_8));
        await(() -> received("pushMessageListener7").size() == 1);
        JSONObject event = (JSONObject) received("pushMessageListener7").get(0).arguments;
        assertEquals(7, event.getInt("type"));
        assertEquals(Base64.encodeToString("hi".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), event.getString("payload"));

        push("stopPush", null);
        assertEquals(false, push("isConnected", null));
    }

    @Test
    public void pushManagerSendsWithAnswerAndHandsOnDispatchedMessagesByType() throws Exception {
        initPush();
        push("startPush", null);
        accept();
        await(() -> PushClient.getInstance().getConnectPort() == server.getLocalPort());

        BlockingQueue<ByteString> got = new ArrayBlockingQueue<>(4);
        PushManager.addListener(33, got::add);
        send(4610, 0, req(34, "no").toByteArray());
        send(4610, 0, req(33, "route").toByteArray());
        assertEquals("route", got.poll(5, TimeUnit.SECONDS).utf8());

        BlockingQueue<PushResponse.ResponseData> answers = new ArrayBlockingQueue<>(1);
        MsggateSDKReq sent = req(1, "where");
        PushManager.sendMessageWithCallback(sent, answers::add);
        byte[] payload = readFrame();
        assertEquals(2049, frameType);
        assertEquals(sent, new com.squareup.wire.Wire().parseFrom(payload, MsggateSDKReq.class));
        send(2049, frameSeq, "ok".getBytes(StandardCharsets.UTF_8));
        PushResponse.ResponseData answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals(0, answer.code);
        assertEquals("ok", new String(answer.data, StandardCharsets.UTF_8));
    }

    private List<MethodCall> received(String event) {
        List<MethodCall> calls = dart.received(EventDispatcherPlugin.CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        calls.removeIf(c -> !c.method.equals(event));
        return calls;
    }
}
