/*
 * Adapts PushClient to the MessageChannel service. subscribe wraps a holder's listener in a
 * PushClient listener for the message type. It remembers that listener per holder, so unsubscribe
 * can unregister the same object. publish and isConnected pass straight through to PushManager and
 * PushClient.
 */
package app.push;

import com.didi.drouter.annotation.Service;
import com.squareup.wire.Message;

import java.util.HashMap;
import java.util.Map;

import app.container.user.session.MessageChannel;
import app.container.user.session.ValueHolder;
import push.config.MessageListener;
import push.config.MessageTypes;
import push.config.PushClient;
import push.config.PushPacket;

/**
 * The MessageChannel service over the push connection: a subscriber's listener gets the payload
 * bytes of each push message of its type; publish sends a message as PushManager.sendMessage.
 */
@Service(function = MessageChannel.class)
public class PushMessageChannel implements MessageChannel<Message> {
    /**
     * Static and shared by all instances, and guarded by synchronizing on itself. It keeps one
     * listener per holder, so subscribing the same holder twice replaces the stored listener, and
     * only the last one can be unregistered here.
     */
    private static final Map<ValueHolder, MessageListener<PushPacket>> subscribed = new HashMap<>();

    @Override
    public boolean isConnected() {
        return PushClient.getInstance().isConnected();
    }

    @Override
    public void publish(Message data) {
        PushManager.sendMessage(data);
    }

    @Override
    public void subscribe(int type, final ValueHolder holder) {
        MessageListener<PushPacket> listener = new MessageListener<PushPacket>() {
            @Override
            public void onMessageReceived(PushPacket packet) {
                // Passes on only the payload bytes; the packet's other fields are dropped.
                holder.getListener().onEvent(packet.getPushMsg().payload.toByteArray());
            }
        };
        synchronized (subscribed) {
            subscribed.put(holder, listener);
        }
        PushClient.getInstance().registerMessageListener(MessageTypes.MessageKeyFactory.create(type), listener);
    }

    @Override
    public void unsubscribe(int type, ValueHolder holder) {
        MessageListener<PushPacket> listener;
        synchronized (subscribed) {
            listener = subscribed.remove(holder);
        }
        if (listener != null) {
            PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(type), listener);
        }
    }
}
