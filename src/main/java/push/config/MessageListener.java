/*
 * PushClient calls it with the whole PushPacket, outside its lock.
 */
package push.config;

/**
 * Receives the packets of the message type it was registered for with PushClient.
 */
public interface MessageListener<T> {
    void onMessageReceived(T message);
}
