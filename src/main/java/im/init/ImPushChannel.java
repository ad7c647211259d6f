/*
 * Bridges the message channel service to the chat SDK. It subscribes under one message type and
 * parses each byte-array event as a MsggateSDKReq with Wire. When the parsed type is the
 * IM-message type, it passes the content as a string to the SDK's PushChannel.
 */
package im.init;

import com.didi.sdk.messagecenter.pb.MsggateSDKReq;
import com.squareup.wire.Wire;

import app.container.ModuleRegistry;
import app.container.user.session.MessageChannel;
import app.container.user.session.ValueHolder;

import app.sdk.chat.core.api.listener.PushChannel;

import java.io.IOException;

import okio.ByteString;

public class ImPushChannel {
    /**
     * The msg_type value that marks a parsed request as an IM message to forward.
     */
    public static final int MSG_TYPE_IM_MESSAGE = 0x1000;
    /**
     * The message type the listener is subscribed under.
     */
    public static final int MSG_TYPE_PUSH_REGISTER = 0x1202;

    public static void registerPushChannel(final PushChannel channel) {
        MessageChannel service = ModuleRegistry.getService(MessageChannel.class);
        // 解析收到的推送，IM 消息转交给 channel
        final ValueHolder.Listener imListener = new ValueHolder.Listener() {
            @Override
            public void onEvent(Object event) {
                Wire wire = new Wire();
                MsggateSDKReq msggateSDKReq = null;
                try {
                    // Events that are not byte arrays, and parse failures, leave the request null,
                    // so nothing is dispatched.
                    if (event instanceof byte[]) {
                        msggateSDKReq = wire.parseFrom((byte[]) event, MsggateSDKReq.class);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (msggateSDKReq != null && msggateSDKReq.msg_type == MSG_TYPE_IM_MESSAGE && channel != null) {
                    ByteString byteString = msggateSDKReq.msg_content;
                    if (byteString != null) {
                        // The bytes are decoded with the platform default charset and dispatched
                        // with the fixed code 104.
                        String message = new String(byteString.toByteArray());
                        channel.dispatch(message, 104);

                    }
                }
            }
        };

        // The holder returns the same listener each time createListener is called.
        service.subscribe(MSG_TYPE_PUSH_REGISTER, new ValueHolder() {
            @Override
            public Listener createListener() {
                return imListener;
            }
        });
    }

}
