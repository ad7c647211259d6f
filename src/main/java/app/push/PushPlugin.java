/*
 * Method-channel handler that lets Flutter set up, start and stop the push client, query its
 * connection, and subscribe to incoming messages and connection status. It works through the
 * registrar path: registerWith creates the channel and stores the registrar statically, and
 * initPush and openPushCheck read its active context, so registerWith must run first. Message
 * subscriptions are counted per type: the first register creates one client listener, later ones
 * only raise the count, and the listener is removed when the count reaches zero. Received packets
 * and status changes are posted to the main thread and pushed to Flutter as events through
 * EventDispatcherPlugin.
 */
package app.push;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.didi.sdk.protobuf.PushMsg;

import app.container.ModuleRegistry;
import app.container.user.UserInfo2;

import plugin.support.EventDispatcherPlugin;

import app.push.event.ConnectionEvent;
import app.push.event.MessageEvent;
import app.platform.debug.log.DebugLogger;

import push.config.MessageListener;
import push.config.MessageTypes;
import push.config.PushClient;
import push.config.PushPacket;
import push.config.PushResult;
import push.config.PushStatusListener;
import push.config.RegisterRequest;
import e.g.v.log.thread.MainThreadHandler;

import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class PushPlugin implements MethodChannel.MethodCallHandler {

    public static final String TAG = "PushPlugin";

    public static final String CHANNEL_NAME = "push_plugin";

    /**
     * One client listener per message type, keyed by that type.
     */
    public final Map<Integer, MessageListener> messageListeners = new HashMap<>();
    /**
     * Number of Flutter registrations for each type; the matching listener in messageListeners is
     * unregistered when this drops to zero.
     */
    public final Map<Integer, Integer> messageListenerCounts = new HashMap<>();
    public PushStatusListener connectionListener;

    public static PluginRegistry.Registrar registrar;

    /**
     * Moves listener callbacks onto the main thread before their events are sent to Flutter.
     */
    public static MainThreadHandler mainHandler = new MainThreadHandler();

    public static final String CONFIG_KEY = "pushConfig";
    /**
     * Message events are named with this prefix plus the message type; for example, type 7 gives
     * "pushMessageListener7", so Flutter listens on one name per type.
     */
    public static String messageListenerEvent = "pushMessageListener";
    public static String connectionListenerEvent = "pushConnectionListener";

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME, JSONMethodCodec.INSTANCE);
        channel.setMethodCallHandler(new PushPlugin());
        PushPlugin.registrar = registrar;
    }

    private void initPushClient() {
        DebugLogger debugLogger = ModuleRegistry.getService(DebugLogger.class);
        UserInfo2 userInfo = ModuleRegistry.getService(UserInfo2.class);
        RegisterRequest.RegisterRequestBuilder b = new RegisterRequest.RegisterRequestBuilder();
        // The user id joins the phone and the logger's biz tag with an underscore; phone "123" and
        // tag "abc" give "123_abc".
        b.setContext(registrar.activeContext())
                .setAppId(debugLogger.getAppId())
                .setAppVersion(debugLogger.getAppVersion())
                .setRole(userInfo.getRole())
                .setUserId(userInfo.getPhone() + "_" + debugLogger.getBizTag())
                .setToken(userInfo.getToken())
                .setOptions(debugLogger.getOptions());
        RegisterRequest req = b.build();
        PushClient.getInstance().init(req);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every method sends a reply through result.
        Log.i(TAG, "onMethodCall - method : " + call.method + " arguments : " + call.arguments);
        if (call.method.equals("initPush")) {
            initPushClient();
            result.success(null);
        } else if (call.method.equals("startPush")) {
            PushClient.getInstance().startPush();
            result.success(null);
        } else if (call.method.equals("stopPush")) {
            PushClient.getInstance().stopPush();
            result.success(null);
        } else if (call.method.equals("isConnected")) {
            // The boolean goes straight back to Dart, not wrapped in an ApiResult.
            result.success(PushClient.getInstance().isConnected());
            return;
        } else if (call.method.equals("registerMessageListener")) {
            int type = -1;
            // A missing or non-integer argument leaves the type at -1, which addMessageListener
            // does not register with the client.
            if (call.arguments instanceof Integer) {
                type = (int) call.arguments;
            }
            addMessageListener(type);
            result.success(null);
            return;
        } else if (call.method.equals("unregisterMessageListener")) {
            int type = -1;
            if (call.arguments instanceof Integer) {
                type = (int) call.arguments;
            }
            removeMessageListener(type);
            result.success(null);
            return;
        } else if (call.method.equals("registerConnectionListener")) {
            addConnectionListener();
            result.success(null);
            return;
        } else if (call.method.equals("unregisterConnectionListener")) {
            // The status listener is cleared so that a later registerConnectionListener creates
            // and registers a fresh one.
            PushClient.getInstance().unregisterStatusListener(connectionListener);
            connectionListener = null;
            result.success(null);
            return;
        } else if (call.method.equals("openPushCheck")) {
            Intent intent = new Intent();
            // The check screen is started by an action built from the app's package name plus a
            // fixed suffix and limited to the app's own package; with no matching activity,
            // startActivity throws ActivityNotFoundException.
            intent.setAction(registrar.activeContext().getPackageName() + ".com.didi.sdk.push.ui.check");
            intent.setPackage(registrar.activeContext().getPackageName());
            registrar.activeContext().startActivity(intent);
            result.success(null);
        } else if (call.method.equals("getConnectIp")) {
            // The address and port are returned to Dart as the client reports them, without
            // conversion.
            result.success(PushClient.getInstance().getConnectIp());
        } else if (call.method.equals("getConnectPort")) {
            result.success(PushClient.getInstance().getConnectPort());
        } else {
            result.notImplemented();
        }
    }

    private void addMessageListener(int type) {
        // A type that is already registered keeps its existing listener, so the client sees one
        // listener per type however often Flutter subscribes.
        if (type != -1 && !messageListeners.containsKey(type)) {
            MessageListener messageListener = new MessageListener<PushPacket>() {
                @Override
                public void onMessageReceived(final PushPacket packet) {
                    // The packet is captured for the runnable, and the event is built and sent on
                    // the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (packet != null) {
                                PushMsg msg = packet.getPushMsg();
                                int msgType = msg.type;
                                MessageEvent event = new MessageEvent();
                                event.type = msgType;
                                if (msg.payload != null) {
                                    // payload 以 Base64 字符串传给 Flutter 侧
                                    event.payload = Base64.encodeToString(msg.payload.toByteArray(), Base64.NO_WRAP);
                                }
                                // The event name uses the type carried in the packet, not the type
                                // this listener was registered under.
                                EventDispatcherPlugin.INSTANCE.push(messageListenerEvent + msgType, event);
                            }
                        }
                    });

                }
            };
            messageListeners.put(type, messageListener);
            PushClient.getInstance().registerMessageListener(MessageTypes.MessageKeyFactory.create(type), messageListener);
        }
        // For example, two registers for type 5 leave a count of 2, and the listener stays until
        // two unregisters.
        if (messageListenerCounts.containsKey(type)) {
            int count = messageListenerCounts.get(type);
            count++;
            messageListenerCounts.put(type, count);
        } else {
            messageListenerCounts.put(type, 1);
        }
    }

    private void addConnectionListener() {
        // Only one status listener exists, and registrations are not counted, so a single
        // unregisterConnectionListener stops status events for every Dart subscriber.
        if (connectionListener == null) {
            connectionListener = new PushStatusListener() {

                @Override
                public void onStatus(final PushResult pushResult) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ConnectionEvent event = new ConnectionEvent();
                            // The result's code, extra and message map to retCode, subCode and
                            // extraMsg.
                            event.retCode = pushResult.getCode();
                            event.subCode = pushResult.getExtra();
                            event.extraMsg = pushResult.getMessage();
                            Log.i(TAG, "PushConnectionListener Call  : " + event.retCode + " - " + event.subCode + " - " + event.extraMsg);
                            EventDispatcherPlugin.INSTANCE.push(connectionListenerEvent, event);
                        }
                    });
                }
            };
            PushClient.getInstance().registerStatusListener(connectionListener);
        }

    }

    private void removeMessageListener(int type) {
        if (messageListenerCounts.containsKey(type)) {
            int count = messageListenerCounts.get(type);
            count--;
            // For example, a count of 2 drops to 1 and is stored; a count of 1 drops to 0, so the
            // client listener is unregistered and both maps drop the type.
            if (count > 0) {
                messageListenerCounts.put(type, count);
            } else if (messageListeners.containsKey(type)) {
                MessageListener messageListener = messageListeners.get(type);
                PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(type), messageListener);
                messageListeners.remove(type);
                messageListenerCounts.remove(type);
            }
        } else if (messageListeners.containsKey(type)) {
            MessageListener messageListener = messageListeners.get(type);
            PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(type), messageListener);
            messageListeners.remove(type);
        }
    }
}
