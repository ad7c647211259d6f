/*
 * PushClient's channel overrides onMessage to route packets and onCode to record the address and
 * broadcast status.
 */
package push.config;

/**
 * What the push engine reports: packets received and sent, status codes (0 is connected),
 * notifications, events and state changes.
 */
public interface PushCallback {
    void onMessage(PushPacket packet);

    void onCode(int code);

    void onNotification(PushNotification pushNotification);

    void onEvent(int type, int event);

    void onStateChanged(int state);

    void onPacketSent(PushPacket packet);
}
