/*
 * Holds a notification's type and text in public, changeable fields.
 */
package push.config;

/**
 * A notification the engine shows for a packet; PushCallback.onNotification hands it on.
 */
public class PushNotification {
    public int type;
    public String content;
}
