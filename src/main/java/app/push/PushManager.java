/*
 * Static facade over the push client for sending protobuf messages and fanning incoming messages
 * out by type. Sends are dropped while the client is disconnected; otherwise they are wrapped into
 * a dispatch request. Incoming traffic arrives through one shared listener on a single fixed
 * message key, registered the first time addListener runs. That listener parses each packet's
 * payload as a MsggateSDKReq and hands its content to the callbacks stored under that request's
 * message type. release unregisters the listener and clears all callbacks, after which addListener
 * sets everything up again.
 */
package app.push;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.didi.sdk.messagecenter.pb.BinaryMsg;
import com.didi.sdk.messagecenter.pb.DispatchMessageType;
import com.didi.sdk.messagecenter.pb.MsgType;
import com.didi.sdk.messagecenter.pb.MsggateSDKReq;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import push.config.DispatchRequest;
import push.config.MessageListener;
import push.config.MessageTypes;
import push.config.PushClient;
import push.config.PushPacket;
import push.config.PushResponse;

import java.io.IOException;
import java.util.ArrayList;

import okio.ByteString;

public class PushManager {
    public static final String TAG = "PushManager";

    /**
     * Receives the content bytes of a dispatched message unparsed, so each callback decodes them
     * for its own type.
     */
    public interface PushMessageCallback {
        void onMessage(ByteString msgContent);
    }

    /**
     * withCallback方式发送Push消息 此类消息已加密
     */
    public static void sendMessageWithType(int msgType, Message message) {
        sendMessageWithTypeAndCallback(msgType, message, null);
    }

    /**
     * withCallback方式发送Push消息 此类消息已加密
     */
    public static void sendMessageWithTypeAndCallback(int msgType, Message message, final PushResponse callback) {
        // A null message or a disconnected client ends the call with only a log entry, and the
        // callback is not invoked in either case, so callers cannot rely on it to learn of the
        // failure.
        if (message == null) {
            Log.w(TAG, "send msg: message is null");
            return;
        }
        Log.i(TAG, "send msg: " + msgType + "|" + message.getClass() + "|" + callback);
        if (!PushClient.getInstance().isConnected()) {
            Log.w(TAG, "push client is not connected!");
            return;
        }
        // The message type becomes the dispatch sub-type and the reservation is eight zero bytes.
        // The inner callback copies code, message and data into a new ResponseData and forwards a
        // null response as null, so the caller's callback must accept null.
        sendRawRequest(message.toByteArray(), msgType, true, 0, new byte[8], new PushResponse() {
            @Override
            public void onResponse(PushResponse.ResponseData responseData) {
                if (callback != null && responseData != null) {
                    callback.onResponse(new PushResponse.ResponseData(responseData.code,responseData.msg,responseData.data));
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    //监听器（根据消息类型分组)
    public static SparseArray<ArrayList<PushMessageCallback>> listenersByType;
    //接收 MsggateSDKReq 消息的监听器
    public static MessageListener dispatchListener;

    /**
     * Adding the same callback twice keeps both entries, so it is called twice per message and
     * needs two removals.
     */
    public static void addListener(int messageType, PushMessageCallback listener) {
        if (listenersByType == null) {
            listenersByType = new SparseArray<>();
        }
        ArrayList<PushMessageCallback> list = listenersByType.get(messageType);
        if (list == null) {
            list = new ArrayList<>();
            listenersByType.put(messageType, list);
        }
        list.add(listener);

        // The shared listener is created once per setup, so any number of types share one
        // registration with the client; routing by type happens afterwards in dispatchMessage.
        if (dispatchListener == null) {
            dispatchListener = new MessageListener<PushPacket>() {
                @Override
                public void onMessageReceived(PushPacket packet) {
                    Wire wire = new Wire();
                    MsggateSDKReq req = null;
                    try {
                        // A payload that fails to parse is logged and dropped, as is one whose
                        // request carries no message type.
                        req = wire.parseFrom(packet.getPushMsg().payload.toByteArray(), MsggateSDKReq.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (req == null || req.msg_type == null) {
                        return;
                    }
                    dispatchMessage(req.msg_type, req.msg_content);
                }
            };

            PushClient.getInstance().registerMessageListener(MessageTypes.MessageKeyFactory.create(4610), dispatchListener);
        }
    }

    /**
     * Only the callback is removed; an emptied list stays under its type, and the shared listener
     * stays registered until release.
     */
    public static void removeListener(int type, PushMessageCallback listener) {
        if (listenersByType == null) {
            return;
        }
        ArrayList<PushMessageCallback> list = listenersByType.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public static void dispatchMessage(int type, ByteString payload) {
        notifyListeners(type, payload);
    }

    /**
     * Callbacks run on the thread that delivered the packet, in the order they were added; null
     * entries are passed over.
     */
    public static void notifyListeners(int type, ByteString payload) {
        if (listenersByType != null) {
            ArrayList<PushMessageCallback> list = listenersByType.get(type);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                PushMessageCallback l = list.get(i);
                if (l != null) {
                    l.onMessage(payload);
                }
            }
        }
    }

    /**
     * After this, a later addListener builds a new map and listener and registers with the client
     * again.
     */
    public static void release() {
        if (dispatchListener != null) {
            PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(4610), dispatchListener);
        }
        dispatchListener = null;
        if (listenersByType != null) {
            listenersByType.clear();
        }
        listenersByType = null;
    }

    /**
     * NoRspReq方式发送Push消息 此类消息固定放入 kDispatchMessageTypeMapPassengerOrderRouteReq 区间
     */
    public static void sendNoRspRequest(Context cxt, byte[] payload) {
        // A null or empty payload is ignored, and any exception while building or sending is
        // swallowed, so callers learn nothing of a failure.
        if (payload != null && payload.length != 0) {
            try {
                // The raw bytes are wrapped in a BinaryMsg tagged with this fixed sub-type, and
                // that message is sent with the no-response message type and no callback.
                int subPushType = DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue();
                BinaryMsg.Builder builder = new BinaryMsg.Builder();
                builder.type(subPushType);
                builder.payload(ByteString.of(payload, 0, payload.length));
                int pushType = MsgType.kMsgTypeDispatchSvrNoRspReq.getValue();
                sendMessageWithType(pushType, builder.build());
            } catch (Exception e) {
            }
        }
    }

    public static void sendMessage(Message message) {
        sendMessageWithCallback(message, null);
    }

    public static void sendMessageWithCallback(Message message, PushResponse callback) {
        // Every message sent through this path uses one fixed message type; call
        // sendMessageWithTypeAndCallback directly to choose another.
        sendMessageWithTypeAndCallback(2049, message, callback);
    }


    /**
     * 原始透传发送Push消息
     *
     * @param serializedPayload Payload数据
     * @param subPushType 子消息类型
     * @param useSSL 是否需要对内容加密
     * @param cpuPower Push协议中定义的CPU能力
     * @param reservation Push协议中定义的Reservation字段，为空时使用8字节空数组
     */
    public static void sendRawRequest(byte[] serializedPayload, int subPushType, boolean useSSL
            , int cpuPower, byte[] reservation, PushResponse callback) {
        byte[] rv = reservation;
        if (rv == null) {
            rv = new byte[8];
        }
        // Unlike sendMessageWithTypeAndCallback, no connection check is made here; the request is
        // built and handed to the client as is.
        DispatchRequest req = new DispatchRequest.DispatchRequestBuilder().setPayload(serializedPayload)
                .setSubPushType(subPushType).setUseSsl(useSSL).setCpuPower(cpuPower).setReservation(rv).build();
        PushClient.getInstance().sendRequest(req, callback);
    }
}
